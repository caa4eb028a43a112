/*
 * Serializer for values of any type that carries no data.
 */
package app.serialization;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.Intrinsics;

/* Placeholder serializer: writes nothing and always decodes to null. */
public final class AnySerializer implements KSerializer {
    /**
     * The class descriptor is named "Any", has no elements, and its builder adds nothing.
     */
    private final SerialDescriptor descriptor = SerialDescriptorsKt.buildClassSerialDescriptor("Any", new SerialDescriptor[0], builder -> kotlin.Unit.INSTANCE);

    @Override
    public Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // The decoder is never read, so any input decodes without consuming anything.
        return null;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        // Only the null check runs, so the encoder gets no output.
        Intrinsics.checkNotNullParameter(encoder, "encoder");
    }
}
