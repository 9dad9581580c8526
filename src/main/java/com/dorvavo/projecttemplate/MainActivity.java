/*
 * The main screen for a hotspot toggle. It loads the saved hotspot name, security type and
 * password from tinyDB into the form and writes each edit back under the keys WIFINAME, PASSWORD
 * and SECURE. A tap on ivBtn validates the form and asks WIFIControl to switch the access point on
 * or off. A Timer started in onResume and cancelled in onPause polls WIFIControl once a second,
 * and while the hotspot is up it locks the form and shows ACTIVE. Menu items open About or Guide,
 * possibly after an interstitial, using mScreen to pick the screen, or start an in-app purchase
 * through IabHelper, whose result comes back through onActivityResult.
 */
package com.dorvavo.projecttemplate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.NativeAdView;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dorvavo.utils.Alert;
import com.dorvavo.utils.FabricUtils;
import com.dorvavo.utils.GooglePlay;
import com.dorvavo.utils.IabHelper;
import com.dorvavo.utils.IabResult;
import com.dorvavo.utils.Purchase;
import com.dorvavo.utils.TouchEffect;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener, BaseActivity.OnAdCloseListener {
    private final String TAG = getClass().getName();
    /**
     * This is a tinyDB boolean key that either button of the rate dialog sets. While it is false
     * and the RATE remote flag is on, a back press shows the dialog instead of using the
     * double-press exit.
     */
    private final String IS_RATE = "click_rate";
    /**
     * It is static, so it lives beyond one activity instance. It holds the time in milliseconds of
     * the last back press that showed the toast, and onBackPressed compares it against a 2000 ms
     * window.
     */
    private static long back_pressed;
    /**
     * It is set just before showInterstitial or gotoNextScreen runs. It stays null until one of
     * the About or Guide menu items is chosen, and while it is null gotoNextScreen starts nothing.
     */
    private SCREEN mScreen;

    @BindView(R.id.adViewContainer)
    RelativeLayout adViewContainer;
    @BindView(R.id.edtName)
    AppCompatEditText edtName;
    @BindView(R.id.rbOpen)
    RadioButton rbOpen;
    @BindView(R.id.rbWPA)
    RadioButton rbWPA;
    @BindView(R.id.rbWPA2)
    RadioButton rbWPA2;
    @BindView(R.id.expandableLayout)
    ExpandableRelativeLayout expandableLayout;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.edtPassword)
    AppCompatEditText edtPassword;
    @BindView(R.id.cbShowPass)
    AppCompatCheckBox cbShowPass;
    @BindView(R.id.ivBtn)
    ImageView ivBtn;
    @BindView(R.id.tvStatus)
    TextView tvStatus;

    /**
     * It is set to null when billing setup fails or the activity is destroyed. The purchase paths
     * and onActivityResult check for null first, so buyPremium does nothing while it is null.
     */
    IabHelper mHelper;
    /**
     * This request code is passed to launchPurchaseFlow. onActivityResult forwards only results
     * carrying this code to the helper.
     */
    final int RC_PURCHASE_REQUEST = 10001;
    /**
     * A new Timer is made in each onResume, because a cancelled Timer cannot schedule tasks again.
     */
    private Timer mTimer = new Timer();

    @Override
    public void gotoNextScreen() {
        if (mScreen == SCREEN.ABOUT) {
            Intent intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        } else if (mScreen == SCREEN.GUIDE) {
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Records which screen to open once the interstitial step is over.
     */
    enum SCREEN {
        ABOUT,
        GUIDE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // This must run after setContentView so that the @BindView fields find their views.
        // initView below depends on them.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.app_name));
        }

        // Billing setup is asynchronous. Until it succeeds or fails, mHelper may still change to
        // null.
        initPurchase();

        setAdListener(this);
        initView();
        // In god mode no ads are loaded, and onPrepareOptionsMenu also hides the purchase item.
        if (CoreApplication.getInstance().isGodMode()) {
            Log.d(TAG, "Run in god mode");
        } else {
            loadADS();
        }
    }

    private void initView() {
        // Any stored value other than Open or WPA selects WPA2. These setChecked calls run before
        // the group listener is attached, so they do not resave SECURE or move the expandable
        // layout.
        String secure = CoreApplication.getInstance().tinyDB.getString("SECURE");

        if (secure.equals("Open")) {
            rbOpen.setChecked(true);

        } else if (secure.equals("WPA")) {
            rbWPA.setChecked(true);
        } else {
            rbWPA2.setChecked(true);
        }

        TouchEffect.attach(ivBtn, this);
        //Listener radio button
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Log.d(TAG, "#radioGroup: " + i);
                // Open collapses the password section and both WPA choices expand it. The choice
                // is saved at once because setAP reads SECURE from tinyDB, not from the radio
                // buttons.
                switch (i) {
                    case R.id.rbOpen:
                        expandableLayout.collapse();
                        CoreApplication.getInstance().tinyDB.putString("SECURE", "Open");
                        break;
                    case R.id.rbWPA:
                        expandableLayout.expand();
                        CoreApplication.getInstance().tinyDB.putString("SECURE", "WPA");
                        break;
                    case R.id.rbWPA2:
                        expandableLayout.expand();
                        CoreApplication.getInstance().tinyDB.putString("SECURE", "WPA2");
                        break;
                }
            }
        });

        cbShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A null transformation shows the password as plain text, and unchecking the box
                // restores the dot masking.
                if (b) {
                    edtPassword.setTransformationMethod(null);
                } else {
                    edtPassword.setTransformationMethod(new PasswordTransformationMethod());
                }
            }
        });

        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed password is saved on every change. For example, typing "pass word "
                // stores "pass word".
                CoreApplication.getInstance().tinyDB.putString("PASSWORD", edtPassword.getText().toString().trim());
            }
        });

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                CoreApplication.getInstance().tinyDB.putString("WIFINAME", edtName.getText().toString().trim());
            }
        });

        // The text is restored after the watchers are attached, so these setText calls write the
        // same trimmed values back into tinyDB.
        edtName.setText(CoreApplication.getInstance().tinyDB.getString("WIFINAME"));
        edtPassword.setText(CoreApplication.getInstance().tinyDB.getString("PASSWORD"));

        // It is deferred with post so that it runs after the current pass finishes. It sets the
        // initial open or closed state, which the setChecked calls above did not do because the
        // listener was not yet attached.
        expandableLayout.post(new Runnable() {
            @Override
            public void run() {
                if (CoreApplication.getInstance().tinyDB.getString("SECURE").equals("Open")) {
                    expandableLayout.collapse();
                } else {
                    expandableLayout.expand();
                }
            }
        });
    }

    private void loadADS() {
        loadInterstitial("INTERSTITIAL_FAN", "INTERSTITIAL_ADMOB");
        // The NATIVE_MAIN remote flag chooses between a native ad and a banner in the same
        // container.
        if (FirebaseRemoteConfig.getInstance().getBoolean("NATIVE_MAIN")) {
            loadNativeFAN(
                    adViewContainer,
                    NativeAdView.Type.HEIGHT_120,
                    adViewContainer,
                    "NATIVE_FAN",
                    "BANNER_ADMOB"
            );
        } else {
            loadFANBanner(
                    adViewContainer,
                    "BANNER_FAN",
                    "BANNER_ADMOB"
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Check status to update button and ui
        updateButtonStatus();
        // The timer waits 1000 ms and then refreshes every 1000 ms on its own thread. The direct
        // call above covers the first second.
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new UpdateButtonTask(), 1000, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This stops polling while the screen is paused. onResume creates a fresh Timer.
        mTimer.cancel();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem purchaseMenu = menu.findItem(R.id.action_purchase);
        // The purchase item shows only when billing setup has left mHelper non-null and the app is
        // not in god mode.
        if (purchaseMenu == null || mHelper == null) {
            purchaseMenu.setVisible(false);
        } else {
            purchaseMenu.setVisible(!CoreApplication.getInstance().isGodMode());
        }


        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // isClick marks the ids handled here, and any other id falls through to super.
        boolean isClick = false;
        if (id == R.id.action_about) {
            // mScreen is set before showInterstitial so that the following navigation knows to
            // open About.
            mScreen = SCREEN.ABOUT;
            showInterstitial();
            isClick = true;
        } else if (id == R.id.action_share_friend) {
            FabricUtils.shareEvent(false);
            shareApp();
            isClick = true;

        } else if (id == R.id.action_purchase) {
            buyPremium();
            isClick = true;
        } else if (id == R.id.action_guide) {
            mScreen = SCREEN.GUIDE;
            // The GUIDE_ADS remote flag decides whether the guide waits for an interstitial or
            // opens at once.
            if (FirebaseRemoteConfig.getInstance().getBoolean("GUIDE_ADS")) {
                showInterstitial();
            } else {
                gotoNextScreen();
            }

            isClick = true;
        }

        return isClick || super.onOptionsItemSelected(item);
    }

    //Purchase
    private void initPurchase() {
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(this, CoreApplication.getInstance().stringBillingJNI());
        mHelper.enableDebugLogging(false);
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // If setup fails, mHelper is set to null. That disables buyPremium and hides the purchase
        // menu the next time it is prepared.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    mHelper = null;

                } else if (mHelper == null) {
                    return;
                }
            }
        });
    }

    // Starts the purchase flow for the premium upgrade.
    private void buyPremium() {
        if (mHelper != null) {
            // This payload is stored with the purchase and is checked later by
            // verifyDeveloperPayload in the finished listener.
            String payload = CoreApplication.getInstance().stringPayloadJNI();
            try {
                mHelper.launchPurchaseFlow(this, getString(R.string.SKU_PREMIUM), RC_PURCHASE_REQUEST,
                        mPurchaseFinishedListener, payload);
            } catch (IabHelper.IabAsyncInProgressException e) {
                Alert.toast(this, "Error launching purchase flow. Another async operation in progress.");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            // After disposal the field is set to null, so a purchase result that arrives later
            // returns early in the listener.
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    // Listener that's called when a purchase finishes
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null)
                return;

            // A failed result returns without any message to the user.
            if (result.isFailure()) {
                return;
            }

            // A purchase whose payload fails the check shows an error dialog, and the premium flag
            // is not stored.
            if (!CoreApplication.getInstance().verifyDeveloperPayload(purchase)) {
                Alert.show(MainActivity.this, "PURCHASE", "Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // Only the premium SKU sets IS_PREMIUM in tinyDB. A result for any other SKU ends here
            // without a dialog.
            if (purchase.getSku().equals(getString(R.string.SKU_PREMIUM))) {
                FabricUtils.purchaseNoADSEvent();
                CoreApplication.getInstance().tinyDB.putBoolean(CoreApplication.IS_PREMIUM, true);
                // bought the premium upgrade!
                Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
                Alert.showWithOK(MainActivity.this, "PURCHASE", "Thank you for supporting us! Press OK to reopen app",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The app is relaunched from its launcher intent with CLEAR_TOP
                                // and NEW_TASK, and this activity finishes. The app then starts
                                // over with the premium flag already stored.
                                Intent i = getBaseContext().getPackageManager()
                                        .getLaunchIntentForPackage( getBaseContext().getPackageName() );
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        });
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (requestCode == RC_PURCHASE_REQUEST && mHelper != null) {
            // The helper returns false for results it does not recognise, and those go to super.
            // Results with other request codes are not forwarded at all.
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }


    @Override
    public void onBackPressed() {

        // Both dialog buttons set IS_RATE and exit, so after either answer back presses use the
        // double-press exit. Dismissing the cancelable dialog leaves IS_RATE false, so the dialog
        // appears again.
        if (!CoreApplication.getInstance().tinyDB.getBoolean(IS_RATE) && FirebaseRemoteConfig.getInstance().getBoolean("RATE")) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder
                    .setMessage(getString(R.string.do_you_like))
                    .setCancelable(true)
                    .setNegativeButton("Rate it", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            FabricUtils.rateEvent(false);
                            CoreApplication.getInstance().tinyDB.putBoolean(IS_RATE, true);
                            GooglePlay.open(MainActivity.this, getApplicationContext().getPackageName());
                            exit();
                        }
                    })
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            CoreApplication.getInstance().tinyDB.putBoolean(IS_RATE, true);
                            exit();
                        }
                    }).create().show();
        } else {
            // For example, a press at 10000 ms shows the toast and stores 10000. A second press at
            // 11500 exits because 12000 > 11500, while a press at 12500 shows the toast again and
            // stores 12500.
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                exit();
            } else {
                Toast.makeText(getBaseContext(), R.string.msg_press_one_again, Toast.LENGTH_SHORT).show();
                back_pressed = System.currentTimeMillis();
            }
        }
    }

    private void updateButtonStatus() {
        // It is posted to the UI thread because the Timer thread calls it as well as onResume.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the hotspot is on, the button is tinted accent, the form is locked and the
                // loading view that onClick showed is hidden. When it is off, the button turns
                // gray and the form unlocks.
                if (WIFIControl.getInstance().isWifiApEnable()) {
                    ImageViewCompat.setImageTintList(ivBtn, ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.accent)));
                    enableUI(false);
                    hideLoading();
                } else {
                    ImageViewCompat.setImageTintList(ivBtn, ColorStateList.valueOf(ContextCompat.getColor(MainActivity.this, R.color.gray_disable)));
                    enableUI(true);
                }
            }
        });
    }

    private void enableUI(boolean enable) {
        edtName.setEnabled(enable);
        rbOpen.setEnabled(enable);
        rbWPA.setEnabled(enable);
        rbWPA2.setEnabled(enable);
        edtPassword.setEnabled(enable);
        // enable is the opposite of the hotspot state, so an editable form goes with INACTIVE.
        tvStatus.setText(enable ? "INACTIVE" : "ACTIVE");
        tvStatus.setTextColor(getResources().getColor(enable ? R.color.gray_disable : R.color.accent));
    }

    @Override
    public void onClick(View v) {
        int idButton = v.getId();
        if (ivBtn.getId() == idButton) {
            if (validate()) {
                // setAP reads the name, password and type from tinyDB rather than from the views,
                // so they are saved before it is called.
                CoreApplication.getInstance().tinyDB.putString("WIFINAME", edtName.getText().toString().trim());
                CoreApplication.getInstance().tinyDB.putString("PASSWORD", edtPassword.getText().toString().trim());

                // This toggles the hotspot. Stopping it then re-enables station Wi-Fi, which setAP
                // turned off. Starting it shows loading until the next poll finds the hotspot on.
                if (WIFIControl.getInstance().isWifiApEnable()) {
                    WIFIControl.getInstance().setAP(false);
                    WIFIControl.getInstance().enableWifi();
                } else {
                    WIFIControl.getInstance().setAP(true);

                    showLoading();
                    Alert.toast(MainActivity.this, "WIFI hot spot turned on");
                }
            }
        }
    }

    /**
     * The name is always required. The password is checked only when Open is not selected, and
     * after trimming it must be non-empty and at least PASS_MIN_LENGTH long. For example, "
     * abc1234  " trims to 7 characters and is rejected.
     */
    private boolean validate() {
        boolean valid = false;
        String wfName = edtName.getText().toString().trim();

        if (TextUtils.isEmpty(wfName)) {
            Alert.show(this, "WARNING", "Please input hot spot name");
        } else {
            if (!rbOpen.isChecked()) {
                String password = edtPassword.getText().toString().trim();

                if (TextUtils.isEmpty(password)) {
                    Alert.show(this, "WARNING", "Please input password");
                    return false;
                }

                if (password.length() < WIFIControl.getInstance().PASS_MIN_LENGTH) {
                    Alert.show(this, "WARNING", "Password must be at least 8 characters");
                    return false;
                }
            }

            valid = true;
        }
        return valid;
    }

    /**
     * It runs on the Timer's background thread, and updateButtonStatus moves the UI work to the
     * main thread.
     */
    class UpdateButtonTask extends TimerTask {
        @Override
        public void run() {
            updateButtonStatus();
        }

    }
}
