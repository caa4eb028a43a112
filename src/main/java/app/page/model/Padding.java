/*
 * Stores four final integer paddings and builds them from comma-separated strings through the
 * shared Companion factory, using the same rules as the margin parser. fromString keeps the
 * numbers as given, while fromResources runs each through DimenUtils.toPx. The two $default
 * helpers substitute "0,0,0,0" when the mask flags the default argument as omitted, then delegate.
 * applyTo sets relative padding on a view, so left and right follow start and end.
 */
package app.page.model;

import android.content.Context;
import android.view.View;

import layout.DimenUtils;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.stream.Collectors;

public final class Padding {

    private static final Padding EMPTY = new Padding(0, 0, 0, 0);

    private final int top;
    private final int right;
    private final int bottom;
    private final int left;

    public Padding(final int top, final int right, final int bottom, final int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    /**
     * Takes horizontal first: Padding(6, 2) gives top=2, right=6, bottom=2, left=6.
     */
    public Padding(final int horizontal, final int vertical) {
        this(vertical, horizontal, vertical, horizontal);
    }

    public final int getBottom() {
        return this.bottom;
    }

    public final int getLeft() {
        return this.left;
    }

    public final int getRight() {
        return this.right;
    }

    public final int getTop() {
        return this.top;
    }

    public final int getHorizontal() {
        // Total side padding, e.g. left 6 plus right 6 is 12.
        return left + right;
    }

    public final int getVertical() {
        return top + bottom;
    }

    public static final class PaddingFactory {
        private PaddingFactory() {
        }

        private final Padding parseValues(String value) {
            // The split does not trim, so a space beside a comma makes Integer.parseInt throw
            // NumberFormatException.
            List<Integer> values = StringsKt.split(value, new String[]{","}, false, 0).stream().map(Integer::parseInt).collect(Collectors.toList());
            switch (values.size()) {
                case 1:
                    Integer paddingVal = values.get(0);
                    return new Padding(paddingVal, paddingVal, paddingVal, paddingVal);
                case 2:
                    // "6,2" becomes horizontal 6 and vertical 2, that is top=2, right=6, bottom=2,
                    // left=6.
                    return new Padding(values.get(0), values.get(1));
                case 4:
                    return new Padding(values.get(0), values.get(1), values.get(2), values.get(3));
                default:
                    // Three numbers, or more than four, collapse to zero padding.
                    return new Padding(0, 0, 0, 0);
            }
        }

        private final Padding parseDimens(Context context, String dimens) {
            List<Integer> values = StringsKt.split(dimens, new String[]{","}, false, 0).stream().map(Integer::parseInt).collect(Collectors.toList());
            // Always reads indexes 0 to 3, so a string with fewer than four numbers throws
            // IndexOutOfBoundsException and any extra numbers are dropped.
            return new Padding(DimenUtils.toPx(context, values.get(0)), DimenUtils.toPx(context, values.get(1)), DimenUtils.toPx(context, values.get(2)), DimenUtils.toPx(context, values.get(3)));
        }

        /**
         * def is used only when value is null or empty. A non-empty but malformed value is not
         * replaced by def and throws.
         */
        public final Padding fromString(String value, String def) {
            Intrinsics.checkNotNullParameter(def, "default");
            if (value != null) {
                if (value.length() > 0) {
                    return parseValues(value);
                }
            }
            return parseValues(def);
        }

        public final Padding fromResources(Context context, String dimens, String def) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(def, "default");
            if (dimens != null) {
                if ((dimens.length() > 0)) {
                    return parseDimens(context, dimens);
                }
            }
            return parseDimens(context, def);
        }

        public static /* synthetic */ Padding fromString$default(PaddingFactory paddingFactory, String value, String def, int mask, Object unused) {
            // Bit 2 of the mask means def was left out, so all sides default to zero. The other
            // bits and unused are not read.
            if ((mask & 2) != 0) {
                def = "0,0,0,0";
            }
            return paddingFactory.fromString(value, def);
        }

        public static /* synthetic */ Padding fromResources$default(PaddingFactory paddingFactory, Context context, String dimens, String def, int mask, Object unused) {
            // Bit 4 flags def, the third parameter, as omitted, so all sides default to zero.
            // dimens is still used whenever it is non-empty.
            if ((mask & 4) != 0) {
                def = "0,0,0,0";
            }
            return paddingFactory.fromResources(context, dimens, def);
        }
    }

    public static final PaddingFactory Companion = new PaddingFactory();

    public final void applyTo(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // setPaddingRelative takes start, top, end, bottom, so left becomes the start side and
        // right the end side.
        view.setPaddingRelative(left, top, right, bottom);
    }

    @Override
    public int hashCode() {
        int result = top;
        result = (31 * result) + right;
        result = (31 * result) + bottom;
        result = (31 * result) + left;
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Padding)) {
            return false;
        }
        Padding padding = (Padding) other;
        if (top != padding.top) {
            return false;
        }
        if (right != padding.right) {
            return false;
        }
        if (bottom != padding.bottom) {
            return false;
        }
        return left == padding.left;
    }

    public String toString() {
        // Prints the sides in left, top, right, bottom order, unlike the top-first order of the
        // constructor.
        return "{" +
                "left:" + left +
                ", " +
                "top:" + top +
                ", " +
                "right:" + right +
                ", " +
                "bottom:" + bottom +
                '}';
    }
}
