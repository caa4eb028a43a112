/*
 * Stores playback speed as a float under key "psv" in the private "player" SharedPreferences file,
 * and reads 1.0f until a value has been saved.
 */
package app.storage4;

import android.content.SharedPreferences;

import app.config.AppConfig2;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerPrefs {
    public static final PlayerPrefs INSTANCE = new PlayerPrefs();

    private PlayerPrefs() {
    }

    private final SharedPreferences getPrefs() {
        SharedPreferences sharedPreferences = AppConfig2.instance.getContext().getSharedPreferences("player", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    public final float getPlaybackSpeed() {
        return getPrefs().getFloat("psv", 1.0f);
    }

    public final void setPlaybackSpeed(float speed) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putFloat("psv", speed);
        // apply updates the in-memory value at once and writes to disk in the background, so an
        // immediate getPlaybackSpeed already sees the new speed.
        edit.apply();
    }
}
