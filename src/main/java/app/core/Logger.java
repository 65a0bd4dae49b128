package app.core;

import android.util.Log;

/**
 * Tagged logger over android.util.Log; messages are String.format patterns filled with the
 * given arguments.
 */
public class Logger {

    /**
     * Resolves the log file that VpnSdkCore sets up; shared by every logger.
     */
    public static FileResolver resolver;

    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void e(Throwable t, String message) {
        Log.e(tag, message, t);
    }

    public void error(Throwable t, String format, Object... args) {
        Log.e(tag, format(format, args), t);
    }

    public void debug(String subTag, String format, Object... args) {
        Log.d(tag, prefix(subTag) + format(format, args));
    }

    public void info(String subTag, String format, Object... args) {
        Log.i(tag, prefix(subTag) + format(format, args));
    }

    private static String prefix(String subTag) {
        return subTag == null ? "" : subTag + ": ";
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
