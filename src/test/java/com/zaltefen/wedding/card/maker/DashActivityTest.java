/*
 * Exercises the dashboard activity: its buttons that open the card form, My Works (after the
 * storage permission) and the privacy policy, the sliding message text, the update notice received
 * by local broadcast, the rate prompt shown after a number of launches with its feedback mail, and
 * the connection alert shown while offline. Each dashboard is built through dash, which calls
 * TestSupport.keepReportsLocal first. Timed behaviour is driven with TestSupport.runFor instead of
 * real waiting.
 */
package com.zaltefen.wedding.card.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltefen.wedding.card.maker.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Dashboard (job 3), privacy policy (job 9), the rate prompt and the feedback mail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Built through setup, so onCreate through onResume have run and any launch-time dialog is
     * already showing.
     */
    private static DashActivity dash() {
        TestSupport.keepReportsLocal(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(DashActivity.class).setup().get();
    }

    private static Dialog dialog() {
        // A dialog that was dismissed or never shown fails the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String title(Dialog dialog) {
        // Reads the alertTitle view, so it works for any dialog built on the alert dialog layout.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    private void offline() {
        // With no active network info the app sees itself as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void makeCardOpensFormAndMyWorksAsksForStorageFirst() throws Exception {
        DashActivity dash = dash();
        TestSupport.screenshot(dash.getWindow().getDecorView(), "screens", "dashboard");
        dash.findViewById(R.id.frm_make_card).performClick();
        Intent form = shadowOf(dash).getNextStartedActivity();
        assertEquals(CardFormActivity.class.getName(), form.getComponent().getClassName());
        // The form is opened with isEdit "0", the value the card form tests use for create mode.
        assertEquals("0", form.getStringExtra("isEdit"));

        dash.findViewById(R.id.lymywork).performClick();
        // Without the storage permission, My Works first starts the permission request, which
        // Robolectric records as an activity with ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dash).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(dash).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, request.requestedPermissions);
        shadowOf(app).grantPermissions(storage);
        // The permissions are granted and then the result is delivered by hand, both entries 0
        // (PERMISSION_GRANTED), so the dashboard goes on to My Works.
        dash.onRequestPermissionsResult(1000, storage, new int[]{0, 0});
        assertEquals(MyWorksActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messagesSlideEvery3500msUntilTheDashboardCloses() {
        TestSupport.keepReportsLocal(app);
        ActivityController<DashActivity> controller = Robolectric.buildActivity(DashActivity.class).setup();
        DashActivity dash = controller.get();
        TextView text = dash.findViewById(R.id.sliding_text);
        // messages is read straight from the activity; the first is shown at start and one 3500 ms
        // period moves to the second.
        assertEquals(dash.messages.get(0), text.getText().toString());
        TestSupport.runFor(3500);
        assertEquals(dash.messages.get(1), text.getText().toString());
        controller.pause().stop().destroy();
        // Another full period after destroy leaves the text unchanged, so the pending slide must
        // be cancelled when the activity closes.
        TestSupport.runFor(3500);
        assertEquals(dash.messages.get(1), text.getText().toString());
    }

    @Test
    public void updateNoticeShowsUpdateDialog() throws Exception {
        DashActivity dash = dash();
        String p = dash.getPackageName();
        // Both the action and the extra key carry the package name as a prefix; the JSON has
        // statuscode 1 and meta_values.is_update 1, which the dashboard treats as an available
        // update.
        Intent notice = new Intent(p + ".UPDATE_ACTION")
                .putExtra(p + ".SPLASH_DATA", "{\"statuscode\":1,\"meta_values\":{\"is_update\":1}}");
        LocalBroadcastManager.getInstance(dash).sendBroadcast(notice);
        // 100 ms lets the receiver run and the dialog show.
        TestSupport.runFor(100);
        AlertDialog update = (AlertDialog) dialog();
        assertEquals("Update Available", title(update));
        TestSupport.screenshot(update.getWindow().getDecorView(), "screens", "dialog_update");
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.runFor(100);
        Intent store = shadowOf(dash).getNextStartedActivity();
        // The positive button opens the store listing for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + p, store.getDataString());
    }

    @Test
    public void rateDialogAfterNLaunchesAndFeedbackMail() throws Exception {
        // rate_us_count is the launch threshold and rate_us_counter the stored count as a string;
        // at "2" a launch shows no prompt and leaves the counter at "2".
        AppUtils.setIntPref(app, "rate_us_count", 3);
        AppUtils.setStringPref(app, "rate_us_counter", "2");
        dash();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("2", AppUtils.getStringPref(app, "rate_us_counter", ""));

        // At "3" the prompt appears on launch and the counter is reset to "0".
        AppUtils.setStringPref(app, "rate_us_counter", "3");
        DashActivity dash = dash();
        Dialog rate = dialog();
        assertEquals("0", AppUtils.getStringPref(app, "rate_us_counter", ""));
        TestSupport.screenshot(rate.getWindow().getDecorView(), "screens", "dialog_rate_us");
        // The suggestion row starts an ACTION_SEND mail with the feedback address and a subject
        // naming the app and its store.
        rate.findViewById(R.id.ll_suggestion).performClick();
        Intent mail = shadowOf(dash).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback for Wedding Card Maker downloaded from Google Play Store", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void privacyPolicyOpensAndLoadsItsAddress() {
        DashActivity dash = dash();
        dash.findViewById(R.id.privacy_policy).performClick();
        Intent open = shadowOf(dash).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), open.getComponent().getClassName());
        // Building the policy activity from the started intent runs its setup, which loads the
        // privacy_policy_url string into the WebView.
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, open).setup().get();
        WebView web = policy.findViewById(R.id.webview);
        assertEquals(policy.getString(R.string.privacy_policy_url), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlinePrivacyAndFeedbackShowConnectionAlert() {
        // A counter of "5" makes the rate prompt show at launch, as the next lines rely on.
        AppUtils.setStringPref(app, "rate_us_counter", "5");
        offline();
        DashActivity dash = dash();
        Dialog rate = dialog();
        // Offline, the low-rating row shows the connection alert.
        rate.findViewById(R.id.ll_first3star).performClick();
        assertEquals(app.getString(R.string.connection_title), title(dialog()));
        // Dismissed so the next dialog call sees the alert raised by the privacy link.
        dialog().dismiss();
        dash.findViewById(R.id.privacy_policy).performClick();
        assertEquals(app.getString(R.string.connection_title), title(dialog()));
        // Offline, the privacy link starts nothing.
        assertNull(shadowOf(dash).getNextStartedActivity());
    }
}
