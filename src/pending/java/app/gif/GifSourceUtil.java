/*
 * Returns source unchanged unless the flag is set and c5.j_2.c accepts its w1() stream. Otherwise
 * it wraps that stream in GifGraphicControlFixSource and keeps the original file system.
 */
package app.gif;

import Pk.M_2;

import Z4.j_2;
import Z4.v_2;
import Z4.w_2;

public abstract class GifSourceUtil {

    public static final v_2 wrapIfGif(v_2 source, boolean applySlowSpeedGifFix) {
        if (applySlowSpeedGifFix && c5.j_2.c(j_2.a, source.w1())) {
            v_2 w = w_2.c(M_2.c(new GifGraphicControlFixSource(source.w1())), source.getFileSystem(), null, 4, null);
            return w;
        }
        return source;
    }
}
