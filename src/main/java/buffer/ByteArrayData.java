/*
 * Wraps a non-null byte array as a Glide Resource whose size is the array length; get returns that
 * same array every time, and recycle does nothing.
 */
package buffer;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class ByteArrayData implements Resource {

    private final byte[] bytes;

    public ByteArrayData(byte[] bytes) {
        this.bytes = Preconditions.checkNotNull(bytes);
    }

    @Override
    public int getSize() {
        return this.bytes.length;
    }

    @Override
    public byte[] get() {
        return this.bytes;
    }

    @Override
    public void recycle() {
    }

    @Override
    public Class getResourceClass() {
        return byte[].class;
    }
}
