/*
 * Gives each task state a fixed sort order and a label resource id: Pending is 1, Doing is 2 and
 * Done is 3, so sorting by ascending getOrder lists pending work first. The TaskStatus passed in
 * is stored separately and is never checked against the subclass, so getState and getOrder can
 * disagree.
 */
package app.task;

import app.resources.ids.StringIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class TaskState {
    private final int labelResId;
    private final int order;
    private final TaskStatus state;

    public static final class Done extends TaskState {
        public Done(TaskStatus state) {
            super(3, StringIds.labelDone, state, null);
        }
    }

    public static final class Doing extends TaskState {
        public Doing(TaskStatus state) {
            super(2, StringIds.labelDoing, state, null);
        }
    }

    public static final class Pending extends TaskState {
        public Pending(TaskStatus state) {
            super(1, StringIds.labelPending, state, null);
        }
    }

    /**
     * The three subclasses call this public constructor; it ignores the marker and forwards to the
     * private constructor.
     */
    public TaskState(int order, int labelResId, TaskStatus state, DefaultConstructorMarker marker) {
        this(order, labelResId, state);
    }

    public final TaskStatus getState() {
        return this.state;
    }

    public enum TaskStatus {
        PENDING,
        DOING,
        DONE;

        private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    private TaskState(int order, int labelResId, TaskStatus state) {
        this.order = order;
        this.labelResId = labelResId;
        this.state = state;
    }

    public final int getLabelResId() {
        return this.labelResId;
    }

    public final int getOrder() {
        return this.order;
    }
}
