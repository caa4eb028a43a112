/*
 * Resolves the app's player folders. The root is the external files dir "player", or "player"
 * under the internal files dir when getExternalFilesDir returns null. Every getter rebuilds its
 * path from that root and creates any missing level, so getCacheDir yields player/audio/cache.
 */
package app.storage4;

import android.content.Context;

import java.io.File;

import app.config.AppConfig2;

public final class AppDirectories {
    public static final AppDirectories INSTANCE = new AppDirectories();

    private AppDirectories() {
    }

    private final File getPlayerRoot() {
        Context context = AppConfig2.instance.getContext();
        File externalFilesDir = context.getExternalFilesDir("player");
        if (externalFilesDir == null) {
            externalFilesDir = new File(context.getFilesDir(), "player");
        }
        return ensureDir(externalFilesDir);
    }

    private final File ensureDir(File directory) {
        if (!directory.exists()) {
            // A failed mkdirs is not reported, and the File is returned either way.
            directory.mkdirs();
        }
        return directory;
    }

    public final File getAudioDir() {
        return ensureDir(new File(getPlayerRoot(), "audio"));
    }

    public final File getVideoDir() {
        return ensureDir(new File(getPlayerRoot(), "cache/video"));
    }

    public final File getCacheDir() {
        return ensureDir(new File(getAudioDir(), "cache"));
    }
}
