/*
 * Models the state of an operation as shared SUCCESS and IN_PROGRESS instances, plus a Failure
 * state that carries a throwable. Because State's constructor is package-private, only classes in
 * this package can subclass it.
 */
package work;

public interface Operation {

    public static final State.Success SUCCESS = new State.Success();

    public static final State.InProgress IN_PROGRESS = new State.InProgress();

    public abstract static class State {

        State() {
        }

        public static final class Success extends State {

            /**
             * Private, so only code inside Operation can create one; SUCCESS is the shared
             * instance.
             */
            private Success() {
            }

            @Override
            public String toString() {
                return "SUCCESS";
            }
        }

        public static final class InProgress extends State {

            private InProgress() {
            }

            @Override
            public String toString() {
                return "IN_PROGRESS";
            }
        }

        public static final class Failure extends State {

            private final Throwable throwable;

            public Failure(Throwable throwable) {
                this.throwable = throwable;
            }

            @Override
            public String toString() {
                // A throwable with no message prints as FAILURE (null).
                return "FAILURE (" + this.throwable.getMessage() + ")";
            }
        }

    }

}
