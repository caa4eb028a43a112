/*
 * Pairs an optional Certificate descriptor with a required list of description strings, in two
 * final subclasses, Virtual and Physical, that differ only in their type and in the default
 * instance each exposes. Each subclass null-checks the list. Each builds modified copies through
 * copy or through the mask-driven copy$default. Each Companion returns one shared default
 * instance, created in the subclass's static initializer.
 */
package app.address;

import app.certificate.model.Certificate;
import com.norletor.mahak.module.payment.model.Price;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class Fulfillment {
    /**
     * May be null; neither subclass checks it, unlike descriptions.
     */
    private final Certificate descriptor;
    private final List<String> descriptions;

    /**
     * The marker argument is ignored, and both subclasses pass null; it only gives this
     * constructor a signature distinct from the private one it delegates to.
     */
    public Fulfillment(Certificate descriptor, List<String> descriptions, DefaultConstructorMarker marker) {
        this(descriptor, descriptions);
    }

    private Fulfillment(Certificate descriptor, List<String> descriptions) {
        this.descriptor = descriptor;
        this.descriptions = descriptions;
    }

    public final Certificate getDescriptor() {
        return this.descriptor;
    }

    public final List<String> getDescriptions() {
        return this.descriptions;
    }

    public static final class Virtual extends Fulfillment {
        private static final Virtual virtual;
        public static final Companion COMPANION = new Companion(null);
        public static final int $stable = 8;

        public Virtual(Certificate descriptor, List<String> descriptions) {
            super(descriptor, descriptions, null);
            // The check runs after super() has stored the list, so a null list throws before the
            // new object can be returned.
            Intrinsics.checkNotNullParameter(descriptions, "descriptions");
        }

        /**
         * Each set bit in mask keeps a field from original instead of the argument. Bit 1 keeps
         * the descriptor and bit 2 keeps the descriptions. With mask 3 both fields come from
         * original; with mask 0 both arguments are used as given. The last parameter is never
         * read.
         */
        public static Virtual copy$default(Virtual original, Certificate certificate, List<String> list, int mask, Object ignored) {
            if ((mask & 1) != 0) {
                certificate = original.getDescriptor();
            }
            if ((mask & 2) != 0) {
                list = original.getDescriptions();
            }
            return original.copy(certificate, list);
        }

        /**
         * Passes the same list reference on to the new instance, so the copy and its source share
         * that list.
         */
        public final Virtual copy(Certificate descriptor, List<String> descriptions) {
            Intrinsics.checkNotNullParameter(descriptions, "descriptions");
            return new Virtual(descriptor, descriptions);
        }

        public static final class Companion {
            /**
             * Returns the object built once in the static block, so every call yields the same
             * instance.
             */
            public final Virtual getInstance() {
                return Virtual.virtual;
            }

            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        static {
            // The shared default: a Certificate whose label argument is "virtual" and whose
            // numeric arguments are zero, paired with an empty description list.
            virtual = new Virtual(new Certificate(0L, "virtual", 0, null, new Price(0, null, "toman"), null, null, null, null), CollectionsKt.emptyList());
        }
    }

    public static final class Physical extends Fulfillment {
        private static final Physical physical;
        public static final Companion COMPANION = new Companion(null);
        public static final int $stable = 8;

        public Physical(Certificate descriptor, List<String> descriptions) {
            super(descriptor, descriptions, null);
            Intrinsics.checkNotNullParameter(descriptions, "descriptions");
        }

        public static Physical copy$default(Physical original, Certificate certificate, List<String> list, int mask, Object ignored) {
            if ((mask & 1) != 0) {
                certificate = original.getDescriptor();
            }
            if ((mask & 2) != 0) {
                list = original.getDescriptions();
            }
            return original.copy(certificate, list);
        }

        public final Physical copy(Certificate descriptor, List<String> descriptions) {
            Intrinsics.checkNotNullParameter(descriptions, "descriptions");
            return new Physical(descriptor, descriptions);
        }

        public static final class Companion {
            public final Physical getInstance() {
                return Physical.physical;
            }

            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        static {
            // Same shape as the Virtual default, with the label argument "physical".
            physical = new Physical(new Certificate(0L, "physical", 0, null, new Price(0, null, "toman"), null, null, null, null), CollectionsKt.emptyList());
        }
    }
}
