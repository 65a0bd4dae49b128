package j.g;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import app.core.FileResolver;
import app.core.ResultCallback;
import app.core.StateCallback;
import app.core.VpnError;

import bolts.Task;

/**
 * Static helpers the library shares: the current process name, resolver inflation, and handing
 * a finished task to a callback.
 */
public final class SdkUtils {

    /**
     * The name of the process this code runs in.
     */
    public static String currentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list holds this app's processes, which is enough to find our own pid.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Fallback when the list lacks this pid. Application.getProcessName needs API 28 or later.
        return Application.getProcessName();
    }

    /**
     * The resolver a spec names, or null when there is no spec or it cannot be built.
     */
    public static FileResolver inflateResolver(g.b.e.a.ClassSpec<? extends FileResolver> spec) {
        if (spec == null) {
            return null;
        }
        try {
            return g.b.e.a.ClassInflater.INSTANCE.inflate(spec);
        } catch (g.b.e.a.InvalidConfigException e) {
            // A spec that cannot be built is treated like no spec at all, not as an error.
            return null;
        }
    }

    /**
     * A failed task reaches onState with its error; any other outcome calls onDone.
     */
    public static Object deliverState(StateCallback callback, Task task) {
        // A cancelled task is not faulted, so it also ends in onDone.
        if (task.isFaulted()) {
            callback.onState(VpnError.cast(task.getError()));
        } else {
            callback.onDone();
        }
        // Returns null so it can serve as a continuation's result.
        return null;
    }

    /**
     * A failed task reaches onError with its error; any other outcome hands on its result.
     */
    @SuppressWarnings("unchecked")
    public static Object deliverResult(ResultCallback callback, Task task) {
        if (task.isFaulted()) {
            callback.onError(VpnError.cast(task.getError()));
        } else {
            // A cancelled task reaches here too, and its result is then null.
            callback.onSuccess(task.getResult());
        }
        return null;
    }

    /**
     * Groups the records by type, keeping their order; a null list gives an empty map.
     */
    public static java.util.Map<String, java.util.List<app.core.Record>> groupByType(java.util.List<app.core.Record> records) {
        // LinkedHashMap keeps types in first-seen order. For example, types A, B, A give {A: [1st,
        // 3rd], B: [2nd]}.
        java.util.Map<String, java.util.List<app.core.Record>> byType = new java.util.LinkedHashMap<>();
        if (records != null) {
            for (app.core.Record record : records) {
                java.util.List<app.core.Record> list = byType.get(record.type);
                if (list == null) {
                    list = new java.util.ArrayList<>();
                    byType.put(record.type, list);
                }
                list.add(record);
            }
        }
        return byType;
    }

    /**
     * The dns-proxy rules value: the names are written one per line to "dns-proxy.rules" in dir (the
     * app's files directory when dir is null) and one rule {"type": url, "file": path} points at it.
     * No names give an empty array and write nothing.
     */
    public static org.json.JSONArray writeDnsProxyRules(Context context, java.io.File dir, String url, java.util.List<String> entries)
            throws java.io.IOException, org.json.JSONException {
        org.json.JSONArray rules = new org.json.JSONArray();
        if (entries == null || entries.isEmpty()) {
            return rules;
        }
        java.io.File folder = dir != null ? dir : context.getFilesDir();
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new java.io.IOException("Cannot create " + folder);
        }
        java.io.File file = new java.io.File(folder, "dns-proxy.rules");
        // The file is truncated and rewritten on every call. try-with-resources closes it even if
        // a write fails.
        try (java.io.Writer out = new java.io.OutputStreamWriter(
                new java.io.FileOutputStream(file), java.nio.charset.StandardCharsets.UTF_8)) {
            for (String name : entries) {
                // Names are written as given, so a name that contains a newline ends up as two
                // lines.
                out.write(name);
                out.write('\n');
            }
        }
        org.json.JSONObject rule = new org.json.JSONObject();
        rule.put("type", url);
        // An absolute path, so the reader does not need to know which folder was used.
        rule.put("file", file.getAbsolutePath());
        rules.put(rule);
        return rules;
    }

    /**
     * Device info for reporting sessions: manufacturer, model, Android release and API level,
     * e.g. "Google Pixel 7; Android 14 (API 34)".
     */
    public static String deviceInfo(Context context) {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL
                + "; Android " + android.os.Build.VERSION.RELEASE
                + " (API " + android.os.Build.VERSION.SDK_INT + ")";
    }
}
