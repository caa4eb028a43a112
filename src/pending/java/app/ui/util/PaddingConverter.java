/*
 * Turns the page model's Margin and Padding into PaddingValues by passing each side through Dp.l
 * and then handing the four results to PaddingKt.d. Both methods keep the start, top, end, bottom
 * argument order, since swapping start with end or top with bottom would move the spacing to the
 * opposite side.
 */
package app.ui.util;

import app.page.model.Margin;
import app.page.model.Padding;

import h0.PaddingValues;

import wi.Intrinsics;

import N1.Dp;

public abstract class PaddingConverter {

    public static final PaddingValues toPaddingValues(Margin margin) {
        Intrinsics.i(margin, "<this>");
        return androidx.compose.foundation.layout.PaddingKt.d(
                Dp.l(margin.getStart()), Dp.l(margin.getTop()),
                Dp.l(margin.getEnd()), Dp.l(margin.getBottom()));
    }

    public static final PaddingValues toPaddingValuesFromInsets(Padding padding) {
        Intrinsics.i(padding, "<this>");
        return androidx.compose.foundation.layout.PaddingKt.d(
                Dp.l(padding.getStart()), Dp.l(padding.getTop()),
                Dp.l(padding.getEnd()), Dp.l(padding.getBottom()));
    }
}
