/*
 * Abstract type whose only declared member, a static init method, has an empty body.
 */
package app.core;

abstract public class BaseUtils {
    public static void init() {
    }
}
