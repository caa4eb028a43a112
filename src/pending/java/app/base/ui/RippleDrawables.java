/*
 * Builds ripple drawables and a preset ShapeBuilder. createRippleDrawable passes
 * DrawableHelper.rippleDrawable$default a block that runs the caller's init on the builder, then
 * fills in ThemeResIds.rippleColor if init set no ripple color. createViewRippleDrawable does the
 * same with a view's context. buildRippleConfig presets 40 dp corners and a 1.5 dp stroke in
 * strokeColor, then lets init override them. When bit 0 of the mask is set, the $default variants
 * substitute an init that changes nothing.
 */
package app.base.ui;

import drawable.DrawableHelper;
import drawable.ShapeBuilder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import units.DpUtils;

import gi.O_2;

import helpers.ColorHelper;

import vi.l_2;

import wi.t_2;

public abstract class RippleDrawables {
    public static final Drawable createRippleDrawable(Context context, l_2 init) {
        t_2.i(context, "<this>");
        t_2.i(init, "init");
        return DrawableHelper.rippleDrawable$default(context, false, null, new l_2() {
            @Override
            public final Object b(Object obj) {
                O_2 applyRippleDefaults;
                applyRippleDefaults = RippleDrawables.applyRippleDefaults(init, (ShapeBuilder) obj);
                return applyRippleDefaults;
            }
        }, 3, null);
    }

    // Falls back to the default ripple color when the caller set none.
    private static final O_2 applyRippleDefaults(l_2 function1, ShapeBuilder rippleDrawable) {
        t_2.i(rippleDrawable, "$this$rippleDrawable");
        // init runs first, so its settings take priority and the check below only fills a gap. A
        // ripple color of 0 together with a null state list counts as unset and is replaced.
        function1.b(rippleDrawable);
        if (rippleDrawable.getRippleColor() == 0 && rippleDrawable.getRippleColorStateList() == null) {
            rippleDrawable.setRippleColorRes(ThemeResIds.rippleColor);
        }
        return O_2.a;
    }

    public static final Drawable createViewRippleDrawable(View view, l_2 init) {
        t_2.i(view, "<this>");
        t_2.i(init, "init");
        // Only the view's context is used. The view itself is not changed, so the caller still has
        // to attach the returned drawable.
        Context context = view.getContext();
        t_2.h(context, "getContext(...)");
        return createRippleDrawable(context, init);
    }

    public static Drawable createViewRippleDrawable$default(View view, l_2 function1, int i, Object obj) {
        if ((i & 1) != 0) {
            function1 = new l_2() {
                @Override
                public final Object b(Object obj2) {
                    O_2 noOpViewRippleInit;
                    noOpViewRippleInit = RippleDrawables.noOpViewRippleInit((ShapeBuilder) obj2);
                    return noOpViewRippleInit;
                }
            };
        }
        return createViewRippleDrawable(view, function1);
    }

    private static final O_2 noOpViewRippleInit(ShapeBuilder createViewRippleDrawable) {
        t_2.i(createViewRippleDrawable, "<this>");
        return O_2.a;
    }

    public static final ShapeBuilder buildRippleConfig(Context context, l_2 init) {
        t_2.i(context, "<this>");
        t_2.i(init, "init");
        ShapeBuilder shapeBuilder = new ShapeBuilder(context);
        // The presets are written before init runs, so init sees them and can replace any of them.
        // Both dp values are converted through the builder's own context.
        shapeBuilder.setCornerRadius(DpUtils.dpToPx(shapeBuilder.getContext(), 40.0f));
        shapeBuilder.setStrokeWidth(DpUtils.dpToPx(shapeBuilder.getContext(), 1.5f));
        shapeBuilder.setStrokeColor(ColorHelper.getColor(shapeBuilder.getContext(), ThemeResIds.strokeColor));
        init.b(shapeBuilder);
        // Returns the configured builder rather than a drawable; building the drawable is left to
        // the caller.
        return shapeBuilder;
    }

    public static ShapeBuilder buildRippleConfig$default(Context context, l_2 function1, int i, Object obj) {
        if ((i & 1) != 0) {
            function1 = new l_2() {
                @Override
                public final Object b(Object obj2) {
                    O_2 noOpContextRippleInit;
                    noOpContextRippleInit = RippleDrawables.noOpContextRippleInit((ShapeBuilder) obj2);
                    return noOpContextRippleInit;
                }
            };
        }
        return buildRippleConfig(context, function1);
    }

    private static final O_2 noOpContextRippleInit(ShapeBuilder buildRippleConfig) {
        t_2.i(buildRippleConfig, "<this>");
        return O_2.a;
    }
}
