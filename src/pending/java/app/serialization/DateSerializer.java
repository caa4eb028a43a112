package app.serialization;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sk.g_2;
import sk.m_2;

import tk.h_2;
import tk.j_2;

import wi.t_2;

public final class DateSerializer implements qk.d_2 {
    /**
     * Both formatting and parsing use this pattern in the default time zone, so decoding reads
     * back only text in this exact shape.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
    private final g_2 descriptor = m_2.c("Date", sk.e_2.g_2.a);

    public void encodeDate(j_2 encoder, Date value) {
        t_2.i(encoder, "encoder");
        // A null date writes nothing at all to the encoder.
        if (value != null) {
            String outDate = format.format(value);
            t_2.h(outDate, "format(...)");
            encoder.C(outDate);
        }
    }

    @Override
    public Date deserialize(h_2 decoder) {
        try {
            t_2.i(decoder, "decoder");
            // A ParseException from text that does not match the pattern leaves this method
            // unchecked.
            return format.parse(decoder.B());
        } catch (Throwable thrown) {
            // The method never returns normally. The throw keyword only satisfies the compiler's
            // return check.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public g_2 getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(j_2 encoder, Object value) {
        // A non-Date value fails here with ClassCastException.
        encodeDate(encoder, (Date) value);
    }

    // Rethrows a checked exception (such as ParseException) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
