package app.task;

import app.resources.ids.StringIds;

import wi.k_2;
import wi.t_2;

/**
 * Order is 1 for Pending, 2 for Doing and 3 for Done. The subclass and the TaskStatus are set
 * independently, so a Done can hold any status.
 */
public abstract class TaskState {
    private final int labelResId;
    private final int order;
    private final TaskStatus state;

    public static final class Done extends TaskState {
        public Done(TaskStatus state) {
            t_2.i(state, "state");
            super(3, StringIds.labelDone, state, null);
        }
    }

    public static final class Doing extends TaskState {
        public Doing(TaskStatus state) {
            t_2.i(state, "state");
            super(2, StringIds.labelDoing, state, null);
        }
    }

    public static final class Pending extends TaskState {
        public Pending(TaskStatus state) {
            t_2.i(state, "state");
            super(1, StringIds.labelPending, state, null);
        }
    }

    /**
     * The marker argument is ignored; this constructor only delegates.
     */
    public TaskState(int order, int labelResId, TaskStatus state, k_2 marker) {
        this(order, labelResId, state);
    }

    public final TaskStatus getState() {
        return this.state;
    }

    public enum TaskStatus {
        PENDING,
        DOING,
        DONE;

        /**
         * Built from values(), so entries follow declaration order: PENDING, DOING, DONE.
         */
        private static final ni.a_2 ENTRIES = ni.b_2.a(values());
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
