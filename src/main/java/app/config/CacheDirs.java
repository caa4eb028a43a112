/*
 * Gives cache directories for voice and image files under parent directories supplied by
 * BaseMediaDirs, each passed through prepareDir before being returned.
 */
package app.config;

import java.io.File;

import app.media.BaseMediaDirs;

public final class CacheDirs extends BaseMediaDirs {

    public static final int cacheLimit = 8;

    /**
     * Single instance; the constructor is private.
     */
    public static final CacheDirs instance = new CacheDirs();

    private CacheDirs() {
        super();
    }

    /**
     * Builds a "voice" child of the voice parent directory and returns what prepareDir gives back.
     */
    public File getVoiceDir() {
        return prepareDir(new File(getVoiceParentDir(), "voice"));
    }

    public File getImageDir() {
        return prepareDir(new File(getImageParentDir(), "image"));
    }

}
