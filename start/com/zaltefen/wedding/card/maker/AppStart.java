/*
 * Runs SplashActivity against a StubServer serving the sample settings and screenshots it. It then
 * waits up to 10000 ms of looper time for the next activity, builds that activity from the
 * captured intent and screenshots it. A dialog is screenshotted too if one shows within 8000 ms.
 * The server is stopped in a finally block, so a failed step still frees it.
 */
package com.zaltefen.wedding.card.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The start (mvn -q test -Pstart): runs the app on Robolectric against the stand-in settings server
 * on 127.0.0.1, from SplashActivity to DashActivity, and writes a PNG of each screen under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = TestSupport.startServer(app, TestSupport.sampleSettings());
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            // The logo's fade has run during setup, but a picture's drawing time stays at its start.
            TestSupport.runFor(500);
            splash.logoView.clearAnimation();
            TestSupport.screenshot(splash.getWindow().getDecorView(), "start", "1-splash");
            ShadowActivity splashShadow = shadowOf(splash);
            // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
            // removes the intent from the queue, so it must be stored at the moment it is read.
            Intent[] next = new Intent[1];
            if (!TestSupport.runUntil(10000, () -> (next[0] = splashShadow.getNextStartedActivity()) != null)) {
                throw new AssertionError("SplashActivity did not open DashActivity");
            }
            System.out.println("SplashActivity opened " + next[0].getComponent().getShortClassName());
            DashActivity dash = Robolectric.buildActivity(DashActivity.class, next[0]).setup().get();
            TestSupport.runFor(500);
            TestSupport.screenshot(dash.getWindow().getDecorView(), "start", "2-dash");
            // The sample settings carry an update notice, which the dashboard shows as a dialog.
            if (TestSupport.runUntil(8000, () -> ShadowDialog.getLatestDialog() != null)) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                TestSupport.runFor(500);
                TestSupport.screenshot(dialog.getWindow().getDecorView(), "start", "3-dash-update-dialog");
            }
            System.out.println("Screens written to " + new java.io.File(TestSupport.BUILD_DIR, "start"));
        } finally {
            server.stop();
        }
    }
}
