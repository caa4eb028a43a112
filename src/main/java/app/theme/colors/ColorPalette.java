/*
 * Holds eleven fixed Compose colors as packed long values, built once in static fields, and
 * exposes five of them through static getters.
 */
package app.theme.colors;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorPalette {
    /**
     * ColorKt.Color turns each long literal into Compose's packed color long, and the getters
     * return that converted value.
     */
    private static final long colorSlot1 = ColorKt.Color(4291869951L);
    private static final long colorSlot2 = ColorKt.Color(4291609308L);
    private static final long colorSlot3 = ColorKt.Color(4293900488L);
    private static final long colorSlot4 = ColorKt.Color(4284895396L);
    private static final long colorSlot5 = ColorKt.Color(4284636017L);
    private static final long colorSlot6 = ColorKt.Color(4286403168L);
    private static final long colorSlot7 = ColorKt.Color(4282336188L);
    private static final long colorSlot8 = ColorKt.Color(4291675045L);
    private static final long colorSlot9 = ColorKt.Color(4292796383L);
    private static final long colorSlot10 = ColorKt.Color(4284044617L);
    private static final long colorSlot11 = ColorKt.Color(4287799986L);

    /**
     * The getter names do not follow the slot numbers: this one returns slot 10, and the two
     * disabled getters return slots 8 and 9.
     */
    public static final long getTextColor() {
        return colorSlot10;
    }

    public static final long getColorSlot3() {
        return colorSlot3;
    }

    public static final long getColorSlot6() {
        return colorSlot6;
    }

    public static final long getDisabledColor() {
        return colorSlot8;
    }

    public static final long getDisabledBackground() {
        return colorSlot9;
    }
}
