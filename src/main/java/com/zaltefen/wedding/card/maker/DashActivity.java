/*
 * Runs the app's home screen. It wires tiles for making a card, opening saved works, sharing and
 * rating, rotates a banner text on a shared Handler, and prompts for updates, ratings and exit.
 * Update prompts come two ways, and both end in showUpdateDialog: the stored "update_app"
 * preference read once in onCreate, and a local broadcast whose receiver lives from onCreate to
 * onDestroy. Screen changes that can follow an ad go through showInterstitialAd from
 * LocalBaseActivity when the network is up, so the target activity starts only from the
 * ad-finished callback; offline, it starts at once. onDestroy must undo what onCreate set up: the
 * receiver registration and the banner's repeating callback.
 */
package com.zaltefen.wedding.card.maker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltefen.wedding.card.maker.model.ConfigResponse;
import com.zaltefen.wedding.card.maker.utils.AppLogger;
import com.zaltefen.wedding.card.maker.utils.LocalBaseActivity;
import com.zaltefen.wedding.card.maker.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DashActivity extends LocalBaseActivity {
    FrameLayout frameMakeCard;
    LinearLayout myWorksLayout, shareLayout, rateUsLayout, bottomLayout;
    TextView slidingText, privacyPolicyText;
    /**
     * Kept in a field so a second call to showRateDialog can dismiss a dialog still on screen, and
     * so every click handler inside the dialog can close it.
     */
    Dialog rateDialog;
    /**
     * Banner texts filled in onCreate; the rotation reads messages.get(messageIndex) without a
     * size check, so the list must not be empty.
     */
    ArrayList<String> messages = new ArrayList<>();
    /**
     * Index of the next banner text to show; onCreate shows entry 0 and leaves it at 1, and the
     * rotation wraps it back to 0 after the last entry.
     */
    int messageIndex = 0;
    /**
     * Shared by the banner rotation so that onDestroy can drop every pending callback with one
     * removeCallbacksAndMessages(null) call.
     */
    final Handler handler = new Handler();
    private String logTag = DashActivity.class.getSimpleName();
    /**
     * True for the 2000 ms after a first Back press; a second press in that window leaves the app,
     * otherwise a timer clears it.
     */
    boolean exitPending = false;

    /**
     * SplashActivity's update notice carries the raw settings reply, which is parsed again here.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The extra is read under the package name plus ".SPLASH_DATA"; a missing extra,
                // malformed JSON or absent metaValues ends in the catch below, so the problem is
                // logged and no dialog appears.
                ConfigResponse configResponse = new Gson().fromJson(intent.getStringExtra(getPackageName() + ".SPLASH_DATA"), ConfigResponse.class);
                int updateType = configResponse.metaValues.updateApp;
                // Only 1 (Cancel just closes the dialog) and 2 (either button also closes the
                // screen) prompt; any other value, including 0, is ignored here.
                if (updateType == 1 || updateType == 2) {
                    showUpdateDialog(DashActivity.this, updateType);
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    };

    /**
     * Shows an update prompt that Back or an outside tap cannot dismiss. For updateType 2, either
     * button also finishes the given activity, so every choice leaves this screen; for 1, Cancel
     * only closes the dialog. The Update button opens the store page for this package through
     * AppUtils.openUrl.
     */
    public void showUpdateDialog(final Activity activity, final int updateType) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
            builder.setCancelable(false);
            String dialogMsg;
            switch (updateType) {
                case 1: {
                    builder.setTitle("Update Available");
                    dialogMsg = "A newer version of this app is available. Would you like to download the latest version?";
                    builder.setMessage(dialogMsg);
                    break;
                }
                // default sits above case 2 and falls into it, so any value other than 1 gets the
                // critical-fixes text; for example updateType 3 shows the same message as 2, but
                // the buttons finish the activity only for exactly 2.
                default:
                case 2: {
                    builder.setTitle("Update Available");
                    dialogMsg = "A newer version of this app is available with some critical fixes. So, you need to update to the latest version of the app.";
                    builder.setMessage(dialogMsg);
                }
            }
            builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        String update_url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        AppUtils.openUrl(DashActivity.this, update_url);
                        if (updateType == 2) {
                            activity.finish();
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (updateType == 2) {
                            activity.finish();
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // getButton returns the buttons only after show() has built the dialog, which is why
            // the colouring comes after dialog.show(); both buttons use colorPrimary.
            int colorAccent = getResources().getColor(R.color.colorPrimary);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(colorAccent);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colorAccent);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Builds a fresh borderless rate-us dialog on each call. liRate3Star and btnSend close it and
     * go to onClickFeedback; liRate5Star and btnRate store "rate_dialog_flag" as "1" and open the
     * store listing; the close icon only dismisses. Any failure while building is reported through
     * AppLogger.reportError with this class's tag.
     */
    public void showRateDialog(final Context context) {
        try {
            if (rateDialog != null && rateDialog.isShowing()) {
                rateDialog.dismiss();
            }
            rateDialog = new Dialog(context);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setCancelable(true);
            rateDialog.setContentView(R.layout.dialog_rate_us);
            rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
            rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ImageView ivClose = rateDialog.findViewById(R.id.img_close);
            LinearLayout liRate5Star = rateDialog.findViewById(R.id.ll_last2star);
            Button btnRate = rateDialog.findViewById(R.id.ll_rate);
            Button btnSend = rateDialog.findViewById(R.id.ll_suggestion);
            LinearLayout liRate3Star = rateDialog.findViewById(R.id.ll_first3star);
            // The dialog is shown before its listeners are attached, but taps are delivered on the
            // main thread after this method returns, so every listener is in place by then.
            rateDialog.show();
            liRate3Star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rateDialog != null) {
                        rateDialog.dismiss();
                    }
                    onClickFeedback(v);
                }
            });
            btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rateDialog != null) {
                        rateDialog.dismiss();
                    }
                    onClickFeedback(v);
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rateDialog != null) {
                        rateDialog.dismiss();
                    }
                }
            });
            liRate5Star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (rateDialog != null) {
                            rateDialog.dismiss();
                        }
                        // With the flag at "1", onCreate stops offering this dialog, even after
                        // the rate-us counter next reaches its limit.
                        AppUtils.setPrefString(DashActivity.this, "rate_dialog_flag", "1");
                        final String appPackageName = getPackageName();
                        try {
                            // The market: link opens the store app; if no app handles it,
                            // ActivityNotFoundException falls back to the same listing over https.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            });
            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (rateDialog != null) {
                            rateDialog.dismiss();
                        }
                        AppUtils.setPrefString(DashActivity.this, "rate_dialog_flag", "1");
                        final String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.reportError(context, logTag, e);
        }
    }

    /**
     * Slides the view in from the right over 300 ms to its laid-out position, then makes it
     * visible.
     */
    @Override
    public void slideInText(TextView textView) {
        TranslateAnimation anim;
        // While the height is still 0, as in the first call from onCreate before layout, the start
        // offset is half the width; otherwise it is the full width, so a 600 px wide view starts
        // 600 px to the right and slides to 0.
        if (textView.getHeight() == 0) {
            anim = new TranslateAnimation(textView.getWidth() / 2, 0, 0, 0);
        } else {
            anim = new TranslateAnimation(textView.getWidth(), 0, 0, 0);
        }
        anim.setDuration(300);
        // setFillAfter keeps the final frame, so the text stays at offset 0 once the animation
        // ends.
        anim.setFillAfter(true);
        textView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when both storage write and read are granted, checking read only if write
     * passed; below Android 6.0 (API 23) permissions are granted at install, so it returns true
     * without checking.
     */
    public boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                result = ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * While the custom ad layout inherited from LocalBaseActivity is visible, Back goes straight
     * to the base handling and skips the exit logic. Otherwise exit needs two presses within 2000
     * ms: the first sets exitPending and shows a toast, the second leaves.
     */
    @Override
    public void onBackPressed() {
        if (customAdLayout != null && customAdLayout.getVisibility() == View.VISIBLE) {
            AppLogger.logMessage(logTag, "Custom Interstitial ad showing");
            super.onBackPressed();
        } else {
            AppUtils.hideKeyboard(this);
            if (exitPending) {
                super.onBackPressed();
                // Clears SplashActivity's static rateCounted on the way out, then sends the user
                // to the home screen and finishes this activity.
                SplashActivity.rateCounted=false;
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                this.finish();
            } else {
                exitPending = true;
                AppUtils.showToast(getApplicationContext(), "Press Back again to exit");
                // A separate Handler, not the banner handler, clears the flag after 2000 ms; a
                // second press at 1500 ms exits, one at 2500 ms only shows the toast again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Sends a plain-text message to the feedback address with a subject naming the app, aimed at a
     * Gmail activity when one resolves; with no network it shows a connection alert and sends
     * nothing. When online, the intent starts only after the interstitial ad finishes.
     */
    public void onClickFeedback(View view) {
        try {
            if (!AppUtils.isNetworkAvailable(getActivityContext())) {
                AppUtils.showAlertDialog(getActivityContext(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                return;
            }
            String subject = "Feedback for " + getString(R.string.app_name) + " downloaded from " + "Google Play Store";
            final Intent feedbackIntent = new Intent(Intent.ACTION_SEND);
            feedbackIntent.setType("text/plain");
            feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            List<ResolveInfo> matches = getPackageManager().queryIntentActivities(feedbackIntent, 0);
            ResolveInfo best = null;
            // Prefer the Gmail app when it is installed
            for (ResolveInfo info : matches) {
                // The loop does not break, so when several activities match, the last one in the
                // resolver's order wins; a package ending in ".gm" or an activity name containing
                // "gmail" both count.
                if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                    best = info;
                }
            }
            // With no match, the intent keeps no explicit component, and startActivity leaves the
            // choice of app to the system.
            if (best != null) {
                feedbackIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            }
            if (AppUtils.isNetworkAvailable(getActivityContext())) {
                showInterstitialAd(getActivityContext(), new LocalBaseActivity.AdFinishedListener() {
                    @Override
                    public void onAdFinished() {
                        startActivity(feedbackIntent);
                    }
                });
            } else {
                startActivity(feedbackIntent);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash);
        frameMakeCard = findViewById(R.id.frm_make_card);
        myWorksLayout = findViewById(R.id.lymywork);
        shareLayout = findViewById(R.id.share_app);
        rateUsLayout = findViewById(R.id.rate_us);
        slidingText = findViewById(R.id.sliding_text);
        bottomLayout = findViewById(R.id.bottomView);
        privacyPolicyText = findViewById(R.id.privacy_policy);
        // Registered through LocalBroadcastManager, so only in-process broadcasts with the package
        // name plus ".UPDATE_ACTION" reach updateReceiver; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter(getPackageName() + ".UPDATE_ACTION"));
        messages.add("Create an album in minutes. Relive your favorite photos and videos as a photo book on any device.");
        messages.add("We specialize in telling beautiful stories of couples in stunning pictures and videos.");
        messages.add("Preserve the priceless memories of your special day by creating your own custom wedding album online.");
        messages.add("Compose stylish & innovative digital wedding albums and cherish the sweetest moments of your wedding.");
        // The first text appears at once, without waiting for the 3500 ms delay below; advancing
        // to 1 makes the first timed run show entry 1.
        slideInText(slidingText);
        slidingText.setText(messages.get(messageIndex));
        messageIndex++;

        // The "update_app" preference defaults to 0 when absent, which shows no dialog; 1 or 2
        // gives the same prompts as the broadcast path.
        int updateFlag = AppUtils.getPrefInt(this, "update_app", 0);
        AppLogger.logMessage(logTag, "update_dialog==>" + updateFlag);
        if (updateFlag == 1 || updateFlag == 2) {
            showUpdateDialog(this, updateFlag);
        }

        // Rotates the banner text every 3500 ms and wraps after the last entry. With four
        // messages, the banner shows 0 at start, then 1, 2 and 3, and then 0 again. onDestroy
        // stops it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                slideInText(slidingText);
                slidingText.setText(messages.get(messageIndex));
                if (messageIndex == messages.size() - 1) {
                    messageIndex = 0;
                } else {
                    messageIndex++;
                }
                handler.postDelayed(this, 3500);
            }
        }, 3500);
        // Tapping the bottom bar opens a fixed store listing by URL when online, otherwise a
        // connection alert.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(DashActivity.this)) {
                    AppUtils.openUrl(DashActivity.this, "https://play.google.com/store/apps/details?id=app.happywedding");
                } else {
                    AppUtils.showAlertDialog(getActivityContext(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                }
            }
        });
        frameMakeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAdValues();
                rotateAd();
                final Intent intent = new Intent(DashActivity.this, CardFormActivity.class);
                // "isEdit" is passed as the string "0", not as a boolean.
                intent.putExtra("isEdit", "0");
                // Online, CardFormActivity starts from the ad-finished callback; offline, no ad is
                // tried and it starts at once. MyWorksActivity is opened the same way below and in
                // onRequestPermissionsResult.
                if (AppUtils.isNetworkAvailable(DashActivity.this)) {
                    showInterstitialAd(getActivityContext(), new LocalBaseActivity.AdFinishedListener() {
                        @Override
                        public void onAdFinished() {
                            startActivity(intent);
                        }
                    });
                } else {
                    startActivity(intent);
                }
            }
        });
        // Opens the store listing directly, without the rate dialog and without setting
        // "rate_dialog_flag".
        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAdValues();
                rotateAd();
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAdValues();
                rotateAd();
                String shareBody = "Make the most beautiful Invitation Cards using ";
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                // The shared text is the fixed line, a newline, the store URL for this package and
                // a trailing newline; the "Share Using" chooser lets the user pick the target app.
                String shareContent = shareBody + "\n" + url + "\n";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share Using"));
            }
        });
        myWorksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAdValues();
                rotateAd();
                // Without storage access it asks for read and write with request code 1000;
                // onRequestPermissionsResult matches that code and opens MyWorksActivity if both
                // end up granted, so the user need not tap again.
                if (!AppUtils.hasStoragePermission(DashActivity.this)) {
                    try {
                        ActivityCompat.requestPermissions(DashActivity.this, new String[]{
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                } else {
                    final Intent intent = new Intent(getActivityContext(), MyWorksActivity.class);
                    if (AppUtils.isNetworkAvailable(DashActivity.this)) {
                        showInterstitialAd(getActivityContext(), new LocalBaseActivity.AdFinishedListener() {
                            @Override
                            public void onAdFinished() {
                                startActivity(intent);
                            }
                        });
                    } else {
                        startActivity(intent);
                    }
                }
            }
        });
        // The privacy page opens only when online, otherwise a connection alert.
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(DashActivity.this)) {
                    Intent intent = new Intent(DashActivity.this, PrivacyPolicy.class);
                    startActivity(intent);
                } else {
                    AppUtils.showAlertDialog(getActivityContext(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                }
            }
        });
        // The counter is stored as a string and parsed here, while the limit "rate_us_count" is an
        // int preference defaulting to 5. When the counter reaches the limit, it is reset to "0"
        // and the dialog shows unless "rate_dialog_flag" is "1"; for example, a counter of "5"
        // with no stored limit resets and prompts, while "4" does nothing.
        if (Integer.parseInt(AppUtils.getPrefString(this, "rate_us_counter", "0"))
                >= AppUtils.getPrefInt(this, "rate_us_count", 5)) {
            AppUtils.setPrefString(this, "rate_us_counter", "0");
            String flag = AppUtils.getPrefString(this, "rate_dialog_flag", "0");
            if (!flag.equals("1")) {
                showRateDialog(this);
            }
        }
    }

    /**
     * Undoes onCreate: removing the receiver stops update dialogs from being built for a destroyed
     * screen, and clearing the handler ends the banner loop, which otherwise reposts itself every
     * 3500 ms.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1000: {
                // Re-checks both permissions rather than reading grantResults; if either was
                // refused, nothing opens and the user stays here. Other request codes are ignored.
                if (hasStoragePermissions()) {
                    final Intent intent = new Intent(getActivityContext(), MyWorksActivity.class);
                    if (AppUtils.isNetworkAvailable(DashActivity.this)) {
                        showInterstitialAd(getActivityContext(), new LocalBaseActivity.AdFinishedListener() {
                            @Override
                            public void onAdFinished() {
                                startActivity(intent);
                            }
                        });
                    } else {
                        startActivity(intent);
                    }
                }
                break;
            }
        }
    }
}
