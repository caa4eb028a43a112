package res;

import com.norletor.mahak.R;

/**
 * View resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class Ids {
    public static int fragmentContainer = R.id.fragment_container;
}
