/*
 * Singleton that maps message media types to subfolders of a message directory under the base
 * root, and also provides sticker and legacy voice folders. Every getter rebuilds its path and
 * passes it through ensureDir on each call, so no folder is cached. getDirForType picks the folder
 * from a type string, and getFileForType joins a file name onto that folder.
 */
package app.media2;

import java.io.File;

import app.config.AppConfig2;
import storage.BaseMediaDirs;

public final class MediaStorage extends BaseMediaDirs {
    public static final MediaStorage INSTANCE = new MediaStorage();

    private MediaStorage() {
    }

    private File messageDir() {
        return ensureDir(new File(getRootDir(), "message"));
    }

    private File videoDir() {
        return ensureDir(new File(messageDir(), "video"));
    }

    private File voiceDir() {
        return ensureDir(new File(messageDir(), "voice"));
    }

    private File gifDir() {
        return ensureDir(new File(messageDir(), "gif"));
    }

    private File imageDir() {
        return ensureDir(new File(messageDir(), "image"));
    }

    private File audioDir() {
        return ensureDir(new File(messageDir(), "audio"));
    }

    private File otherDir() {
        return ensureDir(new File(messageDir(), "other"));
    }

    public final File getLegacyVoiceDir() {
        return ensureDir(new File(getLegacyRootDir(), "voice"));
    }

    // Prefers external storage and falls back to the internal files directory
    public final File getStickerDir() {
        // getExternalFilesDir returns null when shared storage is unavailable, which sends the
        // sticker folder to internal storage.
        File externalFilesDir = AppConfig2.instance.getContext().getExternalFilesDir("image");
        if (externalFilesDir != null) {
            File file = ensureDir(new File(externalFilesDir, "sticker"));
            // A null from ensureDir also falls back to the internal files directory.
            if (file != null) {
                return file;
            }
        }
        return ensureDir(new File(AppConfig2.instance.getContext().getFilesDir(), "sticker"));
    }

    public final File getDirForType(String fileType) {
        // fileType must not be null, because a switch on a null String throws
        // NullPointerException; "pic" selects the image folder, and any unlisted type such as
        // "pdf" goes to the other folder.
        switch (fileType) {
            case "pic":
                return imageDir();
            case "video":
                return videoDir();
            case "voice":
                return voiceDir();
            case "gif":
                return gifDir();
            case "audio":
                return audioDir();
            default:
                return otherDir();
        }
    }

    public final File getFileForType(String name, String fileType) {
        return new File(getDirForType(fileType), name);
    }

}
