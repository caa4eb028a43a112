/*
 * Resolves the app cache directory, preferring external cache storage and falling back to internal
 * cache, and derives a voice subdirectory that is created on demand. The INSTANCE singleton keeps
 * no state, and each call reads AppConfig2's context afresh.
 */
package storage;

import java.io.File;

import app.config.AppConfig2;
import kotlin.jvm.internal.Intrinsics;

public final class AppCacheDirs {
    public static final AppCacheDirs INSTANCE = new AppCacheDirs();

    private AppCacheDirs() {
    }

    /**
     * Creates the directory and any missing parents when absent. The result of mkdirs is ignored,
     * and the File is returned either way.
     */
    private final File ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public final String getCacheDirPath() {
        AppConfig2 appConfig2 = AppConfig2.instance;
        File externalCacheDir = appConfig2.getContext().getExternalCacheDir();
        // getExternalCacheDir yields null when external storage is unavailable, which sends the
        // lookup to the internal cache directory.
        if (externalCacheDir != null) {
            String externalCachePath = externalCacheDir.getAbsolutePath();
            if (externalCachePath != null) {
                return externalCachePath;
            }
        }
        String absolutePath = appConfig2.getContext().getCacheDir().getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
        return absolutePath;
    }

    public final File getVoiceDir() {
        return ensureDir(new File(getCacheDirPath(), "voice"));
    }
}
