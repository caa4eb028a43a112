package playerui;

import com.norletor.mahak.R;

/**
 * Layout resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class PlayerLayouts {
    public static int playerControll148Layout = R.layout.player_controll148_layout;
    public static int playerProgressPortraitLayout = R.layout.player_progress_portrait_layout;
}
