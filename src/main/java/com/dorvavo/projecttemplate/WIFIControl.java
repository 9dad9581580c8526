/*
 * A singleton that controls the device's Wi-Fi hotspot through reflection on WifiManager's hidden
 * access-point methods. setAP builds a WifiConfiguration from the WIFINAME, SECURE and PASSWORD
 * values in tinyDB, turns station Wi-Fi off and invokes setWifiApEnabled. isWifiApEnable finds and
 * invokes isWifiApEnabled by name. When WifiConfiguration declares an mWifiApProfile field, the
 * SSID is also copied into that profile. enableWifi turns station Wi-Fi back on, and MainActivity
 * calls it after stopping the hotspot.
 */
package com.dorvavo.projecttemplate;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class WIFIControl {
    /** DEFINE **/
    private final String TAG = WIFIControl.class.getSimpleName();

    /** VAR **/
    public int PASS_MIN_LENGTH = 8;
    public String DEFAULT_WIFI_NAME = "WIFI Free";
    public String DEFAULT_PASSWORD = "123456789";

    /**
     * The instance is created eagerly when the class loads, and its constructor calls
     * CoreApplication.getInstance(). The application object must therefore exist before the first
     * use.
     */
    private static final WIFIControl ourInstance = new WIFIControl();
    private WifiManager mWifiManager;

    /** Constructor **/
    private WIFIControl() {
        // The manager is taken from the application context, so it is not tied to any activity.
        mWifiManager = (WifiManager) CoreApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Get instance **/
    static WIFIControl getInstance() {
        return ourInstance;
    }

    // Queries the hidden isWifiApEnabled method through reflection
    public boolean isWifiApEnable() {
        boolean isEnable = false;
        // It matches methods declared on the manager's concrete class by name, so no parameter
        // list is needed. If nothing matches or the invoke fails, the result stays false.
        Method[] mMethods = mWifiManager.getClass().getDeclaredMethods();
        for (Method mMethod : mMethods) {
            if (mMethod.getName().equals("isWifiApEnabled")) {
                try {
                    isEnable = (boolean) mMethod.invoke(mWifiManager);
                } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
                }
                break;
            }
        }
        return isEnable;
    }

    // Turns the hotspot on or off with the saved name, security type and password
    public boolean setAP(boolean isEnable) {
        // The result stays true unless a reflection step throws. It does not confirm that the
        // hotspot state actually changed.
        boolean result = true;
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = CoreApplication.getInstance().tinyDB.getString("WIFINAME");

        String type = CoreApplication.getInstance().tinyDB.getString("SECURE");

        // Open sets no key and no password. WPA enables TKIP and CCMP ciphers, while WPA2 sets
        // only the key management. Any other stored type still gets preSharedKey. The RSN and WPA
        // protocols below are set for every type.
        if (type.equals("Open")) {
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            Log.d(TAG, "#setAP open");
        } else {
            if (type.equals("WPA")) {
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            } else if (type.equals("WPA2")) {
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA2_PSK);
            }

            configuration.preSharedKey = CoreApplication.getInstance().tinyDB.getString("PASSWORD");
        }
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

        // Station Wi-Fi is switched off before the call, both when enabling and when disabling the
        // hotspot.
        mWifiManager.setWifiEnabled(false);

        try {
            if(isHtc()){
                setHTCSSID(configuration);
            }
            // getMethod needs the exact (WifiConfiguration, boolean) signature. If it is absent, a
            // NoSuchMethodException is thrown and the method returns false.
            Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.invoke(mWifiManager, configuration, isEnable);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            result = false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            result = false;

        } catch (IllegalAccessException e) {
            e.printStackTrace();
            result = false;

        } catch (InvocationTargetException e) {
            e.printStackTrace();
            result = false;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public void enableWifi(){
        mWifiManager.setWifiEnabled(true);
    }

    /**
     * It is true only when WifiConfiguration declares a field named mWifiApProfile. Otherwise the
     * lookup throws and the flag stays false.
     */
    private boolean isHtc(){
        boolean ishtc = false;
        try{
            Field f = android.net.wifi.WifiConfiguration.class.getDeclaredField("mWifiApProfile");
            if(f != null)
                ishtc = true;
        }catch(NoSuchFieldException e){
            ishtc = false;
        }
        return ishtc;
    }

    /**
     * It reads the profile object held in mWifiApProfile and copies configuration.SSID into that
     * object's SSID field. Access to each field is turned off again afterwards, and any exception
     * is printed and swallowed so that setAP carries on.
     */
    public void setHTCSSID (WifiConfiguration configuration) {
        try {
            Field wifiApProfileField = WifiConfiguration.class.getDeclaredField("mWifiApProfile");

            wifiApProfileField.setAccessible(true);

            Object HTCwcNewValue = wifiApProfileField.get(configuration);

            wifiApProfileField.setAccessible(false);

            // If the profile is null, nothing is copied.
            if (HTCwcNewValue == null) {
            } else {
                Class<?> ProfileClass = HTCwcNewValue.getClass();
                Field nameField = ProfileClass.getDeclaredField("SSID");
                nameField.setAccessible(true);

                // Now we can set the SSID!
                nameField.set(HTCwcNewValue, configuration.SSID);

                nameField.setAccessible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
