/*
 * Static settings for banner ads: default ad unit ids and the key names that other stored values
 * use.
 */
package com.zaltefen.wedding.card.maker.utils;

public class AdConfig {

    public static String primaryAdUnitId ="ca-app-pub-0000000000000000/0000000000";
    public static String secondaryAdUnitId ="ca-app-pub-0000000000000000/1111111111";

    /**
     * Keys into AppUtils' stored values; MyApplication reads the banner unit id under bannerIdKey
     * and falls back to primaryAdUnitId.
     */
    public static String bannerIdKey="addUnitBannerId";
    public static String interstitialIdKey="addUnitInterstitialId";
    public static String customAdUnitId ="";
    public static String customFbAdUnitId ="";
    public static String customFbNativeAdUnitId ="";

    public static String fbBannerIdKey="addUnitFbBannerId";
    public static String fbInterstitialIdKey="addUnitFbInterstitialId";
    public static String fbNativeAdKey = "FbNativeAd";
    public static String customAdKey ="custom_ad";
    public static String adsTypeKey ="ads_type";
    public static String disableAccountKey ="disable_account";

}
