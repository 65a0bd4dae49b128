/*
 * Initializes SoLoader for the app and builds the list of native library directories to search.
 * The list has the app's own nativeLibraryDir first, then each entry of SoLoader's library path
 * except /vendor/lib and /system/lib. An IOException during init or path building is logged and an
 * empty list is returned, since paths is filled only after every step has succeeded. LibraryPaths
 * is a plain holder grouping a path list, an environment map and a primary path.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.StrictMode;

import com.facebook.soloader.SoLoader;
import com.facebook.soloader.SysUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeLibraries {

    public static final Logger LOG = new Logger("OpenVpnBinary");

    public static List<String> loadLibraryPaths(Context ctx) {
        final ApplicationInfo applicationInfo = ctx.getApplicationInfo();

        final List<String> paths = new ArrayList<>();

        try {

            // Disk writes are allowed on this thread while SoLoader.init runs, and the finally
            // block restores the previous policy even if init throws.
            final StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
            try {
                boolean mixedModeSupported =
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SysUtil.isDisabledExtractNativeLibs(ctx);
                // The backup source is disabled only when API 23+ and the APK keeps its libraries uncompressed.
                final int flags = mixedModeSupported
                        ? SoLoader.SOLOADER_LOOK_IN_ZIP | SoLoader.SOLOADER_DISABLE_BACKUP_SOSOURCE
                        : SoLoader.SOLOADER_LOOK_IN_ZIP;

                SoLoader.init(ctx, flags);
            } finally {
                StrictMode.setThreadPolicy(oldPolicy);
            }

            // The path comes back as one colon-separated string, so "/a/lib:/system/lib" splits
            // into two entries, of which only "/a/lib" is kept below.
            final String[] fixedPaths = SoLoader.makeLdLibraryPath().split(":");
            final List<String> searchDirs = new ArrayList<>();
            // The app's own directory always leads the list; if the SoLoader path also contains
            // it, it appears twice.
            searchDirs.add(applicationInfo.nativeLibraryDir);
            // Skip the default system library directories
            for (String dir : fixedPaths) {
                if (!"/vendor/lib".equals(dir) && !"/system/lib".equals(dir)) {
                    searchDirs.add(dir);
                }
            }
            if (searchDirs.size() != 0) {
                paths.addAll(searchDirs);
            } else {
                paths.add(applicationInfo.nativeLibraryDir);
            }
        } catch (IOException ex) {
            LOG.e(ex, "");
        }

        return paths;
    }

    public static class LibraryPaths {

        public final List<String> libraryPaths;
        public final Map<String, String> environment;
        public final String primaryPath;

        public LibraryPaths(
                List<String> libraryPaths,
                Map<String, String> environment,
                String primaryPath) {
            this.libraryPaths = libraryPaths;
            this.environment = environment;
            this.primaryPath = primaryPath;
        }
    }
}
