/*
 * Stores playback resume data in the SharedPreferences file named appName + "_content_playlist".
 * It keeps one global last-played content id, plus a last track id and a track position for each
 * content id. Per-content keys end in the id, so content 15 uses last_track_id_15 and
 * last_track_position_15. Every getter returns 0 for a missing key, so 0 also means no stored
 * value. Setters use apply(), which updates memory at once and writes the file in the background.
 */
package app.storage3;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.AppConfig2;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackPrefs {
    public static final PlaybackPrefs instance;

    static  {
        instance = new PlaybackPrefs();
    }

    private PlaybackPrefs() {
    }

    private final SharedPreferences.Editor editor() {
        SharedPreferences.Editor editorEdit = instance.prefs().edit();
        Intrinsics.checkNotNullExpressionValue(editorEdit, "edit(...)");
        return editorEdit;
    }

    private final SharedPreferences prefs() {
        AppConfig2 appConfig2 = AppConfig2.instance;
        Context context = appConfig2.getContext();
        StringBuilder sb = new StringBuilder();
        String appName = appConfig2.getAppName();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences(sb.append(appName).append("_content_playlist").toString(), 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    public final long getLastContentPlayingId() {
        return instance.prefs().getLong("last_content_playing_id", 0L);
    }

    public final long getLastTrackId(long contentId) {
        return instance.prefs().getLong("last_track_id_" + contentId, 0L);
    }

    public final long getLastTrackPosition(long contentId) {
        return instance.prefs().getLong("last_track_position_" + contentId, 0L);
    }

    public final void setLastContentPlayingId(long contentId) {
        instance.editor().putLong("last_content_playing_id", contentId).apply();
    }

    public final void setLastTrackId(long contentId, long trackId) {
        instance.editor().putLong("last_track_id_" + contentId, trackId).apply();
    }

    public final void setLastTrackPosition(long contentId, long position) {
        instance.editor().putLong("last_track_position_" + contentId, position).apply();
    }
}
