/*
 * Tests how SplashActivity writes first-launch defaults and how it stores the settings reply from
 * a StubServer. fetch serves a copy of the sample settings, edited per test, and launches the
 * activity. It runs the looper past the request time, then waits in real time until LAST_META_DATE
 * holds today's date, which marks the reply as stored. setUp resets static fields that would
 * otherwise carry from one test into the next. tearDown puts back the JVM-wide uncaught-exception
 * handler and stops the server.
 */
package com.zaltefen.wedding.card.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltefen.wedding.card.maker.utils.AdConfig;
import com.zaltefen.wedding.card.maker.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    // SplashActivity installs its CrashHandler for the whole JVM: it is put back after each test.
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() {
        // These statics are reset so that earlier tests' values cannot change the outcome here.
        SplashActivity.rateCounted = false;
        AdConfig.customAdUnitId = "";
        AdConfig.customFbAdUnitId = "";
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        if (server != null) {
            server.stop();
        }
    }

    /** Serves the sample settings, changed by edit, and launches SplashActivity until the reply is stored. */
    private SplashActivity fetch(Consumer<JsonObject> edit) throws Exception {
        JsonObject settings = new JsonParser().parse(new String(Files.readAllBytes(TestSupport.sampleSettings()), StandardCharsets.UTF_8)).getAsJsonObject();
        // edit changes the parsed tree in place before it is written out.
        edit.accept(settings);
        // The TemporaryFolder rule removes the file after the test.
        Path file = folder.newFile().toPath();
        Files.write(file, settings.toString().getBytes(StandardCharsets.UTF_8));
        server = TestSupport.startServer(app, file);
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The request goes out 2000 ms after the start, the dashboard opens after 3000 ms; the reply comes in real time.
        TestSupport.runFor(start + 2500 - SystemClock.uptimeMillis());
        String today = AppUtils.formatDate(System.currentTimeMillis(), "dd-MM-yyyy");
        // The wait lasts up to 10 s of real time and ends only when a new date is written;
        // notFirstLaunch sets an older one, so a stale value cannot end it early.
        assertTrue(TestSupport.waitFor(10000, () -> today.equals(AppUtils.getStringPref(app, "LAST_META_DATE", ""))));
        return splash;
    }

    private static JsonObject meta(JsonObject settings) {
        return settings.getAsJsonObject("meta_values");
    }

    /** Not a first launch: the defaults are not written again, so what the reply stores shows. */
    private void notFirstLaunch() {
        AppUtils.setIntPref(app, "interstitial_position", 1);
        AppUtils.setIntPref(app, "direct_position", 2);
        AppUtils.setIntPref(app, "rotate_position", 3);
        AppUtils.setIntPref(app, "show_ad_after_days", 4);
        AppUtils.setStringPref(app, "LAST_META_DATE", "01-01-2020");
    }

    @Test
    public void firstLaunchWritesDefaultsAndOpensDashboard() throws Exception {
        server = TestSupport.startServer(app, TestSupport.sampleSettings());
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // These defaults are already present right after setup, before any reply can arrive.
        assertEquals(7, AppUtils.getIntPref(app, "interstitial_position", 0));
        assertEquals(5, AppUtils.getIntPref(app, "direct_position", 0));
        assertEquals(7, AppUtils.getIntPref(app, "rotate_position", 0));
        assertEquals(100, AppUtils.getIntPref(app, "google_ad_ratio", 0));
        assertEquals(5, AppUtils.getIntPref(app, "rate_us_count", 0));
        assertEquals("1", AppUtils.getStringPref(app, "rate_us_counter", ""));
        assertTrue(AppUtils.isAdValuesSet(app));

        // The 1000 ms fade, then 2000 ms.
        TestSupport.runFor(start + 2900 - SystemClock.uptimeMillis());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertTrue(TestSupport.runUntil(500, () -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void statusOneStoresTheAdSettings() throws Exception {
        // progress_delay is added to check that it is stored under PROGRESS_DELAY.
        fetch(settings -> meta(settings).addProperty("progress_delay", 1500));
        assertEquals("ca-app-pub-0000000000000000/2222222222", AppUtils.getStringPref(app, AdConfig.bannerIdKey, ""));
        assertEquals("ca-app-pub-0000000000000000/1111111111", AppUtils.getStringPref(app, AdConfig.interstitialIdKey, ""));
        assertEquals("000000000000000_2222222222222222", AppUtils.getStringPref(app, AdConfig.fbBannerIdKey, ""));
        assertEquals("000000000000000_1111111111111111", AppUtils.getStringPref(app, AdConfig.fbInterstitialIdKey, ""));
        // The native id is stored under the setting's own name, which the reply leaves as it is.
        assertEquals("FbNativeAd", AdConfig.fbNativeAdKey);
        assertEquals("000000000000000_3333333333333333", AppUtils.getStringPref(app, AdConfig.fbNativeAdKey, ""));
        assertEquals(100, AppUtils.getIntPref(app, "google_ad_ratio", 0));
        // -1 as the fallback proves that the 0 was actually stored.
        assertEquals(0, AppUtils.getIntPref(app, "facebook_ad_ratio", -1));
        assertEquals(1500, AppUtils.getIntPref(app, "PROGRESS_DELAY", 0));
        assertEquals(7, AppUtils.getIntPref(app, "interstitial_position", 0));
        assertEquals(1, AppUtils.getIntPref(app, "update_app", 0));
        assertTrue(AppUtils.getBooleanPref(app, "show_progress", false));
        assertFalse(AppUtils.isAdsRemoved(app));
    }

    @Test
    public void statusThreeBlocksThisAndTheNextLaunch() throws Exception {
        // Status 3 removes ads and shows the no-service message, and nothing is started even after
        // 6 s.
        SplashActivity splash = fetch(settings -> settings.addProperty("statuscode", 3));
        assertTrue(AppUtils.isAdsRemoved(app));
        assertNoServiceMessage();
        TestSupport.runFor(6000);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // The reset makes getLatestDialog report only the second launch's dialog.
        ShadowDialog.reset();
        // The second launch runs with the server still up and must show the same message and open
        // nothing.
        SplashActivity next = Robolectric.setupActivity(SplashActivity.class);
        assertNoServiceMessage();
        TestSupport.runFor(6000);
        assertNull(shadowOf(next).peekNextStartedActivity());
    }

    private void assertNoServiceMessage() {
        // The cast requires that the latest dialog is an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.no_service_available), message.getText().toString());
    }

    @Test
    public void blankPositionsFallBackToTheDefaults() throws Exception {
        notFirstLaunch();
        fetch(settings -> {
            for (String key : new String[]{"interstitial_position", "direct_position", "rotate_position", "show_ad_after_days"}) {
                meta(settings).addProperty(key, "");
            }
        });
        // Blank strings give the defaults 7, 5 and 7, and 0 for show_ad_after_days; its -1
        // fallback proves the 0 was written.
        assertEquals(7, AppUtils.getIntPref(app, "interstitial_position", 0));
        assertEquals(5, AppUtils.getIntPref(app, "direct_position", 0));
        assertEquals(7, AppUtils.getIntPref(app, "rotate_position", 0));
        assertEquals(0, AppUtils.getIntPref(app, "show_ad_after_days", -1));
    }

    @Test
    public void nonNumericPositionSkipsTheKeysAfterIt() throws Exception {
        notFirstLaunch();
        fetch(settings -> meta(settings).addProperty("direct_position", "five"));
        // interstitial_position, written before the bad value, takes the reply's 7.
        // direct_position and rotate_position keep notFirstLaunch's 2 and 3, and update_app stays
        // unset at 0.
        assertEquals(7, AppUtils.getIntPref(app, "interstitial_position", 0));
        assertEquals(2, AppUtils.getIntPref(app, "direct_position", 0));
        assertEquals(3, AppUtils.getIntPref(app, "rotate_position", 0));
        assertEquals(0, AppUtils.getIntPref(app, "update_app", 0));
    }

    @Test
    public void fullFacebookShareWithoutFacebookIdFallsBackToGoogle() throws Exception {
        fetch(settings -> {
            meta(settings).getAsJsonObject("fb_ad_id").addProperty("banner", "");
            meta(settings).getAsJsonObject("ad_ratio").addProperty("google", 0);
            meta(settings).getAsJsonObject("ad_ratio").addProperty("facebook", 100);
        });
        // With no Facebook banner id, a 0/100 split is stored as google 100 and facebook 0.
        assertEquals(100, AppUtils.getIntPref(app, "google_ad_ratio", 0));
        assertEquals(0, AppUtils.getIntPref(app, "facebook_ad_ratio", -1));
    }
}
