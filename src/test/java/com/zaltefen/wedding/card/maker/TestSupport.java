/*
 * Helpers shared by the Robolectric tests. runUntil and runFor advance the main looper's clock.
 * waitFor drains the looper without moving the clock while real time passes, so results from other
 * threads can arrive. startServer points the app's server_url and report_url preferences at a
 * StubServer. emptyCardsFolder resets the card folder, and screenshot writes PNGs under BUILD_DIR.
 */
package com.zaltefen.wedding.card.maker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.zaltefen.wedding.card.maker.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** Runs the main looper with the clock, starts the stand-in server, and writes screenshots. */
public final class TestSupport {
    /**
     * Taken from the app.buildDir system property, else target relative to the working directory.
     */
    public static final File BUILD_DIR = new File(System.getProperty("app.buildDir", "target"));

    private TestSupport() {
    }

    /** Lets the clock run in 50 ms steps, up to maxMillis, until done holds. */
    public static boolean runUntil(long maxMillis, BooleanSupplier done) {
        // done is checked before each step, so a condition already true advances nothing. With
        // maxMillis 500, at most 10 steps of 50 ms run before the final check.
        for (long t = 0; !done.getAsBoolean(); t += 50) {
            if (t >= maxMillis) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return true;
    }

    /** Waits in real time, up to maxMillis, for background work whose results reach the main looper, with the clock held. */
    public static boolean waitFor(long maxMillis, BooleanSupplier done) {
        for (long t = 0; !done.getAsBoolean(); t += 10) {
            if (t >= maxMillis) {
                return false;
            }
            // idle runs only the tasks already due and leaves the clock where it is.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    public static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the stand-in server with the given settings file and points the app at it. */
    public static StubServer startServer(Context context, Path settings) throws IOException {
        StubServer server = StubServer.start(0, settings, new File(BUILD_DIR, "reports").toPath());
        // The URLs use the port that the started server reports.
        String address = "http://127.0.0.1:" + server.port();
        AppUtils.setStringPref(context, "server_url", address + "/settings");
        AppUtils.setStringPref(context, "report_url", address + "/report");
        return server;
    }

    /** An error report that the screen under test may send goes to a closed port on this machine. */
    public static void keepReportsLocal(Context context) {
        AppUtils.setStringPref(context, "report_url", "http://127.0.0.1:9/report");
    }

    public static Path sampleSettings() {
        return Paths.get("stubs", "server", "settings.json");
    }

    /**
     * The saved cards' folder, emptied. Pictures lies under the storage root that the FileProvider's
     * external-path names, as on a device, and the FileProvider's static cache of an earlier test's roots is cleared.
     */
    public static File emptyCardsFolder() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // getDeclaredField throws NoSuchFieldException if the FileProvider class has no field of
        // this name.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wedding Card Maker");
        dir.mkdirs();
        // File.delete does not recurse, so only files and empty subfolders are removed. listFiles
        // returns null if the folder could not be made.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        return dir;
    }

    /** Draws the view into a PNG under target/&lt;folder&gt;/. */
    public static File screenshot(View root, String folder, String name) throws IOException {
        // The view must be laid out first: createBitmap throws when the width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(new File(BUILD_DIR, folder), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
