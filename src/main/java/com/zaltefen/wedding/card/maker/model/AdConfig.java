/*
 * Holds ad and update settings that Gson fills from JSON. Each field takes the value of the key
 * named in its SerializedName annotation, and nested objects fill the inner classes for Facebook
 * ids, AdMob ids and the ratio between the two networks. A missing key leaves an int at 0 and a
 * String or object at null.
 */
package com.zaltefen.wedding.card.maker.model;

import com.google.gson.annotations.SerializedName;

public class AdConfig
{
    @SerializedName("current_app_version")
    public int latestVersionCode;

    @SerializedName("is_update")
    public int updateApp;

    @SerializedName("update_app_url")
    public String updateUrl;

    @SerializedName("show_progress")
    public int showProgress;

    @SerializedName("reload_ad_view")
    public int reloadAdView;

    @SerializedName("progress_delay")
    public int progressDelay;

    @SerializedName("direct_position")
    public String directPosition;

    @SerializedName("rotate_position")
    public String rotatePosition;

    /**
     * Filled from the rotate_data key, not a key matching the field name, so match it against the
     * server JSON by that key.
     */
    @SerializedName("rotate_data")
    public int disableRotation;

    @SerializedName("interstitial_position")
    public String interstitialPosition;

    /**
     * Kept as a String, so callers must parse it before doing any day arithmetic.
     */
    @SerializedName("show_ad_after_days")
    public String showAdAfterDays;

    @SerializedName("rate_us_count")
    public int rateUsCount;

    @SerializedName("ad_ratio")
    public AdRatio adRatio;

    @SerializedName("fb_ad_id")
    public FbAdIds facebookAdIds;

    @SerializedName("admob_ad_id")
    public AdMobIds googleAdIds;

    /**
     * A non-static inner class, so each instance is tied to an enclosing AdConfig. Gson builds it
     * from the nested fb_ad_id object.
     */
    public class FbAdIds
    {
        @SerializedName("interstitial")
        public String interstitialId;

        @SerializedName("banner")
        public String bannerId;

        @SerializedName("native")
        public String nativeId;
    }

    public class AdMobIds
    {
        @SerializedName("interstitial")
        public String interstitialId;

        @SerializedName("banner")
        public String bannerId;

    }

    /**
     * The two ints come from the facebook and google keys of the ad_ratio object and stay 0 when
     * absent.
     */
    public class AdRatio
    {
        @SerializedName("facebook")
        public int facebookRatio;

        @SerializedName("google")
        public int googleRatio;
    }

}
