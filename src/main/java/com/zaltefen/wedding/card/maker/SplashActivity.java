/*
 * Shows a fading logo and then opens DashActivity, and meanwhile refreshes the app's remote
 * configuration at most once per calendar day. On first run onCreate writes default ad and UI
 * prefs. It schedules proceedRunnable when the stored LAST_META_DATE is empty or differs from
 * today. requestAppData posts the request, and UpdateResponseHandler copies the parsed
 * ConfigResponse into prefs and AdConfig statics. The canProceed flag is shared by the response
 * handler, onCreate and the post-animation runnable. A status of 3 or a stored disabled flag
 * clears it and keeps the user on this screen with a message.
 */
package com.zaltefen.wedding.card.maker;

import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zaltefen.wedding.card.maker.api.ParamsBuilder;
import com.zaltefen.wedding.card.maker.crashreport.CrashHandler;
import com.zaltefen.wedding.card.maker.model.ConfigResponse;
import com.zaltefen.wedding.card.maker.utils.AddUtils;
import com.zaltefen.wedding.card.maker.utils.AdConfig;
import com.zaltefen.wedding.card.maker.utils.AppLogger;
import com.zaltefen.wedding.card.maker.utils.AppUtils;
import com.zaltefen.wedding.card.maker.utils.LocalBaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Date;

public class SplashActivity extends LocalBaseActivity {
    /**
     * Logo view that fades in; it is assigned in onCreate before the animation starts.
     */
    ImageView logoView;
    private String logTag = "SplashActivity";
    /**
     * Sent to DashActivity as the "isUpdate" extra; the shown code never changes it from "0".
     */
    String updateState="0";
    /**
     * Read only when the post-animation runnable fires, so a status-3 response blocks navigation
     * only if it arrives before then.
     */
    boolean canProceed=true;
    /**
     * Static, so the rate-us counter rises once per process and not again when the activity is
     * recreated.
     */
    static boolean rateCounted=false;
    /**
     * Posted on adHandler about 2000 ms after onCreate; it checks the network again at run time
     * and skips the fetch when offline.
     */
    Runnable proceedRunnable=new Runnable() {
        @Override
        public void run() {
              if(AppUtils.isNetworkAvailable(getActivityContext())) {
                  requestAppData();
              }
            }
    };
    /**
     * Handles the config POST response; only onSuccess does work, and any exception inside it is
     * logged and ends the update.
     */
    private class UpdateResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }
        @Override
        public void onFinish() {
            super.onFinish();
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // Today's date is stored before parsing, so an empty, unparseable or status-3
                // response still counts as today's fetch and blocks a second fetch until the date
                // changes.
                AppUtils.setStringPref(getApplicationContext(),"LAST_META_DATE",AppUtils.formatDate(new Date().getTime(),"dd-MM-yyyy"));
                String response = new String(responseBody, "UTF-8");
                if (response.length() > 0) {
                    AppLogger.logMessage(logTag, "UpdateAppData response:" + response);
                    Type type = new TypeToken<ConfigResponse>() {}.getType();
                    ConfigResponse configResponse = new Gson().fromJson(response, type);
                    // Status 1 or 2 applies the configuration and status 3 disables the service;
                    // any other status, or a null parse, leaves every pref except LAST_META_DATE
                    // untouched.
                    if (configResponse != null&&(configResponse.statusCode==1||configResponse.statusCode==2)) {
                        canProceed=true;
                        AppLogger.logMessage(logTag,"ads_type_param==>"+configResponse.disabledAd);
                        // A valid response clears a disabled flag left by an earlier status-3
                        // reply, so the next launch is no longer blocked.
                        AppUtils.setBooleanPref(getActivityContext(), AdConfig.disableAccountKey, false);
                        // disabledAd of 1 sets customAdKey true and adsTypeKey false; any other
                        // value sets both false.
                        if(configResponse.disabledAd==1){
                            AppUtils.setBooleanPref(getActivityContext(), AdConfig.adsTypeKey, false);
                            AppUtils.setBooleanPref(getActivityContext(), AdConfig.customAdKey, true);
                            AppLogger.logMessage(logTag, "Ads_params=> ads disabled");
                        }else{
                            AppUtils.setBooleanPref(getActivityContext(), AdConfig.customAdKey, false);
                            AppUtils.setBooleanPref(getActivityContext(), AdConfig.adsTypeKey, false);
                        }
                        AppLogger.logMessage(logTag,"IsAdViewDisabled Call:"+AppUtils.isAdViewDisabled(getActivityContext()));
                        if (configResponse.metaValues != null) {
                            // Each ad id is stored only when non-empty, so an empty id keeps the
                            // earlier pref and AdConfig static.
                            if(!configResponse.metaValues.googleAdIds.bannerId.equals("")){
                                AppUtils.setStringPref(getActivityContext(), AdConfig.bannerIdKey, configResponse.metaValues.googleAdIds.bannerId);
                                AdConfig.primaryAdUnitId =configResponse.metaValues.googleAdIds.bannerId;
                            }
                            if(!configResponse.metaValues.facebookAdIds.bannerId.equals("")){
                                AppUtils.setStringPref(getActivityContext(),AdConfig.fbBannerIdKey,configResponse.metaValues.facebookAdIds.bannerId);
                                AdConfig.customAdUnitId=configResponse.metaValues.facebookAdIds.bannerId;
                            }
                            if(!configResponse.metaValues.googleAdIds.interstitialId.equals("")){
                                AppUtils.setStringPref(getActivityContext(), AdConfig.interstitialIdKey, configResponse.metaValues.googleAdIds.interstitialId);
                                AdConfig.secondaryAdUnitId =configResponse.metaValues.googleAdIds.interstitialId;
                            }
                            if(!configResponse.metaValues.facebookAdIds.interstitialId.equals("")){
                                AppUtils.setStringPref(getActivityContext(),AdConfig.fbInterstitialIdKey,configResponse.metaValues.facebookAdIds.interstitialId);
                                AdConfig.customFbAdUnitId=configResponse.metaValues.facebookAdIds.interstitialId;
                            }
                            if(!configResponse.metaValues.facebookAdIds.nativeId.equals("")) {
                                AppUtils.setStringPref(getActivityContext(), AdConfig.fbNativeAdKey, configResponse.metaValues.facebookAdIds.nativeId);
                                AdConfig.customFbNativeAdUnitId=configResponse.metaValues.facebookAdIds.nativeId;
                            }
                            AppUtils.setIntPref(getActivityContext(), "google_ad_ratio", configResponse.metaValues.adRatio.googleRatio);
                            AppUtils.setIntPref(getActivityContext(), "facebook_ad_ratio", configResponse.metaValues.adRatio.facebookRatio);
                            // The AdConfig statics are checked, not the response, so an id stored
                            // earlier still counts. Example: facebookRatio 100 with
                            // customFbAdUnitId still empty is rewritten to google_ad_ratio 100 and
                            // facebook_ad_ratio 0.
                            if((AdConfig.customAdUnitId.equals("")||AdConfig.customFbAdUnitId.equals(""))&&configResponse.metaValues.adRatio.facebookRatio==100){
                                AppUtils.setIntPref(getActivityContext(), "google_ad_ratio", 100);
                                AppUtils.setIntPref(getActivityContext(), "facebook_ad_ratio", 0);
                            }
                            AppUtils.setIntPref(getActivityContext(), "rate_us_count", configResponse.metaValues.rateUsCount);
                            AppUtils.setIntPref(getActivityContext(), "PROGRESS_DELAY", configResponse.metaValues.progressDelay);
                            // The flag is inverted: disableRotation 1 stores rotate_data false,
                            // and any other value stores true.
                            if (configResponse.metaValues.disableRotation==1) {
                                AppUtils.setBooleanPref(getActivityContext(), "rotate_data", false);
                            }else{
                                AppUtils.setBooleanPref(getActivityContext(), "rotate_data", true);
                            }
                            if (configResponse.metaValues.showProgress==1) {
                                AppUtils.setBooleanPref(getActivityContext(), "show_progress", true);
                            }else{
                                AppUtils.setBooleanPref(getActivityContext(), "show_progress", false);
                            }
                            if (configResponse.metaValues.reloadAdView==1) {
                                AppUtils.setBooleanPref(getActivityContext(), "reload_ad_view", true);
                            }else{
                                AppUtils.setBooleanPref(getActivityContext(), "reload_ad_view", false);
                                // Turning reload off also tears down the current ad view.
                                AddUtils.destroyAdView(getActivityContext());
                            }
                            // A null or empty string falls back to 7. A non-numeric string makes
                            // parseInt throw, and the outer catch then skips every pref after this
                            // one.
                            if(configResponse.metaValues.interstitialPosition!=null&&configResponse.metaValues.interstitialPosition.length()>0) {
                                AppUtils.setIntPref(getActivityContext(),"interstitial_position",Integer.parseInt(configResponse.metaValues.interstitialPosition));
                            }else{
                                AppUtils.setIntPref(getActivityContext(),"interstitial_position",7);
                            }
                                       /* Check For Direct Ads */
                            if(configResponse.metaValues.directPosition!=null&&configResponse.metaValues.directPosition.length()>0) {
                                AppUtils.setIntPref(getActivityContext(),"direct_position",Integer.parseInt(configResponse.metaValues.directPosition));
                            }else{
                                AppUtils.setIntPref(getActivityContext(),"direct_position",5);
                            }
                                        /* Check For Rotate Ads */
                            if(configResponse.metaValues.rotatePosition!=null&&configResponse.metaValues.rotatePosition.length()>0) {
                                AppUtils.setIntPref(getActivityContext(),"rotate_position",Integer.parseInt(configResponse.metaValues.rotatePosition));
                            }else{
                                AppUtils.setIntPref(getActivityContext(),"rotate_position",7);
                            }
                            // An empty or null value stores 0, the same value onCreate writes on
                            // first run.
                            if(configResponse.metaValues.showAdAfterDays!=null&&configResponse.metaValues.showAdAfterDays.length()>0) {
                                AppUtils.setIntPref(getActivityContext(),"show_ad_after_days",Integer.parseInt(configResponse.metaValues.showAdAfterDays));
                            }else{
                                AppUtils.setIntPref(getActivityContext(),"show_ad_after_days",0);
                            }
                            AppLogger.logMessage(logTag,"update_app_params==>"+configResponse.metaValues.updateApp);
                            AppUtils.setIntPref(getActivityContext(),"update_app",configResponse.metaValues.updateApp);
                            AppUtils.setStringPref(getActivityContext(),"update_url",configResponse.metaValues.updateUrl);
                            // A broadcast is sent only for updateApp 1 or 2 and only when the
                            // server's latestVersionCode is greater than the installed one.
                            // Example: server 12 against installed 10 sends it, and 10 against 10
                            // does not.
                            if((configResponse.metaValues.updateApp==1||configResponse.metaValues.updateApp==2)&&(configResponse.metaValues.latestVersionCode>AppUtils.getVersionCode(getActivityContext()))){
                                try {
                                    final String finalResponse = response;
                                    // Waits 4000 ms and then sends the raw JSON as a local
                                    // broadcast. The action is the package name plus
                                    // ".UPDATE_ACTION" and the extra key is the package name plus
                                    // ".SPLASH_DATA", so a receiver registered on
                                    // LocalBroadcastManager can parse the same response.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                AppLogger.logMessage(logTag, "UpdateAppData Call:" + finalResponse);
                                                Bundle bundle = new Bundle();
                                                bundle.putString(getActivityContext().getPackageName() + ".SPLASH_DATA", finalResponse);
                                                Intent updateIntent = new Intent();
                                                updateIntent.setAction(getActivityContext().getPackageName() + ".UPDATE_ACTION");
                                                updateIntent.putExtras(bundle);
                                                LocalBroadcastManager.getInstance(getActivityContext()).sendBroadcast(updateIntent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 4000);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else if(configResponse != null&&configResponse.statusCode==3){
                        // Status 3 blocks navigation and persists the disabled flag, so later
                        // launches show the same message in onCreate until a status 1 or 2 reply
                        // resets it.
                        canProceed=false;
                        AppUtils.setBooleanPref(getActivityContext(), AdConfig.disableAccountKey, true);
                        AppUtils.showMessage(getActivityContext(),getString(R.string.no_service_available),false,true);
                    }
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
        }
    }
    /**
     * Builds the request params, then POSTs them to the configured server URL. The client uses a
     * 60 s timeout, follows redirects and sends the stored "User_Agent" pref, or an empty agent.
     * Failures while building or sending are only logged.
     */
    public void requestAppData(){
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            try{
                RequestParams requestParams= ParamsBuilder.buildParams(getActivityContext());
                AsyncHttpClient client=new AsyncHttpClient();
                client.setTimeout(60000);
                client.setEnableRedirects(true);
                client.setUserAgent(AppUtils.getStringPref(getActivityContext(), "User_Agent", ""));
                client.post(getActivityContext(), ParamsBuilder.getServerUrl(getActivityContext()), requestParams, new UpdateResponseHandler());
            }catch (Exception e){
                AppLogger.logException(e);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logoView = findViewById(R.id.img_animation_logo);

        // The logo fades from transparent to opaque over 1000 ms, and fill-after keeps it opaque
        // after the fade ends.
        AlphaAnimation alphaAnimationOpen = new AlphaAnimation(0.0f,1.0f);
        logoView.startAnimation(alphaAnimationOpen);
        alphaAnimationOpen.setDuration(1000);
        alphaAnimationOpen.setFillAfter(true);
        if(!rateCounted) {
            rateCounted=true;
            // The counter is stored as a string and parsed back; on the first launch the default
            // "0" makes it "1".
            int counter = Integer.parseInt(AppUtils.getStringPref(this, "rate_us_counter", "0"));
            AppUtils.setStringPref(this, "rate_us_counter", String.valueOf(counter + 1));
        }
        // A disabled flag saved by an earlier status-3 reply blocks navigation right away, before
        // any new fetch.
        if(AppUtils.getBooleanPref(getActivityContext(),AdConfig.disableAccountKey,false)){
            canProceed=false;
            AppUtils.showMessage(getActivityContext(),getString(R.string.no_service_available),false,true);
        }
        alphaAnimationOpen.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                logoView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Navigation happens 2000 ms after the fade ends, about 3 s after onCreate in
                // total. Clearing canProceed any time before then keeps the splash open.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(canProceed) {
                            Intent intent = new Intent(SplashActivity.this, DashActivity.class);
                            intent.putExtra("isEdit", "0");
                            intent.putExtra("isUpdate", updateState);
                            startActivity(intent);
                            // finishAffinity clears the task below, so Back from DashActivity does
                            // not come back here.
                            finishAffinity();
                            finish();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });

        // An empty LAST_META_DATE means no fetch has ever succeeded, so default prefs are written
        // before the first fetch.
        if(AppUtils.getStringPref(getActivityContext(),"LAST_META_DATE","").equals("")) {
            AppUtils.setBooleanPref(getActivityContext(),AdConfig.disableAccountKey,false);
            AppUtils.setBooleanPref(getActivityContext(),AdConfig.adsTypeKey,false);
            AppUtils.setBooleanPref(getActivityContext(),AdConfig.customAdKey,false);
            AppLogger.logMessage(logTag, "Ads_params=> set default value false");
            /* Check for show normal ad after few days */
            AppUtils.setIntPref(getActivityContext(),"show_ad_after_days",0);
            /* Check for Rotation Data */
            AppUtils.setBooleanPref(getActivityContext(),"rotate_data",true);
            /* Check for ad reload */
            AppUtils.setBooleanPref(getActivityContext(),"reload_ad_view",false);
            /* Check for google | facebook ad ratio */
            AppUtils.setIntPref(getActivityContext(),"google_ad_ratio",100);
            AppUtils.setIntPref(getActivityContext(),"facebook_ad_ratio",0);
            /* Check for show progress*/
            AppUtils.setBooleanPref(getActivityContext(),"show_progress",true);
            /* Check for progress delay*/
            AppUtils.setIntPref(getActivityContext(),"PROGRESS_DELAY",1000);

        /* Check for rate us counter */
            if (AppUtils.getIntPref(getActivityContext(),"rate_us_count",0)==0) {
                AppUtils.setIntPref(getActivityContext(),"rate_us_count",5);
            }
        /* Check For Interstitial Ads */
            if(AppUtils.getIntPref(getActivityContext(),"interstitial_position",0)==0) {
                AppUtils.setIntPref(getActivityContext(),"interstitial_position",7);
            }
       /* Check For Direct Ads */
            if(AppUtils.getIntPref(getActivityContext(),"direct_position",0)==0) {
                AppUtils.setIntPref(getActivityContext(),"direct_position",5);
            }
        /* Check For Rotate Ads */
            if(AppUtils.getIntPref(getActivityContext(),"rotate_position",0)==0) {
                AppUtils.setIntPref(getActivityContext(),"rotate_position",7);
            }
                // Removing any pending copy first keeps at most one fetch queued on adHandler.
                adHandler.removeCallbacks(proceedRunnable);
                adHandler.postDelayed(proceedRunnable, 2000);
        }else if(!AppUtils.getStringPref(getActivityContext(),"LAST_META_DATE","").equals(AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"))){
            adHandler.removeCallbacks(proceedRunnable);
            adHandler.postDelayed(proceedRunnable,2000);
        }
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Example: a 1080 by 1920 screen at 480 dpi gives " (1080 X 1920 Dpi-480)".
            String screenInfo=" ("+displaymetrics.widthPixels+" X "+displaymetrics.heightPixels+" Dpi-"+displaymetrics.densityDpi+")";
            AppUtils.setStringPref(getActivityContext(), "screen_information", screenInfo);
            // Written only when empty, so it keeps the date of the first launch.
            if(AppUtils.getStringPref(getActivityContext(),"last_user_ad_update_date","").length()==0){
                    AppUtils.setStringPref(getApplicationContext(),"last_user_ad_update_date",AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
            }
        }catch (Exception e){
            AppLogger.logException(e);
        }
        // Installs CrashHandler as the default uncaught-exception handler for every thread in the
        // process.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getActivityContext()));
    }

}
