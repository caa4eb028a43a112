/*
 * Models a set of states as nested final subclasses of one abstract base. BufferingState and
 * PlayingState carry a float progress, FailedState carries a message, and the other six carry
 * nothing. None of them overrides equals, so two separately created states of the same kind
 * compare unequal and are told apart by their class.
 */
package app.content.model2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ContentState {
    private ContentState() {
    }

    /**
     * Gives subclasses a public way into the private no-argument constructor. Each nested state
     * passes null here, and the marker is never read.
     */
    public ContentState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class IdleState extends ContentState {
    public IdleState() {
        super(null);
    }
}

    public static final class EmptyState extends ContentState {
    public EmptyState() {
        super(null);
    }
}

    public static final class LoadingState extends ContentState {
    public LoadingState() {
        super(null);
    }
}

    public static final class BufferingState extends ContentState {
    private final float progress;

    public BufferingState(float f) {
        super(null);
        this.progress = f;
    }

    public final float getProgress() {
        return this.progress;
    }
}

    public static final class PlayingState extends ContentState {

     private final float progress;

    public PlayingState(float progress) {
        super(null);
        this.progress = progress;
    }

    public final float getProgress() {
        return this.progress;
    }
}

    public static final class PausedState extends ContentState {
    public PausedState() {
        super(null);
    }
}

    public static final class CompletedState extends ContentState {
    public CompletedState() {
        super(null);
    }
}

    public static final class FailedState extends ContentState {

     private final String message;

        public FailedState(String message) {
        super(null);
        this.message = message;
    }
}

    public static final class CancelledState extends ContentState {
    public CancelledState() {
        super(null);
    }
}
}
