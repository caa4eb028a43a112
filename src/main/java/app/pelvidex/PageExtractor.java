/*
 * Unpacks a zip archive into a flat target directory and turns the extracted files into an
 * ImageBook, which is then written as JSON to the "model" file in that directory. extract first
 * sums the declared entry sizes through zipSize so it can report progress, copies each file entry,
 * deletes the zip, and hands the directory to loadBook. loadBook reads book settings from an
 * existing "model" file, maps file names to paths, and builds pages by view type from files named
 * with a letter and a page number. Page colors come from extractColor. If extraction fails, the
 * target directory is removed and null is returned.
 */
package app.pelvidex;

import app.network.ApiConfig;

import kotlin.io.CloseableKt;

import kotlin.text.StringsKt;

import timber.log.Timber;

import kotlin.Unit;
import kotlin.Result;
import kotlin.ResultKt;

import kotlin.collections.CollectionsKt;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import app.content.model2.ImageBook;

import kotlinx.serialization.SerializationStrategy;

import kotlin.io.FilesKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;

public final class PageExtractor {

    /**
     * Shared stateless instance; the constructor is private.
     */
    public static final PageExtractor INSTANCE = new PageExtractor();

    /**
     * Set in the static block; the 8-digit alternative is tried first, so "#AARRGGBB" text is not
     * cut short to six digits.
     */
    private static final Pattern COLOR_PATTERN;

    private PageExtractor() {
    }

    /**
     * Returns the loaded book, or null when extraction throws or the directory holds no files;
     * onProgress receives a Float between about 0 and 1, rounded to one decimal.
     */
    public ImageBook extract(File zipFile, File target, long bookId, String bookName, Function1 onProgress) {
        Timber.Forest.i(StringsKt.trimIndent("\n                start extract\n                zip file path:" + zipFile.getAbsolutePath() + "\n                zip file name:" + zipFile.getName() + "\n            "));

        target.mkdirs();

        try {
            int bufferSize = 4096;
            byte[] byteBuff = new byte[bufferSize];
            // Total of the declared uncompressed sizes, used as the denominator for progress; when
            // it is not positive, no progress is reported.
            float size = zipSize(zipFile);
            Timber.Forest.d("file zip size: " + size);

            InputStream is = new BufferedInputStream(new FileInputStream(zipFile));
            ZipInputStream zis = new ZipInputStream(is);

            long totalBytesRead = 0L;
            float progress = -1f;
            ZipEntry ze;
            int count = 0;

            try {
                while ((ze = zis.getNextEntry()) != null) {
                    Timber.Forest.d("entry name:" + ze.getName());
                    String filename = ze.getName();
                    Timber.Forest.d("file name: " + filename);

                    if (ze.isDirectory()) {
                        Timber.Forest.d("is directory");
                    } else {
                        // The extension is taken from the last dot of the full entry name, so
                        // "book/p12.jpg" gives ".jpg".
                        Integer index = filename.lastIndexOf(".");
                        if (index.intValue() <= -1) {
                            index = null;
                        }
                        String extension = "";
                        if (index != null) {
                            String substring = filename.substring(index.intValue());
                            extension = substring == null ? "" : substring;
                        }

                        // Only the last path segment is kept and the extension is stripped, so
                        // "book/p12.jpg" becomes target/p12; entries sharing a file name in
                        // different folders write to the same output file, and the later one wins.
                        File fileOut = new File(target, StringsKt.removeSuffix((String) CollectionsKt.last(StringsKt.split(filename, new String[]{"/"}, false, 0)), extension));

                        Timber.Forest.d("file out path: " + fileOut.getAbsolutePath());
                        FileOutputStream fout = new FileOutputStream(fileOut);

                        Timber.Forest.d("read count: " + count);

                        // The output stream is closed after the entry is copied, also when a read
                        // or write failure goes to the outer catch.
                        try {
                        // read returns -1 at the end of the current entry, not the whole archive,
                        // so each loop copies exactly one entry.
                        while ((count = zis.read(byteBuff)) != -1) {
                            fout.write(byteBuff, 0, count);
                            totalBytesRead += count;

                            if (size > 0) {
                                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                                // Locale.US keeps a dot as the decimal separator, so parseFloat
                                // can read the text back; for example 3000 of 8192 bytes gives
                                // 0.366, formatted "0.4".
                                String formatted = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Float.valueOf(totalBytesRead / size)}, 1));

                                float temp = Float.parseFloat(formatted);

                                // progress starts at -1, so the first chunk always reports; later
                                // chunks report only when the rounded value changes, giving about
                                // eleven calls for accurate sizes.
                                if (progress != temp) {
                                    progress = temp;

                                    Timber.Forest.i("progress: " + progress);

                                    onProgress.invoke(progress);
                                }
                            }
                        }

                        } finally {
                            CloseableKt.closeFinally(fout, null);
                        }
                    }
                }
            } finally {
                CloseableKt.closeFinally(zis, null);

                // The archive is deleted once reading stops, whether it finished or failed.
                zipFile.delete();
            }

            return loadBook(target, bookId, bookName);

        } catch (Exception e) {
            // Any failure, including a missing zip file thrown from zipSize, removes the partly
            // extracted directory.
            Timber.Forest.e(e, "extract error: ");

            FilesKt.deleteRecursively(target);
        }

        return null;
    }

    /**
     * Makes a separate pass over the archive without reading data; ZipEntry.getSize returns -1
     * when a size is unknown, so the sum can be too small or negative. A read error is logged and
     * the partial sum is returned.
     */
    private float zipSize(File file) throws FileNotFoundException {
        float totalBytesRead = 0;

        InputStream is = new BufferedInputStream(new FileInputStream(file));
        ZipInputStream zis = new ZipInputStream(is);

        ZipEntry ze;

        try {
            while ((ze = zis.getNextEntry()) != null) {
                Timber.Forest.d("zip file name: " + ze.getName() + " with size: " + ze.getSize());

                if (ze.isDirectory()) continue;

                totalBytesRead += ze.getSize();
            }

        } catch (Exception e) {
            Timber.Forest.e(e, "file size error: ");

        } finally {
            CloseableKt.closeFinally(zis, null);
        }

        return totalBytesRead;
    }

    /**
     * An empty or unlistable directory is deleted and yields null; otherwise the book is built
     * from files listed here, before "model" is deleted, so the map below still holds a "model"
     * entry.
     */
    public ImageBook loadBook(File target, long bookId, String bookName) {
        File[] files = target.listFiles();
        if (files == null || files.length == 0) {
            target.delete();

            return null;
        }

        File modelFile = new File(target, "model");

        int view = 0;
        String narrator = null;
        int duration = 0;
        int showText = 1;
        int isMarkdown = 0;
        String color = null;

        if (modelFile.exists()) {
            Object t;
            try {
                // Missing keys keep the defaults given here; optString gives an empty string, not
                // null, for a missing key. A parse error is caught, printed, and leaves the
                // remaining values at their initial settings.
                JSONObject jsonObject = new JSONObject(FilesKt.readText(modelFile, kotlin.text.Charsets.UTF_8));
                view = jsonObject.optInt("view_type", 0);
                narrator = jsonObject.optString("narrator");
                duration = jsonObject.optInt("page_count", 0);
                showText = jsonObject.optInt("show_text", 1);
                isMarkdown = jsonObject.optInt("is_markdown", 0);
                color = jsonObject.optString("color");

                t = Unit.INSTANCE;
            } catch (Throwable th) {
                t = ResultKt.createFailure(th);
            }

            Throwable error = t instanceof Result.Failure ? ((Result.Failure) t).exception : null;
            if (error != null) {
                error.printStackTrace();
            }

            // Removed after reading; it is written again with the serialized book at the end of
            // this method.
            modelFile.delete();
        }

        List<ImageBook.Page> pages = new ArrayList<>();
        NumericFileNameComparator fileNameComparator = new NumericFileNameComparator();
        File metaDataFile = null;

        for (File tempFile : files) {
            if (Intrinsics.areEqual(tempFile.getName(), "m")) {
                // The metadata file is named "m"; only its path is stored in the book.
                metaDataFile = tempFile;

                break;
            }
        }

        String metadataPath = null;
        if (metaDataFile != null) {
            metadataPath = new File(target, "m").getAbsolutePath();
        }

        // Maps each file name, such as "p3", to its absolute path; the capacity is at least 16.
        Map<String, String> filesMap = new LinkedHashMap<>(kotlin.ranges.RangesKt.coerceAtLeast(kotlin.collections.MapsKt.mapCapacity(files.length), 16));

        for (File tempFile : files) {
            kotlin.Pair tempPair = new kotlin.Pair(tempFile.getName(), tempFile.getAbsolutePath());
            filesMap.put((String) tempPair.getFirst(), (String) tempPair.getSecond());
        }

        Timber.Forest.d("file map: " + filesMap);

        boolean hasSubtitle = false;
        boolean hasAudio = false;
        boolean hasVideo = false;
        int pageIndex;

        switch (view) {
            case 1:
                // Pages run from 1 to page_count, so a count of 0 gives no pages; a missing file
                // leaves its field null or the picture list empty.
                for (pageIndex = 1; pageIndex <= duration; ++pageIndex) {
                    String pic = filesMap.get("p" + pageIndex);
                    String subtitle = filesMap.get("t" + pageIndex);
                    String audio = filesMap.get("s" + pageIndex);
                    String video = filesMap.get("v" + pageIndex);

                    // Each flag turns true once any page has that kind of file.
                    hasSubtitle |= subtitle != null;
                    hasAudio |= audio != null;
                    hasVideo |= video != null;

                    // A missing "c" file passes null; new File(null) throws, which extractColor
                    // catches and logs, so the page color is null.
                    String colorHex = extractColor(filesMap.get("c" + pageIndex));

                    List<String> pics = pic != null ? CollectionsKt.listOf(pic) : CollectionsKt.emptyList();

                    pages.add(new ImageBook.Page(pageIndex, pics, subtitle, audio, video, colorHex));
                }

                break;

            case 0:
                // Pages are built from the "p" files, sorted by number, two pictures per page
                Collection<File> pageFiles = new ArrayList<>();
                for (File tempFile : files) {
                    String name = tempFile.getName();
                    // Every file whose name starts with "p" counts as a picture here.
                    if (StringsKt.startsWith(name, "p", false)) {
                        pageFiles.add(tempFile);
                    }
                }

                int index = 0;
                // Sorting by the number in the name, then chunking, pairs pictures: p1, p2, p3
                // give pages 1 [p1, p2] and 2 [p3]. Subtitle, audio, video and color files are
                // then looked up by page number, not by picture number.
                for (Object chunk : CollectionsKt.chunked(CollectionsKt.sortedWith(pageFiles, fileNameComparator), 2)) {
                    pageIndex = index + 1;

                    if (index < 0) CollectionsKt.throwIndexOverflow();
                    List<File> tmpFiles = (List) chunk;

                    String subtitle = filesMap.get("t" + pageIndex);
                    String audio = filesMap.get("s" + pageIndex);
                    String video = filesMap.get("v" + pageIndex);

                    hasSubtitle |= subtitle != null;
                    hasAudio |= audio != null;
                    hasVideo |= video != null;

                    String colorHex = INSTANCE.extractColor(filesMap.get("c" + pageIndex));

                    Timber.Forest.d("index: " + pageIndex + ", text: " + subtitle + ", voice: " + audio + ", pics: " + CollectionsKt.joinToString(tmpFiles, ", ", "", "", -1, "...", null));

                    Iterable<File> iterable = CollectionsKt.sortedWith(tmpFiles, fileNameComparator);

                    ArrayList sortedFiles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));

                    for (File sortedFile : iterable) {
                        // Paths are rebuilt from the target directory and the file name.
                        sortedFiles.add(new File(target, sortedFile.getName()).getAbsolutePath());
                    }

                    List<String> pics = sortedFiles;

                    pages.add(new ImageBook.Page(pageIndex, pics, subtitle, audio, video, colorHex));

                    index = index + 1;
                }

                // In this view the page count comes from the pages built, not from page_count.
                duration = pages.size();

                break;

            // Same lookup as view 1, with the page color logged.
            case 2:
                for (int page = 1; page <= duration; page++) {
                    String pic = filesMap.get("p" + page);
                    String subtitle = filesMap.get("t" + page);
                    String audio = filesMap.get("s" + page);
                    String video = filesMap.get("v" + page);

                    hasSubtitle |= subtitle != null;
                    hasAudio |= audio != null;
                    hasVideo |= video != null;

                    String colorHex = extractColor(filesMap.get("c" + page));
                    Timber.Forest.d("page color int:" + colorHex);

                    List<String> pics = pic != null ? CollectionsKt.listOf(pic) : CollectionsKt.emptyList();

                    pages.add(new ImageBook.Page(page, pics, subtitle, audio, video, colorHex));
                }

                break;

            // Any other view value gives a book with no pages and all media flags at 0.
            default:
                break;
        }

        // The media flags are stored as 1 or 0.
        ImageBook imageBook = new ImageBook(bookId, bookName, view, Integer.valueOf(duration), 0, 0L, metadataPath, hasSubtitle ? 1 : 0, hasAudio ? 1 : 0, hasVideo ? 1 : 0, showText, isMarkdown, narrator, color, pages);

        // Uses the shared serializer from ApiConfig; the JSON replaces the model file read
        // earlier.
        String jsonString = ApiConfig.INSTANCE.getHttpClientLazy().encodeToString((SerializationStrategy) ImageBook.Companion.serializer(), imageBook);

        Timber.Forest.d("json: " + jsonString);

        FilesKt.writeText(modelFile, jsonString, kotlin.text.Charsets.UTF_8);

        return imageBook;
    }

    /**
     * Returns the first color found in the file text, for example "#FF112233" from "#FF112233\n",
     * or null when no color matches or the file cannot be read.
     */
    private String extractColor(String colorPath) {
        try {
            String hex = FilesKt.readText(new File(colorPath), kotlin.text.Charsets.UTF_8);

            Timber.Forest.d("page color hex:" + hex);

            Matcher matcher = COLOR_PATTERN.matcher(hex);
            if (matcher.find()) {
                return hex.substring(matcher.start(), matcher.end());
            }
        } catch (Exception e) {
            Timber.Forest.e(e, "error parse color:");
        }

        return null;
    }

    // Orders files by the digits contained in their names
    private static final class NumericFileNameComparator implements Comparator<File> {
        public NumericFileNameComparator() {
        }

        /**
         * Every non-digit is removed and the rest parsed, so "p12" gives 12 and a null file gives
         * 0. A name with no digits becomes an empty string, and a number beyond int range is too
         * large; Integer.parseInt throws NumberFormatException for both.
         */
        public int compareNumbers(File o1, File o2) {
            String name;

            int secondNumber = 0;
            int firstNumber = ((o1 == null || (name = o1.getName()) == null || (name = new kotlin.text.Regex("[^0-9]").replace(name, "")) == null) ? 0 : Integer.parseInt(name));
            if (o2 != null) {
                String name2 = o2.getName();
                if (name2 != null && (name2 = new kotlin.text.Regex("[^0-9]").replace(name2, "")) != null) {
                    secondNumber = Integer.parseInt(name2);
                }
            }
            return Intrinsics.compare(firstNumber, secondNumber);
        }

        @Override // java.util.Comparator
        public int compare(File o1, File o2) {
            return compareNumbers(o1, o2);
        }
    }

    static {
        // Flag 0 means no options, so matching is case sensitive, though the classes list both
        // cases.
        Pattern pattern = Pattern.compile("#[0-9a-fA-F]{8}|#[0-9a-fA-F]{6}", 0);
        COLOR_PATTERN = pattern;
    }
}
