/*
 * Holds encoders per data class in registration order and returns the first one whose registered
 * class is the queried class or a supertype of it, or null when none fits.
 */
package registry;

import java.util.ArrayList;
import java.util.List;

import x5.k_2;

public class EncoderRegistry {
    private final List<EncoderEntry<?>> encoders = new ArrayList();

    private static final class EncoderEntry<T> {
        private final Class<T> dataClass;
        final k_2 encoder;

        EncoderEntry(Class<T> cls, k_2 encoder) {
            this.dataClass = cls;
            this.encoder = encoder;
        }

        boolean matches(Class<?> cls) {
            return this.dataClass.isAssignableFrom(cls);
        }
    }

    public synchronized <T> void register(Class<T> cls, k_2 encoder) {
        this.encoders.add(new EncoderEntry<>(cls, encoder));
    }

    public synchronized <T> k_2 getEncoder(Class<T> cls) {
        int size2 = this.encoders.size();
        // Earlier registrations win: if Object is registered before String, a lookup for String
        // returns the Object encoder.
        for (int i2 = 0; i2 < size2; i2++) {
            EncoderEntry<?> encoderEntry = this.encoders.get(i2);
            if (encoderEntry.matches(cls)) {
                return encoderEntry.encoder;
            }
        }
        return null;
    }
}
