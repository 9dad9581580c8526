/*
 * Robolectric tests that drive MainActivity through its lifecycle. Settings are seeded in TinyDB
 * before launch, and views are worked directly through the activity's fields. Results are read
 * back from TinyDB, the hotspot manager from Host, the latest dialog or toast, started intents and
 * the BaseActivity log tag. Every launched controller is recorded so tearDown can close it. The
 * status poll is driven by sleeping on the real clock and then idling the main looper.
 */
package com.dorvavo.projecttemplate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dorvavo.device.HotspotWifiManager;
import com.dorvavo.utils.TinyDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every activity a test launched; tearDown closes them so their status polling stops before
     * the next test.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();
    private HotspotWifiManager hotspot;
    private TinyDB tinyDB;

    @Before
    public void setUp() {
        // Put back to hotspot off and station Wi-Fi on before every test.
        hotspot = Host.installHotspot();
        // Taken from this test's application, so values stored here are what the launched screen
        // reads.
        tinyDB = CoreApplication.getInstance().tinyDB;
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : controllers) {
            controller.close();
        }
    }

    private MainActivity launch() {
        // setup runs create, start, post-create, resume and visible, so the screen is fully
        // resumed and its status poll is running.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Runs what the status poll has posted until the status reads the given text.
     */
    private static void awaitStatus(MainActivity activity, String status) throws InterruptedException {
        // At most 50 rounds of 100 ms, about five seconds, after which the assertion reports the
        // last text seen.
        for (int i = 0; i < 50 && !status.contentEquals(activity.tvStatus.getText()); i++) {
            Thread.sleep(100);
            // Sleeping lets real time pass for the poll's delay; idling then runs whatever has
            // come due on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(status, activity.tvStatus.getText().toString());
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the dialog's standard message view; null when no dialog has been shown since the
        // last reset.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void storeValidSettings() {
        tinyDB.putString("WIFINAME", "Cafe");
        tinyDB.putString("PASSWORD", "password1");
    }

    @Test
    public void startRestoresSettingsAndRequestsAds() {
        storeValidSettings();
        tinyDB.putString("SECURE", "WPA");

        MainActivity activity = launch();

        assertEquals("WiFi Hotspot", activity.getSupportActionBar().getTitle());
        assertEquals("Cafe", activity.edtName.getText().toString());
        assertEquals("password1", activity.edtPassword.getText().toString());
        assertTrue(activity.rbWPA.isChecked());
        // WPA keeps the password section visible.
        assertEquals(View.VISIBLE, activity.expandableLayout.getVisibility());
        assertEquals("INACTIVE", activity.tvStatus.getText().toString());
        // Each ad went to Audience Network first, then to AdMob; neither has an ad to show.
        String log = ShadowLog.getLogsForTag("BaseActivity").toString();
        assertTrue(log, log.contains("AdMob interstitial failed"));
        assertTrue(log, log.contains("AdMob banner failed"));
        // No ad was shown, so the container stays empty.
        assertEquals(0, activity.adViewContainer.getChildCount());
    }

    @Test
    public void storedSecuritySelectsOpenOrElseWPA2() {
        tinyDB.putString("SECURE", "Open");
        MainActivity open = launch();
        assertTrue(open.rbOpen.isChecked());
        // Open hides the password section.
        assertEquals(View.GONE, open.expandableLayout.getVisibility());

        // Any stored value other than Open or WPA falls back to WPA2, WEP included.
        tinyDB.putString("SECURE", "WEP");
        assertTrue(launch().rbWPA2.isChecked());
    }

    @Test
    public void editingStoresTrimmedText() {
        MainActivity activity = launch();

        // Setting the text fires the screen's watchers, which store the trimmed value at once;
        // there is no separate save step.
        activity.edtName.setText("  Home net ");
        activity.edtPassword.setText(" secret123  ");

        assertEquals("Home net", tinyDB.getString("WIFINAME"));
        assertEquals("secret123", tinyDB.getString("PASSWORD"));
    }

    @Test
    public void securityChoiceIsStoredAndTogglesPasswordSection() {
        MainActivity activity = launch();

        // performClick goes through the radio listener, which both stores the choice and shows or
        // hides the password section.
        activity.rbOpen.performClick();
        assertEquals("Open", tinyDB.getString("SECURE"));
        assertEquals(View.GONE, activity.expandableLayout.getVisibility());

        activity.rbWPA.performClick();
        assertEquals("WPA", tinyDB.getString("SECURE"));
        assertEquals(View.VISIBLE, activity.expandableLayout.getVisibility());

        activity.rbWPA2.performClick();
        assertEquals("WPA2", tinyDB.getString("SECURE"));
        assertEquals(View.VISIBLE, activity.expandableLayout.getVisibility());
    }

    @Test
    public void showPasswordTogglesItsTransformation() {
        MainActivity activity = launch();

        // The first click shows the password by removing the transformation; the second click
        // masks it again.
        activity.cbShowPass.performClick();
        assertNull(activity.edtPassword.getTransformationMethod());

        activity.cbShowPass.performClick();
        assertTrue(activity.edtPassword.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void buttonTurnsHotspotOnWithStoredSettings() throws InterruptedException {
        // Stored before launch so the screen starts with WPA2 checked; the name and password are
        // typed after launch.
        tinyDB.putString("SECURE", "WPA2");
        MainActivity activity = launch();
        activity.edtName.setText("Cafe");
        activity.edtPassword.setText("password1");

        // Within this one click the button turns the hotspot on, turns station Wi-Fi off, shows
        // the loading dialog and posts a toast.
        activity.ivBtn.performClick();

        assertTrue(hotspot.isWifiApEnabled());
        WifiConfiguration configuration = hotspot.getWifiApConfiguration();
        assertEquals("Cafe", configuration.SSID);
        assertEquals("password1", configuration.preSharedKey);
        assertTrue(configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA2_PSK));
        assertFalse(hotspot.isWifiEnabled());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        assertEquals("WIFI hot spot turned on", ShadowToast.getTextOfLatestToast());

        // The status poll later sees the hotspot on, disables the inputs and hides the loading
        // dialog.
        awaitStatus(activity, "ACTIVE");
        assertFalse(activity.edtName.isEnabled());
        assertFalse(activity.rbOpen.isEnabled());
        assertFalse(activity.edtPassword.isEnabled());
        assertFalse(loading.isShowing());
    }

    @Test
    public void buttonTurnsHotspotOffAndStationWifiBackOn() throws InterruptedException {
        storeValidSettings();
        // The hotspot is already on before launch, so the screen must read ACTIVE from its very
        // first check.
        hotspot.setWifiApEnabled(new WifiConfiguration(), true);
        hotspot.setWifiEnabled(false);
        MainActivity activity = launch();
        assertEquals("ACTIVE", activity.tvStatus.getText().toString());

        activity.ivBtn.performClick();

        // Turning the hotspot off brings station Wi-Fi back.
        assertFalse(hotspot.isWifiApEnabled());
        assertTrue(hotspot.isWifiEnabled());
        awaitStatus(activity, "INACTIVE");
        assertTrue(activity.edtName.isEnabled());
        assertTrue(activity.edtPassword.isEnabled());
    }

    @Test
    public void validationWarnsAndLeavesHotspotAlone() {
        MainActivity activity = launch();

        // Checks run in the order name, password, length, and each click shows the first rule that
        // fails.
        activity.ivBtn.performClick();
        assertEquals("Please input hot spot name", latestDialogMessage());

        activity.edtName.setText("Cafe");
        activity.ivBtn.performClick();
        assertEquals("Please input password", latestDialogMessage());

        // Trimmed to 7 characters.
        activity.edtPassword.setText(" 1234567 ");
        activity.ivBtn.performClick();
        assertEquals("Password must be at least 8 characters", latestDialogMessage());
        assertFalse(hotspot.isWifiApEnabled());
        // A failed check writes no configuration at all.
        assertNull(hotspot.getWifiApConfiguration());

        // Open needs no password, so the same 7-character text no longer blocks turning the
        // hotspot on.
        activity.rbOpen.performClick();
        activity.ivBtn.performClick();
        assertTrue(hotspot.isWifiApEnabled());
    }

    @Test
    public void statusFollowsOutsideChangesUntilPaused() throws InterruptedException {
        // Built by hand so the controller stays at hand for pause.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        MainActivity activity = controller.get();

        hotspot.setWifiApEnabled(new WifiConfiguration(), true);
        awaitStatus(activity, "ACTIVE");
        hotspot.setWifiApEnabled(new WifiConfiguration(), false);
        awaitStatus(activity, "INACTIVE");

        // Pausing stops the poll: a change made afterwards is never shown, even after 1.5 s and an
        // idled looper.
        controller.pause();
        hotspot.setWifiApEnabled(new WifiConfiguration(), true);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("INACTIVE", activity.tvStatus.getText().toString());
    }

    @Test
    public void menuOpensAboutAndGuide() {
        MainActivity activity = launch();

        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Version 1.0 is the test package's versionName placed into the version string.
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Version 1.0", ((TextView) aboutActivity.findViewById(R.id.tvVersion)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_guide);
        assertEquals(GuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuSharesStoreLink() {
        MainActivity activity = launch();

        // Share wraps ACTION_SEND in a chooser, and the send intent carries the web store link.
        shadowOf(activity).clickMenuItem(R.id.action_share_friend);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dorvavo.projecttemplate",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removeAdsIsOfferedAndAnsweredUnpaid() {
        MainActivity activity = launch();
        // The menu is built on a RoboMenu so item visibility can be checked after
        // onPrepareOptionsMenu.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_purchase).isVisible());

        // The click changes nothing here: no premium flag, no dialog, no started activity and no
        // finish.
        shadowOf(activity).clickMenuItem(R.id.action_purchase);

        assertFalse(CoreApplication.getInstance().isGodMode());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * Checks that the latest dialog is the rate prompt, clicks one of its buttons, then idles the
     * looper so work posted by the click runs.
     */
    private static void answerRatePrompt(int button) {
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you like this app? Please rate it in the store.", latestDialogMessage());
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backRateItOpensStoreAndExitsThenNeverAsksAgain() {
        MainActivity activity = launch();

        // With RATE at its default true and click_rate unset, the first back press shows the rate
        // prompt instead of the two-press exit.
        activity.onBackPressed();
        // The negative button is the rate choice: it opens the store through the market scheme and
        // finishes the screen.
        answerRatePrompt(DialogInterface.BUTTON_NEGATIVE);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.dorvavo.projecttemplate", store.getDataString());
        assertTrue(activity.isFinishing());
        // Reset so the check below sees only dialogs from the new launch; answering stored a flag
        // that keeps the prompt from showing again.
        ShadowDialog.reset();
        launch().onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backExitExitsThenNeverAsksAgain() {
        MainActivity activity = launch();

        activity.onBackPressed();
        // The positive button exits: the screen finishes without starting anything.
        answerRatePrompt(DialogInterface.BUTTON_POSITIVE);

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDialog.reset();
        launch().onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The window is timed on the real clock, and the last press is kept across tests: each step
     * waits past any earlier press.
     */
    @Test
    public void secondBackPressExitsOnlyWithinTwoSeconds() throws InterruptedException {
        // click_rate true marks the prompt as answered, so back goes down the two-press exit path.
        tinyDB.putBoolean("click_rate", true);
        MainActivity activity = launch();

        // Waits past the 2 s window so a press left over from another test does not count.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        Thread.sleep(2100);
        // More than 2 s have passed since the last press, so this counts as a first press again.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Pressed again at once, inside the window, so the app exits.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
