package com.zaltefen.wedding.card.maker.api;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zaltefen.wedding.card.maker.utils.AppLogger;
import com.zaltefen.wedding.card.maker.utils.AppUtils;
import com.b.a.a.p;

import java.util.Locale;

public class ParamsBuilder
{

    public static String getServerUrl(Context context)
    {
        StringDecoder stringDecoder = new StringDecoder();
        // If either part fails to decode, that part is empty and the URL is built from the other
        // part alone.
        String url = stringDecoder.getUrlPrefix() + stringDecoder.getUrlSuffix();
        return url;
    }

    public static p buildParams(Context context)
    {
        StringDecoder stringDecoder = new StringDecoder();

        // Every value starts as "", so no parameter value is ever null, even when a lookup below
        // fails.
        String appVersionCode = "";
        String appVersionName = "";
        String androidVersion = "";
        String manufacturer = "";
        String model = "";
        String language = "";
        String country = "";

        // Package lookup is kept in its own try so that a failure here still lets the device
        // fields below be filled.
        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // String concatenation turns a null versionName into the text "null".
            appVersionName += pInfo.versionName;
        }
        catch (Exception e)
        {
            AppLogger.logException(e);
        }

        // A failure partway through leaves the earlier fields filled and the later ones "".
        try
        {
            appVersionCode += AppUtils.getAppVersionCode(context);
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

        // Parameter keys come from StringDecoder, so renaming a key means re-encoding its table
        // entry.
        p params = new p();
        params.a(stringDecoder.getApiKeyName(), "YOUR_API_KEY");
        params.a(stringDecoder.getVersionCodeKey(), appVersionCode);
        params.a(stringDecoder.getVersionKey(), appVersionName);
        params.a(stringDecoder.getOsVersionKey(), androidVersion);
        params.a(stringDecoder.getStoreKey(), "Google Play Store");
        params.a(stringDecoder.getVersionCodeKey(), appVersionCode);
        params.a(stringDecoder.getFirstFlagKey(), "0");
        params.a(stringDecoder.getSecondFlagKey(), "0");
        params.a(stringDecoder.getManufacturerKey(), manufacturer);
        params.a(stringDecoder.getModelKey(), model);
        params.a(stringDecoder.getLanguageKey(), language);
        params.a(stringDecoder.getCountryKey(), country);
        return params;
    }

}
