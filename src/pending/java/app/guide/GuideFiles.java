package app.guide;

import java.io.File;

import base.ContentRepository;

public final class GuideFiles extends ContentRepository {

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

}
