/*
 * Abstract base class with no members; it adds nothing to its subclasses.
 */
package app.encoding;

public abstract class ModelBase {}
