/*
 * Sends one crash report off the main thread. CrashHandler calls execute with the trace text and
 * blocks on get, and doInBackground hands off to sendReport. sendReport gathers app, device and
 * memory details and posts them as a UTF-8 form. Field names come from StringDecryptor and the
 * target from getEndpointUrl. Failures inside sendReport's try blocks are logged through AppLogger
 * and end in a null result, so the caller never learns whether delivery worked.
 */
package com.zaltefen.wedding.card.maker.crashreport;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.zaltefen.wedding.card.maker.R;
import com.zaltefen.wedding.card.maker.utils.AppLogger;
import com.zaltefen.wedding.card.maker.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ErrorReportTask extends AsyncTask<String, Void, Void> {

    /**
     * Used for resources, preferences, package info and the device helpers; CrashHandler passes
     * its Activity here.
     */
    private Context context;

    public ErrorReportTask(Context context) {
        this.context = context;
    }

    /**
     * A stored "report_url" (such as the stand-in server on this machine) is used when set.
     * Otherwise joins two decoded halves with no separator. A half whose decode fails adds an
     * empty string.
     */
    public static String getEndpointUrl(Context context) {
        // An empty stored value counts as unset and falls through to the built-in address.
        String storedUrl = AppUtils.getPreference(context, "report_url", "");
        if (storedUrl.length() > 0) {
            return storedUrl;
        }
        StringDecryptor decryptor = new StringDecryptor();
        return decryptor.getUrlStart() + decryptor.getUrlEnd();
    }

    @Override
    protected Void doInBackground(String... errors) {
        return sendReport(errors);
    }

    /**
     * Reads only errors[0]. An empty array throws at the extraInfo step, which the outer catch
     * logs. App name, device info and model are kept, while extra info, app version, OS and SDK
     * stay empty strings.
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
            // Overwritten just below unless reading the screen_information preference throws. The
            // replacement drops the space after the colon and appends the stored text straight
            // after the model.
            deviceModel = (Build.MANUFACTURER + ": " + Build.MODEL);

            try {
                deviceModel = Build.MANUFACTURER + ":" + Build.MODEL + ""
                        + AppUtils.getPreference(this.context,
                        "screen_information",
                        "");
            } catch (Exception e) {
                AppLogger.logException(e);
            }
            // Plain trace kept as the fallback if building the longer text below throws.
            extraInfo = errors[0];

            try {
                // Five memory and app-count lines separated by <br>, then a newline and the trace,
                // for example USER_APP_COUNT : 42<br>...<br> followed by a newline and the stack
                // trace.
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
            } catch (Exception e) {
                AppLogger.logException(e);
            }

            // String concatenation turns a null versionName into the text null.
            appVersion = "" + this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
            osVersion = "Android" +
                    ":" + Build.VERSION.RELEASE;
            sdkVersion = String.valueOf(Build.VERSION.SDK_INT);

        } catch (Exception e) {
            AppLogger.logException(e);
        }

        try {
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Connect and socket read each wait up to 60000 ms (one minute), so a slow server can
            // hold a crashing app for about two minutes before the default handler runs.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost(getEndpointUrl(this.context));
            // Empty when the User_Agent preference is missing.
            httppost.setHeader("User-Agent", AppUtils.getPreference(this.context, "User_Agent", ""));
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            StringDecryptor decryptor = new StringDecryptor();
            nameValuePairs.add(new BasicNameValuePair(decryptor.getAppNameKey(), appNameKey));
            nameValuePairs.add(new BasicNameValuePair(decryptor.getDeviceInfoKey(), deviceInfo));
            nameValuePairs.add(new BasicNameValuePair(decryptor.getDeviceModelKey(), "" + deviceModel));
            nameValuePairs.add(new BasicNameValuePair(decryptor.getExtraInfoKey(), extraInfo));
            nameValuePairs.add(new BasicNameValuePair(decryptor.getAppVersionKey(), appVersion));
            nameValuePairs.add(new BasicNameValuePair(decryptor.getOsVersionKey(), osVersion));
            nameValuePairs.add(new BasicNameValuePair(decryptor.getSdkVersionKey(), sdkVersion));
            nameValuePairs.add(new BasicNameValuePair(decryptor.getStoreKey(), "Google Play Store"));
            // The one pair whose value also comes from StringDecryptor.
            nameValuePairs.add(new BasicNameValuePair(decryptor.getFixedParamKey(), decryptor.getFixedParamValue()));

            // Logs each field, the whole trace included, before sending.
            for (int i = 0; i < nameValuePairs.size(); i++) {
                AppLogger.logMessage("---", nameValuePairs.get(i).getName() + ", " +
                        nameValuePairs.get(i).getValue());
            }

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // Reads the whole response body only to log it; its content does not change the
            // result.
            String result = EntityUtils.toString(httpClient.execute(httppost).getEntity());
            AppLogger.logMessage("CustomExceptionSend", "response:" + result);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        // The AsyncTask result type is Void, so null is the only value returned.
        return null;
    }
}
