/*
 * Dims a view to 0.6 alpha while a finger is down and restores full opacity on release or cancel,
 * then installs the given click listener.
 */
package com.dorvavo.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives a view a pressed look and makes the listener its click listener.
 */
public class TouchEffect {
    private static final float PRESSED_ALPHA = 0.6f;

    public static void attach(View view, View.OnClickListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The masked action ignores pointer-index bits; other actions, such as MOVE, leave
                // the alpha as it is.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                // Not consumed, so the view still turns the touch into a click.
                return false;
            }
        });
        // Set after the touch listener; both stay active because onTouch returns false.
        view.setOnClickListener(listener);
    }
}
