/*
 * Keeps a played flag for each numeric media id as a boolean under "played_page_media_" plus the
 * id, in a private SharedPreferences file named after the application id with "va" appended. Every
 * call looks that file up again through AppConfig2.instance. Writes use apply, so they return
 * before reaching disk, and an id that was never marked reads as false.
 */
package app.guide;

import android.content.SharedPreferences;

import app.config.AppConfig2;

import kotlin.jvm.internal.Intrinsics;

public final class PlayedMediaStore {

    /**
     * public instance
     */
    public static final PlayedMediaStore instance = new PlayedMediaStore();

    private PlayedMediaStore() {
    }

    private SharedPreferences.Editor newEditor() {
        SharedPreferences.Editor edit = preferences().edit();
        Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
        return edit;
    }

    private SharedPreferences preferences() {
        AppConfig2 appConfig = AppConfig2.instance;
        SharedPreferences sharedPreferences = appConfig.getContext().getSharedPreferences(appConfig.getApplicationId() + "va", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }

    /**
     * Removes every key in the file, not only the played flags.
     */
    public final void clear() {
        SharedPreferences.Editor editor = preferences().edit();
        editor.clear();
        editor.apply();
    }

    public final boolean isPlayed(long id) {
        return preferences().getBoolean("played_page_media_" + id, false);
    }

    public final void markPlayed(long id) {
        newEditor().putBoolean("played_page_media_" + id, true).apply();
    }
}
