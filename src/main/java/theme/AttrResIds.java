package theme;

import com.norletor.mahak.R;

/**
 * Style resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class AttrResIds {
    public static int imageButtonStyle = R.style.image_button_style;
}
