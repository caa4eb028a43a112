/*
 * Maps page style values to Compose layout types: a Radius to a Shape, and an integer rule to a
 * horizontal or full Alignment.
 */
package app.ui.util;

import N1.Dp;

import S0.Alignment;

import Z0.Shape;

import app.page.model.PageConfig;

import app.page.model.Radius;

import p0.g_2;

import wi.Intrinsics;

public abstract class ThemeMappers {

    public static final Shape toRectangle(Radius radius) {
        Intrinsics.i(radius, "<this>");
        // The circle flag overrides the four corner values. Otherwise the corners go to g_2.d
        // clockwise from top start: top start, top end, bottom end, bottom start.
        if (radius.isCircle()) {
            return g_2.f();
        }
        return g_2.d(
                Dp.l(radius.getTopStart()), Dp.l(radius.getTopEnd()),
                Dp.l(radius.getBottomEnd()), Dp.l(radius.getBottomStart()));
    }

    public static final Alignment.Horizontal toTextStyleByIndex(PageConfig pageConfig, int rule) {
        Intrinsics.i(pageConfig, "<this>");
        // Rules 1, 4 and 7 give g(), and rules 2, 5 and 8 give j(). Every other int, including 0,
        // 3, 6 and 9, gives k().
        return switch (rule) {
            case 1, 4, 7 -> Alignment.Companion.g();
            case 2, 5, 8 -> Alignment.Companion.j();
            default -> Alignment.Companion.k();
        };
    }

    public static final Alignment toColorByIndex(PageConfig pageConfig, int rule) {
        Intrinsics.i(pageConfig, "<this>");
        return switch (rule) {
            // Anything outside 1 to 8 gives o().
            case 1 -> Alignment.Companion.m();
            case 2 -> Alignment.Companion.n();
            case 3 -> Alignment.Companion.h();
            case 4 -> Alignment.Companion.e();
            case 5 -> Alignment.Companion.f();
            case 6 -> Alignment.Companion.d();
            case 7 -> Alignment.Companion.b();
            case 8 -> Alignment.Companion.c();
            default -> Alignment.Companion.o();
        };
    }
}
