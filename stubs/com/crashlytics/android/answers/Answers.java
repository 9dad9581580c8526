// Stand-in for Fabric Answers, an analytics service that no machine here reaches: each event goes
// to the log with its name and attributes.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        // Only logged here; real Answers uploads the event.
        Log.i("Answers", event.toString());
    }
}
