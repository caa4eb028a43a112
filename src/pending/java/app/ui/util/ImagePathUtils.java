package app.ui.util;

import Pj.StringsKt;

import wi.Intrinsics;

public abstract class ImagePathUtils {

    public static final String toThumbnailPath(String path) {
        Intrinsics.i(path, "path");
        return StringsKt.P(path, "images", "images/thumbnail", false, 4, null);
    }
}
