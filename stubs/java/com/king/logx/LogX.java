// Stand-in for the logx library's LogX: not the library's code; only the static methods that
// zxing-lite 3.2.0 and camera-scan 1.2.0 call: d(String, Object...), e(Throwable),
// e(Throwable, String, Object...), w(Throwable).
// Each logs to android.util.Log under the tag "LogX"; a message with arguments is formatted with
// String.format.
package com.king.logx;

import android.util.Log;

public final class LogX {
    private static final String TAG = "LogX";

    private LogX() {
    }

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void e(Throwable t, String msg, Object... args) {
        Log.e(TAG, format(msg, args), t);
    }

    public static void w(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
