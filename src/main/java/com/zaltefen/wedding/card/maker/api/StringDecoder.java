/*
 * Rebuilds readable strings from EncodedStrings. Each getter wraps one array in a new String and
 * passes it to decode, which lowers every character code. ParamsBuilder calls these getters for
 * its server address and parameter keys. The getters keep no state, so each call decodes afresh.
 */
package com.zaltefen.wedding.card.maker.api;

import com.zaltefen.wedding.card.maker.utils.AppLogger;

public class StringDecoder
{
    public String getUrlPrefix()
    {
        // ParamsBuilder.getServerUrl places this prefix before getUrlSuffix.
        return decode(new String(EncodedStrings.encodedValue02));
    }

    // Shifts every character back by four.
    public String decode(String str)
    {
        // Returned unchanged when decoding throws, so callers get an empty string rather than an
        // exception. A null argument throws at str.length() inside the try and so also yields an
        // empty string.
        String myDecodeValue = "";
        try
        {
            // The output has exactly the input length. For example, a character with code 70
            // becomes code 66.
            char[] StringChar = new char[str.length()];
            for (int i = 0; i < str.length(); i++)
            {
                // The subtraction happens in int and is cast back to char, so a character below
                // code 4 wraps to a value near 65535 instead of going negative.
                StringChar[i] = (char) (str.charAt(i) - 4);

            }
            myDecodeValue = String.valueOf(StringChar);
        }
        catch (Exception e)
        {
            AppLogger.logException(e);
        }
        return myDecodeValue;
    }

    public String getUrlSuffix()
    {
        return decode(new String(EncodedStrings.encodedValue11));
    }

    public String getApiKeyName()
    {
        return decode(new String(EncodedStrings.encodedValue14));
    }

    public String getVersionCodeKey()
    {
        return decode(new String(EncodedStrings.encodedValue18));
    }

    public String getVersionKey()
    {
        return decode(new String(EncodedStrings.encodedValue19));
    }

    public String getOsVersionKey()
    {
        return decode(new String(EncodedStrings.encodedValue20));
    }

    public String getStoreKey()
    {
        return decode(new String(EncodedStrings.encodedValue22));
    }

    public String getFirstFlagKey()
    {
        return decode(new String(EncodedStrings.encodedValue26));
    }

    public String getSecondFlagKey()
    {
        return decode(new String(EncodedStrings.encodedValue27));
    }

    public String getManufacturerKey()
    {
        return decode(new String(EncodedStrings.encodedValue36));
    }

    public String getModelKey()
    {
        return decode(new String(EncodedStrings.encodedValue37));
    }

    public String getLanguageKey()
    {
        return decode(new String(EncodedStrings.encodedValue38));
    }

    public String getCountryKey()
    {
        return decode(new String(EncodedStrings.encodedValue39));
    }

}
