package app.media;

import java.io.File;

import app.config.AppConfig2;

/**
 * Base of the app's media folder holders (CacheDirs, CampaignVoiceStorage, ...): every folder sits
 * under the app's cache directory and is created when asked for.
 */
public abstract class BaseMediaDirs {

    /** The app's cache directory; AppConfig2.context must be set. */
    protected File baseDir() {
        return AppConfig2.context.getCacheDir();
    }

    protected File getVoiceParentDir() {
        return baseDir();
    }

    protected File getImageParentDir() {
        return baseDir();
    }

    /** Creates dir (and its parents) if it is missing, then returns it. */
    protected File prepareDir(File dir) {
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
