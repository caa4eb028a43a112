package app.core.extra;

import android.content.Context;

import java.io.File;

import app.media.BaseMediaDirs;

/**
 * Only instance of this BaseMediaDirs subclass; the constructor is private.
 */
public final class ServiceSingleton extends BaseMediaDirs {
    public static final ServiceSingleton instance = new ServiceSingleton();

    private ServiceSingleton() {
    }

    /** A new, empty file in the cache to copy or capture a picked media file into. */
    public static File tempDir(Context context) {
        File dir = instance.prepareDir(new File(context.getCacheDir(), "picked"));
        return new File(dir, System.currentTimeMillis() + ".tmp");
    }

    /** The directory the prepared (cropped) pictures are written to. */
    public static File picturesDir() {
        return instance.prepareDir(new File(instance.getImageParentDir(), "pictures"));
    }
}
