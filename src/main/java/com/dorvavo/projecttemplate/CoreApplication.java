/*
 * Runs before any activity: it keeps itself in a static field for global access, creates the
 * shared TinyDB and sets remote-config defaults. Premium state is read from TinyDB under
 * IS_PREMIUM.
 */
package com.dorvavo.projecttemplate;

import android.app.Application;

import com.dorvavo.utils.Purchase;
import com.dorvavo.utils.TinyDB;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The application named in the manifest. It holds the settings store and the purchase state, and
 * sets the remote-config defaults before any screen reads them.
 */
public class CoreApplication extends Application {
    /**
     * tinyDB key of the premium upgrade, set once its purchase is verified.
     */
    static final String IS_PREMIUM = "is_premium";

    /**
     * Null until onCreate runs.
     */
    private static CoreApplication instance;

    /**
     * Shared settings store; the tests use it to seed WIFINAME, PASSWORD and SECURE before a
     * screen starts.
     */
    public TinyDB tinyDB;

    public static CoreApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else in onCreate, so code that runs later through getInstance
        // finds it set.
        instance = this;
        tinyDB = new TinyDB(this);

        // The rate prompt shows until it is answered; the other keys stay unset.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("RATE", true);
        FirebaseRemoteConfig.getInstance().setDefaults(defaults);
    }

    /**
     * true once the premium upgrade has been bought: no ads are loaded.
     */
    public boolean isGodMode() {
        // An unset key reads false, so a fresh install is not premium.
        return tinyDB.getBoolean(IS_PREMIUM);
    }

    public boolean verifyDeveloperPayload(Purchase purchase) {
        return purchase.getDeveloperPayload().equals(stringPayloadJNI());
    }

    /**
     * The billing key lives in a native library that this project does not hold, so none is
     * given here.
     */
    public String stringBillingJNI() {
        return "";
    }

    /**
     * The purchase payload lives in the same native library; none is given here.
     */
    public String stringPayloadJNI() {
        return "";
    }
}
