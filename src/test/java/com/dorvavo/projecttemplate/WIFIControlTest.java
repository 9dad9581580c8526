/*
 * Checks that WIFIControl.setAP builds the hotspot configuration from TinyDB. The stored name
 * becomes the SSID. Open gives key management NONE and no pre-shared key, while WPA gives WPA_PSK
 * with CCMP and the stored password. Both calls use the same WIFIControl instance and the manager
 * from Host, so each setAP reads the security value stored just before it.
 */
package com.dorvavo.projecttemplate;

import android.net.wifi.WifiConfiguration;

import com.dorvavo.device.HotspotWifiManager;
import com.dorvavo.utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WIFIControlTest {
    /**
     * WPA2 is covered where the main screen turns the hotspot on.
     */
    @Test
    public void setAPConfiguresOpenAndWPA() {
        // Installed first so WIFIControl finds this manager.
        HotspotWifiManager hotspot = Host.installHotspot();
        TinyDB tinyDB = CoreApplication.getInstance().tinyDB;
        tinyDB.putString("WIFINAME", "Cafe");
        tinyDB.putString("PASSWORD", "password1");

        tinyDB.putString("SECURE", "Open");
        assertTrue(WIFIControl.getInstance().setAP(true));
        WifiConfiguration open = hotspot.getWifiApConfiguration();
        assertEquals("Cafe", open.SSID);
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertNull(open.preSharedKey);

        tinyDB.putString("SECURE", "WPA");
        // A second call with the hotspot already on still returns true and replaces the
        // configuration.
        assertTrue(WIFIControl.getInstance().setAP(true));
        WifiConfiguration wpa = hotspot.getWifiApConfiguration();
        assertTrue(wpa.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertFalse(wpa.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertTrue(wpa.allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.CCMP));
        assertEquals("password1", wpa.preSharedKey);
    }
}
