// Stand-in for the phone's Wi-Fi hotspot, a device that no machine here has: a WifiManager that
// declares the hidden setWifiApEnabled, keeps the configuration it is given and turns the hotspot
// on or off. Station Wi-Fi goes through the host's own WifiManager.
package com.dorvavo.device;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.lang.reflect.Field;

public class HotspotWifiManager extends WifiManager {
    private WifiConfiguration apConfiguration;
    private boolean apEnabled;

    public HotspotWifiManager(Context context) {
        super(context, service(context), Looper.getMainLooper());
    }

    /**
     * The service of the host's own WifiManager, which the superclass needs.
     */
    private static IWifiManager service(Context context) {
        try {
            Field field = WifiManager.class.getDeclaredField("mService");
            field.setAccessible(true);
            return (IWifiManager) field.get(context.getSystemService(Context.WIFI_SERVICE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean setWifiApEnabled(WifiConfiguration configuration, boolean enabled) {
        // Only stores the configuration and flag, which isWifiApEnabled and getWifiApConfiguration
        // echo back; the hidden Android method starts or stops a real hotspot.
        apConfiguration = configuration;
        apEnabled = enabled;
        return true;
    }

    @Override
    public boolean isWifiApEnabled() {
        return apEnabled;
    }

    @Override
    public WifiConfiguration getWifiApConfiguration() {
        return apConfiguration;
    }
}
