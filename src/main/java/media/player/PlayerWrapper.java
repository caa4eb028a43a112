/*
 * Wraps one ExoPlayer, built from the given builder, behind the Player interface so that
 * subclasses can change selected calls while the rest pass straight through. Most methods forward
 * to the inner player unchanged, with Kotlin null checks on object arguments and returned objects.
 * On top of that it adds play helpers that set media and then call prepare(), lookups of the
 * current media ID and URI, ExoPlayer-only calls for media sources and analytics listeners, and
 * calls such as stop() and release() that swallow any Throwable. All playback state lives in the
 * inner player.
 */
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
import androidx.media3.common.util.Size;
import androidx.media3.common.text.CueGroup;

import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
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

public abstract class PlayerWrapper implements Player {
    public static final int BUFFER_SIZE = 8;
    /**
     * The one player instance that every call reaches; it is final, so a released player cannot be
     * replaced within this wrapper.
     */
    private final ExoPlayer player;

    public PlayerWrapper(ExoPlayer.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        // ExoPlayer.Builder allows a single build(), so each wrapper needs its own builder; the
        // player exists before any subclass field initialisers run.
        ExoPlayer build = builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "build(...)");
        this.player = build;
    }

    @Override // Player
    public void removeMediaItem(int index) {
        this.player.removeMediaItem(index);
    }

    @Override // Player
    public void moveMediaItem(int currentIndex, int newIndex) {
        // Moves one item, for example (0, 2) on [A, B, C] gives [B, C, A].
        this.player.moveMediaItem(currentIndex, newIndex);
    }

    @Override // Player
    public boolean isCommandAvailable(int command) {
        // Reports the inner player's commands, so callers see exactly what ExoPlayer allows.
        return this.player.isCommandAvailable(command);
    }

    /**
     * Goes through the overridable getCurrentMediaItem(), so a subclass override changes this
     * result; null when no item is current.
     */
    public final String getMediaId() {
        MediaItem mediaItem = getCurrentMediaItem();
        if (mediaItem != null) {
            return mediaItem.mediaId;
        }
        return null;
    }

    @Override // Player
    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        this.player.clearVideoSurfaceView(surfaceView);
    }

    @Override // Player
    public void moveMediaItems(int fromIndex, int toIndex, int newIndex) {
        // The range is fromIndex inclusive to toIndex exclusive, and newIndex is where its first
        // item lands: (0, 2, 1) on [A, B, C] gives [C, A, B].
        this.player.moveMediaItems(fromIndex, toIndex, newIndex);
    }

    /**
     * Reads the inner player directly rather than getCurrentMediaItem(), so overrides of that
     * method do not affect it. Returns null both when nothing is current and when the item has no
     * local configuration, as with an item built without a URI.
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
    public void addMediaItems(List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.addMediaItems(mediaItems);
    }

    public void playUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        // Replaces the whole playlist with this single item and resets the position to its
        // default.
        this.player.setMediaItem(MediaItem.fromUri(uri));
        // This prepare() call is the only difference from setUri(), and it always runs after setMediaItem.
        prepare();
    }

    @Override // Player
    public void setRepeatMode(int repeatMode) {
        // Takes one of the Player REPEAT_MODE constants; it also changes what hasNextMediaItem()
        // and getNextMediaItemIndex() report.
        this.player.setRepeatMode(repeatMode);
    }

    @Override // Player
    public boolean canAdvertiseSession() {
        return this.player.canAdvertiseSession();
    }

    /**
     * Uri.fromFile builds a file: URI from the File's path, and playback then goes through the
     * overridable playUri().
     */
    public final void playFile(File mediaFile) {
        Intrinsics.checkNotNullParameter(mediaFile, "mediaFile");
        Uri fromFile = Uri.fromFile(mediaFile);
        Intrinsics.checkNotNullExpressionValue(fromFile, "fromFile(...)");
        playUri(fromFile);
    }

    @Override // Player
    public void removeMediaItems(int fromIndex, int toIndex) {
        // toIndex is exclusive: (1, 3) removes the items at indices 1 and 2.
        this.player.removeMediaItems(fromIndex, toIndex);
    }

    @Override // Player
    public boolean getPlayWhenReady() {
        // This is the requested state; it can be true while isPlaying() is false, for example
        // while buffering or while playback is suppressed.
        return this.player.getPlayWhenReady();
    }

    public final void playPath(String mediaPath) {
        Intrinsics.checkNotNullParameter(mediaPath, "mediaPath");
        // Uri.parse does no validation, so a plain filesystem path yields a URI without a scheme,
        // unlike playFile(), which produces a file: URI.
        Uri parse = Uri.parse(mediaPath);
        Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
        playUri(parse);
    }

    @Override // Player
    public void addListener(Player.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Registered on the inner player, so it also hears events caused by calls that bypass this
        // wrapper's overrides.
        this.player.addListener(listener);
    }

    @Override // Player
    public long getSeekBackIncrement() {
        // The step seekBack() uses, in milliseconds, as configured on the builder.
        return this.player.getSeekBackIncrement();
    }

    /**
     * Same two steps as playUri, applied to the whole list: setMediaItems first, then prepare().
     * It does not go through playUri, so overriding playUri leaves this method unchanged.
     */
    public void playMediaItems(List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.setMediaItems(mediaItems);
        prepare();
    }

    @Override // Player
    public void seekToDefaultPosition() {
        // Jumps to the current item's default position, which for a live stream lies near the live
        // edge rather than at zero.
        this.player.seekToDefaultPosition();
    }

    @Override // Player
    public void seekToDefaultPosition(int mediaItemIndex) {
        this.player.seekToDefaultPosition(mediaItemIndex);
    }

    /**
     * Sets the item exactly as playUri does but skips prepare(), which is left to the caller.
     */
    public final void setUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.player.setMediaItem(MediaItem.fromUri(uri));
    }

    @Override // Player
    public void seekBack() {
        // Moves back by getSeekBackIncrement(), stopping at the start of the current item rather
        // than crossing into the previous one.
        this.player.seekBack();
    }

    /**
     * stop() and clearMediaItems() share one try block, so if stop() throws, clearMediaItems() is
     * skipped. Any Throwable, Errors included, is caught and the Result built from it is
     * discarded, so callers never learn of a failure. It calls the inner player directly, so overrides of this class's stop() are
     * bypassed.
     */
    public final void stopAndRelease() {
        Unit unit;
        try {
            this.player.stop();
            this.player.clearMediaItems();
            unit = Unit.INSTANCE;
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(throwable);
        }
    }

    /**
     * This is the only pass-through setter wrapped this way. Any Throwable from setPlayWhenReady(value) is caught
     * and dropped, so the caller gets no signal when the value was not applied.
     */
    @Override // Player
    public void setPlayWhenReady(boolean value) {
        Unit unit;
        try {
            this.player.setPlayWhenReady(value);
            unit = Unit.INSTANCE;
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(throwable);
        }
    }

    @Override // Player
    public void seekForward() {
        // Moves ahead by getSeekForwardIncrement(); when the duration is known, the target is
        // capped at the item's end.
        this.player.seekForward();
    }

    @Override // Player
    public boolean getShuffleModeEnabled() {
        return this.player.getShuffleModeEnabled();
    }

    @Override // Player
    public void seekToPreviousMediaItem() {
        // Changes item only when a previous one exists, unlike seekToPrevious(), which may restart
        // the current item; with repeat-all on the first item it wraps to the last.
        this.player.seekToPreviousMediaItem();
    }

    @Override // Player
    public MediaMetadata getMediaMetadata() {
        // Combined metadata for the current item, merged from the MediaItem and what the loaded
        // media reports.
        MediaMetadata mediaMetadata = this.player.getMediaMetadata();
        Intrinsics.checkNotNullExpressionValue(mediaMetadata, "getMediaMetadata(...)");
        return mediaMetadata;
    }

    @Override // Player
    public void setDeviceVolume(int volume) {
        // Device volume is an integer within the range given by getDeviceInfo(), not the 0 to 1
        // player gain of setVolume().
        this.player.setDeviceVolume(volume);
    }

    @Override // Player
    public void setMediaItems(List<MediaItem> mediaItems) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.setMediaItems(mediaItems);
    }

    @Override // Player
    public Tracks getCurrentTracks() {
        Tracks tracks = this.player.getCurrentTracks();
        Intrinsics.checkNotNullExpressionValue(tracks, "getCurrentTracks(...)");
        return tracks;
    }

    @Override // Player
    public long getSeekForwardIncrement() {
        return this.player.getSeekForwardIncrement();
    }

    @Override // Player
    public Looper getApplicationLooper() {
        // Every call on this wrapper reaches the inner ExoPlayer, so it must be made on the thread
        // that owns this looper.
        Looper looper = this.player.getApplicationLooper();
        Intrinsics.checkNotNullExpressionValue(looper, "getApplicationLooper(...)");
        return looper;
    }

    @Override // Player
    public boolean isLoading() {
        return this.player.isLoading();
    }

    @Override // Player
    public CueGroup getCurrentCues() {
        CueGroup cueGroup = this.player.getCurrentCues();
        Intrinsics.checkNotNullExpressionValue(cueGroup, "getCurrentCues(...)");
        return cueGroup;
    }

    @Override // Player
    public void addMediaItem(int index, MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        // Inserts before the item now at index; an index equal to getMediaItemCount() appends.
        this.player.addMediaItem(index, mediaItem);
    }

    @Override // Player
    public int getPlaybackState() {
        // One of the Player STATE constants; after stop() the state is idle and prepare() is
        // needed before playback can resume.
        return this.player.getPlaybackState();
    }

    @Override // Player
    public void setPlaylistMetadata(MediaMetadata mediaMetadata) {
        Intrinsics.checkNotNullParameter(mediaMetadata, "mediaMetadata");
        this.player.setPlaylistMetadata(mediaMetadata);
    }

    @Override // Player
    public void setShuffleModeEnabled(boolean value) {
        this.player.setShuffleModeEnabled(value);
    }

    @Override // Player
    public int getPlaybackSuppressionReason() {
        return this.player.getPlaybackSuppressionReason();
    }

    @Override // Player
    public MediaItem getCurrentMediaItem() {
        // Null when the timeline is empty.
        return this.player.getCurrentMediaItem();
    }

    @Override // Player
    public Timeline getCurrentTimeline() {
        Timeline timeline = this.player.getCurrentTimeline();
        Intrinsics.checkNotNullExpressionValue(timeline, "getCurrentTimeline(...)");
        return timeline;
    }

    @Override // Player
    public void addMediaItem(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.addMediaItem(mediaItem);
    }

    @Override // Player
    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        this.player.setTrackSelectionParameters(parameters);
    }

    @Override // Player
    public void seekToPrevious() {
        // Example: if getMaxSeekToPreviousPosition() is 3000 ms, a call at 5000 ms restarts the
        // current item at 0, while a call at 2000 ms moves to the previous item when one exists.
        this.player.seekToPrevious();
    }

    @Override // Player
    public TrackSelectionParameters getTrackSelectionParameters() {
        TrackSelectionParameters parameters = this.player.getTrackSelectionParameters();
        Intrinsics.checkNotNullExpressionValue(parameters, "getTrackSelectionParameters(...)");
        return parameters;
    }

    @Override // Player
    public MediaItem getMediaItemAt(int index) {
        // The index must lie within 0 to getMediaItemCount() minus one.
        MediaItem mediaItem = this.player.getMediaItemAt(index);
        Intrinsics.checkNotNullExpressionValue(mediaItem, "getMediaItemAt(...)");
        return mediaItem;
    }

    @Override // Player
    public void seekToNextMediaItem() {
        this.player.seekToNextMediaItem();
    }

    @Override // Player
    public void setVideoTextureView(TextureView textureView) {
        this.player.setVideoTextureView(textureView);
    }

    @Override // Player
    public int getRepeatMode() {
        return this.player.getRepeatMode();
    }

    @Override // Player
    public long getMaxSeekToPreviousPosition() {
        return this.player.getMaxSeekToPreviousPosition();
    }

    @Override // Player
    public int getCurrentPeriodIndex() {
        return this.player.getCurrentPeriodIndex();
    }

    @Override // Player
    public void seekTo(int mediaItemIndex, long positionMs) {
        // positionMs is measured from the start of that item, not from the start of the playlist.
        this.player.seekTo(mediaItemIndex, positionMs);
    }

    @Override // Player
    public boolean hasPreviousMediaItem() {
        return this.player.hasPreviousMediaItem();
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
    public boolean hasNextMediaItem() {
        // Depends on repeat and shuffle mode, so with repeat-all it is true even on the last item
        // of a non-empty list.
        return this.player.hasNextMediaItem();
    }

    @Override // Player
    public void prepare() {
        // playUri() and playMediaItems() call this method rather than the inner prepare(), so
        // overriding it changes both.
        this.player.prepare();
    }

    @Override // Player
    public void setDeviceMuted(boolean value) {
        this.player.setDeviceMuted(value);
    }

    public final void addAnalyticsListener(AnalyticsListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // An ExoPlayer-only hook outside the Player interface; remove a listener with the same
        // instance, because removal goes to the inner player's registry.
        this.player.addAnalyticsListener(listener);
    }

    public final void removeAnalyticsListener(AnalyticsListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.player.removeAnalyticsListener(listener);
    }

    @Override // Player
    public long getBufferedPosition() {
        return this.player.getBufferedPosition();
    }


    @Override // Player
    public void setPlaybackSpeed(float value) {
        // Applies the speed through the playback parameters, so getPlaybackParameters() reflects
        // it, and pitch is left as it was.
        this.player.setPlaybackSpeed(value);
    }

    @Override // Player
    public long getTotalBufferedDuration() {
        // Buffered time ahead of the current position, possibly spanning later items, unlike
        // getBufferedPosition(), which stays within the current item.
        return this.player.getTotalBufferedDuration();
    }

    @Override // Player
    public void play() {
        // Same effect as setting playWhenReady true, but it calls the inner player directly, so an
        // exception here is not swallowed as it is in setPlayWhenReady().
        this.player.play();
    }

    @Override // Player
    public int getCurrentMediaItemIndex() {
        return this.player.getCurrentMediaItemIndex();
    }

    @Override // Player
    public long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override // Player
    public long getDuration() {
        // Length of the current item in ms, or C.TIME_UNSET while unknown.
        return this.player.getDuration();
    }

    @Override // Player
    public float getVolume() {
        return this.player.getVolume();
    }

    @Override // Player
    public void increaseDeviceVolume(int flags) {
        this.player.increaseDeviceVolume(flags);
    }

    @Override // Player
    public void clearVideoTextureView(TextureView textureView) {
        this.player.clearVideoTextureView(textureView);
    }

    @Override // Player
    public boolean isCurrentMediaItemDynamic() {
        return this.player.isCurrentMediaItemDynamic();
    }

    @Override // Player
    public int getNextMediaItemIndex() {
        return this.player.getNextMediaItemIndex();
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
    public int getPreviousMediaItemIndex() {
        return this.player.getPreviousMediaItemIndex();
    }

    @Override // Player
    public void replaceMediaItem(int index, MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.replaceMediaItem(index, mediaItem);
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
        // toIndex is exclusive: (0, 2, [X]) on [A, B, C] gives [X, C].
        this.player.replaceMediaItems(fromIndex, toIndex, mediaItems);
    }

    @Override // Player
    public void setDeviceVolume(int volume, int flags) {
        // The flags are volume flags that map to the Android AudioManager ones, for example to
        // show the system volume UI.
        this.player.setDeviceVolume(volume, flags);
    }

    @Override // Player
    public PlaybackException getPlayerError() {
        // The error that moved the player to idle; it stays set until prepare() is called again.
        return this.player.getPlayerError();
    }

    @Override // Player
    public boolean isCurrentMediaItemLive() {
        return this.player.isCurrentMediaItemLive();
    }

    @Override // Player
    public int getMediaItemCount() {
        return this.player.getMediaItemCount();
    }

    @Override // Player
    public void seekTo(long positionMs) {
        this.player.seekTo(positionMs);
    }

    @Override // Player
    public int getBufferedPercentage() {
        // Buffered position as a share of the duration: 30000 ms buffered of a 120000 ms item
        // gives 25, and an unknown duration gives 0.
        return this.player.getBufferedPercentage();
    }

    @Override // Player
    public boolean isCurrentMediaItemSeekable() {
        return this.player.isCurrentMediaItemSeekable();
    }

    @Override // Player
    public void setVolume(float value) {
        // Player gain from 0 (silent) to 1 (full), separate from the device volume.
        this.player.setVolume(value);
    }

    @Override // Player
    public void setMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        Intrinsics.checkNotNullParameter(mediaItems, "mediaItems");
        this.player.setMediaItems(mediaItems, startIndex, startPositionMs);
    }

    @Override // Player
    public void setVideoSurface(Surface surface) {
        // Renders to the given Surface; the caller keeps ownership of it and should clear it from
        // the player before releasing it.
        this.player.setVideoSurface(surface);
    }

    @Override // Player
    public void decreaseDeviceVolume(int flags) {
        this.player.decreaseDeviceVolume(flags);
    }

    @Override // Player
    public void pause() {
        // Calls the inner player directly, so it bypasses the exception guard of
        // setPlayWhenReady().
        this.player.pause();
    }

    @Override // Player
    public boolean isPlayingAd() {
        return this.player.isPlayingAd();
    }

    @Override // Player
    public long getCurrentLiveOffset() {
        // Distance in ms between the live edge and the current position, or C.TIME_UNSET when the
        // item is not live.
        return this.player.getCurrentLiveOffset();
    }

    /**
     * Part of ExoPlayer rather than Player. The source goes straight to the inner player's setMediaSource().
     */
    public final void setMediaSource(MediaSource mediaSource) {
        Intrinsics.checkNotNullParameter(mediaSource, "mediaSource");
        this.player.setMediaSource(mediaSource);
    }

    public final void addMediaSource(MediaSource mediaSource) {
        // Appends to the end of the playlist instead of replacing it, so playback of the current
        // item goes on.
        this.player.addMediaSource(mediaSource);
    }

    @Override // Player
    public long getContentDuration() {
        // During an ad this is the content's duration, not the ad's; otherwise it matches
        // getDuration().
        return this.player.getContentDuration();
    }

    @Override // Player
    public long getContentPosition() {
        return this.player.getContentPosition();
    }

    /**
     * Swallows any Throwable, as stop() does. After release the inner player cannot be used again,
     * and the final field cannot be swapped, so this wrapper is finished.
     */
    public void release() {
        Unit unit;
        try {
            this.player.release();
            unit = Unit.INSTANCE;
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(throwable);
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
    public void seekToNext() {
        this.player.seekToNext();
    }

    /**
     * Any Throwable is caught and dropped. The playlist is kept, so prepare() can restart it,
     * whereas stopAndRelease() also clears it.
     */
    @Override // Player
    public void stop() {
        Unit unit;
        try {
            this.player.stop();
            unit = Unit.INSTANCE;
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            ResultKt.createFailure(throwable);
        }
    }

    @Override // Player
    public void clearMediaItems() {
        // Not guarded like stop(), so an exception here reaches the caller.
        this.player.clearMediaItems();
    }

    @Override // Player
    public long getContentBufferedPosition() {
        return this.player.getContentBufferedPosition();
    }

    @Override // Player
    public int getCurrentAdGroupIndex() {
        return this.player.getCurrentAdGroupIndex();
    }

    @Override // Player
    public void removeListener(Player.Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.player.removeListener(listener);
    }

    @Override // Player
    public Object getCurrentManifest() {
        // Its type depends on the media source, for example an HLS playlist for HLS playback; null
        // when none is loaded.
        return this.player.getCurrentManifest();
    }

    @Override // Player
    public void clearVideoSurface() {
        this.player.clearVideoSurface();
    }

    @Override // Player
    public void setMediaItem(MediaItem mediaItem) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        this.player.setMediaItem(mediaItem);
    }

    @Override // Player
    public void increaseDeviceVolume() {
        this.player.increaseDeviceVolume();
    }

    @Override // Player
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        Intrinsics.checkNotNullParameter(audioAttributes, "audioAttributes");
        // With handleAudioFocus true the player requests audio focus itself and can pause or lower
        // its volume when focus is lost.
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
    public void decreaseDeviceVolume() {
        this.player.decreaseDeviceVolume();
    }

    @Override // Player
    public int getCurrentAdIndexInAdGroup() {
        return this.player.getCurrentAdIndexInAdGroup();
    }

    @Override // Player
    public void setMediaItem(MediaItem mediaItem, long startPositionMs) {
        Intrinsics.checkNotNullParameter(mediaItem, "mediaItem");
        // Starts the item at startPositionMs instead of its default position.
        this.player.setMediaItem(mediaItem, startPositionMs);
    }

    @Override // Player
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        // The player follows the view's holder as its surface is created and destroyed, so the
        // caller does not handle the Surface.
        this.player.setVideoSurfaceView(surfaceView);
    }

    @Override // Player
    public boolean isDeviceMuted() {
        return this.player.isDeviceMuted();
    }

    // Player members this wrapper forwards as well (the deprecated window forms included).
    @Override // Player
    public int getDeviceVolume() {
        return this.player.getDeviceVolume();
    }

    @Override // Player
    public boolean isCurrentWindowDynamic() {
        return this.player.isCurrentWindowDynamic();
    }

    @Override // Player
    public boolean isCurrentWindowLive() {
        return this.player.isCurrentWindowLive();
    }

    @Override // Player
    public boolean isCurrentWindowSeekable() {
        return this.player.isCurrentWindowSeekable();
    }

    @Override // Player
    public int getCurrentWindowIndex() {
        // Same value as getCurrentMediaItemIndex().
        return this.player.getCurrentWindowIndex();
    }

    @Override // Player
    public int getNextWindowIndex() {
        return this.player.getNextWindowIndex();
    }

    @Override // Player
    public int getPreviousWindowIndex() {
        return this.player.getPreviousWindowIndex();
    }

    @Override // Player
    public void clearVideoSurface(Surface surface) {
        // Clears only if the given surface is the one currently set; otherwise nothing changes.
        this.player.clearVideoSurface(surface);
    }

    @Override // Player
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.player.setVideoSurfaceHolder(surfaceHolder);
    }

    @Override // Player
    public void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.player.clearVideoSurfaceHolder(surfaceHolder);
    }

    @Override // Player
    public Size getSurfaceSize() {
        // Size of the current output surface, which is zero or unknown when none is set.
        return this.player.getSurfaceSize();
    }
}
