/*
 * Holds byte arrays that StringDecryptor reads through new String(bytes) and then decode, which
 * lowers every character by 4. Every value is below 128, so in an ASCII-compatible default charset
 * each byte becomes one character. The decoded string therefore has the array's length.
 */
package com.zaltefen.wedding.card.maker.crashreport;

/**
 * Package-private, so only crashreport classes reach it; the arrays are static and not final, so a
 * write to one changes what every later getter call returns.
 */
class EncodedStrings {

    /**
     * Read by getUrlStart. When no report_url preference is set, ErrorReportTask.getEndpointUrl
     * puts its decoded text directly before that of encodedPartC.
     */
    public static byte[] encodedPartA = new byte[]{108, 120, 120, 116, 62, 51, 51, 123, 123, 123, 50, 103, 118, 118, 101, 119, 108, 105, 119, 50, 103, 115, 113, 51};
    /**
     * Holds the same bytes as encodedPartA.
     */
    static byte[] encodedPartB = new byte[]{108, 120, 120, 116, 62, 51, 51, 123, 123, 123, 50, 103, 118, 118, 101, 119, 108, 105, 119, 50, 103, 115, 113, 51};
    /**
     * Read by getUrlEnd as the second half of the default endpoint.
     */
    static byte[] encodedPartC = new byte[]{103, 118, 101, 119, 108, 118, 105, 116, 115, 118, 120, 51, 105, 118, 118, 115, 118, 103, 118, 101, 119, 108, 118, 105, 116, 115, 118, 120, 50, 116, 108, 116};
    static byte[] encodedPartD = new byte[]{101, 123, 109, 113, 101, 107, 105, 119};
    public static byte[] encodedPartE = new byte[]{109, 113, 107, 99, 102, 115, 124, 51};
    public static byte[] encodedPartF = new byte[]{102, 115, 124, 51, 108, 115, 123, 99, 120, 115, 99, 104, 118, 101, 123, 51};
    static byte[] encodedPartG = new byte[]{101, 123, 106, 109, 112, 105};
    public static byte[] encodedPartH = new byte[]{109, 114, 104, 105, 124, 50, 116, 108, 116, 67, 103, 101, 120, 105, 107, 115, 118, 125, 65};
    public static byte[] encodedPartI = new byte[]{120, 101, 120, 120, 115, 115};
    static byte[] encodedPartJ = new byte[]{101, 123, 104, 115, 123, 114, 112, 115, 101, 104};
    static byte[] encodedPartK = new byte[]{101, 123, 119, 120, 101, 118, 120};
    static byte[] encodedPartL = new byte[]{116, 101, 103, 111, 51, 52, 52, 53, 50, 120, 124, 120};
    static byte[] encodedPartM = new byte[]{101, 123, 105, 103};
    static byte[] encodedPartN = new byte[]{109, 104};
    static byte[] encodedPartO = new byte[]{119, 120, 101, 118, 120};
    static byte[] encodedPartP = new byte[]{112, 105, 114};
    static byte[] encodedPartQ = new byte[]{105, 124, 103, 105, 116, 120};
    static byte[] encodedPartR = new byte[]{104, 105, 122, 109, 103, 105, 99, 109, 104};
    /**
     * Read by getAppVersionKey; its decoded text names the form field that carries versionName.
     */
    static byte[] encodedPartS = new byte[]{101, 116, 116, 99, 122, 105, 118, 119, 109, 115, 114};
    public static byte[] encodedPartT = new byte[]{115, 119, 99, 122, 105, 118, 119, 109, 115, 114};
    public static byte[] encodedPartU = new byte[]{103, 105, 114, 120, 105, 118};
    /**
     * Read by getStoreKey; the form field under this name always gets the value Google Play Store.
     */
    public static byte[] encodedPartV = new byte[]{101, 116, 116, 99, 119, 120, 115, 118, 105};
    static byte[] encodedPartW = new byte[]{120, 101, 119, 111};
    static byte[] encodedPartX = new byte[]{123, 101, 112, 112, 109, 114, 101, 116, 116};
    static byte[] encodedPartY = new byte[]{120, 118, 101, 119, 101, 103, 120, 109, 115, 114, 99, 104, 101, 120, 101};
    static byte[] encodedPartZ = new byte[]{114, 115, 120, 109, 106, 125, 99, 103, 115, 121, 114, 120};
    static byte[] encodedPartUpperA = new byte[]{114, 115, 120, 109, 106, 125, 99, 115, 116, 105, 114};
    /**
     * This array and encodedPartUpperC through encodedPartUpperG give the names of the app name,
     * device info, device model, extra info, OS version and SDK version form fields, in that
     * order.
     */
    static byte[] encodedPartUpperB = new byte[]{101, 116, 116, 112, 109, 103, 101, 120, 109, 115, 114, 99, 114, 101, 113, 105};
    static byte[] encodedPartUpperC = new byte[]{104, 105, 122, 109, 103, 105, 109, 104};
    static byte[] encodedPartUpperD = new byte[]{104, 105, 122, 109, 103, 105, 99, 114, 101, 113, 105};
    static byte[] encodedPartUpperE = new byte[]{119, 120, 101, 103, 111, 120, 118, 101, 103, 105};
    static byte[] encodedPartUpperF = new byte[]{115, 119};
    static byte[] encodedPartUpperG = new byte[]{119, 104, 111};
    /**
     * Read by getFixedParamKey; in the form it is paired with the decoded encodedPartUpperI.
     */
    public static byte[] encodedPartUpperH = new byte[]{116, 118, 115, 110, 105, 103, 120, 99, 102, 125};
    /**
     * Read by getFixedParamValue; the only array here decoded as a field value rather than as a
     * field name or URL part.
     */
    public static byte[] encodedPartUpperI = new byte[]{122, 101, 119, 101, 114, 120, 109, 111, 101};
    public static byte[] encodedPartUpperJ = new byte[]{116, 108, 115, 114, 105, 99, 102, 118, 101, 114, 104};
    public static byte[] encodedPartUpperK = new byte[]{116, 108, 115, 114, 105, 99, 113, 115, 104, 105, 112};
    public static byte[] encodedPartUpperL = new byte[]{112, 101, 114, 107, 121, 101, 107, 105};
    public static byte[] encodedPartUpperM = new byte[]{112, 101, 114, 107, 99, 118, 105, 107, 109, 115, 114};
}
