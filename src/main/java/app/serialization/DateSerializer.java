/*
 * Converts Date values to and from strings through one SimpleDateFormat that this serializer
 * keeps.
 */
package app.serialization;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.Intrinsics;

public final class DateSerializer implements kotlinx.serialization.KSerializer<Date> {
    /**
     * The same pattern both formats and parses, so a written date parses back to the same second;
     * milliseconds are dropped.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * The primitive STRING kind tells formats to store the value as a single string.
     */
    private final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING.INSTANCE);

    public void encodeDate(Encoder encoder, Date value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        // A null date leads to no encodeString call, so nothing is written for it.
        if (value != null) {
            String outDate = format.format(value);
            Intrinsics.checkNotNullExpressionValue(outDate, "format(...)");
            encoder.encodeString(outDate);
        }
    }

    @Override
    public Date deserialize(Decoder decoder) {
        try {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            // A string that does not match the pattern makes parse throw ParseException.
            return format.parse(decoder.decodeString());
        } catch (Throwable thrown) {
            // The checked exception is thrown as it is and is not wrapped, so callers see the
            // original ParseException.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Date value) {
        // Every call goes through encodeDate, so the null rule applies here too.
        encodeDate(encoder, (Date) value);
    }

    // Rethrows a checked exception (such as ParseException) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
