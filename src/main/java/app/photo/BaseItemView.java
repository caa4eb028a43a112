/*
 * Supplies item views with a size threshold of 120dp, converted to pixels once from the context,
 * and a helper that picks the thumbnail path for small pictures.
 */
package app.photo;

import kotlin.text.StringsKt;

import android.content.Context;

import layout.DimenUtils;

import app.page.model.PageItemSize;

import app.ui.util.ImagePathUtils;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseItemView {
    private final int maxSize;

    public BaseItemView(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.maxSize = DimenUtils.dp(context, 120);
    }

    // Small non-SVG pictures are loaded through their thumbnail path
    protected final String resizeUrl(String url, PageItemSize itemSize) {
        Intrinsics.checkNotNullParameter(itemSize, "itemSize");
        // Both sides must be positive and below the threshold, so wrap-content, zero or large
        // sizes keep the full URL; null and .svg URLs come back unchanged.
        if (url != null && !StringsKt.endsWith(url, ".svg", false) && itemSize.getPicSize().getWidth() > 0 && itemSize.getPicSize().getWidth() < this.maxSize && itemSize.getPicSize().getHeight() > 0 && itemSize.getPicSize().getHeight() < this.maxSize) {
            url = ImagePathUtils.toThumbnailPath(url);
        }
        return url;
    }
}
