/*
 * Base for screens that show ads, share the app, exit and show a blocking progress dialog. Each ad
 * load starts with Audience Network, and its error callback starts the AdMob request for the same
 * place. An AdMob failure is only logged, so each placement gets at most one fallback. Loaded
 * interstitials wait in two fields until showInterstitial shows and clears one. Closing either
 * network's ad, or having none loaded, ends in afterInterstitial, which hands control to the
 * listener given to setAdListener.
 */
package com.dorvavo.projecttemplate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dorvavo.utils.GooglePlay;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Ads, sharing, exit and the loading indicator shared by the app's screens. Every ad is asked of
 * Audience Network first and, when that fails, of AdMob. The keys passed in name remote-config
 * values that hold the ad unit ids.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Callback a screen implements to move on once an interstitial closes, or at once when none
     * was loaded.
     */
    public interface OnAdCloseListener {
        void gotoNextScreen();
    }

    /**
     * Null until setAdListener is called; afterInterstitial then does nothing and the screen stays
     * where it is.
     */
    private OnAdCloseListener mAdListener;
    /**
     * The loaded interstitial of either network; null while none is loaded.
     */
    private com.facebook.ads.InterstitialAd mFanInterstitial;
    /**
     * Set only when the AdMob fallback loads, and that load starts only after the Audience Network
     * interstitial failed.
     */
    private com.google.android.gms.ads.InterstitialAd mAdmobInterstitial;
    /**
     * The dialog showLoading created; null when none is showing, which stops showLoading from
     * stacking a second dialog.
     */
    private ProgressDialog mLoading;

    public void setAdListener(OnAdCloseListener listener) {
        mAdListener = listener;
    }

    /**
     * Looked up when each load starts. CoreApplication sets a default only for RATE, so ad keys
     * rely on fetched values.
     */
    private static String adUnitId(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    /**
     * Starts the load and returns at once; the ad can be shown only after onAdLoaded stores it.
     * Calling again before showInterstitial replaces the stored ad once the new one loads.
     */
    public void loadInterstitial(String fanKey, final String admobKey) {
        final com.facebook.ads.InterstitialAd interstitial = new com.facebook.ads.InterstitialAd(this, adUnitId(fanKey));
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Stored only on success, so showInterstitial never shows an ad that has not
                // loaded.
                mFanInterstitial = interstitial;
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.d(TAG, "Audience Network interstitial failed: " + error.getErrorMessage());
                // The AdMob key was captured as final so this callback can still use it after
                // loadInterstitial has returned.
                loadAdmobInterstitial(admobKey);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The user closing the ad is what sends the screen on, not the call to show.
                afterInterstitial();
            }
        });
        interstitial.loadAd();
    }

    private void loadAdmobInterstitial(String admobKey) {
        final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(adUnitId(admobKey));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdmobInterstitial = interstitial;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // There is no further fallback: mAdmobInterstitial stays null, so showInterstitial
                // goes straight to the next screen.
                Log.d(TAG, "AdMob interstitial failed: " + errorCode);
            }

            @Override
            public void onAdClosed() {
                afterInterstitial();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded interstitial, whose closing goes on to the next screen. With none loaded
     * it goes on at once. An interstitial is shown only once.
     */
    public void showInterstitial() {
        // When both are loaded, the Audience Network ad wins and the AdMob one stays for the next
        // call.
        if (mFanInterstitial != null) {
            mFanInterstitial.show();
            // Cleared right after show so the same ad object is never shown twice; the next screen
            // comes later from its dismiss callback.
            mFanInterstitial = null;
        } else if (mAdmobInterstitial != null) {
            mAdmobInterstitial.show();
            mAdmobInterstitial = null;
        } else {
            // Nothing is loaded yet, so the screen moves on at once instead of waiting for a load.
            afterInterstitial();
        }
    }

    private void afterInterstitial() {
        if (mAdListener != null) {
            mAdListener.gotoNextScreen();
        }
    }

    /**
     * Same fallback chain as the interstitial, but the loaded view goes straight into the
     * container: 50 dp height for Audience Network, AdSize.BANNER for AdMob.
     */
    public void loadFANBanner(final ViewGroup container, String fanKey, final String admobKey) {
        final com.facebook.ads.AdView banner = new com.facebook.ads.AdView(this, adUnitId(fanKey), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        banner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Added only after it loads, so an empty ad view never takes up space.
                showAd(container, banner);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.d(TAG, "Audience Network banner failed: " + error.getErrorMessage());
                loadAdmobBanner(container, admobKey);
            }
        });
        banner.loadAd();
    }

    /**
     * A native ad of the given height in nativeContainer or, when it fails, an AdMob banner in
     * bannerContainer.
     */
    public void loadNativeFAN(final ViewGroup nativeContainer, final NativeAdView.Type type, final ViewGroup bannerContainer,
                              String nativeFanKey, final String bannerAdmobKey) {
        final NativeAd nativeAd = new NativeAd(this, adUnitId(nativeFanKey));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // render builds the view from the loaded ad in the chosen template type.
                showAd(nativeContainer, NativeAdView.render(BaseActivity.this, nativeAd, type));
            }

            @Override
            public void onError(Ad ad, AdError error) {
                Log.d(TAG, "Audience Network native ad failed: " + error.getErrorMessage());
                // The fallback goes into a different container, so nativeContainer keeps whatever
                // it already held.
                loadAdmobBanner(bannerContainer, bannerAdmobKey);
            }
        });
        nativeAd.loadAd();
    }

    private void loadAdmobBanner(final ViewGroup container, String admobKey) {
        final AdView banner = new AdView(this);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(adUnitId(admobKey));
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showAd(container, banner);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "AdMob banner failed: " + errorCode);
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Clears the container first, so repeated loads into one container leave only the latest ad.
     */
    private static void showAd(ViewGroup container, View ad) {
        container.removeAllViews();
        container.addView(ad);
    }

    /**
     * Shares this package's web store link as plain text through the system chooser, with the app
     * name as subject.
     */
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, GooglePlay.webLink(getPackageName()));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    public void exit() {
        // Finishes this activity and those below it in the task with the same affinity, closing
        // the app's stack.
        finishAffinity();
    }

    public void showLoading() {
        if (mLoading == null) {
            // Indeterminate dialog with no title; a second call while one is showing does nothing.
            mLoading = ProgressDialog.show(this, null, getString(R.string.please_wait), true);
        }
    }

    /**
     * Does nothing when no indicator shows.
     */
    public void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            // Reset so the next showLoading creates a fresh dialog.
            mLoading = null;
        }
    }
}
