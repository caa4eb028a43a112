/*
 * Holds four float corner radii and builds them from comma-separated text through the shared
 * Companion factory. fromString keeps the numbers as given, while fromResources converts each with
 * DimenUtils.toPxFloat. When fewer corners are given, the missing trailing ones become zero.
 * toCornerArray repeats each radius twice in clockwise order from top-left, and isCircle checks
 * for four equal corners at or above a fixed threshold.
 */
package app.page.model;

import android.content.Context;

import layout.DimenUtils;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.stream.Collectors;

/**
 * مدل شعاع
 */
public final class Radius {

    private final float topLeft;

    private final float topRight;

    private final float bottomRight;

    private final float bottomLeft;

    public Radius(final float topLeft, final float topRight, final float bottomRight,
                  final float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    /**
     * شعاع گوشه پایین سمت چپ
     */
    public final float getBottomLeft() {
        return this.bottomLeft;
    }

    /**
     * شعاع گوشه پایین سمت راست
     */
    public final float getBottomRight() {
        return this.bottomRight;
    }

    /**
     * شعاع گوشه بالای سمت چپ
     */
    public final float getTopLeft() {
        return this.topLeft;
    }

    /**
     * شعاع گوشه بالای سمت راست
     */
    public final float getTopRight() {
        return this.topRight;
    }

    /**
     * True only when all four corners match and are at least 50: 50,50,50,50 passes, but
     * 50,50,50,49 and 40,40,40,40 do not. No view size takes part in the test.
     */
    public final boolean isCircle() {
        return topLeft == topRight
                && topLeft == bottomRight
                && topLeft == bottomLeft
                && topLeft >= 50f;
    }

    public static final class RadiusFactory {

        private RadiusFactory() {

        }

        private final Radius parseValues(String value) {
            // Float.parseFloat ignores surrounding whitespace, so "4, 8" parses, but a non-numeric
            // part throws NumberFormatException.
            List<Float> values = StringsKt.split(value, new String[]{","}, false, 0)
                    .stream().map(Float::parseFloat).collect(Collectors.toList());
            switch (values.size()){
                case 1:{
                    Float cornerVal = (Float) CollectionsKt.first(values);
                    return new Radius(cornerVal, cornerVal, cornerVal, cornerVal);
                }
                case 2:{
                    // Two values set only the top corners: "8,4" gives tl=8, tr=4, br=0, bl=0.
                    return new Radius(values.get(0), values.get(1), 0f, 0f);
                }
                case 3:{
                    // Three values fill tl, tr and br, leaving bl at zero.
                    return new Radius(values.get(0), values.get(1), values.get(2), 0f);
                }
            }
            // Reached with four or more values, of which only the first four are read.
            return new Radius(values.get(0), values.get(1), values.get(2), values.get(3));
        }

        private final Radius parseDimens(Context context, String dimens) {
            List<Float> values = StringsKt.split(dimens, new String[]{","}, false, 0)
                    .stream().map(Float::parseFloat).collect(Collectors.toList());
            switch (values.size()){
                case 1:{
                    Float cornerVal = (Float) CollectionsKt.first(values);
                    // Converted once and reused for all four corners.
                    float cornerPixels = DimenUtils.toPxFloat(context, cornerVal);
                    return new Radius(cornerPixels, cornerPixels, cornerPixels, cornerPixels);
                }
                case 2:{
                    return new Radius(DimenUtils.toPxFloat(context, values.get(0)), DimenUtils.toPxFloat(context, values.get(1)), 0f, 0f);
                }
                case 3:{
                    return new Radius(DimenUtils.toPxFloat(context, values.get(0)), DimenUtils.toPxFloat(context, values.get(1)), DimenUtils.toPxFloat(context, values.get(2)), 0f);
                }
            }
            // Four or more values each pass through toPxFloat, and anything after the fourth is
            // dropped.
            return new Radius(DimenUtils.toPxFloat(context, values.get(0)), DimenUtils.toPxFloat(context, values.get(1)), DimenUtils.toPxFloat(context, values.get(2)), DimenUtils.toPxFloat(context, values.get(3)));
        }

        /**
         * یک رشته که مقادیر جدا شده توسط کاما را نگه می‌دارند به شعاع تبدیل می‌کند
         *
         * @param value     مقدار
         * @param def      مقدار پیش فرض
         * @return شعاع تبدیل شده
         */
        public final Radius fromString(String value, String def) {
            Intrinsics.checkNotNullParameter(def, "default");
            if (value != null) {
                if ((value.length() > 0)) {
                    return parseValues(value);
                }
            }
            // A malformed non-empty value throws rather than falling back to def.
            return parseValues(def);
        }

        public final Radius fromResources(Context context, String dimens, String def) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(def, "default");
            if (dimens != null) {
                if ((dimens.length() > 0)) {
                    return parseDimens(context, dimens);
                }
            }
            return parseDimens(context, def);
        }
    }

    public static final RadiusFactory Companion = new RadiusFactory();

    /**
     * یک مجموعه از مختصات را بر اساس شعاعی که برای هر گوشه دارد ایجاد می کند
     *
     * @return یک آرایه از 8 مقدار شعاع گوشه ها
     */
    public final float[] toCornerArray() {
        // Index pairs 0-1, 2-3, 4-5 and 6-7 hold topLeft, topRight, bottomRight and bottomLeft, so
        // indexes 4 and 5 both hold bottomRight.
        return new float[]{this.topLeft, this.topLeft, this.topRight, this.topRight,
                this.bottomRight, this.bottomRight, this.bottomLeft, this.bottomLeft};
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Radius)) {
            return false;
        }
        Radius other = (Radius) object;
        // Float.compare is used rather than ==, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches the floatToIntBits values used in hashCode.
        if (Float.compare(topLeft, other.topLeft) != 0) {
            return false;
        }
        if (Float.compare(topRight, other.topRight) != 0) {
            return false;
        }
        if (Float.compare(bottomRight, other.bottomRight) != 0) {
            return false;
        }
        return Float.compare(bottomLeft, other.bottomLeft) == 0;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(topLeft);
        result = (31 * result) + Float.floatToIntBits(topRight);
        result = (31 * result) + Float.floatToIntBits(bottomRight);
        result = (31 * result) + Float.floatToIntBits(bottomLeft);
        return result;
    }

    public String toString() {
        return "Radius(tl=" + topLeft + ", tr=" + topRight + ", br=" + bottomRight + ", bl=" + bottomLeft + ')';
    }
}
