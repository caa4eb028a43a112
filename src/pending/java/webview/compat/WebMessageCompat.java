/*
 * Immutable message that holds either a string or a byte array, plus optional ports; mType records
 * which of the two the constructor filled. getData checks that tag through checkType. A message
 * built from byte[] has mType 1, so getData's checkType(0) throws "ArrayBuffer expected, but got
 * String".
 */
package webview.compat;

import j$.util.Objects;

public class WebMessageCompat {
    /**
     * Unlike the byte-array constructor, this one does not null-check its data.
     */
    public WebMessageCompat(String data, WebMessagePortCompat[] ports) {
        mStringData = data;
        mArrayBufferData = null;
        mPorts = ports;
        mType = 0;
    }

    public WebMessageCompat(byte[] arrayBuffer, WebMessagePortCompat[] ports) {
        // A null array fails here with a NullPointerException rather than later.
        mArrayBufferData = Objects.requireNonNull(arrayBuffer);
        mStringData = null;
        mPorts = ports;
        mType = 1;
    }

    // The accessor throws IllegalStateException if the type doesn't match.
    public String getData() {
        checkType(0);
        return mStringData;
    }

    private void checkType(int accessType) {
        if (accessType != mType)
            throw new IllegalStateException("Wrong data accessor type detected. "
                    + typeName(mType) + " expected, but got " + typeName(accessType));
    }

    /**
     * Only tags 0 and 1 have names; any other value prints as Unknown.
     */
    private String typeName(int type) {
        switch (type) {
            case 1:
                return "ArrayBuffer";
            case 0:
                return "String";
            default:
                return "Unknown";
        }
    }

    private final String mStringData;

    private final byte[] mArrayBufferData;

    private final WebMessagePortCompat[] mPorts;

    // 0 for string data, 1 for array buffer data.
    private final int mType;
}
