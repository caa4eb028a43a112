package app.theme.colors;

import Z0.x0_2;

/**
 * Values are computed once at class initialization.
 */
public abstract class ColorPalette {
    private static final long colorSlot1 = x0_2.d(4291869951L);
    private static final long colorSlot2 = x0_2.d(4291609308L);
    private static final long colorSlot3 = x0_2.d(4293900488L);
    private static final long colorSlot4 = x0_2.d(4284895396L);
    private static final long colorSlot5 = x0_2.d(4284636017L);
    private static final long colorSlot6 = x0_2.d(4286403168L);
    private static final long colorSlot7 = x0_2.d(4282336188L);
    private static final long colorSlot8 = x0_2.d(4291675045L);
    private static final long colorSlot9 = x0_2.d(4292796383L);
    private static final long colorSlot10 = x0_2.d(4284044617L);
    /**
     * Only slots 3, 6, 8, 9 and 10 have getters. The others are not read anywhere in this class.
     */
    private static final long colorSlot11 = x0_2.d(4287799986L);

    public static final long getColorSlot10() {
        return colorSlot10;
    }

    public static final long getColorSlot3() {
        return colorSlot3;
    }

    public static final long getColorSlot6() {
        return colorSlot6;
    }

    public static final long getColorSlot8() {
        return colorSlot8;
    }

    public static final long getColorSlot9() {
        return colorSlot9;
    }
}
