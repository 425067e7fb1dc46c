/*
 * Catches exceptions that no other code handled. It prints the stack trace into a string and posts
 * it through ErrorReportTask when the network is available. It then hands the same thread and
 * throwable to the handler that was the default when this instance was built.
 */
package com.zaltefen.wedding.card.maker.crashreport;

import android.app.Activity;

import com.zaltefen.wedding.card.maker.utils.AppLogger;
import com.zaltefen.wedding.card.maker.utils.AppUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Read in the constructor, so it holds whatever default existed before this instance is
     * registered.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Activity activity;

    public CrashHandler(Activity activity) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String errors;
        StringWriter result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        // Captures the full trace, causes included, as text for the report.
        throwable.printStackTrace(printWriter);
        errors = result.toString();
        printWriter.close();
        if (AppUtils.isNetworkAvailable(activity)) {
            ErrorReportTask errorReportTask = new ErrorReportTask(activity);
            try {
                // Waits for the report to be sent, since the default handler ends the process.
                errorReportTask.execute(errors).get();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
        // Runs whether the report was sent, failed or was skipped for lack of network.
        defaultHandler.uncaughtException(thread, throwable);
    }
}
