/*
 * Turns a packed size long, read through DpSize.j and DpSize.i, into a Modifier from
 * fillSizeConstraint and a ContentScale from toContentScale. Each of the two values is sorted as
 * infinite, finite or NaN. Both methods branch on that same three-way split, so the image scaling
 * matches the size constraint applied.
 */
package app.ui.util;

import N1.DpSize;

import S0.Modifier;

import androidx.compose.foundation.layout.SizeKt;

import p1.ContentScale;

import wi.Intrinsics;

public abstract class SizeModifiers {

    // An infinite dimension fills the parent, a finite one is set as a fixed size, NaN leaves it unset.
    public static final Modifier fillSizeConstraint(Modifier modifier, long way) {
        Intrinsics.i(modifier, "$this$fillSize");
        // The chain covers nine cases in order. Both infinite uses SizeKt.f. j infinite with i
        // finite uses SizeKt.h, then SizeKt.i with i. j infinite with i NaN uses SizeKt.h. Both
        // finite passes the whole long to SizeKt.s. j finite with i infinite uses SizeKt.w with j,
        // then SizeKt.d. j finite with i NaN uses SizeKt.w alone. j NaN with i infinite uses
        // SizeKt.d. j NaN with i finite uses SizeKt.i with i. Both NaN adds Modifier.Companion,
        // which leaves the receiver unchanged.
        return modifier.then(
                Float.isInfinite(DpSize.j(way)) && Float.isInfinite(DpSize.i(way)) ?
                        SizeKt.f(Modifier.Companion, 0.0f, 1, null) :
                        Float.isInfinite(DpSize.j(way)) && !Float.isNaN(DpSize.i(way)) ?
                                SizeKt.i(SizeKt.h(Modifier.Companion, 0.0f, 1, null), DpSize.i(way)) :
                                Float.isInfinite(DpSize.j(way)) ? SizeKt.h(Modifier.Companion, 0.0f,
                                        1, null) :
                                        !Float.isNaN(DpSize.j(way)) && !Float.isInfinite(DpSize.i(way)) && !Float.isNaN(
                                                DpSize.i(way)) ?
                                                SizeKt.s(Modifier.Companion, way) :
                                                !Float.isNaN(DpSize.j(way))
                                                        && Float.isInfinite(
                                                                DpSize.i(way)) ?
                                                        SizeKt.d(SizeKt.w(Modifier.Companion,
                                                                DpSize.j(way)), 0.0f, 1,
                                                                null) :
                                                        !Float.isNaN(DpSize.j(way))
                                                                ? SizeKt.w(Modifier.Companion,
                                                                DpSize.j(way)) :
                                                                Float.isInfinite(
                                                                        DpSize.i(way))
                                                                        ?
                                                                        SizeKt.d(
                                                                                Modifier.Companion,
                                                                                0.0f,
                                                                                1,
                                                                                null) :
                                                                        !Float.isNaN(
                                                                                DpSize.i(way))
                                                                                ? SizeKt.i(Modifier.Companion,
                                                                                        DpSize.i(way)) :
                                                                                Modifier.Companion);
    }

    // Picks the content scale that matches the constraint applied by fillSizeConstraint.
    public static final ContentScale toContentScale(long way) {
        // The branches reduce to one rule: a() when neither value is NaN, d() when only i is NaN,
        // c() when only j is NaN, and f() when both are NaN. For example, j 200 with i infinite
        // gives a(), and j NaN with i 150 gives c().
        return Float.isInfinite(DpSize.j(way)) && Float.isInfinite(DpSize.i(way)) ?
                ContentScale.Companion.a() :
                Float.isInfinite(DpSize.j(way)) && !Float.isNaN(DpSize.i(way)) ?
                        ContentScale.Companion.a() :
                        Float.isInfinite(DpSize.j(way)) ? ContentScale.Companion.d() :
                                !Float.isNaN(DpSize.j(way)) && !Float.isNaN(DpSize.i(way)) ?
                                        ContentScale.Companion.a() :
                                        !Float.isNaN(DpSize.j(way))
                                                && Float.isInfinite(DpSize.i(way)) ?
                                                ContentScale.Companion.a() :
                                                !Float.isNaN(DpSize.j(way))
                                                        ? ContentScale.Companion.d() :
                                                        Float.isInfinite(DpSize.i(way)) ? ContentScale.Companion.c() :
                                                                !Float.isNaN(DpSize.i(way)) ?
                                                                        ContentScale.Companion.c() :
                                                                        ContentScale.Companion.f();
    }
}
