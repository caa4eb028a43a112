/*
 * Builds OneTimeWorkRequest instances from a worker class. The Builder checks its settings when it
 * builds, and both the static of method and Companion.create build a default request straight from
 * a worker class.
 */
package work;

import android.os.Build;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

public final class OneTimeWorkRequest extends WorkRequest {

    public static final Companion companion = new Companion(null);

    /**
     * Builder for {@link OneTimeWorkRequest}s.
     */
    public static final class Builder extends WorkRequest.Builder {

        /**
         * Creates a builder for the given worker class.
         *
         * @param workerClass The worker class to run.
         */
        public Builder(Class workerClass) {
            // Java requires the superclass call to come first, so the null check runs after it.
            super(workerClass);
            Intrinsics.checkNotNullParameter(workerClass, "workerClass");
        }

        @Override
        public Builder self() {
            return this;
        }

        @Override
        public OneTimeWorkRequest buildInternal() {
            // Rejects backoff criteria only when all three conditions hold: the criteria were set,
            // the SDK is 23 or later, and the constraints require an idle device. On SDK 22 the
            // same request builds without error.
            if (getBackoffCriteriaSet() && Build.VERSION.SDK_INT >= 23 && getWorkSpec().constraints.requiresDeviceIdle()) {
                throw new IllegalArgumentException("Cannot set backoff criteria on an idle mode job");
            }
            return new OneTimeWorkRequest(this);
        }
    }

    public static final OneTimeWorkRequest of(Class workerClass) {
        return companion.create(workerClass);
    }

    public OneTimeWorkRequest(Builder builder) {
        // Takes the id, work spec and tags from the builder before the null check, because the
        // super call must come first.
        super(builder.getId(), builder.getWorkSpec(), builder.getTags());
        Intrinsics.checkNotNullParameter(builder, "builder");
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final OneTimeWorkRequest create(Class workerClass) {
            Intrinsics.checkNotNullParameter(workerClass, "workerClass");
            return (OneTimeWorkRequest) new Builder(workerClass).build();

        }
    }
}
