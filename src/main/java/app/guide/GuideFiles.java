package app.guide;

import java.io.File;

import app.media.BaseMediaDirs;

public final class GuideFiles extends BaseMediaDirs {

    /**
     * public instance
     */
    public static final GuideFiles instance = new GuideFiles();

    private GuideFiles() {
    }

    /**
     * Runs prepareDir on every call, not only the first.
     */
    public final File guideDir() {
        return prepareDir(new File(baseDir(), "guide"));
    }

    /** Partly downloaded guide files wait here until they are complete. */
    public final File tempDir() {
        return prepareDir(new File(baseDir(), "guide_temp"));
    }

}
