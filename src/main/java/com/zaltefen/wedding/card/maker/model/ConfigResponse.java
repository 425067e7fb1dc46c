/*
 * Top-level configuration reply that Gson reads: a status code, an ad-disable flag and the nested
 * meta_values object, which becomes an AdConfig.
 */
package com.zaltefen.wedding.card.maker.model;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse
{
    @SerializedName("statuscode")
    public int statusCode;

    @SerializedName("disabled_ad")
    public int disabledAd;

    @SerializedName("meta_values")
    public AdConfig metaValues;
}
