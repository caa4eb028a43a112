/*
 * Abstract class that declares no fields, methods or constructors.
 */
package school.model;

public abstract class TimeValue {
}
