/*
 * A checked exception type with no fields, message or behavior of its own.
 */
package app.action;

public final class NavigationException extends Exception {
}
