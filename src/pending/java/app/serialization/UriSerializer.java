package app.serialization;

import android.net.Uri;

import sk.g_2;
import sk.m_2;

import tk.h_2;
import tk.j_2;

import wi.t_2;

public final class UriSerializer implements qk.d_2 {
    private final g_2 descriptor = m_2.c("uri", sk.e_2.i_2.a);

    public void encodeUri(j_2 encoder, Uri value) {
        t_2.i(encoder, "encoder");
        t_2.i(value, "value");
        // The string form is what gets stored, so parsing it back yields an equal Uri.
        String uriString = value.toString();
        t_2.h(uriString, "toString(...)");
        encoder.C(uriString);
    }

    @Override
    public Uri deserialize(h_2 decoder) {
        t_2.i(decoder, "decoder");
        String value = decoder.B();
        // Uri.parse does not validate its input, so malformed text still decodes without an
        // exception.
        Uri parse = Uri.parse(value);
        t_2.h(parse, "parse(...)");
        return parse;
    }

    @Override
    public g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(j_2 encoder, Object value) {
        encodeUri(encoder, (Uri) value);
    }
}
