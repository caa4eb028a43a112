package theme;

import com.norletor.mahak.R;

/**
 * Dimension resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class AppDimens {
    public static int drawerWidth = R.dimen.drawer_width;
}
