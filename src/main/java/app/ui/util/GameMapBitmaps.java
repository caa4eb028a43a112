/*
 * Helpers that turn a PageConfig or ElementItem into values for drawing a game map page: colors
 * parsed from the config with theme fallbacks, a label for an item's action, scaled hotspot
 * positions, a packed media size, and the page background cut into drawable tiles. The background
 * path downloads the image once and decodes it in horizontal bands with a BitmapRegionDecoder. It
 * writes each band as a JPEG into a per-URL folder under ImageStorage's image directory, and later
 * calls rebuild the tiles from those files. Layout math uses a design width of 1080 pixels, scaled
 * to the current screen width.
 */
package app.ui.util;

import androidx.compose.ui.unit.Dp;

import androidx.compose.ui.unit.DpKt;

import helpers.ColorHelper;
import app.util.FileNames;
import app.util.StreamUtils;

import kotlin.text.StringsKt;

import api.ApiClient;

import app.base.ui.ThemeResIds;

import app.config.AppConfig2;
import app.config.ResourceIds;

import app.hotspot.Hotspot;

import app.page.model.ElementItem;
import app.page.model.PageConfig;

import storage2.ImageStorage;

import app.log.AppLogger;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;

import com.norletor.mahak.core.data.model.Action;

import kotlin.Pair;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import coil3.transition.CrossfadeDrawable;

import kotlin.jvm.internal.Intrinsics;

import app.action.ActionDispatcher;

public abstract class GameMapBitmaps {

    /**
     * Returns a color int: the config's description color parsed by FileNames.parseColor, with the
     * themed colorItemDesc as the fallback argument.
     */
    public static final int getVerticalPadding(PageConfig pageConfig, Context context) {
        Intrinsics.checkNotNullParameter(pageConfig, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        return FileNames.parseColor(pageConfig.getIDescColor(),
                ColorHelper.resolveColor(context, ThemeResIds.colorItemDesc));
    }

    /**
     * Same pattern for the title color, falling back to the themed colorItemTitle.
     */
    public static final int getCornerRadius(PageConfig pageConfig, Context context) {
        Intrinsics.checkNotNullParameter(pageConfig, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        return FileNames.parseColor(pageConfig.getITitleColor(),
                ColorHelper.resolveColor(context, ThemeResIds.colorItemTitle));
    }

    public static final String getActionLabel(ElementItem elementItem) {
        Intrinsics.checkNotNullParameter(elementItem, "<this>");
        // parseAction yields a pair whose first value is compared as a long action id. A null
        // pair, or an id other than content, campaign, lesson or slide, gives null.
        Pair actionData = ActionDispatcher.parseAction(elementItem.getAct());
        if (actionData != null) {
            long id = ((Number) actionData.getFirst()).longValue();
            if (id == Action.CONTENT.getId()) {
                AppConfig2 config = AppConfig2.instance;
                return config.getString2(ResourceIds.actionContentLabel);
            } else if (id == Action.CAMPAIGN.getId()) {
                AppConfig2 config = AppConfig2.instance;
                return config.getString2(ResourceIds.actionCampaignLabel);
            } else if (id == Action.LESSON.getId()) {
                AppConfig2 config = AppConfig2.instance;
                return config.getString2(ResourceIds.actionLessonLabel);
            } else if (id == Action.SLIDE.getId()) {
                AppConfig2 config = AppConfig2.instance;
                return config.getString2(ResourceIds.actionSlideLabel);
            }
        }
        return null;
    }

    private static final CrossfadeDrawable bitmapToPage(Bitmap bitmap) {
        // Uses the application context's resources for the BitmapDrawable. The Coil
        // CrossfadeDrawable starts from no drawable and fades the bitmap in over 400 ms, scaled
        // with FIT.
        Resources app = AppConfig2.instance.getContext().getResources();
        Intrinsics.checkNotNullExpressionValue(app, "getResources(...)");
        BitmapDrawable drawable = new BitmapDrawable(app, bitmap);
        return new CrossfadeDrawable(null, drawable, coil3.size.Scale.FIT, 400, false, false);
    }

    // Loads the cached background tiles, or cuts the remote image into tiles 1080 px high and caches them.
    public static final List<CrossfadeDrawable> splitBackgroundBitmaps(PageConfig pageConfig) {
        try {
            Intrinsics.checkNotNullParameter(pageConfig, "<this>");
            DisplayMetrics displayMetrics = AppConfig2.instance.getContext().getResources().getDisplayMetrics();
            Intrinsics.checkNotNullExpressionValue(displayMetrics, "getDisplayMetrics(...)");
            int screenWidth = displayMetrics.widthPixels;
            float width = pageConfig.getERatio();
            float x = 1080;
            int totalHeight = (int) (width * x);
            BitmapRegionDecoder bitmapRegionDecoder = null;
            String imageUrl = pageConfig.getEBgPic();
            if (imageUrl != null) {
                AppLogger.instance.log("gamemap origin bg pic:" + imageUrl);
                ArrayList list = new ArrayList();
                // Each URL gets its own cache folder named by FileNames.toFileName, and the files
                // in it are the tiles of that image.
                String part = FileNames.toFileName(imageUrl);
                ImageStorage storage = ImageStorage.INSTANCE;
                File localPath = new File(storage.getImageDirectory(), part);
                if (localPath.exists()) {
                    File[] files = localPath.listFiles();
                    if (files != null) {
                        // Tiles are saved as 0, 1, 2 and so on. Sorting by name length first and
                        // then by text keeps numeric order, so 2 comes before 10.
                        Iterable sortedFiles = ArraysKt.sortedWith(files, (a, b) -> {
                            int byLength = Integer.compare(a.getName().length(), b.getName().length());
                            return byLength != 0 ? byLength : a.getName().compareTo(b.getName());
                        });
                        if (sortedFiles != null) {
                            for (Object element : sortedFiles) {
                                File cachedFile = (File) element;
                                // A cached file that fails to decode gives null, which makes the
                                // check below throw.
                                Bitmap bitmap = BitmapFactory.decodeFile(cachedFile.getAbsolutePath());
                                Intrinsics.checkNotNull(bitmap);
                                list.add(bitmapToPage(bitmap));
                            }
                        }
                    }
                } else {
                    // The folder is created so tiles can be written into it. An existing but empty
                    // folder also falls through to a fresh download.
                    localPath.mkdirs();
                }

                // Cached tiles win over the network, so the download below runs only when none
                // were loaded.
                if (!list.isEmpty()) {
                    return list;
                }

                URLConnection url = ApiClient.INSTANCE.openConnection(new URL(imageUrl));
                BufferedInputStream urlBufferedInputStream = new BufferedInputStream(url.getInputStream());
                BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
                Rect role2 = new Rect();
                boolean completed = false;
                try {
                    // From API level S the one-argument newInstance is used. Older levels use the
                    // overload with the isShareable flag, passed as false.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        bitmapRegionDecoder = BitmapRegionDecoder.newInstance(urlBufferedInputStream);
                    } else {
                        bitmapRegionDecoder = BitmapRegionDecoder.newInstance(urlBufferedInputStream,
                                false);
                    }
                    if (bitmapRegionDecoder == null) {
                        return null;
                    }

                    // totalHeight is eRatio times 1080, and bands are cut top to bottom in steps
                    // of at most 1080, always from x 0 to 1080. A ratio of 2.5 gives 2700, so the
                    // bands are 0 to 1080, 1080 to 2160 and 2160 to 2700.
                    for (int top = 0; top < totalHeight; ) {
                        int delta = totalHeight - top;
                        if (delta >= 1080) {
                            delta = 1080;
                        }
                        int bottom = top + delta;
                        role2.set(0, top, 1080, bottom);
                        Bitmap bitmap = bitmapRegionDecoder.decodeRegion(role2, mBitmapOptions);
                        // On screens narrower than 1080 pixels, each band is scaled to the screen
                        // width with its aspect ratio kept. On a 720 pixel screen, a 1080 high
                        // band becomes 720 high and a 540 high band becomes 360.
                        if (screenWidth < x) {
                            int h = bottom - top;
                            Intrinsics.checkNotNull(bitmap);
                            bitmap = Bitmap.createScaledBitmap(bitmap, screenWidth,
                                    (int) (h / x * screenWidth), true);
                        }
                        // The file name is the current tile count, which matches the order the
                        // cache reader sorts by. The scaled bitmap is the one cached, so cached
                        // tiles already fit this screen width.
                        FileOutputStream output = new FileOutputStream(
                                new File(localPath, String.valueOf(list.size())));
                        try {
                            // The stream is closed in finally even if compress throws.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        } finally {
                            StreamUtils.closeOutput(output);
                        }
                        Intrinsics.checkNotNull(bitmap);
                        list.add(bitmapToPage(bitmap));
                        top = bottom;
                    }
                    completed = true;
                    return list;
                } finally {
                    StreamUtils.closeInput(urlBufferedInputStream);
                    if (bitmapRegionDecoder != null) {
                        bitmapRegionDecoder.recycle();
                    }
                    // completed is set only after every band is written, so a null decoder or any
                    // exception removes the partly written tiles. This stops a later call from
                    // loading an incomplete set. The folder itself stays and is refilled by the
                    // next download.
                    if (!completed) {
                        File[] written = localPath.listFiles();
                        if (written != null) {
                            for (File f : written) {
                                f.delete();
                            }
                        }
                    }
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            // An IOException from the download, decoding or file writes is rethrown unchecked, so
            // callers are not forced to catch it.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(e), so the
        // compiler sees that path end. The method itself never returns normally, and the exception
        // is not wrapped.
        throw (T) thrown;
    }

    /**
     * Returns the parsed desc2 color, falling back to the themed colorItemDesc2.
     */
    public static final int getHorizontalPadding(PageConfig pageConfig, Context context) {
        Intrinsics.checkNotNullParameter(pageConfig, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        return FileNames.parseColor(pageConfig.getIDesc2Color(),
                ColorHelper.resolveColor(context, ThemeResIds.colorItemDesc2));
    }

    public static final List<Hotspot> parseHotspotRects(PageConfig pageConfig) {
        Intrinsics.checkNotNullParameter(pageConfig, "<this>");
        // The coordinate string holds entries separated by ';', each made of comma-separated
        // fields in 1080 pixel design units. A null string gives null.
        String position = pageConfig.getICoord();
        if (position != null) {
            String coord = StringsKt.trim((CharSequence) position).toString();
            if (coord != null) {
                Iterable entries = StringsKt.split(
                        coord, new String[]{";"}, false, 0);
                ArrayList hotspots = new ArrayList(
                        CollectionsKt.collectionSizeOrDefault(entries, 10));

                for (Object entry : entries) {
                    String coord1 = (String) entry;
                    float baseWidth = (float) 1080;
                    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                    // The scale maps design pixels to the system screen width. On a 720 pixel
                    // screen, "540,270,300,150" becomes left 360, top 180, width 200 and height
                    // 100.
                    float scale = ((float) screenWidth) / baseWidth;
                    // An entry with fewer than two fields makes get(1) throw. An empty entry, as
                    // after a trailing ';', makes Float.parseFloat throw first.
                    List parsed = StringsKt.split(coord1, new String[]{","}, false, 0);

                    float left = Float.parseFloat((String) parsed.get(0)) * scale;
                    float top = Float.parseFloat((String) parsed.get(1)) * scale;
                    // The third and fourth fields stay null when CollectionsKt.getOrNull gives null. When
                    // present they must be whole numbers, since Integer.parseInt runs before
                    // scaling.
                    String widthValue = (String) CollectionsKt.getOrNull(parsed, 2);
                    Integer width = widthValue != null ?
                            (int) (((float) Integer.parseInt(widthValue)) * scale) : null;
                    String heightValue = (String) CollectionsKt.getOrNull(parsed, 3);
                    Integer height = heightValue != null ? (int) (
                            ((float) Integer.parseInt(heightValue)) * scale) : null;
                    hotspots.add(new Hotspot(left, top, width, height));
                }
                return hotspots;
            }
        }
        return null;
    }

    public static final long getLongDimension(PageConfig pageConfig) {
        Intrinsics.checkNotNullParameter(pageConfig, "<this>");
        // A null from either getter throws on unboxing. A value of zero or less is replaced by
        // Float.NaN and never passed on as a size.
        Integer itemWidth = pageConfig.getIMediaWidth();
        if (!(itemWidth.intValue() > 0)) {
            itemWidth = null;
        }
        // For example, a width of 300 with a height of 0 packs 300f and NaN.
        float width = itemWidth != null ? (float) itemWidth.intValue() : Float.NaN;
        Integer itemHeight = pageConfig.getIMediaHeight();
        Integer heightValue = itemHeight.intValue() > 0 ? itemHeight : null;
        float height = heightValue != null ? (float) heightValue.intValue() : Float.NaN;
        // The width's float bits fill the high 32 bits and the height's fill the low 32. The mask
        // stops the height's int from sign-extending into the width half.
        return ((long) Float.floatToRawIntBits(width) << 32) | (Float.floatToRawIntBits(height) & 0xFFFFFFFFL);
    }
}
