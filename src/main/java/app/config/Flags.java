/*
 * Holds a fixed feature switch; isPageDetailsEnabled always returns false because enabled is a
 * constant.
 */
package app.config;

public final class Flags {
    final public static Flags instance = new Flags();

    private Flags() {
    }

    final static public boolean isPageDetailsEnabled() {
        return enabled;
    }

    final private static boolean enabled = false;
}
