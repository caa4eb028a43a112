package app.serialization;

import sk.g_2;
import sk.m_2;

import tk.h_2;
import tk.j_2;

import wi.t_2;

/* Placeholder serializer: writes nothing and always decodes to null. */
public final class AnySerializer implements qk.d_2 {
    /**
     * The descriptor is named "Any" and has no elements, so it describes nothing that is actually
     * written.
     */
    private final g_2 descriptor = m_2.e("Any", new g_2[0], null, 4, null);

    @Override
    public Object deserialize(h_2 decoder) {
        // No input is read here. Decoding always returns null, whatever the stream holds.
        t_2.i(decoder, "decoder");
        return null;
    }

    @Override
    public g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(j_2 encoder, Object value) {
        t_2.i(encoder, "encoder");
    }
}
