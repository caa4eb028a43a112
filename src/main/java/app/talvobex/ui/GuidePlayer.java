/*
 * Plays one TalvoBex guide at a time through a single shared player. playGuide either toggles the
 * current guide off or switches to a new one, silences the other players and background music,
 * then plays the guide's media from a downloaded file when one exists and from its URL otherwise.
 * currentGuide is shared static state: playGuide sets it, and the listener registered in the
 * static block marks that guide's state true and clears it once playback goes idle or ends.
 */
package app.talvobex.ui;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import app.util.FileNames;

import state.BooleanState;

import android.net.Uri;

import androidx.media3.exoplayer.ExoPlayer;

import com.norletor.mahak.component.player.ui.service.ServiceBgMusic;

import app.config.AppConfig2;
import app.guide.GuideFiles;
import app.talvobex.model.TalvoBex;

import media.player.PlayerWrapper;
import media.player.PlayerHolder;
import media.player.PlayerManager;

import app.log.AppLogger;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GuidePlayer extends PlayerWrapper {
    public static final GuidePlayer instance = new GuidePlayer();

    private static TalvoBex currentGuide;

    static {
        // Registered once, in the static block.
        instance.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                AppLogger.Companion.log("on playback state changed: " + playbackState);
                // Idle or ended: mark the guide as done and forget it
                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                    BooleanState state;
                    TalvoBex guide = instance.getCurrentGuide();
                    if (guide != null && (state = guide.getState()) != null) {
                        state.setValue(true);
                    }
                    instance.setCurrentGuide(null);
                }
            }
        });
    }

    private GuidePlayer() {
        // setHandleAudioBecomingNoisy(true) makes ExoPlayer pause when audio output becomes noisy,
        // such as when headphones are unplugged.
        super(new ExoPlayer.Builder(AppConfig2.instance.getContext()).setHandleAudioBecomingNoisy(true));
    }

    public final TalvoBex getCurrentGuide() {
        return currentGuide;
    }

    public final void playGuide(TalvoBex guide) {
        Intrinsics.checkNotNullParameter(guide, "guide");

        // For the same guide, a playing player makes the call act as a stop toggle and return; a
        // stopped one falls through and starts the guide again.
        if (Intrinsics.areEqual(currentGuide, guide)) {
            if (isPlaying()) {
                AppLogger.Companion.log("guide is already playing so should stop");
                stop();
                return;
            }
        } else {
            if (isPlaying()) {
                AppLogger.Companion.log("old guide is playing so should stop");
                TalvoBex previous = currentGuide;
                if (previous != null) {
                    BooleanState state = previous.getState();
                    if (state != null) {
                        state.setValue(true);
                    }
                }
                // currentGuide is cleared before stop(), so an idle callback raised by stop()
                // finds null and does not mark the previous guide a second time.
                currentGuide = null;
                stop();
            }
            AppLogger.Companion.log("inited last guide");
            currentGuide = guide;
        }

        // Other players are paused and background music is stopped so that the guide is the only
        // audio.
        PlayerHolder.Companion.getInstance().pause();
        PlayerManager.Companion.getInstance().pause();
        ServiceBgMusic.Companion.stop(AppConfig2.instance.getContext());

        File file = new File(GuideFiles.instance.guideDir(), FileNames.fromUrl(guide.getMedia().getUrl()));
        // The local copy is looked up under the name FileNames.fromUrl derives from the media URL;
        // if that file is missing, the URL is streamed instead.
        File local = file.exists() ? file : null;

        Uri uri = local != null ? Uri.fromFile(local) : Uri.parse(guide.getMedia().getUrl());
        AppLogger.Companion.log("guide uri: " + uri);

        // The media id is the URL in both cases, so a local item and a streamed item carry the
        // same id.
        MediaItem mediaItem = new MediaItem.Builder().setMediaId(guide.getMedia().getUrl()).setUri(uri).build();
        Intrinsics.checkNotNullExpressionValue(mediaItem, "build(...)");

        setMediaItem(mediaItem, true);
        prepare();
        play();
    }

    public final void setCurrentGuide(TalvoBex guide) {
        currentGuide = guide;
    }
}
