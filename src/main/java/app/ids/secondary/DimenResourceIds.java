/*
 * Holds a single literal int id in a public static field; the class has no other members.
 */
package app.ids.secondary;

public abstract class DimenResourceIds {
	
	public static int resLowerA = 2131558503;
}
