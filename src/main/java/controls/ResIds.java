package controls;

import com.norletor.mahak.R;

/**
 * View resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class ResIds {
    public static int pauseButton = R.id.pause_button;
    public static int playButton = R.id.play_button;
    public static int exo_progress = R.id.exo_progress;
    public static int rounded_plate_background = R.id.rounded_plate_background;
    public static int btnFullScreen = R.id.btn_full_screen;
}
