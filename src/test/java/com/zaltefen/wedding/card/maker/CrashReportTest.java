/*
 * Checks that error and crash reports reach a local StubServer and turn up as files in the build
 * reports folder, and that the crash handler sends only while a network is active. setUp starts
 * the server and records which report files already exist, so report matches only files written
 * during the current test. tearDown stops the server and restores the default uncaught-exception
 * handler, which the second test replaces. Reports arrive asynchronously, so the tests poll with
 * TestSupport.waitFor.
 */
package com.zaltefen.wedding.card.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltefen.wedding.card.maker.crashreport.CrashHandler;
import com.zaltefen.wedding.card.maker.utils.AppLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Folder scanned for report files; each report holds one field per line, and fields are
     * checked by the text after "=".
     */
    private final File reports = new File(TestSupport.BUILD_DIR, "reports");
    /**
     * Captured when the test instance is built, before any test swaps it, so tearDown can put it
     * back.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    private List<String> before;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer(app, TestSupport.sampleSettings());
        // Files already present here, from earlier tests or runs, are ignored by report.
        before = names();
    }

    @After
    public void tearDown() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private List<String> names() {
        String[] list = reports.list();
        // list returns null when the folder does not exist yet, which is treated as no reports.
        return list == null ? new ArrayList<>() : Arrays.asList(list);
    }

    /** The lines of a report stored since setUp that holds the text, once written up to its store field; or null. */
    private List<String> report(String text) {
        for (String name : names()) {
            try {
                List<String> lines = Files.readAllLines(new File(reports, name).toPath());
                // A half-written file fails the last condition, and a read error is swallowed;
                // either way the file is tried again on the next poll.
                if (!before.contains(name) && String.join("\n", lines).contains(text)
                        && lines.stream().anyMatch(l -> l.endsWith("=Google Play Store"))) {
                    return lines;
                }
            } catch (Exception e) {
                // still being written
            }
        }
        return null;
    }

    @Test
    public void reportReachesTheServerWithItsFields() {
        AppLogger.reportError(app, "Cls", new Exception("boom"));
        // The trace joins class, message and stack trace with <br> separators, as stored in the
        // report.
        String trace = "CLASS : Cls<br>MESSAGE : boom<br><br>java.lang.Exception: boom";
        assertTrue(TestSupport.waitFor(15000, () -> report(trace) != null));
        List<String> lines = report(trace);
        // Besides the trace, the report carries the app name with its package in brackets, plus
        // the two values asserted next.
        assertTrue(lines.stream().anyMatch(l -> l.endsWith("=Wedding Card Maker(com.zaltefen.wedding.card.maker)")));
        assertTrue(lines.stream().anyMatch(l -> l.endsWith("=35")));
        assertTrue(lines.stream().anyMatch(l -> l.endsWith("=1.0")));
    }

    @Test
    public void crashHandlerReportsOnlyOnlineAndPassesTheCrashOnOnceSent() {
        List<Throwable> passed = new ArrayList<>();
        List<Boolean> sentBefore = new ArrayList<>();
        // The replacement default handler records each crash that is passed on and whether its
        // report was already saved at that moment, which shows whether the handler waits for the
        // send.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            passed.add(e);
            sentBefore.add(report(e.getMessage()) != null);
        });
        Activity activity = Robolectric.setupActivity(Activity.class);
        CrashHandler handler = new CrashHandler(activity);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the handler treats the device as offline; the original network
        // info is kept so it can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        Throwable offline = new IllegalStateException("offline crash");
        handler.uncaughtException(Thread.currentThread(), offline);
        // Offline, the crash is still passed to the default handler, and the next line shows no
        // report appears within 2 s.
        assertEquals(Arrays.asList(offline), passed);
        assertFalse(TestSupport.waitFor(2000, () -> report("offline crash") != null));

        shadowOf(cm).setActiveNetworkInfo(online);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("online crash"));
        assertEquals(2, passed.size());
        // false for the offline crash and true for the online one: the online report existed
        // before the default handler ran.
        assertEquals(Arrays.asList(false, true), sentBefore);
        assertTrue(report("java.lang.IllegalStateException: online crash") != null);
    }
}
