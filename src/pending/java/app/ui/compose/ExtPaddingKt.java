/*
 * Adds two padding values side by side into a new padding whose four sides are the per-side sums.
 * One overload reads the layout direction from the composer. The other takes the direction as an
 * argument and needs no composer.
 */
package app.ui.compose;

import E0.Composer;
import E0.ComposerKt;

import N1.Dp;
import N1.LayoutDirection;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.ui.platform.CompositionLocalsKt;

import wi.Intrinsics;

public abstract class ExtPaddingKt {
    public static final h0.D_2 plus(h0.D_2 padding, h0.D_2 paddingValues, Composer composer, int changed) {
        Intrinsics.i(padding, "<this>");
        Intrinsics.i(paddingValues, "paddingValues");
        if (ComposerKt.H()) {
            ComposerKt.P(1652007688, changed, -1, "com.example.app.core.ui.core.compose.plus (ExtPadding.kt:22)");
        }
        // The value read through composer.z is cast to LayoutDirection, which the
        // direction-dependent sides need.
        LayoutDirection layoutDirection = (LayoutDirection) composer.z(CompositionLocalsKt.l());
        // Sides read through PaddingKt.g and f depend on layoutDirection, while d() and a() do
        // not. Each side is summed on its own, e.g. 8 and 4 give Dp 12.
        h0.D_2 sum = PaddingKt.d(Dp.l(PaddingKt.g(paddingValues, layoutDirection) + PaddingKt.g(padding, layoutDirection)), Dp.l(paddingValues.d() + padding.d()), Dp.l(PaddingKt.f(paddingValues, layoutDirection) + PaddingKt.f(padding, layoutDirection)), Dp.l(paddingValues.a() + padding.a()));
        if (ComposerKt.H()) {
            ComposerKt.O();
        }
        return sum;
    }

    public static final h0.D_2 plus(h0.D_2 padding, h0.D_2 paddingValues, LayoutDirection layoutDirection) {
        Intrinsics.i(padding, "<this>");
        Intrinsics.i(paddingValues, "paddingValues");
        Intrinsics.i(layoutDirection, "layoutDirection");
        // Same per-side sums as the composer overload, but with the caller's direction.
        return PaddingKt.d(Dp.l(PaddingKt.g(paddingValues, layoutDirection) + PaddingKt.g(padding, layoutDirection)), Dp.l(paddingValues.d() + padding.d()), Dp.l(PaddingKt.f(paddingValues, layoutDirection) + PaddingKt.f(padding, layoutDirection)), Dp.l(paddingValues.a() + padding.a()));
    }
}
