/*
 * Turns EncodedStrings arrays into text: every getter builds a String from one array and passes it
 * to decode. The instance holds no state, so callers create a fresh one for each use.
 */
package com.zaltefen.wedding.card.maker.crashreport;

import com.zaltefen.wedding.card.maker.utils.AppLogger;

public class StringDecryptor {

    /**
     * First half of the default report endpoint; getUrlEnd supplies the rest.
     */
    public String getUrlStart() {
        return decode(new String(EncodedStrings.encodedPartA));
    }

    public String getUrlEnd() {
        return decode(new String(EncodedStrings.encodedPartC));
    }

    public String getAppVersionKey() {
        return decode(new String(EncodedStrings.encodedPartS));
    }

    public String getStoreKey() {
        return decode(new String(EncodedStrings.encodedPartV));
    }

    public String getAppNameKey() {
        return decode(new String(EncodedStrings.encodedPartUpperB));
    }

    public String getDeviceInfoKey() {
        return decode(new String(EncodedStrings.encodedPartUpperC));
    }

    public String getDeviceModelKey() {
        return decode(new String(EncodedStrings.encodedPartUpperD));
    }

    public String getExtraInfoKey() {
        return decode(new String(EncodedStrings.encodedPartUpperE));
    }

    public String getOsVersionKey() {
        return decode(new String(EncodedStrings.encodedPartUpperF));
    }

    public String getSdkVersionKey() {
        return decode(new String(EncodedStrings.encodedPartUpperG));
    }

    public String getFixedParamKey() {
        return decode(new String(EncodedStrings.encodedPartUpperH));
    }

    /**
     * Unlike the other getters, its result is sent as a form value.
     */
    public String getFixedParamValue() {
        return decode(new String(EncodedStrings.encodedPartUpperI));
    }

    // Shifts every character back by 4; returns an empty string on failure.
    public String decode(String stringToDecrypt) {
        String str = "";
        try {
            // The output array matches the input length, so the result always has as many
            // characters as the input.
            char[] cArr = new char[stringToDecrypt.length()];
            for (int i = 0; i < stringToDecrypt.length(); i++) {
                // For example 'E' (69) becomes 'A' (65); a character below 4 wraps around to the
                // top of the char range instead of failing.
                cArr[i] = (char) (stringToDecrypt.charAt(i) - 4);
            }
            str = String.valueOf(cArr);
            return str;
        } catch (Exception e) {
            AppLogger.logException(e);
            return str;
        }
    }
}
