package app.compat;

import android.content.Intent;
import android.os.Build;

import java.io.Serializable;

/**
 * Helpers for reading extras from an Intent on all Android API levels.
 */
public abstract class IntentCompat {

    /**
     * Extracts a parcelable extra from an Intent using a key.
     * Returns `null` if the intent is `null`. On SDK version 33 and above the typed
     * [Intent.getParcelableExtra] is used.
     */
    public static final Object getParcelableExtraCompat(Intent intent, String key, Class clazz) {
        // A null intent returns null before any SDK check.
        if (intent == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getParcelableExtra(key, clazz);
        }
        // Below API 33, clazz is not used, so the result is not type-checked.
        Object o = intent.getParcelableExtra(key);
        return o;
    }

    /**
     * Extracts a serializable extra from an Intent using a key.
     * Returns `null` if the intent is `null`. On SDK version 33 and above the typed
     * [Intent.getSerializableExtra] is used.
     */
    public static final Serializable getSerializableExtraCompat(Intent intent, String key, Class clazz) {
        if (intent == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra(key, clazz);
        }
        // Below API 33, clazz is not used, so the result is not type-checked.
        Serializable serializableExtra = intent.getSerializableExtra(key);
        return serializableExtra;
    }
}
