/*
 * Static guide screen that inflates activity_guide and has no logic of its own; the guide menu
 * item on the main screen opens it.
 */
package com.dorvavo.projecttemplate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * How to use the main screen.
 */
public class GuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }
}
