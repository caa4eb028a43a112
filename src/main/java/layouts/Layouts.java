package layouts;

import com.norletor.mahak.R;

/**
 * Layout resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class Layouts {
    public static int player_view = R.layout.player_view;
    public static int playerAudio = R.layout.player_audio;
    public static int playerVideo = R.layout.player_video;
    public static int videoPlayer = R.layout.video_player;
}
