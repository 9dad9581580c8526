/*
 * Declares one permission-name string constant under Manifest.permission.
 */
package com.dorvavo.projecttemplate;

public final class Manifest
{
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.wifi.hotspot.permission.C2D_MESSAGE";
    }
}
