/*
 * Keeps the parental-control switch and password in a private SharedPreferences file named
 * "parental", reached through the singleton INSTANCE. isRestricted uses a default derived from the
 * AppConfig2 app name and market until setRestricted stores an explicit value under "ampm". The
 * password is kept under "ppk" as Base64 of its UTF-8 bytes: setPassword writes that form,
 * getPassword decodes it, and null means no password is stored. Writes use apply, so later reads
 * see them at once while the disk write finishes in the background.
 */
package app.parental;

import android.content.SharedPreferences;
import app.config.AppConfig2;
import java.util.Objects;
import kotlin.io.encoding.Base64;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ParentalSettings {

    public static final ParentalSettings INSTANCE = new ParentalSettings();

    private ParentalSettings() {}

    /**
     * Fetched anew on each call from the context held by AppConfig2; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences getPreferences() {
        SharedPreferences sharedPreferences = AppConfig2.instance.getContext()
                .getSharedPreferences("parental", 0);
        return sharedPreferences;
    }

    public final boolean isRestricted() {
        SharedPreferences prefs = getPreferences();
        // Either mismatch alone makes the default true, so the MAHAK name on any other market
        // still starts restricted. Once setRestricted has stored a value, that value wins over the
        // default.
        AppConfig2 config = AppConfig2.instance;
        // Enabled by default unless this is the MAHAK build on the Google market
        return prefs.getBoolean("ampm", !Objects.equals(config.getAppName(), AppConfig2.AppBrand.MAHAK.getLabel()) || !Objects.equals(config.getMarket(), AppConfig2.MarketStore.GOOGLE.getSlug()));
    }

    public final String getPassword() {
        String encoded = getPreferences().getString("ppk", null);
        if (encoded != null) {
            // Text that is not valid Base64 makes decode throw instead of returning null.
            return StringsKt.decodeToString(Base64.Default.decode(encoded, 0, encoded.length()));
        }
        return null;
    }

    public final void setRestricted(boolean state) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putBoolean("ampm", state);
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        edit.apply();
    }

    public final void setPassword(String password) {
        SharedPreferences.Editor edit = getPreferences().edit();
        String encoded = null;
        if (password != null) {
            Base64.Default base64 = Base64.Default;
            byte[] bytes = password.getBytes(Charsets.UTF_8);
            // For example, "abc" becomes the bytes 61 62 63 and is stored as "YWJj".
            encoded = base64.encode(bytes, 0, bytes.length);
        }
        // Storing null removes the ppk entry, so getPassword then returns null.
        edit.putString("ppk", encoded);
        edit.apply();
    }
}
