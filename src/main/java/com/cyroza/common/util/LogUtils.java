/*
 * Forwards messages to the Android log at four levels when logging is enabled, tagging each with a
 * class name taken from the call stack. Messages longer than 4000 characters are sent in
 * consecutive pieces by recursion.
 */
package com.cyroza.common.util;

import android.util.Log;

import com.cyroza.common.app.BaseApplication;

public class LogUtils {

    /**
     * Read once when the class loads; later changes to the setting are not seen.
     */
    private static final boolean loggable = BaseApplication.isEnabled();

    public static void debug(String message) {
        if (loggable) {
            String caller = callerTag();

            try {
                // A 9000-character message logs 4000, then 4000, then the remaining 1000 in order;
                // a StackOverflowError from deep recursion silently stops the rest.
                if (message.length() > 4000) {
                    Log.d(caller, message.substring(0, 4000));
                    debug(message.substring(4000));
                } else {
                    Log.d(caller, message);
                }
            } catch (StackOverflowError e) {
                // ignore
            }
        }
    }

    public static void error(String message) {
        if (loggable) {
            String caller = callerTag();

            try {
                if (message.length() > 4000) {
                    Log.e(caller, message.substring(0, 4000));
                    error(message.substring(4000));
                } else {
                    Log.e(caller, message);
                }
            } catch (StackOverflowError e) {
                // ignore
            }
        }
    }

    public static void info(String message) {
        if (loggable) {
            String caller = callerTag();

            try {
                if (message.length() > 4000) {
                    Log.i(caller, message.substring(0, 4000));
                    info(message.substring(4000));
                } else {
                    Log.i(caller, message);
                }
            } catch (StackOverflowError e) {
                // ignore
            }
        }
    }

    public static void warn(String message) {
        if (loggable) {
            String caller = callerTag();

            try {
                if (message.length() > 4000) {
                    Log.w(caller, message.substring(0, 4000));
                    warn(message.substring(4000));
                } else {
                    Log.w(caller, message);
                }
            } catch (StackOverflowError e) {
                // ignore
            }
        }
    }

    /**
     * Prints to standard error through printStackTrace rather than the tagged log.
     */
    public static void logThrowable(Throwable throwable) {
        if (loggable) {
            throwable.printStackTrace();
        }
    }

    private static String callerTag() {
        // The tag is the first class other than this one from index 4 of the current thread's
        // trace, counted from the trace call, so it depends on how many frames sit between here and
        // the outside caller; an empty trace gets a fixed tag.
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        if (traceElements.length < 1) {
            return "BarracudaApplication";
        }
        int index = 4;
        while (index < traceElements.length - 1
                && traceElements[index].getClassName().equals(LogUtils.class.getName())) {
            index++;
        }
        return traceElements[index].getClassName();
    }
}
