/*
 * Puts banner ads into a container layout, shows an interstitial before the caller moves on, and
 * offers an in-app sliding text banner and a timed video panel as alternatives. A banner request
 * runs loadBannerAdInto, then checkAdRunnable on adHandler after 1500 ms, then reloadBannerAd,
 * then loadBannerAd. loadBannerAd picks a source from preferences read through AppUtils: the
 * sliding banner, a Google Mobile Ads or Facebook Audience Network banner, or the AddUtils view.
 * Interstitials live in two static fields that every instance shares; they are requested on each
 * onResume and shown by showInterstitialAd, which either calls the AdFinishedListener at once or
 * hands it to the listener of the ad it shows. onPause and onResume keep isResumed current for
 * delayed shows, and clearBannerAd and onDestroy release the handlers, banner views and video.
 */
package com.zaltefen.wedding.card.maker.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zaltefen.wedding.card.maker.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Date;

public class LocalBaseActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Container that every banner view goes into. It is found lazily: loadBannerAdInto looks up
     * its id, and the two network banner loaders fall back to R.id.adLayout when it is still null.
     */
    protected LinearLayout adLayout;

    /**
     * Static, so one instance is shared by this class and all its subclasses; each load replaces
     * it for every activity that reads it.
     */
    static InterstitialAd googleInterstitial;
    private AdView googleBannerView;
    /**
     * Built only by createProgressDialog. The progress-show methods call show() on it without a
     * null check, so it must be created before they run, as showInterstitialAd does.
     */
    private ProgressDialog progressDialog;

    /**
     * Static like googleInterstitial; onDestroy destroys this shared instance.
     */
    static com.facebook.ads.InterstitialAd facebookInterstitial;
    private com.facebook.ads.AdView facebookBannerView;
    /**
     * Cleared in onPause and set in onResume. The delayed interstitial runnables read it so they
     * can dismiss the dialog instead of showing an ad over a paused activity.
     */
    public boolean isResumed = true;
    private String logTag = "LocalBaseActivity";

    /**
     * Overlay for the custom video or text ad. onBackPressed and onResume branch on whether it is
     * visible.
     */
    public LinearLayout customAdLayout;

    // custom banner
    public LinearLayout bannerView;
    public LinearLayout adTextsLayout;

    /**
     * Filled with five texts in onCreate. setupSlidingBanner reads from it by index, so onCreate
     * must have run first or the first get fails on an empty list.
     */
    ArrayList<String> slidingTexts = new ArrayList<String>();

    RelativeLayout adVideoLayout;

    /**
     * Kept hidden while the countdown runs, except in the text-only branch, where it shows at
     * once.
     */
    FrameLayout adCloseButton;

    TextView timerText;
    /**
     * While this is visible, onBackPressed ignores the back key, so the ad cannot be skipped
     * before the timer ends.
     */
    public FrameLayout adTimerView;

    /**
     * Carries checkAdRunnable, retryLoadRunnable, rotateBannerRunnable and the anonymous delayed
     * interstitial and video shows. The named runnables are cancelled one by one with
     * removeCallbacks.
     */
    public Handler adHandler = new Handler();
    /**
     * Used only by the sliding-text chain, so it can be cleared whole with
     * removeCallbacksAndMessages(null) without touching adHandler's work.
     */
    public Handler sliderHandler = new Handler();

    VideoView videoView;

    ProgressBar progressBar;

    /**
     * Kept so that onBackPressed can end the custom ad the same way the close button does.
     */
    AdFinishedListener adCallback;

    // when set, a failed banner load falls back to the other network's banner
    private boolean isRetry = false;


    /**
     * Callback that tells the caller it may continue, for example after an interstitial closes,
     * the custom ad is dismissed, or no ad is shown.
     */
    public interface AdFinishedListener {
        void onAdFinished();
    }

    /**
     * Shared by every Google banner view this class creates. It records the load result in
     * isBannerLoaded, which loadBannerAd checks before starting another load.
     */
    private AdListener  googleAdListener=new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try{
                isBannerLoaded = true;
            }catch (Exception e){
                AppLogger.logException(e);
            }

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            try {
                isBannerLoaded = false;
                // The failed view is destroyed and nulled so that loadBannerAd's googleBannerView
                // == null test allows a fresh view on the next call.
                if (googleBannerView != null) {
                    googleBannerView.destroy();
                    googleBannerView = null;
                }
                AppLogger.logMessage("LocalBaseActivity","isRetry:|| "+isRetry);
                // The fallback happens once. isRetry is true only after a large-banner attempt,
                // and loadFacebookBannerAd(false) sets it back to false. If Google's 100-tall
                // banner fails, a Facebook 50-tall banner is tried; if that also fails,
                // facebookAdListener finds isRetry false and stops.
                if (isRetry) {
                    //first set to false
                    isRetry = false;
                    //in case ad is not loading, then try showing facebook banner ad
                    loadFacebookBannerAd(false);
                }
            }catch (Exception e){
                AppLogger.logException(e);
            }

        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
    };



    /**
     * Mirror of googleAdListener for Facebook banners: it sets isBannerLoaded and falls back to a
     * normal-size Google banner once.
     */
    com.facebook.ads.AdListener facebookAdListener = new com.facebook.ads.AdListener() {
        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {
            try {
                isBannerLoaded = true;
            }catch (Exception e){
                AppLogger.logException(e);
            }
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            try {
                isBannerLoaded = false;
                //destroy facebook reference
                if (facebookBannerView != null) {
                    facebookBannerView.destroy();
                    facebookBannerView = null;
                }
                if (isRetry) {
                    //first set to false
                    isRetry = false;
                    //in case ad is not loading, then try showing google banner ad
                    loadGoogleBannerAd(false);
                }
            }catch (Exception e){
                AppLogger.logException(e);
            }
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {

        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
        }
    };




    /**
     * Entry point for showing a banner. It binds the container, reads the rotation preference,
     * checks the stored ad settings and schedules checkAdRunnable. onResume calls it again.
     */
    public void loadBannerAdInto(int containerId) {

        // rotation is enabled from the rotate_data preference
        setRotateEnabled(AppUtils.getBoolean(getActivityContext(), "rotate_data", false));

        // Only the first call binds containerId; later calls keep the layout that was found first,
        // even if they pass a different id.
        if (adLayout == null) {
            adLayout = findViewById(containerId);
            try {
                boolean isHardwareAccelerationEnabled = false;
                // The container is switched to a software layer when the SDK is 21 or higher, or
                // when the model name contains "nexus". For example, SDK 23 on any model gets the
                // software layer here, while the banner loaders below switch only at SDK exactly
                // 21 or on those models.
                if (Build.VERSION.SDK_INT >= 21) {
                    isHardwareAccelerationEnabled = true;
                }
                String modelName = Build.MODEL.toLowerCase();
                boolean nexusDevice = modelName.contains("nexus");
                if (isHardwareAccelerationEnabled || nexusDevice) {
                    adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }

        try {
            // With no stored ad values, or when the limit is reached, ads are removed or ads are
            // disabled, the banner is cleared instead of loaded.
            if (AppUtils.isAdValuesSet(getActivityContext())){
                if (AppUtils.isAdsLimitReached(getActivityContext()) || AppUtils.isAdsRemoved(getActivityContext()) ||
                        AppUtils.isAdsEnabled(getActivityContext()) == false) {
                    clearBannerAd();
                } else {
                    // reload the banner view
                    adHandler.removeCallbacks(checkAdRunnable);
                    adHandler.postDelayed(checkAdRunnable, 1500);
                }
            }else{
                clearBannerAd();
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }

    /**
     * Set true by the network listeners or by reloadBannerAd's AddUtils path, and false whenever a
     * load starts, fails or is cleared. rotateAd requires it to be true.
     */
    protected boolean isBannerLoaded = false;


    protected Runnable checkAdRunnable = new Runnable() {
        @Override
        public void run() {
            // The ads-enabled flag is read again when the runnable runs, because settings may
            // change during the 1500 ms delay.
            if (AppUtils.isAdsEnabled(getActivityContext())) {
                reloadBannerAd();
            }
        }
    };

    /**
     * One step of the AddUtils polling loop. reloadBannerAd posts it again every 1500 ms until the
     * ad reports loaded, reload_ad_view is set, or ads are disabled; in each of those cases
     * nothing posts it again.
     */
    protected Runnable retryLoadRunnable = new Runnable() {
        @Override
        public void run() {
            reloadBannerAd();
        }
    };

    /**
     * Records which half of the hide-then-show cycle in rotateBannerRunnable ran last: true right
     * after hiding, false right after showing.
     */
    protected boolean isBannerVisible = true;
    protected boolean isRotating = false;

    /**
     * Set from the rotate_data preference in loadBannerAdInto and rotateAd.
     */
    protected void setRotateEnabled(boolean enabled)
    {
        isRotating = enabled;
    }

    /**
     * With rotation on, one run just makes the container visible and stops. With rotation off, a
     * run that finds isBannerVisible false hides the container and posts itself again after 3000
     * ms; the next run shows the container and stops. For example, rotateAd sets isBannerVisible
     * to false and posts this, so the banner disappears for 3 s and then comes back.
     */
    protected Runnable rotateBannerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (isRotating)
            {
                isBannerVisible = false;
                // disable the rotate of the view...
                if (adLayout != null) {
                    // show the banner view
                    if (adLayout.getVisibility() == View.GONE)
                        adLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                // toggle the ad view.
                if (!isBannerVisible) {
                    isBannerVisible = true;
                    if (adLayout != null) {
                        // hide the ad view...
                        if (adLayout.getVisibility() == View.VISIBLE)
                            adLayout.setVisibility(View.GONE);
                    }
                    // Handle comes back here...
                    adHandler.postDelayed(rotateBannerRunnable, 3000);
                } else {
                    isBannerVisible = false;
                    if (adLayout != null) {
                        // show the ad view...
                        if (adLayout.getVisibility() == View.GONE)
                            adLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Picks the banner source. The customAdKey preference selects the sliding banner. The
     * reload_ad_view preference selects a network banner. Otherwise the view comes from AddUtils.
     * Nothing happens when ads are disabled or no container is bound.
     */
    protected void loadBannerAd() {

        AppLogger.logMessage(logTag, "loadBannerAd ||");
        if (AppUtils.isAdsEnabled(getActivityContext())) {
            LinearLayout currentBannerView = adLayout;
            try {
                if (currentBannerView != null) {
                    if (AppUtils.getBoolean(getActivityContext(), AdConfig.customAdKey, false)) {
                        setupSlidingBanner();
                    } else {
                        //if sharedpreference reload_ad_view set then load ad with new logic
                        if (AppUtils.getBoolean(getActivityContext(), "reload_ad_view", false)) {
                            // A new network load starts only when no Google view exists or the
                            // last load was not reported as loaded. A loaded Facebook banner sets
                            // isBannerLoaded, so it also prevents a reload.
                            if (googleBannerView == null || !isBannerLoaded) {
                                AppLogger.logMessage(logTag, "loadBannerAd  IN ||");
                                int adType = AppUtils.getRandomAdType(getApplicationContext());
                                AppLogger.logMessage(logTag, "*** getRandomAd **" + adType);
                                // adType 1 selects Google and 2 selects Facebook; any other value,
                                // such as 0, also selects Google. Each request asks for the large
                                // size and arms the one-time fallback.
                                if (adType == 1) {
                                    loadGoogleBannerAd(true);//true for loading big Add
                                } else if (adType == 2) {
                                    loadFacebookBannerAd(true);//true for loading big Add
                                } else {
                                    loadGoogleBannerAd(true);//true for loading big Add
                                }
                            }
                        }
                        //else use old logic
                        else {
                            AppLogger.logMessage(logTag, "AddUtils.getAdView Call");
                            //remove all older view
                            currentBannerView.removeAllViews();
                            currentBannerView.setVisibility(View.VISIBLE);
                            View adView = AddUtils.getAdView(getActivityContext());
                            // The AddUtils view is added whether or not it has loaded;
                            // reloadBannerAd is the path that waits for it.
                            currentBannerView.addView(adView);
                        }
                    }
                }
            }catch (Exception e){
                AppLogger.logException(e);
            }
        }
    }



    /**
     * In reload_ad_view mode it goes straight to loadBannerAd. Otherwise it polls AddUtils.
     * Example: if the ad needs about 2 s, the first run hides the container and starts a load, the
     * run at 1500 ms still finds it not loaded, and the run at 3000 ms shows it and schedules
     * rotation.
     */
    protected void reloadBannerAd() {
        if (AppUtils.isAdsEnabled(getActivityContext())) {
            // Dropping a pending retry first keeps a single polling chain when this is called both
            // directly and from retryLoadRunnable.
            adHandler.removeCallbacks(retryLoadRunnable);
            //if sharedpreference reload_ad_view set then, load banner ad by loading banner ad direct
            if (AppUtils.getBoolean(getActivityContext(), "reload_ad_view", false)) {
                loadBannerAd();
            }
            //for old logic wait for add to load and then reload add
            else {
                if (AddUtils.isAdLoaded(getActivityContext())) {
                    loadBannerAd();
                    isBannerLoaded = true;
                    // Removed before posting so at most one rotation is pending.
                    adHandler.removeCallbacks(rotateBannerRunnable);
                    adHandler.postDelayed(rotateBannerRunnable, 3000);
                } else {
                    isBannerLoaded = false;
                    // hide the ad view...
                    if (adLayout != null) {
                        if (adLayout.getVisibility() == View.VISIBLE)
                            adLayout.setVisibility(View.GONE);
                    }
                    AddUtils.loadAd(getActivityContext());
                    adHandler.postDelayed(retryLoadRunnable, 1500);
                }
            }
        }
    }

    /**
     * Called from onBackPressed just before the activity finishes. The rotation counter is updated
     * on every call in which a banner is loaded, even when canShowRotateAd then refuses.
     */
    public void rotateAd() {

        try{
            AppLogger.logMessage(logTag, "rotateAd Call");
            if (adLayout != null && isBannerLoaded)
            {
                AppLogger.logMessage(logTag, "rotateAd Call with add loaded");
                AppUtils.updateRotateCounter(getActivityContext());
                boolean canShowRotateAd = AppUtils.canShowRotateAd(getActivityContext());
                if (canShowRotateAd) {
                    // update the working status of the rotate ad functionality...
                    setRotateEnabled(AppUtils.getBoolean(getActivityContext(), "rotate_data", false));
                    AppLogger.logMessage(logTag, "canShowRotateAd Now");
                    // Setting false here makes the next run take the hide branch when rotation is
                    // off.
                    isBannerVisible = false;
                    adHandler.removeCallbacks(rotateBannerRunnable);
                    adHandler.post(rotateBannerRunnable);
                }
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }

    /**
     * All three banner runnables and the sliding texts are cancelled first, so a pending reload or
     * rotation cannot bring a banner back after it is cleared.
     */
    public void clearBannerAd() {
        try{
            adHandler.removeCallbacks(checkAdRunnable);
            adHandler.removeCallbacks(retryLoadRunnable);
            adHandler.removeCallbacks(rotateBannerRunnable);
            sliderHandler.removeCallbacksAndMessages(null);

            // The container is emptied and hidden even if no network view was in it, such as when
            // it held the sliding banner.
            if (adLayout != null) {
                adLayout.removeAllViews();
                if (adLayout.getVisibility() == View.VISIBLE)
                    adLayout.setVisibility(View.GONE);
            }
            try{
                // The AddUtils view is destroyed only when it exists and reports loaded.
                if (AddUtils.hasAdView(getActivityContext()) &&
                        AddUtils.isAdLoaded(getActivityContext()))
                {
                    AddUtils.destroyAdView(getActivityContext());
                }

                // Reset so that the next loadBannerAd in reload_ad_view mode builds a new network
                // view.
                isBannerLoaded = false;
                if (googleBannerView != null)
                {
                    //clear google banner ad
                    googleBannerView.destroy();
                    googleBannerView = null;
                }
                if (facebookBannerView != null) {
                    facebookBannerView.destroy();
                    facebookBannerView = null;
                }
            }catch (Exception e){
                AppLogger.logException(e);
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }

    /**
     * Each flag is set when a fallback interstitial from the other network is chosen after a
     * failure, and cleared when that ad is displayed.
     */
    private boolean isFacebookPending = false;
    private boolean isGooglePending = false;


    /**
     * Shows the progress dialog and waits PROGRESS_DELAY ms (1000 by default). Then it shows the
     * ad if it is loaded and the activity is resumed, dismisses the dialog if the activity is
     * paused, or starts a new load if the ad is not loaded. When the ad opens, the listener's
     * onAdOpened dismisses the dialog.
     */
    public void showGoogleProgressInterstitial() {
        try{
            if (googleInterstitial != null) {
                progressDialog.show();
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // showing ad when activity is in resumed position
                        if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                            if (isResumed) {
                                googleInterstitial.show();
                            }
                            else {
                                progressDialog.dismiss();
                            }
                        } else {
                            loadGoogleInterstitial();
                        }
                    }
                }, AppUtils.getInt(getActivityContext(), "PROGRESS_DELAY", 1000));
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }

    /**
     * Same flow as showGoogleProgressInterstitial, using the Facebook ready check;
     * onInterstitialDisplayed dismisses the dialog.
     */
    public void showFacebookProgressInterstitial() {
        try{
            if (facebookInterstitial != null) {
                progressDialog.show();
                adHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            // showing ad when activity is in resumed position
                            if (isResumed) {
                                facebookInterstitial.show();
                            } else {
                                progressDialog.dismiss();
                            }
                        } else {
                            loadFacebookInterstitial();
                        }
                    }
                }, AppUtils.getInt(getActivityContext(), "PROGRESS_DELAY", 1000));
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }


    /*Check which ad will be run 1--> ADMOB 2--> FB */
    public void loadRandomInterstitial() {
        // onResume calls this each time. Both loaders keep an instance that is already loaded, so
        // a new request goes out only when the chosen network has nothing ready.
        int adType=AppUtils.getRandomAdType(getApplicationContext());
        AppLogger.logMessage(logTag,"*** getRandomAd **" + adType );
        if (adType == 1) {
            loadGoogleInterstitial();
        }
        else if (adType == 2) {
            loadFacebookInterstitial();
        }
        else {
            loadGoogleInterstitial();
        }
    }

    /*Checks and updates the stored ad values*/
    public void updateAdValues() {
        try{
            AppLogger.logMessage(logTag, "ads_values==>" +  AppUtils.isAdValuesSet(getActivityContext()) + "____" +  AppUtils.isAdsLimitReached(getActivityContext()) + "___" +  AppUtils.isAdsRemoved(getActivityContext()));
            // Refreshes and rechecks the ad values only when they are stored and ads are still
            // allowed; the empty branch leaves them unchanged when the limit is reached, ads are
            // removed or ads are disabled. onBackPressed calls this before finishing.
            if ( AppUtils.isAdValuesSet(getActivityContext())) {

                if ( AppUtils.isAdsLimitReached(getActivityContext()) || AppUtils.isAdsRemoved(getActivityContext()) ||
                         AppUtils.isAdsEnabled(getActivityContext()) == false) {

                }
                else {
                    // update the ads values...
                     AppUtils.refreshAdValues(getActivityContext());
                    // check the ads load status...
                     AppUtils.checkAdsLoadStatus(getActivityContext());
                     AppUtils.checkAdsShowStatus(getActivityContext());

                }
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }




    /**
     * The ad unit comes from the interstitialIdKey preference, with secondaryAdUnitId as the
     * default. The listener attached here has no caller callback, so closing an ad loaded this way
     * runs afterAdClosed only, unless showInterstitialAd has since installed its own listener.
     */
    public void loadGoogleInterstitial() {
        try {
            // An existing instance is kept when googleInterstitial.isLoaded() is true. Otherwise a
            // new one replaces it.
            if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                Log.e(logTag, "LoadGoogleInterstital: loaded ");
            } else {
                Log.e(logTag, "LoadGoogleInterstital: not loaded ");
                googleInterstitial = new InterstitialAd(this);
                googleInterstitial.setAdUnitId(AppUtils.getString(getActivityContext(), AdConfig.interstitialIdKey, AdConfig.secondaryAdUnitId));
                AdRequest googleAdRequest = new AdRequest.Builder().build();
                googleInterstitial.loadAd(googleAdRequest);
                setGoogleInterstitialListener(getActivityContext(), null);

            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }

    /**
     * The ad unit comes from the fbInterstitialIdKey preference, with customFbAdUnitId as the
     * default. The listener is attached with a null activity and no caller callback.
     */
    public void loadFacebookInterstitial() {
        try{
            // An existing instance is kept when facebookInterstitial.isAdLoaded() is true. Otherwise
            // a new one replaces it.
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                Log.e(logTag, "LoadAdFbInterstitial: loaded ");
            } else {
                Log.e(logTag, "LoadAdFbInterstitial: not loaded ");
                facebookInterstitial = new com.facebook.ads.InterstitialAd(this, AppUtils.getString(getActivityContext(), AdConfig.fbInterstitialIdKey, AdConfig.customFbAdUnitId));
                facebookInterstitial.loadAd();
                setFacebookInterstitialListener(null);

            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }




    /* Google Inerstial Ad Listener */
    private void setGoogleInterstitialListener(final Activity activity, AdFinishedListener adFinishedListener) {

        final AdFinishedListener callback = adFinishedListener;
        if (googleInterstitial != null) {
            AppLogger.logMessage(logTag, "HandleGoogleInters: ----" + googleInterstitial.isLoaded() + "");
            //------------Google-----------------
            googleInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e(logTag, "onAdFailedToLoad: googleInterstial ");
                    // When the load fails and a Facebook ad is ready, that ad is only marked
                    // pending here, not shown. Otherwise Facebook is loaded only when
                    // google_ad_ratio is exactly 100; for example, a ratio of 80 starts no further
                    // load.
                    if (!googleInterstitial.isLoaded()) {
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            isFacebookPending = true;
                        } else {
                            int google_ratio = AppUtils.getInt(getActivityContext(), "google_ad_ratio", 0);
                            if (google_ratio == 100) {
                                loadFacebookInterstitial();
                            }

                        }
                    } else {
                        googleInterstitial.show();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Dismisses the dialog that showGoogleProgressInterstitial opened, once the ad
                    // is actually on screen.
                    if(progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }

                    if(isGooglePending){
                        isGooglePending=false;
                    }

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.e(logTag, "process ******* onAdClosed");
                    AppUtils.afterAdClosed(activity);
                    if (callback != null) {
                        callback.onAdFinished();
                    }

                }
            });
        }
    }

    /* Facebook Inerstial ad Listener*/
    private void setFacebookInterstitialListener(final Activity activity) {
        if (facebookInterstitial != null) {
            facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    AppLogger.logMessage(logTag, "ProcessDir fb");
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    Log.e(logTag, "FacebookInterstial processdir onError: ");

                    if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                        isGooglePending = true;
                        Log.e(logTag, "onError: ----Facebook error show google GoogleInt show: ");

                    } else {
                        int fb_ratio = AppUtils.getInt(getActivityContext(), "facebook_ad_ratio", 0);
                        if (fb_ratio == 100) {
                            loadGoogleInterstitial();
                        }

                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                    if(progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }

                    if(isFacebookPending){
                        isFacebookPending=false;
                    }
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    // Dismissal runs only afterAdClosed; no caller callback is invoked from this
                    // listener.
                    AppUtils.afterAdClosed(activity);
                }
            });
        }
    }


    //    sliding banner methods

    public void setupSlidingBanner() {
        View customBanner = getLayoutInflater().inflate(R.layout.custom_banner_ad, null);

        TextView slidingText = null;
        if (customBanner != null) {
            bannerView = customBanner.findViewById(R.id.banner_view);
            slidingText = customBanner.findViewById(R.id.sliding_text);

//            set min width for sliding banner ad
            bannerView.setMinimumWidth(adLayout.getMeasuredWidth());
        }

        // A one-element array, so the anonymous Runnable can advance the index while the local
        // stays effectively final.
        final int[] index = {0};
        slideInText(slidingText);

        slidingText.setText(slidingTexts.get(index[0]));
        // The first text is shown right away, so the posted chain starts at index 1.
        index[0] += 1;

        final TextView text = slidingText;

        // Every 3500 ms the next text slides in, wrapping after the last. Example: with 5 texts
        // the order is 0 at once, then 1, 2, 3, 4, 0, 1 and so on. The runnable reposts itself on
        // sliderHandler, which the adHandler cancellations elsewhere do not touch. An earlier
        // banner's chain is dropped first; clearBannerAd and onDestroy stop this one.
        sliderHandler.removeCallbacksAndMessages(null);
        sliderHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideInText(text);
                text.setText(slidingTexts.get(index[0]));
                if (index[0] == (slidingTexts.size() - 1)) {
                    index[0] = 0;
                } else {
                    index[0]++;
                }
                sliderHandler.postDelayed(this, 3500);
            }
        }, 3500);
        // Whatever the container held before, such as a network banner, is replaced by the sliding
        // banner.
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(bannerView);
        }
        // A tap opens a fixed store page through AppUtils.openUrl.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLogger.logMessage(logTag, "banner clicked");
                AppUtils.openUrl(getActivityContext(), "https://play.google.com/store/apps/details?id=app.happywedding");
            }
        });
    }

    /**
     * Slides the text in from the right to its resting place over 300 ms, and setFillAfter keeps
     * it there. The start offset is the full width, or half of it when the height is still 0.
     * Example: a laid-out width of 600 px starts the text 600 px to the right, while a width of 0
     * gives no movement and the text just appears.
     */
    public void slideInText(TextView text) {
        TranslateAnimation slideIn;
        if (text.getHeight() == 0) {
            slideIn = new TranslateAnimation(text.getWidth() / 2, 0f, 0f, 0f);
        } else {
            slideIn = new TranslateAnimation(text.getWidth(), 0f, 0f, 0f);
        }
        slideIn.setDuration(300);
        slideIn.setFillAfter(true);
        text.startAnimation(slideIn);
        slideIn.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The view is made visible in case the layout started it hidden.
        text.setVisibility(View.VISIBLE);
    }


    //    show video ad
    public void showProgressThenAd(final AdFinishedListener callback) {
//        show ad after progress
        try {
            progressDialog.show();
            adHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCustomVideoAd(getActivityContext(), callback);
                    progressDialog.dismiss();
                }
            }, AppUtils.getInt(getActivityContext(), "PROGRESS_DELAY", 1000));
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }

    /*Facebook Banner in Android*/
    public void loadFacebookBannerAd(boolean bigAdLoad) {

        try{
            AppLogger.logMessage(logTag, "loadFacebookBannerAdd Call ||");
            isBannerLoaded = false;
            isRetry = bigAdLoad;
            if (adLayout == null) {
                adLayout = findViewById(R.id.adLayout);
                try {
                    boolean isHardwareAccelerationEnabled = false;
                    if (Build.VERSION.SDK_INT == 21) {
                        isHardwareAccelerationEnabled = true;
                    }
                    String modelName = Build.MODEL.toLowerCase();
                    boolean isNexusDevice = modelName.contains("nexus");
                    if (isHardwareAccelerationEnabled || isNexusDevice) {
                        adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                }
            }
            AppLogger.logMessage("LocalBaseActivity","isRetry:|| "+bigAdLoad);
            // The view it replaces is destroyed first.
            if (facebookBannerView != null) {
                facebookBannerView.destroy();
            }
            if(bigAdLoad){
                facebookBannerView = new com.facebook.ads.AdView(getActivityContext(), AppUtils.getString(getActivityContext(), AdConfig.fbBannerIdKey, AdConfig.customAdUnitId), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
            }else{
                facebookBannerView = new com.facebook.ads.AdView(getActivityContext(), AppUtils.getString(getActivityContext(), AdConfig.fbBannerIdKey, AdConfig.customAdUnitId), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            }
            facebookBannerView.setAdListener(facebookAdListener);
            facebookBannerView.loadAd();
            // The view is added and the container shown before the load finishes; on failure
            // facebookAdListener destroys the view and nulls the field.
            if (adLayout != null) {
                adLayout.removeAllViews();
                adLayout.addView(facebookBannerView);
                if (adLayout.getVisibility() == View.GONE)
                    adLayout.setVisibility(View.VISIBLE);
            }
        }catch (Resources.NotFoundException e){
            AppLogger.logException(e);
        }

    }


    /*Loading banner using google api*/
    private void loadGoogleBannerAd( boolean bigAdLoad) {

        AppLogger.logMessage(logTag, "loadGoogleBannerAdd Call||");
        isBannerLoaded = false;
        // true requests the large banner and arms the one-time fallback. false requests the banner
        // and disarms it.
        isRetry = bigAdLoad;
        if (adLayout == null) {
            adLayout = findViewById(R.id.adLayout);
            try {
                boolean isHardwareAccelerationEnabled = false;
                if (Build.VERSION.SDK_INT == 21) {
                    isHardwareAccelerationEnabled = true;
                }
                String modelName = Build.MODEL.toLowerCase();
                boolean isNexusDevice = modelName.contains("nexus");

                if (isHardwareAccelerationEnabled || isNexusDevice) {
                    adLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception ex) {
                AppLogger.logException(ex);
            }
        }
        // A new view is built on every call, and isBannerLoaded stays false until googleAdListener
        // reports the result.
        googleBannerView = new AdView(getActivityContext());
        googleBannerView.setAdUnitId(AppUtils.getString(getActivityContext(), AdConfig.bannerIdKey, AdConfig.primaryAdUnitId));

        if(bigAdLoad){
            googleBannerView.setAdSize(AdSize.LARGE_BANNER);
        }else{
            googleBannerView.setAdSize(AdSize.BANNER);
        }
        googleBannerView.setAdListener(googleAdListener);
        AdRequest googleAdRequest = new AdRequest.Builder().build();
        googleBannerView.loadAd(googleAdRequest);
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(googleBannerView);
            if (adLayout.getVisibility() == View.GONE)
                adLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Returns this activity, typed as a FragmentActivity, for the AppUtils, AddUtils and ad SDK
     * calls that need a context.
     */
    public android.support.v4.app.FragmentActivity getActivityContext() {
        return this;
    }

    /**
     * Decides whether to show an interstitial before the caller continues. The callback runs at
     * once when ads are disabled or removed, when no interstitial instance exists, when adsTypeKey
     * is set, when nothing is loaded, or when the counter is below the threshold. Otherwise an ad
     * is shown, and the listeners installed here run the callback after it closes.
     */
    public void showInterstitialAd(final Activity activity, final AdFinishedListener callback) {

        try{
            if (AppUtils.isAdsEnabled(getActivityContext())) {
                AppLogger.logMessage(logTag,"loadCustomAd==>false");
                if (AppUtils.isAdsRemoved(activity)) {
                    callback.onAdFinished();
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                } else {
                    AppLogger.logMessage(logTag,"ProcessDir");
                    if (googleInterstitial == null && facebookInterstitial == null) {
                        callback.onAdFinished();
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                    } else {
                        //-----Set up google interstial listener
                        if (googleInterstitial != null) {

                            // Replaces the background listener so that closing the ad reaches this
                            // caller's callback. After a failed load, a ready Facebook ad is shown
                            // at once, or a Facebook load is started.
                            googleInterstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    AppLogger.logMessage(logTag, "onAdLoaded");
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);

                                    if (!googleInterstitial.isLoaded()) {
                                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                                            // show the loaded facebook ad
                                            isFacebookPending = true;
                                            facebookInterstitial.show();
                                        } else {
//                                            load facebook ad
                                            loadFacebookInterstitial();
                                        }
                                    } else {
//                                        show the loaded google ad
                                        googleInterstitial.show();
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    super.onAdOpened();
                                    if(progressDialog != null && progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }

                                    if(isGooglePending){
                                        isGooglePending=false;
                                    }
                                    AppLogger.logMessage(logTag, "onAdOpened");
                                }

                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    AppLogger.logMessage(logTag, "onAdClosed");
                                    AppUtils.afterAdClosed(activity);
                                    // The callback runs after afterAdClosed and before the fade
                                    // transition, so the caller continues only once the ad is
                                    // gone.
                                    callback.onAdFinished();
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                                }
                            });
                        }

//-------------Facebook interstial listener---------

                        if (facebookInterstitial != null) {
                            facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                                @Override
                                public void onAdLoaded(com.facebook.ads.Ad ad) {
                                    AppLogger.logMessage(logTag, "ProcessDir fb");
                                }

                                // Facebook failure: show the Google ad if
                                // googleInterstitial.isLoaded() is true, or else start a Google load.
                                @Override
                                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                                    if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                                        isGooglePending = true;
                                        googleInterstitial.show();
                                    } else {
                                        loadGoogleInterstitial();
                                    }
                                }

                                @Override
                                public void onAdClicked(com.facebook.ads.Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                                }

                                @Override
                                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                                    if(progressDialog != null && progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }

                                    if(isFacebookPending){
                                        isFacebookPending=false;
                                    }
                                }

                                @Override
                                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                                    AppUtils.afterAdClosed(activity);
                                    callback.onAdFinished();
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                                }
                            });
                        }


                        // When adsTypeKey is set, the listeners above stay installed but nothing
                        // is shown now; the caller continues right away.
                        if (AppUtils.getBoolean(activity, AdConfig.adsTypeKey, false)) {
                            callback.onAdFinished();
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        } else {

                            boolean isGoogleAdLoaded = googleInterstitial != null && googleInterstitial.isLoaded();
                            boolean isFacebookAdLoaded = facebookInterstitial != null && facebookInterstitial.isAdLoaded();
                            boolean isAdLoaded = isGoogleAdLoaded || isFacebookAdLoaded;
                            // After the branch below, isShowGoogle always equals isGoogleAdLoaded,
                            // so Google wins when both are ready. Example: Google not loaded and
                            // Facebook loaded gives false, and the Facebook ad is shown.
                            boolean isShowGoogle = isGoogleAdLoaded;
                            if (isGoogleAdLoaded) {
                                isShowGoogle = true;
                            } else if (isFacebookAdLoaded) {
                                isShowGoogle = false;
                            }
                            AppLogger.logMessage(logTag,"*******************************************************");
                            AppLogger.logMessage(logTag,"*** isAdLoaded : " + isAdLoaded);
                            AppLogger.logMessage(logTag,"*** isGoogleAdLoaded : " + isGoogleAdLoaded);
                            AppLogger.logMessage(logTag,"*** isFacebookAdLoaded : " + isFacebookAdLoaded);
                            AppLogger.logMessage(logTag,"*** isShowGoogle: " + isShowGoogle);
                            AppLogger.logMessage(logTag,"*******************************************************");
                            if (isAdLoaded) {
                                int counter = AppUtils.getInt(activity, "ad_counter_progress", 0);
                                int progressAdCount = AppUtils.getInt(activity, "progress_ad_count", 1);

                                AppLogger.logMessage("LocalBaseActivity", "counter: " + counter);
                                AppLogger.logMessage("LocalBaseActivity", "PROGRESS_AD_COUNT: " + progressAdCount);


                                // An ad is shown only when ad_counter_progress has reached
                                // progress_ad_count (default 1). Example: with a threshold of 3, a
                                // counter of 2 skips the ad and a counter of 3 shows it. The
                                // counter is read here but not changed.
                                if (progressAdCount <= counter) {
                                    if (AppUtils.getBoolean(activity, "show_progress", false)) {
                                        // The dialog is created before either progress path
                                        // because both call progressDialog.show() directly.
                                        progressDialog = createProgressDialog();

                                        // The customAdKey preference replaces the network
                                        // interstitial with the in-app video or text ad, even
                                        // though a network ad is loaded.
                                        if (AppUtils.getBoolean(getActivityContext(), AdConfig.customAdKey, false)) {
                                            showProgressThenAd(callback);
                                        } else {

                                            if (isShowGoogle) {
                                                if (isGoogleAdLoaded) {
                                                    showGoogleProgressInterstitial();
                                                }
                                            } else {
                                                if (isFacebookAdLoaded) {
                                                    showFacebookProgressInterstitial();
                                                }
                                            }
                                        }
                                    } else {

                                        if (AppUtils.getBoolean(getActivityContext(), AdConfig.customAdKey, false)) {
                                            showCustomVideoAd(activity, callback);
                                        } else {
                                            if (isShowGoogle) {
                                                if (isGoogleAdLoaded) {
                                                    AppLogger.logMessage(logTag,"isGoogleAdLoaded");
                                                    googleInterstitial.show();
                                                }
                                            } else {
                                                if (isFacebookAdLoaded) {
                                                    facebookInterstitial.show();
                                                }
                                            }

                                        }
                                    }
                                } else {
                                    callback.onAdFinished();
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                                }
                            } else {
                                loadRandomInterstitial();//  A random ad can appear by admob and facebook
                                // A load is started for next time, but the caller does not wait
                                // for it.
                                callback.onAdFinished();
                                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            }
                        }
                    }
                }
            } else {
                // Ads not enabled yet: the caller continues right away.
                callback.onAdFinished();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }

    }

    /**
     * Shows the in-app full-screen ad. The activity's layout must contain ad_close, ad_timer_view,
     * timer_text, custom_adLayout, progressbar, ad_texts_layout, ad_video_layout and video_view.
     * The callback is kept in adCallback so the back key can finish the ad as well.
     */
    public void showCustomVideoAd(final Activity activity, final AdFinishedListener callback) {
        adCallback = callback;
        AppLogger.logMessage(logTag,"loadCustomAd==>");

        adCloseButton = findViewById(R.id.ad_close);
        adTimerView = findViewById(R.id.ad_timer_view);
        timerText = findViewById(R.id.timer_text);
        customAdLayout = findViewById(R.id.custom_adLayout);
        progressBar = findViewById(R.id.progressbar);
        customAdLayout.setVisibility(View.VISIBLE);
        adTimerView.setVisibility(View.VISIBLE);
        adCloseButton.setVisibility(View.GONE);

        adTextsLayout = findViewById(R.id.ad_texts_layout);
        adVideoLayout = findViewById(R.id.ad_video_layout);
        // the video is shown at most once a day
        if (AppUtils.getString(getActivityContext(), "last_video_ad_date", "").equals("") || ! AppUtils.getString(getActivityContext(), "last_video_ad_date", "").equals(AppUtils.formatDate((new Date()).getTime(), "dd-MM-yyyy"))) {
            adVideoLayout.setVisibility(View.VISIBLE);
            adTextsLayout.setVisibility(View.GONE);

            videoView = findViewById(R.id.video_view);
            MediaController mediaController = new MediaController(this);

            mediaController.setAnchorView(videoView);
            // The clip is a raw resource bundled with the app, addressed through an
            // android.resource URI built from the package name.
            Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ad_video);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(video);
            videoView.start();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    AppLogger.logMessage("video", "setOnPreparedListener ");
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    AppLogger.logMessage("video", "setOnErrorListener " + what + "__" + extra + "__");
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog and does not call a completion listener.
                    return true;
                }
            });
        } else {
            if (videoView != null) {
                videoView.stopPlayback();
            }
            adVideoLayout.setVisibility(View.GONE);
            adTextsLayout.setVisibility(View.VISIBLE);
            adTimerView.setVisibility(View.GONE);
            adCloseButton.setVisibility(View.VISIBLE);
        }

        // A 10 s countdown in whole seconds, for example 4300 ms left shows 4. It runs in both
        // branches; in the text branch it only hides a timer that is already hidden and shows a
        // close button that is already visible.
        new CountDownTimer(10000, 1000) {

            @Override
            public void onTick(long l) {
                AppLogger.logMessage("timer==>", "" + ((int) (l / 1000)));
                timerText.setText(String.valueOf(l / 1000));

            }

            @Override
            public void onFinish() {
                AppLogger.logMessage("timer==>","onFinish");
                adTimerView.setVisibility(View.GONE);
                adCloseButton.setVisibility(View.VISIBLE);
            }
        }.start();

        adCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Today's date is written only on close, so the video keeps playing on later shows
                // that day until the user closes it.
                AppUtils.putString(getApplicationContext(), "last_video_ad_date", AppUtils.formatDate((new Date()).getTime(), "dd-MM-yyyy"));
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                customAdLayout.setVisibility(View.GONE);
                callback.onAdFinished();
                AppUtils.afterAdClosed(activity);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });

        // A tap anywhere else on the overlay opens a fixed store page through AppUtils.openUrl.
        customAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.openUrl(getActivityContext(), "https://play.google.com/store/apps/details?id=app.happywedding");
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back is ignored while the countdown runs. After the countdown, back closes the custom ad
        // exactly as the close button does. With no ad on screen, back refreshes the ad values,
        // tries a banner rotation and finishes the activity.
        if (adTimerView != null && adTimerView.getVisibility() == View.VISIBLE) {
            AppLogger.logMessage(logTag, "Custom Interstitial ad showing");
        } else if (customAdLayout != null && customAdLayout.getVisibility() == View.VISIBLE) {
            AppUtils.putString(getApplicationContext(), "last_video_ad_date", AppUtils.formatDate((new Date()).getTime(), "dd-MM-yyyy"));

            if (videoView != null) {
                videoView.stopPlayback();
            }
            customAdLayout.setVisibility(View.GONE);
            // adCallback is null when the overlay was shown by some path other than
            // showCustomVideoAd, so the call is guarded.
            if (adCallback != null) {
                adCallback.onAdFinished();
            }
            AppUtils.afterAdClosed(getActivityContext());
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        } else {
            updateAdValues();
            rotateAd();
            getActivityContext().finish();
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // texts shown in the sliding banner
        slidingTexts.add("Digital Wedding Album - Happy Wedding App");
        slidingTexts.add("Create an album in minutes. Relive your favorite photos and videos as a photo book on any device.");
        slidingTexts.add("We specialize in telling beautiful stories of couples in stunning pictures and videos.");
        slidingTexts.add("Preserve the priceless memories of your special day by creating your own custom wedding album online.");
        slidingTexts.add("Compose stylish & innovative digital wedding albums and cherish the sweetest moments of your wedding.");
    }

    @Override
    protected void onDestroy() {

        try {
            // The named banner runnables and the sliding chain are stopped before the views are
            // destroyed, so no pending step touches a destroyed banner.
            adHandler.removeCallbacks(checkAdRunnable);
            adHandler.removeCallbacks(retryLoadRunnable);
            adHandler.removeCallbacks(rotateBannerRunnable);
            sliderHandler.removeCallbacksAndMessages(null);

            Log.e(logTag, "Desttoy");

            if (googleBannerView != null) {
                //clear google banner ad
                googleBannerView.destroy();
                googleBannerView = null;
            }

            //clear facebook banner ad
            if (facebookBannerView != null) {
                facebookBannerView.destroy();
                facebookBannerView = null;
            }

            if (videoView != null) {
                videoView.stopPlayback();
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
        // facebookInterstitial is static, so this destroys the instance that every other activity
        // of this class reads, and the field keeps pointing at it.
        if(facebookInterstitial != null){
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Set after super.onPause; delayed interstitial shows read it and dismiss the dialog
        // instead of showing an ad.
        this.isResumed = false;

        try{
            // The AddUtils view is paused only when it exists and has loaded; the Google banner is
            // paused whenever one exists.
            if (AddUtils.hasAdView(getActivityContext()) && AddUtils.isAdLoaded(getActivityContext())) {
                AddUtils.pauseAd(getActivityContext());
            }
            //pause google banner ad
            if (googleBannerView != null) {
                googleBannerView.pause();
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.isResumed = true;
        AppLogger.logMessage(logTag, "LocalBaseActivity :: onResume");

        // Requests an interstitial on every resume; the loaders skip the request when the chosen
        // network already has one ready.
        loadRandomInterstitial();


        Log.e(logTag, "0____"+AddUtils.hasAdView(getActivityContext())+"___"+AddUtils.isAdLoaded(getActivityContext()));

        try {
            if (AddUtils.hasAdView(getActivityContext()) && AddUtils.isAdLoaded(getActivityContext())) {
                AddUtils.resumeAd(getActivityContext());

                Log.e(logTag, "1");


                // The banner flow is restarted through loadBannerAdInto only when an AddUtils view
                // is present and loaded.
                loadBannerAdInto(R.id.adLayout);
            }
            //resume google banner ad
            if (googleBannerView != null) {
                Log.e(logTag, "2");

                googleBannerView.resume();
            }

            // Playback restarts when the overlay is up in video mode and stops when it is up in
            // text mode.
            if (customAdLayout != null && customAdLayout.getVisibility() == View.VISIBLE && adVideoLayout != null) {
                if (adVideoLayout.getVisibility() == View.VISIBLE) {
                    AppLogger.logMessage("onResume==>", "start video");
                    videoView.start();
                } else {
                    AppLogger.logMessage("onResume==>", "stop video");
                    videoView.stopPlayback();
                }
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }


    /**
     * Dismisses a dialog that is still showing before replacing it, so no earlier dialog from this
     * method is left on screen. The new dialog is stored in progressDialog and also returned, and
     * showInterstitialAd assigns the returned value to the same field.
     */
    public ProgressDialog createProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivityContext());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setTitle("");
        progressDialog.setIndeterminate(true);

        // the dialog cannot be cancelled while rotate_data is set
        if(AppUtils.getBoolean(getActivityContext(),"rotate_data",false)==true){
            progressDialog.setCancelable(false);
        }else{
            progressDialog.setCancelable(true);
        }

        return progressDialog;
    }
}
