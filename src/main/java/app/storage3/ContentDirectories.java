/*
 * Builds the app's storage paths and creates each folder on demand. The root is
 * getExternalFilesDir(appName), or filesDir/appName when that returns null. Under it sit content/
 * with one subfolder per content type, and voice/<userId>/<sampleIndex>/; a separate content/ sits
 * under the cache path. Nothing is cached: every getter rebuilds its path from AppConfig2's
 * context and runs ensureDir, so a folder deleted at runtime is made again on the next call.
 */
package app.storage3;

import android.content.Context;

import java.io.File;

import app.config.AppConfig2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Layout (under the app-named external files dir, or the internal files dir when unavailable):
 *   content/
 *     video/
 *     audio/
 *     pdf/
 *     audio-book/
 *     image-book/
 *     interactive-video/
 *     epub/
 *     other/
 *   voice/<userId>/<sampleIndex>/
 *
 * Also a content directory under the cache path.
 */
public final class ContentDirectories {
    public static final ContentDirectories instance;

    static  {
        instance = new ContentDirectories();
    }

    private ContentDirectories() {
    }

    private final File audioBookDir() {
        return instance.ensureDir(new File(contentDir(), "audio-book"));
    }

    private final File audioDir() {
        return instance.ensureDir(new File(contentDir(), "audio"));
    }

    /**
     * getExternalFilesDir returns null when shared storage is unavailable. The fallback keeps the
     * same appName folder in internal storage, so callers always get a root, but files written
     * under one location are not seen under the other.
     */
    private final File externalRoot() {
        AppConfig2 appConfig2 = AppConfig2.instance;
        Context context = appConfig2.getContext();
        File dir = context.getExternalFilesDir(appConfig2.getAppName());
        if (dir == null) {
            dir = new File(context.getFilesDir(), appConfig2.getAppName());
        }
        return instance.ensureDir(dir);
    }

    private final File voiceDir() {
        return instance.ensureDir(new File(externalRoot(), "voice"));
    }

    private final File epubDir() {
        return instance.ensureDir(new File(contentDir(), "epub"));
    }

    private final File imageBookDir() {
        return instance.ensureDir(new File(contentDir(), "image-book"));
    }

    private final File interactiveVideoDir() {
        return instance.ensureDir(new File(contentDir(), "interactive-video"));
    }

    private final File otherDir() {
        return instance.ensureDir(new File(contentDir(), "other"));
    }

    /**
     * mkdirs also makes missing parents, so a first pdfDir call can create the root, content and
     * pdf together. The File is returned whatever mkdirs returns.
     */
    private final File ensureDir(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private final File pdfDir() {
        return instance.ensureDir(new File(contentDir(), "pdf"));
    }

    private final File videoDir() {
        return instance.ensureDir(new File(contentDir(), "video"));
    }

    /**
     * The "/" in the child name gives two levels: userId 7 and sampleIndex 3 give voice/7/3, both
     * made by one mkdirs.
     */
    public final File voiceSampleDir(long userId, long sampleIndex) {
        return instance.ensureDir(new File(voiceDir(), userId + "/" + sampleIndex));
    }

    public final File contentDir() {
        return instance.ensureDir(new File(externalRoot(), "content"));
    }

    /**
     * Codes 1 to 7 each have their own folder; every other value, including 0, negatives and 8,
     * falls into other/. For example, 3 gives content/pdf.
     */
    public final File dirForType(int contentType) {
        switch (contentType) {
            case 1:
                return videoDir();
            case 2:
                return audioDir();
            case 3:
                return pdfDir();
            case 4:
                return audioBookDir();
            case 5:
                return imageBookDir();
            case 6:
                return interactiveVideoDir();
            case 7:
                return epubDir();
            default:
                return otherDir();
        }
    }

    /**
     * Only the type folder is created, not the returned file, and fileId is used as the name
     * unchanged.
     */
    public final File fileForType(String fileId, int contentType) {
        Intrinsics.checkNotNullParameter(fileId, "fileId");
        return new File(dirForType(contentType), fileId);
    }

    /**
     * The m- and v- prefixes keep the two files for one id apart in the shared interactive-video
     * folder: id 42 gives m-42 and v-42.
     */
    public final File interactiveMediaFile(long id) {
        return new File(interactiveVideoDir(), "m-" + id);
    }

    public final File interactiveVideoFile(long id) {
        return new File(interactiveVideoDir(), "v-" + id);
    }

    public final File cacheContentDir() {
        return instance.ensureDir(new File(cachePath(), "content"));
    }

    /**
     * Falls back to the internal cache dir when the external one is null or its absolute path is
     * null.
     */
    public final String cachePath() {
        AppConfig2 appConfig2 = AppConfig2.instance;
        File externalCacheDir = appConfig2.getContext().getExternalCacheDir();
        if (externalCacheDir == null) {
            String absolutePath = appConfig2.getContext().getCacheDir().getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
            return absolutePath;
        }
        String absolutePath2 = externalCacheDir.getAbsolutePath();
        if (absolutePath2 != null) {
            return absolutePath2;
        }
        String absolutePath3 = appConfig2.getContext().getCacheDir().getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath3, "getAbsolutePath(...)");
        return absolutePath3;
    }
}
