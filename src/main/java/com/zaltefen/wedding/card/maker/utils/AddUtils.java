/*
 * Static helpers that let any Context reach the one banner AdView held by MyApplication; each
 * casts the application context to MyApplication and delegates. Any exception, a failed cast
 * included, is caught and passed to AppLogger.logException, so callers get false or null instead
 * of a throw.
 */
package com.zaltefen.wedding.card.maker.utils;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class AddUtils {

    public static String tag = "AddUtils";

    public static void pauseAd(Context context) {
        try {
            MyApplication myApplicationObj = ((MyApplication) context.getApplicationContext());
            myApplicationObj.pauseAd();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public static void resumeAd(Context context) {
        try {
            MyApplication myApplicationObj = ((MyApplication) context.getApplicationContext());
            myApplicationObj.resumeAd();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public static boolean isAdLoaded(Context context) {
        boolean status = false;
        try {
            MyApplication myApplicationObj = ((MyApplication) context.getApplicationContext());
            status = myApplicationObj.isAdLoaded();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return status;
    }

    /**
     * True once a view has been created, even if its load later failed.
     */
    public static boolean hasAdView(Context context) {
        boolean status = false;
        try {
            MyApplication myApplicationObj = ((MyApplication) context.getApplicationContext());
            status = myApplicationObj.hasAdView();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return status;
    }

    /**
     * Skips the load while one is running and also once one has finished, because isAdLoading
     * counts a loaded view as busy; loadAd below always replaces the view.
     */
    public static void loadAdIfIdle(Context context) {
        try {
            MyApplication myApplicationObj = ((MyApplication) context.getApplicationContext());
            if (!myApplicationObj.isAdLoading())
                myApplicationObj.loadAd(context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public static void loadAd(Context context) {
        try {
            MyApplication myApplicationObj = ((MyApplication) context.getApplicationContext());
            myApplicationObj.loadAd(context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Returns the shared view detached from any previous parent, ready to add to a new layout. If
     * none exists, a load starts and the returned view is not yet loaded.
     */
    public static AdView getAdView(Context context) {
        AdView adView = null;
        try {
            MyApplication myApplicationObj = ((MyApplication) context.getApplicationContext());
            adView = myApplicationObj.getAdView(context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return adView;
    }

    public static void destroyAdView(Context context) {
        try {
            MyApplication myApplicationObj = ((MyApplication) context.getApplicationContext());
            myApplicationObj.destroyAdView(context);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

}
