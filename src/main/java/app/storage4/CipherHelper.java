/*
 * Decrypts with AES through AesCipher.decryptWithIv, passing three things in this order: the UTF-8
 * bytes of AppConfig2's secret key, an IV decoded from a hex string, and the bytes decoded from
 * the Base64 argument.
 */
package app.storage4;

import kotlin.text.Charsets;

import android.util.Base64;

import com.google.android.gms.common.util.Hex;

import app.config.AppConfig2;

import app.helper.AesCipher;

import kotlin.jvm.internal.Intrinsics;

public final class CipherHelper {
    public static final CipherHelper INSTANCE = new CipherHelper();

    private CipherHelper() {
    }

    public final byte[] decrypt(String ivString, String keyBase64) {
        Intrinsics.checkNotNullParameter(ivString, "ivString");
        Intrinsics.checkNotNullParameter(keyBase64, "keyBase64");
        byte[] iv = toIvBytes(ivString);
        // Flag 0 is Base64.DEFAULT, and malformed input makes decode throw
        // IllegalArgumentException before any cipher work.
        byte[] rawKey = Base64.decode(keyBase64, 0);
        AesCipher aesCipher = AesCipher.instance;
        byte[] bytes = AppConfig2.instance.getSecretKey().getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        Intrinsics.checkNotNull(rawKey);
        return aesCipher.decryptWithIv(bytes, iv, rawKey);
    }

    public final byte[] toIvBytes(String ivString) {
        Intrinsics.checkNotNullParameter(ivString, "ivString");
        // Each pair of hex digits becomes one byte, so a 32-digit string yields a 16-byte IV.
        byte[] bytes = Hex.stringToBytes(ivString);
        Intrinsics.checkNotNullExpressionValue(bytes, "stringToBytes(...)");
        return bytes;
    }
}
