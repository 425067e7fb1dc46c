/*
 * Holds byte arrays that StringDecoder turns into text. Each array becomes a String through new
 * String(bytes), and decode then lowers every character by four, so the arrays hold
 * ParamsBuilder's parameter keys and server address pieces in shifted form. The arrays are plain,
 * non-final static fields with no getters. Every caller shares them, and they are read again on
 * each decode, so changing an element changes every later result.
 */
package com.zaltefen.wedding.card.maker.api;

/**
 * Package-private, so only classes in this package, such as StringDecoder, can reach the class,
 * even though some of its fields are declared public.
 */
class EncodedStrings
{
    /**
     * Holds the same bytes as encodedValue02. getUrlPrefix reads encodedValue02, so editing this
     * array does not change the server address.
     */
    public static byte[] encodedValue01 = {108, 120, 120, 116, 62, 51, 51, 123, 123, 123, 50, 103, 118, 118, 101, 119, 108, 105, 119, 50, 103, 115, 113, 51};
    /**
     * Decoded by getUrlPrefix and joined with the decoded encodedValue11 in getServerUrl when no
     * server_url preference is stored.
     */
    static byte[] encodedValue02 = {108, 120, 120, 116, 62, 51, 51, 123, 123, 123, 50, 103, 118, 118, 101, 119, 108, 105, 119, 50, 103, 115, 113, 51};
    static byte[] encodedValue03 = {103, 118, 101, 119, 108, 118, 105, 116, 115, 118, 120, 51, 105, 118, 118, 115, 118, 103, 118, 101, 119, 108, 118, 105, 116, 115, 118, 120, 50, 116, 108, 116};
    static byte[] encodedValue04 = {101, 123, 109, 113, 101, 107, 105, 119};
    public static byte[] encodedValue05 = {109, 113, 107, 99, 102, 115, 124, 51};
    public static byte[] encodedValue06 = {102, 115, 124, 51, 108, 115, 123, 99, 120, 115, 99, 104, 118, 101, 123, 51};
    static byte[] encodedValue07 = {101, 123, 106, 109, 112, 105};
    public static byte[] encodedValue08 = {109, 114, 104, 105, 124, 50, 116, 108, 116, 67, 103, 101, 120, 105, 107, 115, 118, 125, 65};
    public static byte[] encodedValue09 = {120, 101, 120, 120, 115, 115};
    static byte[] encodedValue10 = {101, 123, 104, 115, 123, 114, 112, 115, 101, 104};
    static byte[] encodedValue11 = {101, 123, 119, 120, 101, 118, 120};
    static byte[] encodedValue12 = {116, 101, 103, 111, 51, 52, 52, 53, 50, 120, 124, 120};
    static byte[] encodedValue13 = {101, 123, 105, 103};
    /**
     * Two bytes, so getApiKeyName yields a two-character key. The decoded length always equals the
     * array length because decode maps each character to exactly one character.
     */
    static byte[] encodedValue14 = {109, 104};
    static byte[] encodedValue15 = {119, 120, 101, 118, 120};
    static byte[] encodedValue16 = {112, 105, 114};
    static byte[] encodedValue17 = {105, 124, 103, 105, 116, 120};
    static byte[] encodedValue18 = {104, 105, 122, 109, 103, 105, 99, 109, 104};
    static byte[] encodedValue19 = {101, 116, 116, 99, 122, 105, 118, 119, 109, 115, 114};
    public static byte[] encodedValue20 = {115, 119, 99, 122, 105, 118, 119, 109, 115, 114};
    public static byte[] encodedValue21 = {103, 105, 114, 120, 105, 118};
    public static byte[] encodedValue22 = {101, 116, 116, 99, 119, 120, 115, 118, 105};
    static byte[] encodedValue23 = {120, 101, 119, 111};
    static byte[] encodedValue24 = {123, 101, 112, 112, 109, 114, 101, 116, 116};
    static byte[] encodedValue25 = {120, 118, 101, 119, 101, 103, 120, 109, 115, 114, 99, 104, 101, 120, 101};
    static byte[] encodedValue26 = {114, 115, 120, 109, 106, 125, 99, 103, 115, 121, 114, 120};
    static byte[] encodedValue27 = {114, 115, 120, 109, 106, 125, 99, 115, 116, 105, 114};

    static byte[] encodedValue28 = {101, 116, 116, 112, 109, 103, 101, 120, 109, 115, 114, 99, 114, 101, 113, 105};
    static byte[] encodedValue29 = {104, 105, 122, 109, 103, 105, 109, 104};
    static byte[] encodedValue30 = {104, 105, 122, 109, 103, 105, 99, 114, 101, 113, 105};
    static byte[] encodedValue31 = {119, 120, 101, 103, 111, 120, 118, 101, 103, 105};
    static byte[] encodedValue32 = {115, 119};
    static byte[] encodedValue33 = {119, 104, 111};
    public static byte[] encodedValue34 = {116, 118, 115, 110, 105, 103, 120, 99, 102, 125};
    public static byte[] encodedValue35 = {116, 118, 109, 120, 109};
    /**
     * Arrays 36 through 39 supply the keys under which buildParams sends manufacturer, model,
     * language and country.
     */
    public static byte[] encodedValue36 = {116, 108, 115, 114, 105, 99, 102, 118, 101, 114, 104};
    public static byte[] encodedValue37 = {116, 108, 115, 114, 105, 99, 113, 115, 104, 105, 112};
    public static byte[] encodedValue38 = {112, 101, 114, 107, 121, 101, 107, 105};
    public static byte[] encodedValue39 = {112, 101, 114, 107, 99, 118, 105, 107, 109, 115, 114};
}
