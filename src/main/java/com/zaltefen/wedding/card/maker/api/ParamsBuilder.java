/*
 * Builds the server address and the form parameters for a request. getServerUrl prefers a stored
 * preference and otherwise joins two decoded strings. buildParams gathers app version, OS, device
 * and locale details and puts each under a key decoded by StringDecoder. A failure while reading a
 * detail is logged and leaves values empty rather than aborting the request build.
 */
package com.zaltefen.wedding.card.maker.api;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zaltefen.wedding.card.maker.utils.AppLogger;
import com.zaltefen.wedding.card.maker.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import java.util.Locale;

public class ParamsBuilder
{

    public static String getServerUrl(Context context)
    {
        // A stored "server_url" (such as the stand-in server on this machine) is used instead.
        String storedUrl = AppUtils.getStringPref(context, "server_url", "");
        // An empty string, which is also the default when the preference is missing, falls through
        // to the decoded address.
        if (storedUrl.length() > 0)
        {
            return storedUrl;
        }
        StringDecoder stringDecoder = new StringDecoder();
        String url = stringDecoder.getUrlPrefix() + stringDecoder.getUrlSuffix();
        return url;
    }

    public static RequestParams buildParams(Context context)
    {
        StringDecoder stringDecoder = new StringDecoder();

        // These start as empty strings, so a failed lookup below still sends an empty value
        // instead of null.
        String appVersionCode = "";
        String appVersionName = "";
        String androidVersion = "";
        String manufacturer = "";
        String model = "";
        String language = "";
        String country = "";

        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Appending a null versionName yields the text "null", not an empty value.
            appVersionName += pInfo.versionName;
        }
        catch (Exception e)
        {
            AppLogger.logException(e);
        }

        // One try block covers all six lookups, so an exception at any step leaves that value and
        // every later one in this block as an empty string.
        try
        {
            appVersionCode += AppUtils.getAppVersionCode(context);
            // Concatenating with "" turns a null field into the text "null" instead of throwing.
            androidVersion += "" + android.os.Build.VERSION.RELEASE;
            manufacturer += "" + android.os.Build.MANUFACTURER;
            model += "" + android.os.Build.MODEL;
            language += "" + Locale.getDefault().getLanguage();
            country += "" + Locale.getDefault().getCountry();
        }
        catch (Exception e)
        {
            AppLogger.logException(e);
        }

        RequestParams params = new RequestParams();
        params.put(stringDecoder.getApiKeyName(), "YOUR_API_KEY");
        params.put(stringDecoder.getVersionCodeKey(), appVersionCode);
        params.put(stringDecoder.getVersionKey(), appVersionName);
        params.put(stringDecoder.getOsVersionKey(), androidVersion);
        params.put(stringDecoder.getStoreKey(), "Google Play Store");
        params.put(stringDecoder.getVersionCodeKey(), appVersionCode);
        // Both flag parameters are always sent as the literal "0".
        params.put(stringDecoder.getFirstFlagKey(), "0");
        params.put(stringDecoder.getSecondFlagKey(), "0");
        params.put(stringDecoder.getManufacturerKey(), manufacturer);
        params.put(stringDecoder.getModelKey(), model);
        params.put(stringDecoder.getLanguageKey(), language);
        params.put(stringDecoder.getCountryKey(), country);
        return params;
    }

}
