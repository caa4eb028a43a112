/*
 * Decrypts HLS media for ExoPlayer with AES-CBC, looking up the key and IV per request instead of
 * fixing them up front. The nested factory wraps a new upstream in this source only for data types
 * 1 and 2; other types get the plain upstream. On each open(), the keyFactory function is called
 * with the request URI and returns a KeySpec, whose key and IV set up a fresh decrypting cipher
 * over a DataSourceInputStream. read() then draws decrypted bytes from that stream until close()
 * drops it and closes upstream, so open() must come before read().
 */
package media.player;

import androidx.media3.common.util.Assertions;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceInputStream;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.hls.HlsDataSourceFactory;

import android.net.Uri;

import com.google.android.gms.common.util.Hex;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class KeyedAesDataSource implements DataSource {
    public static final int BLOCK_SIZE = 8;
    public static final Companion Companion = new Companion(null);
    private CipherInputStream cipherInputStream;
    private final Function1<? super Uri, KeySpec> keyFactory;
    private final DataSource upstream;

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    public static final class KeyedAesDataSourceFactory implements HlsDataSourceFactory {
        private final DataSource.Factory dataSourceFactory;
        private final Function1<? super Uri, KeySpec> keyFactory;

        /**
         * Both arguments are kept by reference, and the same keyFactory is handed to every source
         * this factory builds.
         */
        public KeyedAesDataSourceFactory(DataSource.Factory dataSourceFactory, Function1<? super Uri, KeySpec> keyFactory) {
            Intrinsics.checkNotNullParameter(dataSourceFactory, "dataSourceFactory");
            Intrinsics.checkNotNullParameter(keyFactory, "keyFactory");
            this.dataSourceFactory = dataSourceFactory;
            this.keyFactory = keyFactory;
        }

        @Override // HlsDataSourceFactory
        public DataSource createDataSource(int dataType) {
            // Only data types 1 and 2 are read through the decrypting source
            if (dataType != 1 && dataType != 2) {
                DataSource dataSource = this.dataSourceFactory.createDataSource();
                Intrinsics.checkNotNullExpressionValue(dataSource, "createDataSource(...)");
                return dataSource;
            }
            DataSource dataSource = this.dataSourceFactory.createDataSource();
            Intrinsics.checkNotNullExpressionValue(dataSource, "createDataSource(...)");
            // A new upstream is created on each call, so each decrypting source owns and closes
            // its own upstream.
            return new KeyedAesDataSource(dataSource, this.keyFactory);
        }
    }

    /**
     * Key and IV pair returned by keyFactory for one URI; the arrays are stored and returned as
     * passed, without copying.
     */
    public static final class KeySpec {
        private final byte[] encryptionIv;
        private final byte[] encryptionKey;

        public KeySpec(byte[] encryptionKey, byte[] encryptionIv) {
            Intrinsics.checkNotNullParameter(encryptionKey, "encryptionKey");
            Intrinsics.checkNotNullParameter(encryptionIv, "encryptionIv");
            this.encryptionKey = encryptionKey;
            this.encryptionIv = encryptionIv;
        }

        public final byte[] getEncryptionIv() {
            return this.encryptionIv;
        }

        public final byte[] getEncryptionKey() {
            return this.encryptionKey;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof KeySpec)) {
                return false;
            }
            KeySpec keySpec = (KeySpec) other;
            if (!Intrinsics.areEqual(this.encryptionKey, keySpec.encryptionKey) || !Intrinsics.areEqual(this.encryptionIv, keySpec.encryptionIv)) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Hashes array contents: 31 times the key's content hash plus the IV's content hash.
            return (Arrays.hashCode(this.encryptionKey) * 31) + Arrays.hashCode(this.encryptionIv);
        }

        public String toString() {
            return "KeySpec(encryptionKey=" + Arrays.toString(this.encryptionKey) + ", encryptionIv=" + Arrays.toString(this.encryptionIv) + ")";
        }

        /**
         * Takes the IV as hex text, parsed to bytes first; a 16-byte AES-CBC IV needs 32 hex
         * characters.
         */
        public KeySpec(byte[] encryptionKey, String iv) {
            this(encryptionKey, Hex.stringToBytes(iv));
        }
    }

    public KeyedAesDataSource(DataSource upstream, Function1<? super Uri, KeySpec> keyFactory) {
        Intrinsics.checkNotNullParameter(upstream, "upstream");
        Intrinsics.checkNotNullParameter(keyFactory, "keyFactory");
        this.upstream = upstream;
        this.keyFactory = keyFactory;
    }

    @Override // DataSource
    public long open(DataSpec dataSpec) throws IOException {
        Intrinsics.checkNotNullParameter(dataSpec, "dataSpec");
        try {
            // The cipher is fetched before keyFactory runs, so if the transformation is
            // unavailable the key lookup never happens.
            Cipher createCipher = createCipher();
            // keyFactory runs on every open(), including a reopen of the same URI, so any key
            // caching belongs inside the function. An exception it throws leaves open() before the
            // stream field is set, so close() then does nothing.
            KeySpec keySpec = this.keyFactory.invoke(dataSpec.uri);
            byte[] encryptionKey = keySpec.getEncryptionKey();
            byte[] encryptionIv = keySpec.getEncryptionIv();
            SecretKeySpec secretKeySpec = new SecretKeySpec(encryptionKey, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(encryptionIv);
            try {
                // Mode 2 is Cipher.DECRYPT_MODE. A key of a length AES rejects, or an IV other
                // than 16 bytes, is rethrown below as an unchecked RuntimeException, not an
                // IOException.
                createCipher.init(2, secretKeySpec, ivParameterSpec);
                DataSourceInputStream inputStream = new DataSourceInputStream(this.upstream, dataSpec);
                // Set before the upstream opens, so if inputStream.open() fails, close() still
                // finds a non-null field and the upstream gets closed.
                this.cipherInputStream = new CipherInputStream(inputStream, createCipher);
                // Forces the upstream open now rather than lazily on the first read, so open
                // errors surface from open().
                inputStream.open();
                // The decrypted length is unknown
                return -1L;
            } catch (InvalidAlgorithmParameterException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeyException e2) {
                throw new RuntimeException(e2);
            }
        } catch (NoSuchAlgorithmException e3) {
            throw new RuntimeException(e3);
        } catch (NoSuchPaddingException e4) {
            throw new RuntimeException(e4);
        }
    }

    @Override // DataSource
    public void close() throws IOException {
        if (this.cipherInputStream != null) {
            // Clearing first makes repeated close() calls no-ops. Only upstream is closed; the
            // cipher and input stream wrappers are just dropped.
            this.cipherInputStream = null;
            this.upstream.close();
        }
    }

    @Override // DataSource
    public Map getResponseHeaders() {
        // Headers come from upstream, and the check throws if upstream returns null.
        Map responseHeaders = this.upstream.getResponseHeaders();
        Intrinsics.checkNotNullExpressionValue(responseHeaders, "getResponseHeaders(...)");
        return responseHeaders;
    }

    @Override // DataSource
    public void addTransferListener(TransferListener transferListener) {
        Intrinsics.checkNotNullParameter(transferListener, "transferListener");
        Assertions.checkNotNull(transferListener);
        this.upstream.addTransferListener(transferListener);
    }

    @Override // DataSource
    public Uri getUri() {
        return this.upstream.getUri();
    }

    @Override // DataSource
    public int read(byte[] buffer, int offset, int length) throws IOException {
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        Assertions.checkNotNull(this.cipherInputStream);
        CipherInputStream cipherInputStream = this.cipherInputStream;
        Intrinsics.checkNotNull(cipherInputStream);
        int read = cipherInputStream.read(buffer, offset, length);
        // Decrypted byte count, or -1 once the stream ends and the final block's padding has been
        // removed.
        return read < 0 ? -1 : read;
    }

    /**
     * A new cipher is built per open(), so each opened stream decrypts from its own IV.
     */
    protected final Cipher createCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        Intrinsics.checkNotNullExpressionValue(cipher, "getInstance(...)");
        return cipher;
    }
}
