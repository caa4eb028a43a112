/*
 * Offers static tracing entry points for sections and events; every body is empty, so calls have
 * no effect.
 */
package app.pool;

public abstract class Trace {
    public static void beginSection(String sectionName) {
    }

    public static void endSection() {
    }

    public static void logEvent(String name, Object extra) {
    }

    public static void logEventDetails(String name, Object resourceId, Object width, Object height) {
    }
}
