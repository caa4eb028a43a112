/*
 * Stores Android Uri values as their string form. They are read back with Uri.parse, so encoding
 * and decoding go through the same text.
 */
package app.serialization;

import android.net.Uri;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.Intrinsics;

public final class UriSerializer implements KSerializer<Uri> {
    /**
     * The primitive STRING kind named "uri" makes the value a plain string field in the output.
     */
    private final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("uri", kotlinx.serialization.descriptors.PrimitiveKind.STRING.INSTANCE);

    public void encodeUri(Encoder encoder, Uri value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        // Unlike DateSerializer, a null value fails here instead of writing nothing.
        Intrinsics.checkNotNullParameter(value, "value");
        String uriString = value.toString();
        Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
        encoder.encodeString(uriString);
    }

    @Override
    public Uri deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        String value = decoder.decodeString();
        // Uri.parse builds the Uri from the string without validating it, so malformed text still
        // yields a Uri object.
        Uri parse = Uri.parse(value);
        Intrinsics.checkNotNullExpressionValue(parse, "parse(...)");
        return parse;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Uri value) {
        encodeUri(encoder, (Uri) value);
    }
}
