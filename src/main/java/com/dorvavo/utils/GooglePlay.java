/*
 * Builds store links for a package and opens them. The market scheme goes to an installed store
 * app, and the https web link is both the fallback and the text sent when sharing the app.
 */
package com.dorvavo.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's store page.
 */
public class GooglePlay {
    public static String webLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * Opens the store app's page, or the web page when no app takes the market link.
     */
    public static void open(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink(packageName))));
        }
    }
}
