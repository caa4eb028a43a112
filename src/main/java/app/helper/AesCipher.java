/*
 * Decrypts AES/CBC/PKCS5Padding data in three ways: a byte array with a fixed 16-character ASCII
 * IV, a byte array with an IV the caller supplies, or a whole file read in fixed-size chunks that
 * are each decrypted as a separate message. The singleton instance holds no state, and each method
 * builds its own Cipher, so calls share nothing. Failures are logged and returned as null or false
 * instead of thrown, and file decryption reports progress in tenths through a callback.
 */
package app.helper;


import kotlin.text.Charsets;

import app.log.AppLogger;

import kotlin.Unit;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.functions.Function1;

public final class AesCipher {
    public static final AesCipher instance;
    
    static {
        AesCipher aesCipher = new AesCipher();
        instance = aesCipher;
    }
    
    private AesCipher() {
        super();
    }
    
    /**
     * Returns the plaintext, or logs and returns null when the key is not 16, 24 or 32 bytes, when
     * the input is not a whole number of 16-byte blocks, or when the padding check fails. The IV
     * is the UTF-8 bytes of sixteen '0' characters, which is exactly one AES block.
     */
    public final byte[] decryptZeroIv(byte[] key, byte[] input) {
        String iv = "0000000000000000";
        try {
            byte[] bytes = iv.getBytes(Charsets.UTF_8);
            IvParameterSpec spec = new IvParameterSpec(bytes);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKey, spec);
            byte[] value = cipher.doFinal(input);
            return value;
        } catch (Exception e) {
            AppLogger.INSTANCE.e(e, "decrypt error");
            return null;
        }
    }
    
    /**
     * Works like decryptZeroIv, except that the IV comes from the caller; an IV that is not 16
     * bytes makes init throw, and the method returns null.
     */
    public final byte[] decryptWithIv(byte[] key, byte[] iv, byte[] input) {
        try {
            IvParameterSpec spec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            cipher.init(2, secretKey, spec);
            byte[] value = cipher.doFinal(input);
            return value;
        } catch (Exception e) {
            AppLogger.INSTANCE.e(e, "decrypt error");
            return null;
        }
    }
    
    /**
     * When bit 8 of mask is set, onProgress is replaced by a callback that discards every value,
     * so a caller can pass no listener.
     */
    public static boolean decryptFileDefault(AesCipher aesCipher, byte[] key, File inputFile, File outputFile, Function1 onProgress, int mask, Object marker) {
        Function1 progressCallback;
        if ((mask & 8) != 0) {
            progressCallback = progress -> ignoreProgress(((Float) progress).floatValue());
        } else {
            progressCallback = onProgress;
        }
        return aesCipher.decryptFile(key, inputFile, outputFile, progressCallback);
    }
    
    private static final Unit ignoreProgress(float progress) {
        return Unit.INSTANCE;
    }
    
    /**
     * Returns true once the whole input has been read, and false after logging any exception; on
     * failure outputFile keeps the chunks already written. onProgress receives the fraction of
     * input bytes consumed, rounded to one decimal.
     */
    public final boolean decryptFile(byte[] key, File inputFile, File outputFile, Function1 onProgress) {
        // Starts below every possible rounded value, so the first computed progress is always
        // reported.
        float lastValue = -1f;
        try {
            String iv = "0000000000000000";
            byte[] bytes = iv.getBytes(Charsets.UTF_8);
            IvParameterSpec spec = new IvParameterSpec(bytes);
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(2, secretKey, spec);
            long fileSize = inputFile.length();
            // input/output streams
            try (FileInputStream fis = new FileInputStream(inputFile);
                 FileOutputStream fos = new FileOutputStream(outputFile)) {
            AppLogger.INSTANCE.d("block size: " + cipher.getBlockSize());
            // size of one encrypted chunk
            byte[] buffer = new byte[160016];
            // read and decrypt
            int bytesRead;
            long bytesSaved = 0L;
            AppLogger.INSTANCE.d("file size: " + fileSize);
            while (true) {
                if (!((bytesRead = fis.read(buffer)) != -1)) break;
                bytesSaved += bytesRead;
                AppLogger.INSTANCE.d("saved: " + bytesSaved);
                byte[] decrypted = cipher.doFinal(buffer, 0, bytesRead);
                fos.write(decrypted);
                // the first 16 bytes of this chunk become the iv of the next one
                byte[] nextIv = Arrays.copyOfRange(buffer, 0, 16);
                // doFinal returns the cipher to its initial state, so without this re-init every
                // chunk would be decrypted with the first IV again.
                cipher.init(2, secretKey, new IvParameterSpec(nextIv));
                if (fileSize > 0) {
                    // Example: after 320032 of 1000000 bytes the ratio is 0.320032, which is
                    // formatted as "0.3" and parsed back to 0.3; later chunks that still round to
                    // 0.3 do not call onProgress. The guard keeps a zero length from producing a
                    // non-finite ratio.
                    float progress = (float)bytesSaved / (float)fileSize;
                    // round to one decimal
                    String strVal = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{progress}, 1));
                    float value = java.lang.Float.parseFloat(strVal);
                    // report
                    if (lastValue != value) {
                        lastValue = value;
                        onProgress.invoke(Float.valueOf(value));
                    }
                }
            }
            // done
            fos.close();
            fis.close();
            // all done
            return true;
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.e(e, "decrypt file error");
            return false;
        }
    }
}
