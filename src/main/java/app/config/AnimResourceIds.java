package app.config;

import com.norletor.mahak.R;

/**
 * Animation resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class AnimResourceIds {
    public static int layout_animation_fall_down = R.anim.layout_animation_fall_down;
}
