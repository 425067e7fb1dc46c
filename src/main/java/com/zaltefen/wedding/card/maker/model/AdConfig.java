package com.zaltefen.wedding.card.maker.model;

import com.google.a.a.c;

/**
 * The nested types are inner (non-static) classes, so each instance holds a reference to an
 * enclosing AdConfig. They cannot be created without one.
 */
public class AdConfig
{
    @c(a = "current_app_version")
    public int currentAppVersion;

    @c(a = "is_update")
    public int isUpdate;

    @c(a = "update_app_url")
    public String updateAppUrl;

    @c(a = "show_progress")
    public int showProgress;

    @c(a = "reload_ad_view")
    public int reloadAdView;

    @c(a = "progress_delay")
    public int progressDelay;

    @c(a = "direct_position")
    public String directPosition;

    @c(a = "rotate_position")
    public String rotatePosition;

    @c(a = "rotate_data")
    public int rotateData;

    @c(a = "interstitial_position")
    public String interstitialPosition;

    /**
     * This is a String, unlike the other numeric settings here, so callers must parse it before
     * comparing.
     */
    @c(a = "show_ad_after_days")
    public String showAdAfterDays;

    @c(a = "rate_us_count")
    public int rateUsCount;

    @c(a = "ad_ratio")
    public AdRatio adRatio;

    @c(a = "fb_ad_id")
    public FbAdIds fbAdIds;

    @c(a = "admob_ad_id")
    public AdMobIds admobAdIds;

    public class FbAdIds
    {
        @c(a = "interstitial")
        public String interstitial;

        @c(a = "banner")
        public String banner;

        @c(a = "native")
        public String nativeAd;
    }

    public class AdMobIds
    {
        @c(a = "interstitial")
        public String interstitial;

        @c(a = "banner")
        public String banner;

    }

    public class AdRatio
    {
        @c(a = "facebook")
        public int facebook;

        @c(a = "google")
        public int google;
    }

}
