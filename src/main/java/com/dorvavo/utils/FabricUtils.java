/*
 * Sends custom Answers events for share, rate and the ad-removal purchase. Success flags go under
 * a success attribute as the strings true or false, because the attribute value is passed as a
 * string.
 */
package com.dorvavo.utils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

/**
 * Analytics events sent through Fabric Answers.
 */
public class FabricUtils {
    public static void shareEvent(boolean success) {
        Answers.getInstance().logCustom(new CustomEvent("Share").putCustomAttribute("success", String.valueOf(success)));
    }

    public static void rateEvent(boolean success) {
        Answers.getInstance().logCustom(new CustomEvent("Rate").putCustomAttribute("success", String.valueOf(success)));
    }

    public static void purchaseNoADSEvent() {
        Answers.getInstance().logCustom(new CustomEvent("Purchase no ADS"));
    }
}
