/*
 * Static wrappers over the default SharedPreferences, device queries, dialogs, intents, date
 * formatting and the ad counters. Each typed getter and setter goes through one try/catch pair per
 * type that logs through AppLogger and falls back to the default, and the many aliases only
 * forward to them. The ad helpers share preference keys: refreshAdValues raises
 * ad_counter_progress, checkAdsShowStatus copies a position into progress_ad_count,
 * isAdsLimitReached compares the two and afterAdClosed resets the counter. A separate
 * rotate_counter cycles up to rotate_position.
 */
package com.zaltefen.wedding.card.maker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Static helpers of every screen. All preferences live in the default SharedPreferences file.
 */
public class AppUtils {

    /**
     * Looked up on every call; nothing is cached in this class.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // ---- String preferences

    public static String getStringPref(Context context, String key, String defValue) {
        try {
            // SharedPreferences throws ClassCastException when the key holds another type; that is
            // caught below and the default is returned.
            return prefs(context).getString(key, defValue);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return defValue;
    }

    public static void setStringPref(Context context, String key, String value) {
        try {
            // apply updates the in-memory copy at once and writes to disk in the background, so a
            // get straight after sees the new value.
            prefs(context).edit().putString(key, value).apply();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public static String getPreference(Context context, String key, String defValue) {
        return getStringPref(context, key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getStringPref(context, key, defValue);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return getStringPref(context, key, defValue);
    }

    public static String getValue(Context context, String key, String defValue) {
        return getStringPref(context, key, defValue);
    }

    public static void savePreference(Context context, String key, String value) {
        setStringPref(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        setStringPref(context, key, value);
    }

    public static void putStringPref(Context context, String key, String value) {
        setStringPref(context, key, value);
    }

    public static void setPrefString(Context context, String key, String value) {
        setStringPref(context, key, value);
    }

    public static void setValue(Context context, String key, String value) {
        setStringPref(context, key, value);
    }

    // ---- int preferences

    public static int getIntPref(Context context, String key, int defValue) {
        try {
            // A key stored as another type, such as a string, makes getInt throw; the default is
            // then returned.
            return prefs(context).getInt(key, defValue);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return defValue;
    }

    public static void setIntPref(Context context, String key, int value) {
        try {
            prefs(context).edit().putInt(key, value).apply();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public static int getInt(Context context, String key, int defValue) {
        return getIntPref(context, key, defValue);
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return getIntPref(context, key, defValue);
    }

    // ---- boolean preferences

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        try {
            return prefs(context).getBoolean(key, defValue);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return defValue;
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        try {
            prefs(context).edit().putBoolean(key, value).apply();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBooleanPref(context, key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        setBooleanPref(context, key, value);
    }

    /**
     * Overload of the String setValue; the compiler picks this one for a boolean argument.
     */
    public static void setValue(Context context, String key, boolean value) {
        setBooleanPref(context, key, value);
    }

    // ---- Device and app

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo gives null with no network, which yields false rather than an
            // exception.
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;
    }

    public static boolean isPermissionGranted(Context context) {
        // True only when both the read and the write storage permissions are granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return isPermissionGranted(context);
    }

    public static int getAppVersionCode(Context context) {
        try {
            // A failed lookup returns 0, which callers cannot tell from a real code of 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return 0;
    }

    public static int getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    public static String getDeviceInfo(Context context) {
        // Any stored screen_information text is appended straight after the SDK number, with no
        // space added.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " SDK " + Build.VERSION.SDK_INT + getStringPref(context, "screen_information", "");
    }

    public static int getInstalledAppCount(Context context) {
        try {
            return context.getPackageManager().getInstalledApplications(0).size();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return 0;
    }

    /**
     * free selects getFreeBytes, which includes blocks reserved for the system, and otherwise
     * getAvailableBytes, the space usable by the app; the count is returned as a decimal string,
     * or an empty string on failure.
     */
    private static String getBytes(File dir, boolean free) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return String.valueOf(free ? stat.getFreeBytes() : stat.getAvailableBytes());
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return "";
    }

    public static String getInternalFreeMemory() {
        return getBytes(Environment.getDataDirectory(), true);
    }

    public static String getInternalAvailableMemory() {
        return getBytes(Environment.getDataDirectory(), false);
    }

    public static String getExternalFreeMemory() {
        return getBytes(Environment.getExternalStorageDirectory(), true);
    }

    public static String getExternalAvailableMemory() {
        return getBytes(Environment.getExternalStorageDirectory(), false);
    }

    public static boolean isReportEnabled(Context context) {
        return isNetworkAvailable(context);
    }

    // ---- Screens

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showAlertDialog(Context context, String title, String message) {
        try {
            // A null listener on OK makes the button only dismiss the dialog.
            new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public static void showMessage(final Activity activity, String message, boolean cancelable, final boolean finishOnClose) {
        try {
            // With cancelable false, back and outside taps cannot close it, so OK is the only way
            // and finishOnClose always runs.
            new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (finishOnClose) {
                                activity.finish();
                            }
                        }
                    }).show();
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Hides the keyboard of the focused view when the context is an activity.
     */
    public static void hideKeyboard(Context context) {
        // Does nothing when no view has focus or the context is not an activity.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            hideKeyboard((Activity) context, ((Activity) context).getCurrentFocus());
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        try {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public static void shareImage(Activity activity, String path, String title) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            // The authority is the package name plus ".provider" and must match the manifest's
            // provider; a path outside its configured folders makes getUriForFile throw, which is
            // caught and logged.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)));
            // Lets the chosen app read the content URI without any storage permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public static String formatDate(long millis, String pattern) {
        // Locale.ENGLISH keeps month names and digits the same on every device; a new formatter is
        // made per call, so no instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    /**
     * A text that does not parse is returned unchanged.
     */
    public static String formatDate(String text, String fromPattern, String toPattern) {
        try {
            SimpleDateFormat from = new SimpleDateFormat(fromPattern, Locale.ENGLISH);
            // Strict parsing rejects a day of 32 instead of rolling it into the next month, so
            // such text comes back unchanged.
            from.setLenient(false);
            return formatDate(from.parse(text).getTime(), toPattern);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return text;
    }

    // ---- Ads

    public static boolean isAdValuesSet(Context context) {
        // Only the presence of the key counts, not its value.
        return prefs(context).contains("interstitial_position");
    }

    /**
     * Whole days since the first launch's date reach show_ad_after_days; a missing or bad date counts as 0 days.
     */
    public static boolean isAdsEnabled(Context context) {
        long days = 0;
        try {
            String date = getStringPref(context, "last_user_ad_update_date", "");
            if (date.length() > 0) {
                long first = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).parse(date).getTime();
                // Integer division drops part days: 3 days and 5 hours since midnight of the
                // stored date gives 3.
                days = (System.currentTimeMillis() - first) / (24L * 60 * 60 * 1000);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        // With no date stored, days stays 0, so ads show only when show_ad_after_days is 0 or
        // below.
        return days >= getIntPref(context, "show_ad_after_days", 0);
    }

    public static boolean isAdsRemoved(Context context) {
        return getBooleanPref(context, AdConfig.disableAccountKey, false);
    }

    public static boolean isAdViewDisabled(Context context) {
        return getBooleanPref(context, AdConfig.customAdKey, false);
    }

    public static void refreshAdValues(Context context) {
        // Adds one with no upper bound here; any cap is up to the caller.
        setIntPref(context, "ad_counter_progress", getIntPref(context, "ad_counter_progress", 0) + 1);
    }

    public static void checkAdsShowStatus(Context context) {
        // show_progress chooses interstitial_position, otherwise direct_position; a missing
        // position reads as 0.
        String key = getBooleanPref(context, "show_progress", false) ? "interstitial_position" : "direct_position";
        setIntPref(context, "progress_ad_count", getIntPref(context, key, 0));
    }

    /**
     * Default count 1 as in showInterstitialAd, so a fresh counter of 0 is not at the limit.
     */
    public static boolean isAdsLimitReached(Context context) {
        // Counter 7 with a count of 7 is at the limit; counter 6 is not.
        return getIntPref(context, "ad_counter_progress", 0) >= getIntPref(context, "progress_ad_count", 1);
    }

    public static void checkAdsLoadStatus(Context context) {
        // When reload_ad_view is true, no load is started here.
        if (!getBooleanPref(context, "reload_ad_view", false)) {
            AddUtils.loadAdIfIdle(context);
        }
    }

    public static void afterAdClosed(Context context) {
        setIntPref(context, "ad_counter_progress", 0);
    }

    /**
     * 1 (Google) or 2 (Facebook) drawn by their ratios; 1 when both are 0.
     */
    public static int getRandomAdType(Context context) {
        int google = getIntPref(context, "google_ad_ratio", 0);
        int total = google + getIntPref(context, "facebook_ad_ratio", 0);
        // With ratios 30 and 70, nextInt(100) below 30 gives 1, a 30% chance; the total check runs
        // first because nextInt(0) throws.
        return total <= 0 || new Random().nextInt(total) < google ? 1 : 2;
    }

    /**
     * Reaching rotate_position starts the counter again from 0, which canShowRotateAd reports once.
     */
    public static void updateRotateCounter(Context context) {
        int counter = getIntPref(context, "rotate_counter", 0) + 1;
        // With the default rotate_position of 7, calls store 1 to 6 and the seventh stores 0.
        setIntPref(context, "rotate_counter", counter >= getIntPref(context, "rotate_position", 7) ? 0 : counter);
    }

    public static boolean canShowRotateAd(Context context) {
        // Also true before the first update, since a missing counter reads as 0.
        return getIntPref(context, "rotate_counter", 0) == 0;
    }

    public static boolean shouldShowInterstitial(Context context) {
        return isNetworkAvailable(context);
    }

}
