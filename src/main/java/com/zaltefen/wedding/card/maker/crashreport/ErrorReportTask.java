package com.zaltefen.wedding.card.maker.crashreport;

import a.a.a.a.b.c.h;
import a.a.a.a.i.b.k;
import a.a.a.a.k.l;
import a.a.a.a.y;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.zaltefen.wedding.card.maker.R;
import com.zaltefen.wedding.card.maker.utils.AppLogger;
import com.zaltefen.wedding.card.maker.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts one crash report on a background thread. The first string argument is the stack trace
 * text.
 */
public class ErrorReportTask extends AsyncTask<String, Void, Void> {

    private Context context;

    public ErrorReportTask(Context context) {
        this.context = context;
    }

    /**
     * Joins two decoded halves with no separator. A half whose decode fails adds an empty string.
     * The context argument is not read.
     */
    public static String getEndpointUrl(Context context) {
        StringDecryptor decryptor = new StringDecryptor();
        return decryptor.getUrlStart() + decryptor.getUrlEnd();
    }

    @Override
    protected Void doInBackground(String... errors) {
        return ErrorReportTask.this.sendReport(errors);
    }

    /**
     * Every field starts empty, so the post still goes out with blanks if gathering fails part
     * way.
     */
    protected Void sendReport(String... errors) {
        String appNameKey = "";
        String deviceModel = "";
        String deviceInfo = "";
        String extraInfo = "";
        String appVersion = "";
        String osVersion = "";

        String sdkVersion = "";
        AppLogger.logMessage("CustomExceptionHandler",
                "Sending to server...");

        try {
            appNameKey = context.getString(R.string.app_name) + "(" + context.getPackageName() + ")";

            deviceInfo = "" + AppUtils.getDeviceInfo(this.context);
            deviceModel = (Build.MANUFACTURER + ": " + Build.MODEL);

            try {
                // Replaces the value set just above, without the space after the colon. If the
                // preference read throws, the spaced form stays.
                deviceModel = Build.MANUFACTURER + ":" + Build.MODEL + ""
                        + AppUtils.getPreference(this.context,
                        "screen_information",
                        "");
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            // Set before the stats block so the raw trace survives if any stat call throws. With
            // no arguments this index throws, the outer catch skips every later field, and those
            // fields are sent empty.
            extraInfo = errors[0];

            try {
                extraInfo = new StringBuilder().append("USER_APP_COUNT : ")
                        .append(AppUtils.getInstalledAppCount(this.context))
                        .append("<br>")
                        .append("USER_INTERNAL_FREE_MEMORY : ")
                        .append(AppUtils.getInternalFreeMemory())
                        .append("<br>")
                        .append("USER_INTERNAL_AVAIL_MEMORY : ")
                        .append(AppUtils.getInternalAvailableMemory())
                        .append("<br>")
                        .append("USER_EXTERNAL_FREE_MEMORY : ")
                        .append(AppUtils.getExternalFreeMemory())
                        .append("<br>")
                        .append("USER_EXTERNAL_AVAIL_MEMORY : ")
                        .append(AppUtils.getExternalAvailableMemory())
                        .append("<br>\n")
                        .append(errors[0])
                        .toString();
            } catch (Exception e2) {
                AppLogger.logException(e2);
            }

            // getPackageInfo throws when the package is not found. The outer catch then leaves the
            // version, OS and SDK fields empty.
            appVersion = new StringBuilder().append("").append(this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName).toString();
            osVersion = "Android" +
                    ":" + Build.VERSION.RELEASE;
            sdkVersion = String.valueOf(Build.VERSION.SDK_INT);

        } catch (Exception e22) {
            AppLogger.logException(e22);
        }

        try {
            a.a.a.a.l.b httpParameters = new a.a.a.a.l.b();
            a.a.a.a.l.c.c(httpParameters, 60000);
            a.a.a.a.l.c.a(httpParameters, 60000);
            k httpClient = new k(httpParameters);
            h httppost = new h(getEndpointUrl(this.context));
            httppost.a("User-Agent", AppUtils.getPreference(this.context, "User_Agent", ""));
            List<y> nameValuePairs = new ArrayList<y>();
            StringDecryptor decryptor = new StringDecryptor();
            nameValuePairs.add(new l(decryptor.getAppNameKey(), appNameKey));
            nameValuePairs.add(new l(decryptor.getDeviceInfoKey(), deviceInfo));
            nameValuePairs.add(new l(decryptor.getDeviceModelKey(), "" + deviceModel));
            nameValuePairs.add(new l(decryptor.getExtraInfoKey(), extraInfo));
            nameValuePairs.add(new l(decryptor.getAppVersionKey(), appVersion));
            nameValuePairs.add(new l(decryptor.getOsVersionKey(), osVersion));
            nameValuePairs.add(new l(decryptor.getSdkVersionKey(), sdkVersion));
            nameValuePairs.add(new l(decryptor.getStoreKey(), "Google Play Store"));
            nameValuePairs.add(new l(decryptor.getFixedParamKey(), decryptor.getFixedParamValue()));

            // Logs each key and value, including the whole trace, before sending.
            for (int i = 0; i < nameValuePairs.size(); i++) {
                AppLogger.logMessage("---", ((y) nameValuePairs.get(i)).a() + ", " +
                        ((y) nameValuePairs.get(i)).b());
            }

            httppost.a(new a.a.a.a.b.b.a_2(nameValuePairs, "UTF-8"));
            // Any failure while sending or reading the reply is logged and swallowed. The method
            // always returns null.
            String result = a.a.a.a.o.f.c(httpClient.a(httppost).b());
            AppLogger.logMessage("CustomExceptionSend", new StringBuilder().append("response:").append(result).toString());
        } catch (Exception e3) {
            AppLogger.logException(e3);
        }
        return null;
    }
}
