/*
 * Robolectric tests of the ad flow on DashActivity with native graphics. setUp clears
 * LocalBaseActivity's static interstitials by reflection and writes a first launch's ad
 * preferences. Each test then taps Make card or calls the activity's ad methods, lets time pass
 * with TestSupport.runFor, and checks when CardFormActivity starts, which dialog and ad views show
 * and what the counters hold. The helpers chain: dash starts the screen, tapUntilTheAd taps up to
 * the ad position, and adAfterProgress adds the progress dialog timing.
 */
package com.zaltefen.wedding.card.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltefen.wedding.card.maker.utils.AdConfig;
import com.zaltefen.wedding.card.maker.utils.AddUtils;
import com.zaltefen.wedding.card.maker.utils.AppUtils;
import com.zaltefen.wedding.card.maker.utils.LocalBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The shared interstitials outlive a test.
        for (String name : new String[]{"googleInterstitial", "facebookInterstitial"}) {
            Field field = LocalBaseActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            // The fields are static, so the target object passed to set is null.
            field.set(null, null);
        }
        // The ad settings as SplashActivity writes them on a first launch.
        AppUtils.setIntPref(app, "interstitial_position", 7);
        AppUtils.setIntPref(app, "direct_position", 5);
        AppUtils.setIntPref(app, "rotate_position", 7);
        // Google only, so every interstitial drawn is type 1.
        ratios(100, 0);
        AppUtils.setBooleanPref(app, "show_progress", true);
        // A 1000 ms progress delay, which adAfterProgress checks as 990 ms before and 1010 ms
        // after.
        AppUtils.setIntPref(app, "PROGRESS_DELAY", 1000);
        AppUtils.setBooleanPref(app, "reload_ad_view", false);
        AppUtils.setBooleanPref(app, "rotate_data", true);
        AppUtils.setIntPref(app, "show_ad_after_days", 0);
        // Today's date makes the days since the first launch 0, which meets show_ad_after_days of
        // 0, so ads are on.
        AppUtils.setStringPref(app, "last_user_ad_update_date", AppUtils.formatDate(System.currentTimeMillis(), "dd-MM-yyyy"));
    }

    private void ratios(int google, int facebook) {
        AppUtils.setIntPref(app, "google_ad_ratio", google);
        AppUtils.setIntPref(app, "facebook_ad_ratio", facebook);
    }

    private int pref(String key) {
        // -1 as the default tells a missing key apart from a stored 0.
        return AppUtils.getIntPref(app, key, -1);
    }

    /** The dashboard, once its onResume load has reported the interstitial loaded. */
    private DashActivity dash() {
        DashActivity dash = Robolectric.setupActivity(DashActivity.class);
        TestSupport.runFor(100);
        return dash;
    }

    private void assertForm(Activity activity) {
        // getNextStartedActivity consumes the intent, so each tap's check sees only the start from
        // that tap.
        assertEquals(CardFormActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps Make card position times: each tap before opens the form at once, the last one does not. */
    private DashActivity tapUntilTheAd(int position) {
        DashActivity dash = dash();
        View make = dash.findViewById(R.id.frm_make_card);
        for (int n = 1; n < position; n++) {
            make.performClick();
            assertForm(dash);
        }
        make.performClick();
        // peek leaves the queue alone; nothing started means the tap went to the ad path.
        assertNull(shadowOf(dash).peekNextStartedActivity());
        return dash;
    }

    private void adAfterProgress() {
        DashActivity dash = tapUntilTheAd(7);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // 990 ms into the 1000 ms delay nothing has started yet; 20 ms more passes the delay.
        TestSupport.runFor(990);
        assertNull(shadowOf(dash).peekNextStartedActivity());
        TestSupport.runFor(20);
        // Opened (the dialog goes), then closed (the form opens).
        assertFalse(progress.isShowing());
        assertForm(dash);
        // The counter is back to 0 once the ad has closed.
        assertEquals(0, pref("ad_counter_progress"));
    }

    @Test
    public void googleInterstitialShowsOnTheSeventhTapAfterTheProgress() {
        adAfterProgress();
    }

    @Test
    public void facebookInterstitialShowsOnTheSeventhTapAfterTheProgress() {
        // Facebook only, so the same flow runs through the type 2 interstitial.
        ratios(0, 100);
        adAfterProgress();
    }

    @Test
    public void houseAdClosesOnlyAfterItsTimer() throws Exception {
        // customAdKey switches to the house ad in custom_adLayout instead of a network
        // interstitial.
        AppUtils.setBooleanPref(app, AdConfig.customAdKey, true);
        DashActivity dash = tapUntilTheAd(7);
        // Passes the 1000 ms progress delay, so the house ad is on screen.
        TestSupport.runFor(1010);
        long shown = SystemClock.uptimeMillis();
        View ad = dash.findViewById(R.id.custom_adLayout);
        View close = dash.findViewById(R.id.ad_close);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.ad_timer_view).getVisibility());
        assertEquals("10", ((TextView) dash.findViewById(R.id.timer_text)).getText().toString());
        TestSupport.screenshot(dash.getWindow().getDecorView(), "screens", "house_ad");
        // At 8.5 s into the 10 s timer, back must neither close the ad, finish the screen nor open
        // the form.
        TestSupport.runFor(8500);
        dash.onBackPressed();
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        assertFalse(dash.isFinishing());
        assertNull(shadowOf(dash).peekNextStartedActivity());
        // The close button appears within 3 more seconds, and no earlier than 10 s after the ad
        // showed.
        assertTrue(TestSupport.runUntil(3000, () -> close.getVisibility() == View.VISIBLE));
        assertTrue(SystemClock.uptimeMillis() - shown >= 10000);
        close.performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertForm(dash);
        assertEquals(0, pref("ad_counter_progress"));
    }

    @Test
    public void withoutProgressTheDirectPositionShowsTheAdAtOnce() {
        AppUtils.setBooleanPref(app, "show_progress", false);
        DashActivity dash = tapUntilTheAd(5);
        // With show_progress false the limit comes from direct_position, 5.
        assertEquals(5, pref("progress_ad_count"));
        // The ad path skips the progress dialog entirely.
        assertNull(ShadowDialog.getLatestDialog());
        TestSupport.runFor(10);
        assertForm(dash);
        assertEquals(0, pref("ad_counter_progress"));
    }

    @Test
    public void counterStopsAtItsLimitAndWhileAdsAreOff() {
        DashActivity dash = dash();
        for (int n = 0; n < 9; n++) {
            // Nine updates stop at 7, the progress_ad_count of the progress position.
            dash.updateAdValues();
        }
        assertEquals(7, pref("ad_counter_progress"));
        assertEquals(7, pref("progress_ad_count"));
        AppUtils.setIntPref(app, "ad_counter_progress", 0);
        // With ads removed, and then with 0 days against show_ad_after_days of 1, the reset
        // counter must stay at 0.
        AppUtils.setBooleanPref(app, AdConfig.disableAccountKey, true);
        dash.updateAdValues();
        AppUtils.setBooleanPref(app, AdConfig.disableAccountKey, false);
        AppUtils.setIntPref(app, "show_ad_after_days", 1);
        dash.updateAdValues();
        assertEquals(0, pref("ad_counter_progress"));
    }

    @Test
    public void beforeItsAdDaysMakeCardOpensTheFormAtOnce() {
        // 0 days is below 1, so ads are off and the first tap opens the form.
        AppUtils.setIntPref(app, "show_ad_after_days", 1);
        DashActivity dash = dash();
        dash.findViewById(R.id.frm_make_card).performClick();
        assertForm(dash);
    }

    @Test
    public void randomAdTypeFollowsTheRatios() {
        // Each row is google ratio, facebook ratio, expected type; 0 and 0 takes the total check
        // and gives 1.
        for (int[] c : new int[][]{{100, 0, 1}, {0, 100, 2}, {0, 0, 1}}) {
            ratios(c[0], c[1]);
            for (int n = 0; n < 50; n++) {
                assertEquals(c[2], AppUtils.getRandomAdType(app));
            }
        }
        ratios(50, 50);
        Set<Integer> seen = new HashSet<>();
        for (int n = 0; n < 100; n++) {
            seen.add(AppUtils.getRandomAdType(app));
        }
        // Over 100 draws at 50/50, missing one type has a chance of 2 x 0.5^100.
        assertEquals(2, seen.size());
    }

    @Test
    public void houseBannerStaysOneAndStopsSlidingWithTheScreen() {
        AppUtils.setBooleanPref(app, AdConfig.customAdKey, true);
        // The house banner is loaded on the application context before any screen exists.
        AddUtils.loadAd(app);
        TestSupport.runFor(10);
        ActivityController<DashActivity> controller = Robolectric.buildActivity(DashActivity.class).setup();
        TestSupport.runFor(1600);
        // A pause and resume must not add a second banner child.
        controller.pause().resume();
        TestSupport.runFor(1600);
        ViewGroup banner = controller.get().findViewById(R.id.adLayout);
        assertEquals(1, banner.getChildCount());
        TextView text = banner.getChildAt(0).findViewById(R.id.sliding_text);
        controller.pause().stop().destroy();
        CharSequence shown = text.getText();
        // After destroy the text stays the same for 3600 ms, so the sliding has stopped.
        TestSupport.runFor(3600);
        assertEquals(shown, text.getText());
    }

    @Test
    public void rotatePositionHidesTheBannerForThreeSeconds() {
        AppUtils.setBooleanPref(app, "rotate_data", false);
        AddUtils.loadAd(app);
        TestSupport.runFor(10);
        DashActivity dash = dash();
        // The banner check after 1500 ms, then its first rotation 3000 ms later.
        TestSupport.runFor(5000);
        View banner = dash.findViewById(R.id.adLayout);
        // Six rotations leave the counter at 6 of rotate_position 7, with the banner still shown.
        for (int n = 1; n < 7; n++) {
            dash.rotateAd();
        }
        TestSupport.runFor(10);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(6, pref("rotate_counter"));
        // The seventh wraps the counter to 0, which hides the banner.
        dash.rotateAd();
        assertEquals(0, pref("rotate_counter"));
        TestSupport.runFor(10);
        assertEquals(View.GONE, banner.getVisibility());
        // Hidden until 2990 ms and shown again by 3010 ms, which is three seconds.
        TestSupport.runFor(2980);
        assertEquals(View.GONE, banner.getVisibility());
        TestSupport.runFor(20);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
