// Stand-in for the maker's logging library: TLog writes to android.util.Log, with the tag given
// as a String or taken from a class's simple name, and the message formatted with String.format
// when arguments are passed.
package com.daltedex.base.tplog;

import android.util.Log;

public final class TLog {

    private TLog() {
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void d(Class<?> cls, String format, Object... args) {
        d(cls.getSimpleName(), format, args);
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void i(Class<?> cls, String format, Object... args) {
        i(cls.getSimpleName(), format, args);
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void w(Class<?> cls, String format, Object... args) {
        w(cls.getSimpleName(), format, args);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void e(Class<?> cls, String format, Object... args) {
        e(cls.getSimpleName(), format, args);
    }

    public static void printStackTrace(Throwable t) {
        Log.e("TLog", Log.getStackTraceString(t));
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            // A message whose placeholders do not fit its arguments is logged as written.
            return format;
        }
    }
}
