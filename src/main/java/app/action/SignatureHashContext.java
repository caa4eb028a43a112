/*
 * Derives a short hash that identifies this app by its package name and signing certificate.
 * getAppSignatureHash reads the package's signers from the PackageManager and hashes each one with
 * computeHash, returning the first non-null result. A failed package lookup gives null.
 */
package app.action;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SignatureHashContext extends ContextWrapper {
    public SignatureHashContext(Context context) {
        super(context);
    }

    private static String computeHash(String packageName, String signature) {
        String str = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes(StandardCharsets.UTF_8));
            // The SHA-256 of "package signature" in UTF-8 is cut to its first 9 bytes. Nine bytes
            // encode to exactly 12 Base64 characters, and the first 11 of those are kept.
            return Base64.encodeToString(Arrays.copyOfRange(messageDigest.digest(), 0, 9), 3).substring(0, 11);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public String getAppSignatureHash() {
        Signature[] apkContentsSigners;
        try {
            String packageName = getPackageName();
            PackageManager packageManager = getPackageManager();
            // From API 28 the signers come from signingInfo; earlier releases read the signatures
            // array.
            if (Build.VERSION.SDK_INT >= 28) {
                apkContentsSigners = packageManager.getPackageInfo(packageName, 134217728).signingInfo.getApkContentsSigners();
            } else {
                apkContentsSigners = packageManager.getPackageInfo(packageName, 64).signatures;
            }
            // An empty signer array skips the loop, and the result is null.
            for (Signature signature : apkContentsSigners) {
                String computeHash = computeHash(packageName, signature.toCharsString());
                if (computeHash != null) {
                    return computeHash;
                }
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
