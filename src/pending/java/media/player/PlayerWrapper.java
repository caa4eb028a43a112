package media.player;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.MediaSource;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Abstract Player that forwards every call to one ExoPlayer owned by this instance. Most overrides
 * pass straight through; the extra rules live in the play, set, stop and release helpers. An
 * override in a subclass changes only what callers of this wrapper see, not the inner player's own
 * behaviour.
 */
public abstract class PlayerWrapper implements Player {
    public static final int BUFFER_SIZE = 8;
    private final ExoPlayer player;

    public PlayerWrapper(ExoPlayer.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        // media3 lets an ExoPlayer.Builder build only once, so each wrapper needs a fresh builder.
        // The built player is never replaced afterwards.
        ExoPlayer build = builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        this.player = build;
    }

    @Override // Player
    public void A(int i) {
        this.player.A(i);
    }

    @Override // Player
    public void A0(int i, int i2) {
        this.player.A0(i, i2);
    }

    @Override // Player
    public boolean isCommandAvailable(int command) {
        return this.player.isCommandAvailable(command);
    }

    /**
     * Goes through the overridable getCurrentMediaItem(), so a subclass override changes this
     * result. Returns null when there is no current item.
     */
    public final String getMediaId() {
        MediaItem mediaItem = getCurrentMediaItem();
        if (mediaItem != null) {
            return mediaItem.mediaId;
        }
        return null;
    }

    @Override // Player
    public void B(SurfaceView surfaceView) {
        this.player.B(surfaceView);
    }

    @Override // Player
    public void moveMediaItems(int fromIndex, int toIndex, int newIndex) {
        this.player.moveMediaItems(fromIndex, toIndex, newIndex);
    }

    /**
     * Reads the inner player directly, unlike getMediaId(), so it ignores any
     * getCurrentMediaItem() override. Returns null both when no item is current and when the item
     * has no local configuration, such as an item built from a media id alone.
     */
    public final Uri getCurrentUri() {
        MediaItem mediaItem = this.player.getCurrentMediaItem();
        if (mediaItem != null) {
            MediaItem.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
            if (localConfiguration != null) {
                return localConfiguration.uri;
            }
            return null;
        }
        return null;
    }

    @Override // Player
    public void setMediaItem(MediaItem mediaItem, boolean resetPosition) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.setMediaItem(mediaItem, resetPosition);
    }

    @Override // Player
    public void C0(List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.C0(mediaItems);
    }

    /**
     * Non-final, and playFile and playPath both funnel into it, so one override changes all three.
     * MediaItem.fromUri builds an item that carries only the URI.
     */
    public void playUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.player.v0(MediaItem.fromUri(uri));
        // This d() call is the only difference from setUri(), and it always runs after v0.
        d();
    }

    @Override // Player
    public void D(int i) {
        this.player.D(i);
    }

    @Override // Player
    public boolean D0() {
        return this.player.D0();
    }

    public final void playFile(File mediaFile) {
        Intrinsics.checkNotNullParameter(mediaFile, "mediaFile");
        Uri fromFile = Uri.fromFile(mediaFile);
        Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(...)");
        playUri(fromFile);
    }

    @Override // Player
    public void E(int i, int i2) {
        this.player.E(i, i2);
    }

    @Override // Player
    public boolean E0() {
        return this.player.E0();
    }

    public final void playPath(String mediaPath) {
        Intrinsics.checkNotNullParameter(mediaPath, "mediaPath");
        Uri parse = Uri.parse(mediaPath);
        Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
        playUri(parse);
    }

    @Override // Player
    public void F(Player.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.player.F(listener);
    }

    @Override // Player
    public long F0() {
        return this.player.F0();
    }

    /**
     * Same two steps as playUri, applied to the whole list: K0 first, then d(). It does not go
     * through playUri, so overriding playUri leaves this method unchanged.
     */
    public void playMediaItems(List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.K0(mediaItems);
        d();
    }

    @Override // Player
    public void G() {
        this.player.G();
    }

    @Override // Player
    public void G0(int i) {
        this.player.G0(i);
    }

    /**
     * Sets the item exactly as playUri does but skips d(), which is left to the caller.
     */
    public final void setUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.player.v0(MediaItem.fromUri(uri));
    }

    @Override // Player
    public void H0() {
        this.player.H0();
    }

    /**
     * stop() and t() share one try block, so if stop() throws, t() is skipped. Any Throwable,
     * Errors included, is caught and the Result built from it is discarded, so callers never learn
     * of a failure. It calls the inner player directly, so overrides of this class's stop() are
     * bypassed.
     */
    public final void stopAndRelease() {
        Unit unit;
        try {
            this.player.stop();
            this.player.t();
            unit = Unit.INSTANCE;
            Result.b(unit);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            Result.b(ResultKt.createFailure(throwable));
        }
    }

    /**
     * This is the only pass-through setter wrapped this way. Any Throwable from I(value) is caught
     * and dropped, so the caller gets no signal when the value was not applied.
     */
    @Override // Player
    public void I(boolean value) {
        Unit unit;
        try {
            this.player.I(value);
            unit = Unit.INSTANCE;
            Result.b(unit);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            Result.b(ResultKt.createFailure(throwable));
        }
    }

    @Override // Player
    public void I0() {
        this.player.I0();
    }

    @Override // Player
    public boolean I1() {
        return this.player.I1();
    }

    @Override // Player
    public void J() {
        this.player.J();
    }

    @Override // Player
    public MediaMetadata getMediaMetadata() {
        MediaMetadata mediaMetadata = this.player.getMediaMetadata();
        // If the library returns null, this check throws instead of handing null to Kotlin callers
        // that treat the value as non-null. The other checked getters below follow the same rule.
        Intrinsics.checkNotNullExpressionValue(mediaMetadata, "getMediaMetadata(...)");
        return mediaMetadata;
    }

    @Override // Player
    public void K(int i) {
        this.player.K(i);
    }

    @Override // Player
    public void K0(List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.K0(mediaItems);
    }

    @Override // Player
    public Tracks getCurrentTracks() {
        Tracks tracks = this.player.getCurrentTracks();
        Intrinsics.checkNotNullExpressionValue(tracks, "getCurrentTracks(...)");
        return tracks;
    }

    @Override // Player
    public long L0() {
        return this.player.L0();
    }

    @Override // Player
    public Looper getApplicationLooper() {
        Looper looper = this.player.getApplicationLooper();
        Intrinsics.checkNotNullExpressionValue(looper, "getApplicationLooper(...)");
        return looper;
    }

    @Override // Player
    public boolean M() {
        return this.player.M();
    }

    @Override // Player
    public CueGroup getCurrentCues() {
        CueGroup cueGroup = this.player.getCurrentCues();
        Intrinsics.checkNotNullExpressionValue(cueGroup, "getCurrentCues(...)");
        return cueGroup;
    }

    @Override // Player
    public void N0(int i, MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.N0(i, mediaItem);
    }

    @Override // Player
    public int O() {
        return this.player.O();
    }

    @Override // Player
    public void setPlaylistMetadata(MediaMetadata mediaMetadata) {
        Intrinsics.checkNotNullParameter(mediaMetadata, "mediaMetadata");
        this.player.setPlaylistMetadata(mediaMetadata);
    }

    @Override // Player
    public void Q(boolean value) {
        this.player.Q(value);
    }

    @Override // Player
    public int R() {
        return this.player.R();
    }

    /**
     * No null check here. Null means no current item, and getMediaId() relies on that.
     */
    @Override // Player
    public MediaItem getCurrentMediaItem() {
        return this.player.getCurrentMediaItem();
    }

    @Override // Player
    public Timeline getCurrentTimeline() {
        Timeline timeline = this.player.getCurrentTimeline();
        Intrinsics.checkNotNullExpressionValue(timeline, "getCurrentTimeline(...)");
        return timeline;
    }

    @Override // Player
    public void S1(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.S1(mediaItem);
    }

    @Override // Player
    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        this.player.setTrackSelectionParameters(parameters);
    }

    @Override // Player
    public void U() {
        this.player.U();
    }

    @Override // Player
    public TrackSelectionParameters getTrackSelectionParameters() {
        TrackSelectionParameters parameters = this.player.getTrackSelectionParameters();
        Intrinsics.checkNotNullExpressionValue(parameters, "getTrackSelectionParameters(...)");
        return parameters;
    }

    @Override // Player
    public MediaItem getMediaItemAt(int index) {
        MediaItem mediaItem = this.player.getMediaItemAt(index);
        Intrinsics.checkNotNullExpressionValue(mediaItem, "getMediaItemAt(...)");
        return mediaItem;
    }

    @Override // Player
    public void W() {
        this.player.W();
    }

    @Override // Player
    public void X(TextureView textureView) {
        this.player.X(textureView);
    }

    @Override // Player
    public int Y() {
        return this.player.Y();
    }

    @Override // Player
    public long Z() {
        return this.player.Z();
    }

    @Override // Player
    public int a() {
        return this.player.a();
    }

    @Override // Player
    public void seekTo(int mediaItemIndex, long positionMs) {
        this.player.seekTo(mediaItemIndex, positionMs);
    }

    @Override // Player
    public boolean b() {
        return this.player.b();
    }

    @Override // Player
    public Player.Commands getAvailableCommands() {
        Player.Commands commands = this.player.getAvailableCommands();
        Intrinsics.checkNotNullExpressionValue(commands, "getAvailableCommands(...)");
        return commands;
    }

    @Override // Player
    public PlaybackParameters getPlaybackParameters() {
        PlaybackParameters playbackParameters = this.player.getPlaybackParameters();
        Intrinsics.checkNotNullExpressionValue(playbackParameters, "getPlaybackParameters(...)");
        return playbackParameters;
    }

    @Override // Player
    public boolean c0() {
        return this.player.c0();
    }

    @Override // Player
    public void d() {
        this.player.d();
    }

    @Override // Player
    public void d0(boolean value) {
        this.player.d0(value);
    }

    /**
     * Part of ExoPlayer rather than Player. The listener goes straight to the inner player.
     */
    public final void addAnalyticsListener(AnalyticsListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.player.e(listener);
    }

    @Override // Player
    public long e0() {
        return this.player.e0();
    }

    @Override // Player
    public void e1() {
        this.player.e1();
    }

    @Override // Player
    public void f(float value) {
        this.player.f(value);
    }

    @Override // Player
    public long f0() {
        return this.player.f0();
    }

    @Override // Player
    public void g() {
        this.player.g();
    }

    @Override // Player
    public int g0() {
        return this.player.g0();
    }

    @Override // Player
    public long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override // Player
    public long getDuration() {
        return this.player.getDuration();
    }

    @Override // Player
    public float getVolume() {
        return this.player.getVolume();
    }

    @Override // Player
    public void h(int i) {
        this.player.h(i);
    }

    @Override // Player
    public void h0(TextureView textureView) {
        this.player.h0(textureView);
    }

    @Override // Player
    public boolean h1() {
        return this.player.h1();
    }

    @Override // Player
    public int i() {
        return this.player.i();
    }

    @Override // Player
    public VideoSize getVideoSize() {
        VideoSize videoSize = this.player.getVideoSize();
        Intrinsics.checkNotNullExpressionValue(videoSize, "getVideoSize(...)");
        return videoSize;
    }

    @Override // Player
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override // Player
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        Intrinsics.checkNotNullParameter(playbackParameters, "playbackParameters");
        this.player.setPlaybackParameters(playbackParameters);
    }

    @Override // Player
    public AudioAttributes getAudioAttributes() {
        AudioAttributes audioAttributes = this.player.getAudioAttributes();
        Intrinsics.checkNotNullExpressionValue(audioAttributes, "getAudioAttributes(...)");
        return audioAttributes;
    }

    @Override // Player
    public int j1() {
        return this.player.j1();
    }

    @Override // Player
    public void k(int i, MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.k(i, mediaItem);
    }

    @Override // Player
    public DeviceInfo getDeviceInfo() {
        DeviceInfo deviceInfo = this.player.getDeviceInfo();
        Intrinsics.checkNotNullExpressionValue(deviceInfo, "getDeviceInfo(...)");
        return deviceInfo;
    }

    @Override // Player
    public void replaceMediaItems(int fromIndex, int toIndex, List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.replaceMediaItems(fromIndex, toIndex, mediaItems);
    }

    @Override // Player
    public void l0(int i, int i2) {
        this.player.l0(i, i2);
    }

    /**
     * Nullable: returns null while the player holds no error.
     */
    @Override // Player
    public PlaybackException getPlayerError() {
        return this.player.getPlayerError();
    }

    @Override // Player
    public boolean m0() {
        return this.player.m0();
    }

    @Override // Player
    public int m1() {
        return this.player.m1();
    }

    @Override // Player
    public void seekTo(long positionMs) {
        this.player.seekTo(positionMs);
    }

    @Override // Player
    public int n0() {
        return this.player.n0();
    }

    @Override // Player
    public boolean n2() {
        return this.player.n2();
    }

    @Override // Player
    public void o(float value) {
        this.player.o(value);
    }

    @Override // Player
    public void setMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.setMediaItems(mediaItems, startIndex, startPositionMs);
    }

    @Override // Player
    public void p(Surface surface) {
        this.player.p(surface);
    }

    @Override // Player
    public void p0(int i) {
        this.player.p0(i);
    }

    @Override // Player
    public void pause() {
        this.player.pause();
    }

    @Override // Player
    public boolean q() {
        return this.player.q();
    }

    @Override // Player
    public long q0() {
        return this.player.q0();
    }

    /**
     * Part of ExoPlayer rather than Player. The source goes straight to the inner player's q2().
     */
    public final void setMediaSource(MediaSource mediaSource) {
        Intrinsics.checkNotNullParameter(mediaSource, "mediaSource");
        this.player.q2(mediaSource);
    }

    @Override // Player
    public long r() {
        return this.player.r();
    }

    @Override // Player
    public long r0() {
        return this.player.r0();
    }

    public void release() {
        Unit unit;
        try {
            this.player.release();
            unit = Unit.INSTANCE;
            Result.b(unit);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            Result.b(ResultKt.createFailure(throwable));
        }
    }

    @Override // Player
    public void setDeviceMuted(boolean muted, int flags) {
        this.player.setDeviceMuted(muted, flags);
    }

    @Override // Player
    public void addMediaItems(int index, List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.addMediaItems(index, mediaItems);
    }

    @Override // Player
    public void s1() {
        this.player.s1();
    }

    /**
     * Returns normally even when the inner stop() throws, because the failure is caught and
     * discarded.
     */
    @Override // Player
    public void stop() {
        Unit unit;
        try {
            this.player.stop();
            unit = Unit.INSTANCE;
            Result.b(unit);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            Result.b(ResultKt.createFailure(throwable));
        }
    }

    @Override // Player
    public void t() {
        this.player.t();
    }

    @Override // Player
    public long t0() {
        return this.player.t0();
    }

    @Override // Player
    public int u() {
        return this.player.u();
    }

    @Override // Player
    public void u0(Player.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.player.u0(listener);
    }

    /**
     * Nullable, and returned untouched.
     */
    @Override // Player
    public Object getCurrentManifest() {
        return this.player.getCurrentManifest();
    }

    @Override // Player
    public void v() {
        this.player.v();
    }

    @Override // Player
    public void v0(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.v0(mediaItem);
    }

    @Override // Player
    public void w() {
        this.player.w();
    }

    @Override // Player
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        Intrinsics.checkNotNullParameter(audioAttributes, "audioAttributes");
        this.player.setAudioAttributes(audioAttributes, handleAudioFocus);
    }

    @Override // Player
    public void setMediaItems(List<MediaItem> mediaItems, boolean resetPosition) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.setMediaItems(mediaItems, resetPosition);
    }

    @Override // Player
    public MediaMetadata getPlaylistMetadata() {
        MediaMetadata playlistMetadata = this.player.getPlaylistMetadata();
        Intrinsics.checkNotNullExpressionValue(playlistMetadata, "getPlaylistMetadata(...)");
        return playlistMetadata;
    }

    @Override // Player
    public void y() {
        this.player.y();
    }

    @Override // Player
    public int y0() {
        return this.player.y0();
    }

    @Override // Player
    public void setMediaItem(MediaItem mediaItem, long startPositionMs) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.setMediaItem(mediaItem, startPositionMs);
    }

    @Override // Player
    public void z0(SurfaceView surfaceView) {
        this.player.z0(surfaceView);
    }

    @Override // Player
    public boolean z2() {
        return this.player.z2();
    }
}
