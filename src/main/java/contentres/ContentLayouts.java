package contentres;

import com.norletor.mahak.R;

/**
 * Layout resource ids under the names callers read. Fields are not final, so each read
 * sees the current R value rather than a constant inlined when the reader was compiled.
 */
public abstract class ContentLayouts {
    public static int playerAudioControls = R.layout.player_audio_controls;
}
