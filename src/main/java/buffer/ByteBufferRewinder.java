/*
 * Lets Glide read a ByteBuffer again by moving its position back to zero before each use; the
 * nested Factory builds a new rewinder for each buffer it is given, and cleanup does nothing.
 */
package buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder implements DataRewinder {
    private final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public ByteBuffer rewindAndGet() {
        ((Buffer) buffer).position(0);
        return buffer;
    }


    @Override
    public void cleanup() {
    }

    public static class Factory implements DataRewinder.Factory {
        @Override
        public Class getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataRewinder build(Object data) {
            // The cast is unchecked, so data that is not a ByteBuffer throws ClassCastException.
            return create((ByteBuffer) data);
        }

        public DataRewinder create(ByteBuffer data) {
            return new ByteBufferRewinder(data);
        }
    }
}
