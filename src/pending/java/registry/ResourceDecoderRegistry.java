/*
 * Keeps decoders per data class in registration order and returns the first one whose registered
 * class equals or is a supertype of the queried class, or null when none fits.
 */
package registry;

import java.util.ArrayList;
import java.util.List;

import x5.d_2;

public class ResourceDecoderRegistry {
    private final List<DecoderEntry<?>> decoders = new ArrayList();

    private static final class DecoderEntry<T> {
        private final Class<T> dataClass;
        final d_2 decoder;

        DecoderEntry(Class<T> cls, d_2 decoder) {
            this.dataClass = cls;
            this.decoder = decoder;
        }

        boolean matches(Class<?> cls) {
            return this.dataClass.isAssignableFrom(cls);
        }
    }

    public synchronized <T> void register(Class<T> cls, d_2 decoder) {
        this.decoders.add(new DecoderEntry<>(cls, decoder));
    }

    public synchronized <T> d_2 getDecoder(Class<T> cls) {
        // The scan stops at the first match, so a broad class registered earlier hides narrower
        // classes registered after it.
        for (DecoderEntry<?> decoderEntry : this.decoders) {
            if (decoderEntry.matches(cls)) {
                return decoderEntry.decoder;
            }
        }
        return null;
    }
}
