/*
 * Decrypts HLS media for ExoPlayer with one fixed AES key and IV. The nested factory hands out a
 * decrypting source only for data types 1 and 2, and a plain upstream source for any other type.
 * On open(), a new AES/CBC/PKCS7Padding cipher in decrypt mode wraps a DataSourceInputStream over
 * the upstream, and read() pulls decrypted bytes from that cipher stream. open() must come before
 * read(), whose null check fails otherwise.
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
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDataSource implements DataSource {
    private CipherInputStream cipherInputStream;
    private final byte[] iv;
    private final byte[] key;
    private final DataSource upstream;

    public static class AesDataSourceFactory implements HlsDataSourceFactory {
        private final DataSource.Factory dataSourceFactory;
        private final byte[] iv;
        private final byte[] key;

        public AesDataSourceFactory(DataSource.Factory dataSourceFactory, byte[] key, String iv) {
            this.dataSourceFactory = dataSourceFactory;
            this.key = key;
            // The hex string is parsed into the IV bytes, so a 16-byte AES-CBC IV needs 32 hex
            // characters. The key array is stored as given and shared by every source this factory
            // creates.
            this.iv = Hex.stringToBytes(iv);
        }

        @Override // HlsDataSourceFactory
        public DataSource createDataSource(int dataType) {
            // Only data types 1 and 2 are read through the decrypting source
            if (dataType != 1 && dataType != 2) {
                return this.dataSourceFactory.createDataSource();
            }
            return new AesDataSource(this.dataSourceFactory.createDataSource(), this.key, this.iv);
        }
    }

    public AesDataSource(DataSource upstream, byte[] key, byte[] iv) {
        this.upstream = upstream;
        this.key = key;
        this.iv = iv;
    }

    @Override // DataSource
    public final long open(DataSpec dataSpec) throws IOException {
        try {
            Cipher createCipher = createCipher();
            SecretKeySpec secretKeySpec = new SecretKeySpec(this.key, "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(this.iv);
            try {
                // Mode 2 is Cipher.DECRYPT_MODE. A key that is not 16, 24 or 32 bytes, or an IV
                // that is not 16 bytes, fails here and surfaces as an unchecked RuntimeException
                // rather than an IOException.
                createCipher.init(2, secretKeySpec, ivParameterSpec);
                DataSourceInputStream inputStream = new DataSourceInputStream(this.upstream, dataSpec);
                // The field is set before the upstream opens, so if inputStream.open() throws,
                // close() still sees a non-null stream and closes upstream.
                this.cipherInputStream = new CipherInputStream(inputStream, createCipher);
                // Opens the upstream now instead of on the first read, so network and file errors
                // come out of open().
                inputStream.open();
                // The decrypted length is unknown
                return -1L;
            } catch (InvalidAlgorithmParameterException | InvalidKeyException e) {
                throw new RuntimeException(e);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e2) {
            throw new RuntimeException(e2);
        }
    }

    @Override // DataSource
    public void close() throws IOException {
        if (this.cipherInputStream != null) {
            // Clearing the field first makes a second close() a no-op.
            this.cipherInputStream = null;
            this.upstream.close();
        }
    }

    @Override // DataSource
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override // DataSource
    public final void addTransferListener(TransferListener transferListener) {
        Assertions.checkNotNull(transferListener);
        this.upstream.addTransferListener(transferListener);
    }

    @Override // DataSource
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override // DataSource
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        Assertions.checkNotNull(this.cipherInputStream);
        // CipherInputStream strips the PKCS7 padding at end of stream, and any negative count is
        // mapped to -1, the end-of-input value DataSource readers expect.
        int read = this.cipherInputStream.read(buffer, offset, length);
        return read < 0 ? -1 : read;
    }

    /**
     * Called on each open(), so every opened stream decrypts from the IV with a fresh cipher.
     */
    protected Cipher createCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance("AES/CBC/PKCS7Padding");
    }
}
