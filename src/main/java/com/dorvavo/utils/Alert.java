/*
 * Static helpers for one-shot messages to the user: a short toast, or a dialog with a title, a
 * message and a single OK button. show passes no listener to showWithOK, so its OK only closes the
 * dialog.
 */
package com.dorvavo.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/**
 * Short messages: toasts and dialogs with an OK button.
 */
public class Alert {
    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String title, String message) {
        showWithOK(context, title, message, null);
    }

    /**
     * OK closes the dialog and runs the listener.
     */
    public static void showWithOK(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
