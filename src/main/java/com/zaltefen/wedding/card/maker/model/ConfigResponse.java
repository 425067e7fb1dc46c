package com.zaltefen.wedding.card.maker.model;

import com.google.a.a.c;

/**
 * All fields are public and mutable. metaValues carries the whole nested AdConfig.
 */
public class ConfigResponse
{
    @c(a = "statuscode")
    public int statusCode;

    @c(a = "disabled_ad")
    public int disabledAd;

    @c(a = "meta_values")
    public AdConfig metaValues;
}
