/*
 * Shows the about screen and fills its version line with the versionName of this app's own
 * package, formatted through the version string resource; no other logic runs.
 */
package com.dorvavo.projecttemplate;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The app's name, version and what it does.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        try {
            // Flag 0 asks the package manager for no extra details, because only versionName is
            // read; in the test build it gives the text Version 1.0.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException ignored) {
            // This app's own package is always installed.
        }
    }
}
