/*
 * Defines a closed set of colour choices as nested subclasses. Each subclass passes one packed
 * Compose colour value up to a shared private field. A caller picks a colour by creating the
 * matching subclass.
 */
package app.norvotix;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

abstract class ExamColor {
    private final long colorValue;

    /**
     * This public constructor is the one the nested subclasses call. It ignores the marker, which
     * is always null here, and forwards to the private constructor that stores the value.
     */
    public ExamColor(long colorValue, DefaultConstructorMarker marker) {
        this(colorValue);
    }

    private ExamColor(long colorValue) {
        this.colorValue = colorValue;
    }

    public static final class ExamColorDarkGreen extends ExamColor {
        public ExamColorDarkGreen() {
            // The long is converted by ColorKt.Color into Compose's packed colour format before it
            // is stored. The same conversion applies to the two subclasses below.
            super(ColorKt.Color(4281663383L), (DefaultConstructorMarker) null);
        }
    }

    public static final class ExamColorPink extends ExamColor {
        public ExamColorPink() {
            super(ColorKt.Color(4294936255L), (DefaultConstructorMarker) null);
        }
    }

    public static final class ExamColorLightGreen extends ExamColor {
        public ExamColorLightGreen() {
            super(ColorKt.Color(4290772958L), (DefaultConstructorMarker) null);
        }
    }

    public static final class ExamColorUnspecified extends ExamColor {
        public ExamColorUnspecified() {
            super(16L /* Color.Unspecified, packed; Java cannot call its getter */, (DefaultConstructorMarker) null);
        }
    }
}
