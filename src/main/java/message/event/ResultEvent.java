/*
 * Defines two event types under ResultEvent. MessageEvent carries a Message plus a dismissible
 * flag, and PersianDateEvent carries a PersianDate. Each constructor rejects a null payload before
 * storing it, and read-only getters expose the stored values.
 */
package message.event;

import calendar.PersianDate;

import messenger.model.Message;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ResultEvent {

    public static final class MessageEvent extends ResultEvent {
        private final Message message;
        private final boolean isDismissible;

        public final Message getMessage() {
            return this.message;
        }

        public final boolean isDismissible() {
            return this.isDismissible;
        }

        public MessageEvent(Message message, boolean dismissible) {
            super(null);
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
            this.isDismissible = dismissible;
        }
    }

    public static final class PersianDateEvent extends ResultEvent {
        private final PersianDate persianDate;

        public PersianDateEvent(PersianDate persianDate) {
            super(null);
            Intrinsics.checkNotNullParameter(persianDate, "persianDate");
            this.persianDate = persianDate;
        }

        public final PersianDate getPersianDate() {
            return this.persianDate;
        }
    }

    /**
     * Subclasses reach the private no-arg constructor through this overload by passing null; the
     * marker itself is never read.
     */
    public ResultEvent(DefaultConstructorMarker marker) {
        this();
    }

    private ResultEvent() {
    }
}
