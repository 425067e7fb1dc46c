/*
 * logMessage and logException do nothing with their arguments; only reportError acts.
 */
package com.zaltefen.wedding.card.maker.utils;

import android.content.Context;

import com.zaltefen.wedding.card.maker.crashreport.ErrorReportTask;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppLogger {

    public static void logMessage(final String tag, final String message) {
    }

    public static void logException(final Exception e) {
    }

    /**
     * Runs only when AppUtils.isReportEnabled allows it. The text joins class name, message and
     * full stack trace with <br> separators before it goes to ErrorReportTask.
     */
    public static void reportError(Context context, String className, Exception exception) {
        if(AppUtils.isReportEnabled(context)) {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            exception.printStackTrace(pw);
            String s = errors.toString();
            pw.close();
            new ErrorReportTask(context).execute("CLASS : " + className + "<br>MESSAGE : " + exception.getMessage() +"<br><br>" + s);
        }
    }

}
