/*
 * Singleton media-directory helper; getImageDirectory returns prepareDir's result for an "image"
 * folder under the image parent directory.
 */
package storage2;

import java.io.File;

import app.media.BaseMediaDirs;

public final class ImageStorage extends BaseMediaDirs {
    public static final ImageStorage INSTANCE = new ImageStorage();

    private ImageStorage() {
        super();
    }

    public final File getImageDirectory() {
        return prepareDir(new File(getImageParentDir(), "image"));
    }
}
