// Stands in for MaterialProgressBar of the private "ir.afraapps" progress-bar library, which is not
// served by any registry. Written from the calls this project makes.
package ir.afraapps.widget.progressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A ProgressBar that starts indeterminate. Built with a plain context it is a circular spinner
 * (IndeterminateProgressDrawable), which shows a ring of its progress when made determinate.
 * Built with the style ProgressBarStyles.HORIZONTAL as third argument it is a horizontal
 * bar with the platform's determinate drawable and an IndeterminateHorizontalProgressDrawable.
 */
public class MaterialProgressBar extends ProgressBar {

    private final boolean horizontal;
    private final boolean built;
    private boolean useIntrinsicPadding = true;

    public MaterialProgressBar(Context context) {
        this(context, null);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs, int defStyle) {
        // The horizontal style is a style resource, not an attribute: it goes in as defStyleRes.
        super(context, attrs, defStyle == ProgressBarStyles.HORIZONTAL ? 0 : defStyle,
                defStyle == ProgressBarStyles.HORIZONTAL ? defStyle : 0);
        horizontal = defStyle == ProgressBarStyles.HORIZONTAL;
        built = true;
        if (horizontal) {
            setIndeterminateDrawable(new IndeterminateHorizontalProgressDrawable(context));
        } else {
            setIndeterminateDrawable(new IndeterminateProgressDrawable(context, 0f, true, 0f, false));
        }
        setIndeterminate(true);
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        if (d instanceof BaseProgressDrawable) {
            ((BaseProgressDrawable) d).setUseIntrinsicPadding(useIntrinsicPadding);
        }
        super.setIndeterminateDrawable(d);
        // A spinner's determinate mode shows a ring drawn like the spinner.
        if (built && !horizontal && d instanceof IndeterminateProgressDrawable) {
            setProgressDrawable(((IndeterminateProgressDrawable) d).copy());
        }
    }

    @Override
    public void setIndeterminateTintList(ColorStateList tint) {
        super.setIndeterminateTintList(tint);
        // The spinner's determinate ring takes the same colour.
        if (built && !horizontal) setProgressTintList(tint);
    }

    /** Sets the progress to [fraction] (0..1) of max. */
    public void setProgress(float fraction) {
        setProgress(Math.round(fraction * getMax()));
    }

    public boolean getUseIntrinsicPadding() {
        return useIntrinsicPadding;
    }

    /** With false, the drawables fill the bar's bounds instead of keeping their own margins. */
    public void setUseIntrinsicPadding(boolean useIntrinsicPadding) {
        this.useIntrinsicPadding = useIntrinsicPadding;
        for (Drawable d : new Drawable[]{getIndeterminateDrawable(), getProgressDrawable()}) {
            if (d instanceof BaseProgressDrawable) {
                ((BaseProgressDrawable) d).setUseIntrinsicPadding(useIntrinsicPadding);
            }
        }
        requestLayout();
        invalidate();
    }

    public boolean isMaterialIndeterminate() {
        return isIndeterminate();
    }

    /** Switches between the running animation and the display of the progress value. */
    public void setMaterialIndeterminate(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }

    /** isMaterialIndeterminate(), under the name some callers use. */
    public boolean isSpinning() {
        return isMaterialIndeterminate();
    }
}
