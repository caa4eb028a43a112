/*
 * Turns a Content item into an ImageBook from files on disk, and builds voice Metadata from a
 * loaded book. loadBook picks one of two routes from hasVideoAttachment. The first decrypts the
 * stored file into a temporary zip and extracts it into a per-id cache folder. The second opens a
 * plain download by extracting it in place, reading a saved JSON model, or normalising an already
 * unpacked folder. getBookDirectory returns the folder loadBook writes to, and buildVoiceBook
 * takes a loaded ImageBook together with that folder.
 */
package app.content2;

import kotlin.text.StringsKt;

import loader.BaseSeriesLoader;

import app.util.FileNames;

import kotlin.text.Charsets;

import app.log.AppLogger;

import android.net.Uri;

import app.config.AppConfig2;

import app.network.ApiConfig;

import app.pelvidex.PageExtractor;

import app.content.model2.Content;
import app.content.model2.ImageBook;
import app.content.model2.Metadata;

import app.storage3.ContentDirectories;

import com.norletor.mahak.core.data.model.Attachment;

import app.helper.AesCipher;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.io.FilesKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Abstract base over BaseSeriesLoader; the book helpers live on the static companion and need no
 * instance.
 */
public abstract class BookContentLoader extends BaseSeriesLoader {
    public static final Companion companion = new Companion(null);

    protected BookContentLoader() {
        super(0);
    }

    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Progress callbacks are only logged; they return Unit so they fit the Function1
         * parameters of decryptFile and extract.
         */
        private static final Unit logDecryptProgress(float progress) {
            AppLogger.INSTANCE.log("progress decrypting content: " + progress);
            return Unit.INSTANCE;
        }

        private static final Unit logExtractProgress(float progress) {
            AppLogger.INSTANCE.log("extracting " + progress);
            return Unit.INSTANCE;
        }

        /**
         * Returns null when the content has no first attachment, the attachment has no URL, or no
         * file key can be derived from it; every path below is keyed by that file key or by the
         * content id.
         */
        public final ImageBook loadBook(Content content) {
            Intrinsics.checkNotNullParameter(content, "content");
            String url;
            String fileKey;

            Attachment attach = content.getFirstAttachment();
            if (attach != null && (url = attach.getUrl()) != null && (fileKey = FileNames.INSTANCE.fromUrl(url)) != null) {
                if (content.hasVideoAttachment()) {
                    // Video route: pages end up in cacheContentDir/<id> and the decrypted archive
                    // goes to cachePath/<id>.zip, so id 42 gives folder 42 and file 42.zip.
                    File dir = new File(ContentDirectories.instance.cacheContentDir(), String.valueOf(content.getId()));
                    File temp = new File(ContentDirectories.instance.cachePath(), content.getId() + ".zip");
                    // A leftover temp zip from an earlier run is removed so decryptFile starts
                    // from an empty target.
                    if (temp.exists()) {
                        temp.delete();
                    }
                    AppLogger.INSTANCE.log("decrypt temp file: " + temp.getAbsolutePath());

                    String key;
                    AesCipher crypt = AesCipher.instance;
                    key = AppConfig2.instance.getSecretKey();
                    Charset charset = Charsets.UTF_8;
                    // The configured secret key is used as UTF-8 bytes; the encrypted source is
                    // the file stored for fileKey, and only the temp zip is written.
                    byte[] keyBytes = key.getBytes(charset);
                    Intrinsics.checkNotNullExpressionValue(keyBytes, "getBytes(...)");
                    File initial = ContentDirectories.instance.fileForType(fileKey, 5);
                    boolean success = crypt.decryptFile(keyBytes, initial, temp, new Function1() {
                        @Override
                        public final Object invoke(Object progress) {
                            return BookContentLoader.Companion.logDecryptProgress(((Float)progress).floatValue());
                        }
                    });
                    if (!success) {
                        AppLogger.INSTANCE.log("decrypt content file was failed");
                        return null;
                    }
                    // The old page folder is cleared before extraction so pages from an earlier
                    // extraction cannot mix with the new ones.
                    if (dir.exists()) {
                        FilesKt.deleteRecursively(dir);
                    }
                    ImageBook extracted = PageExtractor.INSTANCE.extract(temp, dir, content.getId(), content.getTitle(), (progress) -> logExtractProgress((Float)progress));
                    // On failure both the temp zip and the partial folder are removed; on success
                    // only the temp zip goes, so the decrypted archive never stays on disk after
                    // this method returns.
                    if (extracted == null) {
                        AppLogger.INSTANCE.log("extract failed");
                        temp.delete();
                        FilesKt.deleteRecursively(dir);
                        return null;
                    }
                    temp.delete();
                    return extracted;
                } else {
                    File first = ContentDirectories.instance.fileForType(fileKey, 5);
                    // A downloaded archive not opened yet: its pages go to a folder of the same name.
                    File archive = new File(first.getPath() + ".zip");
                    // renameTo frees the path so extract can create a folder with the same name
                    // there; if the rename fails, the code falls through to the folder checks
                    // below.
                    if (first.isFile() && first.renameTo(archive)) {
                        ImageBook book = PageExtractor.INSTANCE.extract(archive, first, content.getId(), content.getTitle(), (progress) -> logExtractProgress((Float) progress));
                        // After a failed extraction the partial folder is deleted and the archive
                        // is renamed back, so the next call finds the same file and tries again.
                        if (book == null) {
                            FilesKt.deleteRecursively(first);
                            archive.renameTo(first);
                        } else {
                            archive.delete();
                        }
                        // Returns the extraction result, null included, without trying the model
                        // checks.
                        return book;
                    }
                    // An already unpacked folder holds its book description either as "model" or
                    // as "model.json"; "model" is checked first.
                    File dirNew = new File(first, "model");
                    Object imag = null;
                    String str;
                    if (dirNew.exists()) {
                        str = FilesKt.readText(dirNew, Charsets.UTF_8);
                        AppLogger.INSTANCE.log("json model from file:" + str);
                        Object parsed;
                        try {
                            Result.Companion resultCompanion = Result.Companion;
                            // Decodes the text into an ImageBook with the JSON instance from
                            // ApiConfig; any throwable becomes a failure value.
                            parsed = ApiConfig.instance.getHttpClientLazy().decodeFromString(ImageBook.Companion.serializer(), str);
                        } catch (Throwable exc) {
                            Result.Companion resultCompanion = Result.Companion;
                            parsed = ResultKt.createFailure(exc);
                        }

                        // A failed decode leaves imag null, so unreadable JSON yields null rather
                        // than an exception.
                        if (!(parsed instanceof Result.Failure)) {
                            imag = parsed;
                        }
                        return (ImageBook)imag;
                    } else {
                        // Resolves the same location as first.
                        File cacheIm = ContentDirectories.instance.fileForType(fileKey, 5);
                        File modelImage = new File(cacheIm, "model.json");
                        if (modelImage.exists()) {
                            File[] cacheNotZip = cacheIm.listFiles();
                            if (cacheNotZip != null) {
                                // strip the extension from every file in the directory
                                int index = 0;
                                for (int count = cacheNotZip.length; index < count; index++) {
                                    File file = cacheNotZip[index];
                                    String name = file.getName();
                                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                                    // Cuts at the last dot only: "model.json" becomes "model",
                                    // "a.b.jpg" becomes "a.b", and a name without a dot is kept as
                                    // is. After this pass the folder holds a "model" file, so
                                    // later calls take the JSON branch above.
                                    str = StringsKt.substringBeforeLast(name, '.', name);

                                    File newFile = new File(cacheIm, str);
                                    file.renameTo(newFile);
                                }
                            }
                            // Builds the book from the renamed files in the folder.
                            return PageExtractor.INSTANCE.loadBook(cacheIm, content.getId(), content.getTitle());
                        }
                        return null;
                    }
                }
            }
            return null;
        }

        /**
         * Mirrors the folder choice in loadBook without touching the disk; returns null when there
         * is no first attachment or it has no URL.
         */
        public final File getBookDirectory(Content content) {
            Intrinsics.checkNotNullParameter(content, "content");

            Attachment attach = content.getFirstAttachment();
            if (attach != null) {
                String url = attach.getUrl();
                if (url != null) {
                    if (content.hasVideoAttachment()) {
                        return new File(ContentDirectories.instance.cacheContentDir(), String.valueOf(content.getId()));
                    } else {
                        return ContentDirectories.instance.fileForType(FileNames.INSTANCE.fromUrl(url), 5);
                    }
                }
            }
            return null;
        }

        /**
         * Builds one Metadata for an ImageBook that has narration. It holds one Attachment2 per
         * page, in page order, carrying the page index and its voice, or a null voice for silent
         * pages. Returns null when no page has a non-empty voice, or when anything throws, because
         * the catch takes every Throwable.
         */
        public final Metadata buildVoiceBook(ImageBook imageBook, File dir) {
            Intrinsics.checkNotNullParameter(imageBook, "imageBook");
            Intrinsics.checkNotNullParameter(dir, "imageBookDir");

            try {
                Result.Companion resultCompanion = Result.Companion;

                boolean hasVoice = false;
                AppLogger.Log2 log2 = AppLogger.INSTANCE;
                log2.log("get server voices for content with id: " + imageBook.getId());
                log2.log("content dir: " + dir.getAbsolutePath());

                String voiceUri = null;
                // listFiles gives null when dir is not a readable folder; then voiceUri stays
                // null.
                File[] array = dir.listFiles();
                if (array != null) {
                    File maybeVoiceZip = null;
                    File[] files = array;
                    for (int i = 0, count = files.length; i < count; i++) {
                        File candidate = files[i];
                        String name = candidate.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                        // The first file in listFiles order whose name starts with a lowercase "n"
                        // is taken; its file Uri string becomes the narrator user's voice URI.
                        if (StringsKt.startsWith(name, "n", false)) {
                            maybeVoiceZip = candidate;
                            break;
                        }
                    }

                    if (maybeVoiceZip != null) {
                        voiceUri = Uri.fromFile(maybeVoiceZip).toString();
                    }
                }

                List attachments = new ArrayList<Metadata.Attachment2>();
                Iterator page = imageBook.getPages().iterator();
                while (page.hasNext()) {
                    ImageBook.Page item = (ImageBook.Page)page.next();
                    CharSequence voice = item.getVoice();
                    // Both null and empty voices count as silent and do not set hasVoice.
                    if (voice != null && voice.length() != 0) {
                        int index = item.getIndex();
                        Metadata.Attachment2 attachment = new Metadata.Attachment2(index, null, 0, 0, 0, 0, item.getVoice());
                        attachments.add(attachment);
                        hasVoice = true;
                    } else {
                        Metadata.Attachment2 attachment = new Metadata.Attachment2(item.getIndex(), null, 0, 0, 0, 0, null);
                        attachments.add(attachment);
                    }
                }

                if (hasVoice) {
                    log2.log("has voice");
                    String narrator = imageBook.getNarrator();
                    Metadata.User user = new Metadata.User(0L, narrator, null, null, 0, voiceUri, null);

                    // Uses a fixed -1 for both ids and a creation time in whole seconds, so 5999
                    // ms becomes 5.
                    Metadata voiceBook = new Metadata(-1L, imageBook.getId(), null, 1, null, null, null, null, 0, 0, user, 0, attachments, System.currentTimeMillis() / 1000);
                    voiceBook.setServerId(-1L);
                    return voiceBook;
                }
            } catch (Throwable error) {
                Result.Companion resultCompanion = Result.Companion;
            }

            return null;
        }
    }
}
