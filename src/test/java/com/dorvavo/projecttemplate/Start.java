/*
 * Launches the app the way the launcher would: it reads the launch intent from the package
 * manager, loads the activity class it names and sets it up with the controllable hotspot manager
 * in place. It then prints the title, the stored name, the label of the selected security button
 * and the status. Finally it draws the decor view into an ARGB bitmap, writes it as a PNG under
 * target and finishes the activity.
 */
package com.dorvavo.projecttemplate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from its manifest's launcher entry, with the Wi-Fi hotspot
 * stand-in, then prints what the main screen shows and saves a screenshot of it in target/.
 * Not a test: run it with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Host.installHotspot();
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // asSubclass fails at once if the manifest's launcher is not an Activity; the cast to
        // MainActivity below fails if it is some other activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        // The checked button is looked up by its id so the label on screen is printed, not the
        // stored value.
        RadioButton security = main.findViewById(main.radioGroup.getCheckedRadioButtonId());
        System.out.println("Title:    " + main.getSupportActionBar().getTitle());
        System.out.println("Name:     " + main.edtName.getText());
        System.out.println("Security: " + security.getText());
        System.out.println("Status:   " + main.tvStatus.getText());

        View screen = main.getWindow().getDecorView();
        // Native graphics mode lets the decor view draw real pixels; the bitmap takes the size of
        // the laid-out window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
        main.finish();
    }
}
