/*
 * Test helper that returns the Wi-Fi manager the tests control and registers it with the current
 * Robolectric application. Each call puts it back to hotspot off and station Wi-Fi on before
 * registering it, so every test begins from one state whatever the last test left.
 */
package com.dorvavo.projecttemplate;

import android.app.Application;
import android.content.Context;

import com.dorvavo.device.HotspotWifiManager;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the Wi-Fi hotspot stand-in. WIFIControl keeps the manager that it finds when it first
 * loads, so every test in a JVM gets the same one, reset to off with station Wi-Fi on.
 */
final class Host {
    private static HotspotWifiManager hotspot;

    static HotspotWifiManager installHotspot() {
        Application application = RuntimeEnvironment.getApplication();
        if (hotspot == null) {
            hotspot = new HotspotWifiManager(application);
        }
        hotspot.setWifiApEnabled(null, false);
        hotspot.setWifiEnabled(true);
        // Registered again on every call because Robolectric gives each test a new application.
        shadowOf(application).setSystemService(Context.WIFI_SERVICE, hotspot);
        return hotspot;
    }
}
