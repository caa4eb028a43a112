/*
 * Defines Compose Saver objects so a PageItemSize can be stored as plain lists and rebuilt later.
 * sizeSaver writes a DpSize as a two-element list of the floats from DpSize.j and DpSize.i.
 * pageItemSizeSaver writes a PageItemSize as a list of two such lists, minimum first and maximum
 * second. Restoring reads the same indexes back, so the save and restore orders must stay in step.
 */
package app.ui.util;

import N1.Dp;
import N1.DpKt;
import N1.DpSize;

import O0.Saver;
import O0.SaverKt;
import O0.SaverScope;

import app.pager.PageItemSize;

import hi.CollectionsKt;

import java.util.List;

import wi.Intrinsics;

public abstract class PageItemSizeSaver {

    /**
     * The lambdas call the public wrapper methods below, which forward to the private
     * implementations.
     */
    private static final Saver<DpSize, Object> sizeSaver = SaverKt.Saver(
            (SaverScope saverScope, DpSize size) -> saveSizeAsList(saverScope, size),
            value -> restoreSizeFromList((List) value));

    private static final Saver<PageItemSize, Object> pageItemSizeSaver = SaverKt.Saver(
            (SaverScope saverScope, PageItemSize itemPageSize) -> savePageItemSizeAsList(saverScope, itemPageSize),
            value -> restorePageItemSizeFromList((List) value));

    public static List saveSizeAsList(SaverScope saverScope, DpSize size) {
        return saveSize(saverScope, size);
    }

    public static PageItemSize restorePageItemSizeFromList(List list) {
        return restorePageItemSize(list);
    }

    public static DpSize restoreSizeFromList(List list) {
        return restoreSize(list);
    }

    public static List savePageItemSizeAsList(
            SaverScope saverScope, PageItemSize itemPageSize) {
        return savePageItemSize(saverScope, itemPageSize);
    }

    private static final List saveSize(SaverScope saverScope, DpSize size) {
        Intrinsics.i(saverScope, "$this$Saver");
        // Index 0 holds the DpSize.j value and index 1 the DpSize.i value, the order in which
        // restoreSize reads them.
        return CollectionsKt.q(new Float[]{DpSize.j(size.m()), DpSize.i(size.m())});
    }

    private static final DpSize restoreSize(List list) {
        Intrinsics.i(list, "list");
        // Values are read through Number.floatValue, so any numeric type in the saved list is
        // accepted.
        return DpSize.c(DpKt.b(Dp.l(((Number) list.get(0)).floatValue()),
                Dp.l(((Number) list.get(1)).floatValue())));
    }

    private static final List savePageItemSize(
            SaverScope saverScope, PageItemSize pageItemSize) {
        Intrinsics.i(saverScope, "$this$Saver");
        Intrinsics.i(pageItemSize, "pageItemSize");
        // The nested sizes reuse sizeSaver, so both levels share one list format.
        Saver<DpSize, Object> saver = sizeSaver;
        Object savedMinSize = saver.save(saverScope, DpSize.c(pageItemSize.getMinSize()));
        Intrinsics.f(savedMinSize);
        List minSize = (List) savedMinSize;
        Object savedMaxSize = saver.save(saverScope, DpSize.c(pageItemSize.getMaxSize()));
        Intrinsics.f(savedMaxSize);
        return CollectionsKt.q(new List[]{minSize, (List) savedMaxSize});
    }

    private static final PageItemSize restorePageItemSize(List list) {
        Intrinsics.i(list, "list");
        PageItemSize.Companion companion = PageItemSize.Companion;
        Saver<DpSize, Object> saver = sizeSaver;
        Object restoredMinSize = saver.restore(list.get(0));
        Intrinsics.f(restoredMinSize);
        long minSize = ((DpSize) restoredMinSize).m();
        Object restoredMaxSize = saver.restore(list.get(1));
        Intrinsics.f(restoredMaxSize);
        // The third constructor argument is passed as null on restore.
        return new PageItemSize(minSize, ((DpSize) restoredMaxSize).m(), null);
    }

    public static final Saver getPageItemSizeSaver() {
        return pageItemSizeSaver;
    }
}
