/*
 * Holds four integer margins (top, right, bottom, left) and builds them from comma-separated text
 * through the shared Companion factory. fromString keeps the numbers as given, while fromResources
 * converts each one with DimenUtils.toPx. applyTo copies the sides onto layout params. Right and
 * left are written as end and start, so in a right-to-left layout they land on the opposite
 * physical sides. Equality and hashing cover all four sides.
 */
package app.page.model;

import android.content.Context;
import android.view.ViewGroup;

import layout.DimenUtils;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.stream.Collectors;

public final class Margin {

    /**
     * The fields are not final, but no method in this class writes them after construction.
     */
    private int top;
    private int right;
    private int bottom;
    private int left;

    public Margin(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    /**
     * Horizontal comes first: Margin(8, 4) gives top=4, right=8, bottom=4, left=8.
     */
    public Margin(final int horizontal, final int vertical) {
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
        // Sum of both side margins, e.g. left 8 and right 8 give 16.
        return left + right;
    }

    public final int getVertical() {
        return top + bottom;
    }

    public static final class MarginFactory {
        private MarginFactory() {
        }

        private final Margin parseValues(String value) {
            // The split does not trim, so "4, 8" reaches Integer.parseInt as " 8" and throws
            // NumberFormatException.
            List<Integer> values = StringsKt.split(value, new String[]{","}, false, 0).stream().map(Integer::parseInt).collect(Collectors.toList());
            switch (values.size()) {
                case 1:
                    Integer marginVal = (Integer) CollectionsKt.first(values);
                    return new Margin(marginVal, marginVal, marginVal, marginVal);
                case 2:
                    // Two values are read as horizontal then vertical: "4,8" gives top=8, right=4,
                    // bottom=8, left=4.
                    return new Margin(values.get(0), values.get(1));
                case 4:
                    // Four values follow top, right, bottom, left order.
                    return new Margin(values.get(0), values.get(1), values.get(2), values.get(3));
                default:
                    // Three values, or five or more, give all-zero margins instead of an error.
                    return new Margin(0, 0, 0, 0);
            }
        }

        private final Margin parseDimens(Context context, String dimens) {
            List<Integer> values = StringsKt.split(dimens, new String[]{","}, false, 0).stream().map(Integer::parseInt).collect(Collectors.toList());
            // Always reads indexes 0 to 3, with no one- or two-value shorthand, so fewer than four
            // numbers throws IndexOutOfBoundsException and any extra numbers are ignored.
            return new Margin(DimenUtils.toPx(context, values.get(0)), DimenUtils.toPx(context, values.get(1)), DimenUtils.toPx(context, values.get(2)), DimenUtils.toPx(context, values.get(3)));
        }

        public final Margin fromString(String value, String def) {
            Intrinsics.checkNotNullParameter(def, "default");
            // A null or empty value falls back to def, which is parsed by the same rules and must
            // not be null. A malformed non-empty value throws instead of falling back.
            if (value != null) {
                if ((value.length() > 0)) {
                    return parseValues(value);
                }
            }
            return parseValues(def);
        }

        public final Margin fromResources(Context context, String dimens, String def) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(def, "default");
            // Same fallback as fromString, but every number passes through DimenUtils.toPx and
            // exactly four are required.
            if (dimens != null) {
                if ((dimens.length() > 0)) {
                    return parseDimens(context, dimens);
                }
            }
            return parseDimens(context, def);
        }
    }

    public static final MarginFactory Companion = new MarginFactory();

    public final void applyTo(final ViewGroup.MarginLayoutParams params) {
        Intrinsics.checkNotNullParameter(params, "params");
        params.topMargin = top;
        // setMarginEnd and setMarginStart let the layout direction decide which physical side
        // receives right and left.
        params.setMarginEnd(right);
        params.bottomMargin = bottom;
        params.setMarginStart(left);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Margin)) {
            return false;
        }
        Margin other = (Margin) object;
        if (top != other.top) {
            return false;
        }
        if (right != other.right) {
            return false;
        }
        if (bottom != other.bottom) {
            return false;
        }
        return left == other.left;
    }

    @Override
    public int hashCode() {
        int result = top;
        result = (31 * result) + right;
        result = (31 * result) + bottom;
        result = (31 * result) + left;
        return result;
    }

    public String toString() {
        return "Margin(top=" + top + ", right=" + right + ", bottom=" + bottom + ", left=" + left + ')';
    }
}
