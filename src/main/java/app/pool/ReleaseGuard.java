/*
 * Supplies a released flag that pooled objects check so they fail fast with IllegalStateException
 * after release; create returns the nested implementation, and package code sets the flag.
 */
package app.pool;

public abstract class ReleaseGuard {
    private static class ReleaseFlag extends ReleaseGuard {
        /**
         * Volatile, so a release recorded on one thread is seen by throwIfReleased on another.
         */
        private volatile boolean released;

        ReleaseFlag() {
            super();
        }

        @Override
        public void setReleased(boolean isReleased) {
            this.released = isReleased;
        }

        @Override
        public void throwIfReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }
    }

    public static ReleaseGuard create() {
        return new ReleaseFlag();
    }

    abstract void setReleased(boolean isReleased);

    public abstract void throwIfReleased();

    private ReleaseGuard() {
    }
}
