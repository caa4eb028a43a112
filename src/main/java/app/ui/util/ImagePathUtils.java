/*
 * Builds a thumbnail path by replacing every case-sensitive "images" with "images/thumbnail", so
 * "a/images/x.png" becomes "a/images/thumbnail/x.png".
 */
package app.ui.util;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class ImagePathUtils {

    public static final String toThumbnailPath(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        return StringsKt.replace(path, "images", "images/thumbnail", false);
    }
}
