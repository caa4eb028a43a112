package app.compat;

import android.os.Build;
import android.os.Bundle;

import java.io.Serializable;
import java.util.Objects;

public abstract class BundleCompat {

    // Uses the typed lookup on API level 33 and above.
    public static final Object getParcelableCompat(Bundle bundle, String key, Class clazz) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bundle.getParcelable(key, clazz);
        }
        // Below API 33, clazz is not used, so the result is not type-checked.
        return bundle.getParcelable(key);
    }

    // Uses the typed lookup on API level 33 and above.
    public static final Serializable getSerializableCompat(Bundle bundle, String key, Class clazz) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bundle.getSerializable(key, clazz);
        }
        // A missing key and a null value both return null.
        Serializable serializable = bundle.getSerializable(key);
        if (Objects.nonNull(serializable)) {
            return serializable;
        }
        return null;
    }
}
