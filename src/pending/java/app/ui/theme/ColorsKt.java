/*
 * Holds theme colour constants computed once when the class loads, getters for some of them, and
 * backgroundBrush. backgroundBrush builds a gradient brush from a colour list and an end offset
 * read through the composer.
 */
package app.ui.theme;

import E0.m_2;
import E0.p_2;

import Z0.k0_2;
import Z0.v0_2;
import Z0.x0_2;

import androidx.compose.ui.platform.d2_2;
import androidx.compose.ui.platform.z0_2;

import hi.v_2;

import N1.e_2;

import Y0.f_2;

import java.util.List;

public abstract class ColorsKt {
    private static final long color01 = x0_2.d(4291869951L);
    private static final long color02 = x0_2.d(4291609308L);
    private static final long color03 = x0_2.d(4293900488L);
    private static final long color04 = x0_2.d(4284895396L);
    private static final long color05 = x0_2.d(4284636017L);
    private static final long color06 = x0_2.d(4286403168L);
    private static final long color07 = x0_2.d(4282336188L);
    private static final long color08 = x0_2.d(4291675045L);
    private static final long color09 = x0_2.d(4292796383L);
    private static final long color10 = x0_2.d(4284044617L);
    private static final long color11 = x0_2.d(4287669422L);
    private static final long color12 = x0_2.d(4287799986L);
    /**
     * Built from the same argument as color12, so getColor12 and getColor13 return equal values.
     */
    private static final long color13 = x0_2.d(4287799986L);
    private static final long color14 = x0_2.d(4289445061L);
    private static final long color15 = x0_2.d(4280926331L);
    private static final long color16 = x0_2.d(4294851480L);
    private static final long color17 = x0_2.d(4281848773L);
    private static final long color18 = x0_2.d(4292602098L);
    private static final long color19 = x0_2.d(4292861919L);
    private static final long color20 = x0_2.d(4287019288L);
    private static final long color21 = x0_2.d(4293023564L);

    public static final k0_2 backgroundBrush(List<v0_2> list, m_2 composer, int changed, int defaultMask) {
        // Bit 0 of defaultMask means the caller left list out, so a fixed two-colour list replaces
        // it and list is ignored. With the bit clear, list is used as given. For example,
        // defaultMask 1 always gets the built-in pair.
        List<v0_2> colors = (defaultMask & 1) != 0 ? v_2.q(v0_2.j(x0_2.d(4290025960L)), v0_2.j(x0_2.d(4284047800L))) : list;
        // The call before the brush and the call after it are both guarded by p_2.H(), so they run
        // as a pair.
        if (p_2.H()) {
            p_2.P(-990050618, changed, -1, "com.norletor.mahak.core.ui.theme.backgroundBrush (Color.kt:35)");
        }
        e_2 density = (e_2) composer.z(z0_2.f());
        // gradient end point: x at 75% of the window width, y at 120dp
        k0_2 brush = k0_2.a_2.c(k0_2.b, colors, 0L, f_2.e(((long) Float.floatToRawIntBits((int) (((d2_2) composer.z(z0_2.t())).a() >> 32) * 0.75f) << 32) | (Float.floatToRawIntBits(density.getDensity() * 120.0f) & 4294967295L)), 0, 10, null);
        if (p_2.H()) {
            p_2.O();
        }
        return brush;
    }

    public static final long getColor13() {
        return color13;
    }

    public static final long getColor12() {
        return color12;
    }

    public static final long getColor11() {
        return color11;
    }

    public static final long getColor15() {
        return color15;
    }

    public static final long getColor18() {
        return color18;
    }

    public static final long getColor16() {
        return color16;
    }

    public static final long getColor19() {
        return color19;
    }

    public static final long getColor14() {
        return color14;
    }

    public static final long getColor09() {
        return color09;
    }

    public static final long getColor08() {
        return color08;
    }

    public static final long getColor17() {
        return color17;
    }
}
