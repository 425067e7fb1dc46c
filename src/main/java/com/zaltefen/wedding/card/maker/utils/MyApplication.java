/*
 * Application subclass that installs MultiDex, stores a user-agent string at startup, and owns one
 * banner AdView with an adLoaded flag that every screen shares through AddUtils. loadAd builds a
 * fresh view and request, and the listener sets adLoaded when the network answers. getAdView hands
 * the view to a layout after detaching it, and pause, resume and destroy act on the same field.
 */
package com.zaltefen.wedding.card.maker.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MyApplication extends Application {
    private String logTag = this.getClass().getSimpleName();
    public AdView adView;
    /**
     * Set true only by the listener's onAdLoaded; pause and resume are skipped until then.
     */
    public boolean adLoaded = false;

    public void loadAd(final Context context) {
        try {

            // Any previous view reference is replaced. adLoaded stays false until the listener's
            // onAdLoaded callback fires.
            adLoaded = false;
            adView  = new AdView(context);
            // The unit id comes from the value stored under bannerIdKey, falling back to
            // primaryAdUnitId when none is stored.
            adView.setAdUnitId(AppUtils.getValue(context, AdConfig.bannerIdKey, AdConfig.primaryAdUnitId));
            adView.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    try {
                        // On error, clears the loaded state, destroys the view and stores the
                        // reload_ad_view flag.
                        adLoaded = false;

                        try {
                            if (adView != null)
                                adView.destroy();
                            AppUtils.setValue(context, "reload_ad_view", true);
                        } catch (Exception e) {
                            AppLogger.logException(e);
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });

        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public boolean hasAdView() {
        return adView != null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public AdView getAdView(Context context) {
        if (adView != null) {

            AppLogger.logMessage(logTag, "getAdView:!null");
            try {
                // A view can have only one parent, so it is removed from its old layout before
                // being handed out again.
                if (adView.getParent() != null)
                    ((ViewGroup) adView.getParent()).removeView(adView);
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        } else {
            AppLogger.logMessage(logTag, "getAdView:null");
            // loadAd assigns the new view before returning, so the caller gets it from this same
            // call, still unloaded.
            loadAd(context);
        }

        return adView;
    }

    /**
     * True when loaded, or when adView.isLoading() reports true. Used to avoid starting a second
     * load.
     */
    public boolean isAdLoading() {
        boolean status;
        if (adView != null && adLoaded) {
            status = true;
            AppLogger.logMessage(logTag, "isAdloading:true");
        } else if (adView != null && adView.isLoading()) {
            status = true;
            AppLogger.logMessage(logTag, "isAdloading:true");
        } else {
            status = false;
            AppLogger.logMessage(logTag, "isAdloading:false");
        }
        return status;
    }

    public void destroyAdView(Context context) {
        try {
            AppLogger.logMessage(logTag, "call:addDestory");
            // Detach before destroy(). Safe to call with no view; both fields are reset either
            // way.
            if (adView != null) {
                try {
                    if (adView.getParent() != null)
                        ((ViewGroup) adView.getParent()).removeView(adView);
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
                adView.destroy();
            }
            adView = null;
            adLoaded = false;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Reflects only the latest load, because loadAd resets it to false when it starts.
     */
    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void pauseAd() {
        // Pausing and resuming apply only to a view that has finished loading.
        if (adView != null && adLoaded) {
            adView.pause();
        }
    }

    public void resumeAd() {
        if (adView != null && adLoaded) {
            adView.resume();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {

            // User_Agent is the system http.agent followed by (versionCode;versionName). For
            // example, versionCode 12 and versionName 1.2 append (12;1.2), and a missing
            // http.agent property turns into the text null.
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            String details = "(" + pInfo.versionCode + ";" + pInfo.versionName + ")";
            String userAgent = System.getProperty("http.agent") + details;

            AppUtils.setValue(getApplicationContext(), "User_Agent", userAgent);
            AppLogger.logMessage("onCreate", "http.agent:" + AppUtils.getValue(getApplicationContext(), "User_Agent", ""));

        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.logException(e);
        }
    }
}
