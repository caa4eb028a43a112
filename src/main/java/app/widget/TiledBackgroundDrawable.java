/*
 * Layer drawable that repeats a bitmap pattern across its bounds, optionally over a solid color
 * layer placed beneath it.
 */
package app.widget;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TiledBackgroundDrawable extends LayerDrawable {
    public TiledBackgroundDrawable(BitmapDrawable pattern, ColorDrawable colorDrawable) {
        super(createLayers(pattern, colorDrawable));
    }

    public TiledBackgroundDrawable(BitmapDrawable bitmapDrawable, int color) {
        // A color of 0 means no color layer, so only the pattern is drawn.
        this(bitmapDrawable, color == 0 ? null : new ColorDrawable(color));
    }

    // Optional solid color at the bottom, the repeating pattern on top.
    private static Drawable[] createLayers(BitmapDrawable pattern, ColorDrawable color) {
        Intrinsics.checkNotNullParameter(pattern, "pattern");
        ArrayList arrayList = new ArrayList();
        if (color != null) {
            arrayList.add(color);
        }
        // Sets the tile mode on the caller's own BitmapDrawable, so the change stays visible
        // wherever that drawable is used.
        pattern.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        arrayList.add(pattern);
        Object[] objArrArray = arrayList.toArray(new Drawable[0]);
        Drawable[] drawableArr = (Drawable[]) objArrArray;
        return drawableArr;
    }
}
