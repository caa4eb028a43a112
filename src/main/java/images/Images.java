package images;

import com.norletor.mahak.R;

/**
 * Drawable resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class Images {
    public static int authCover = R.drawable.auth_cover;
}
