/*
 * Holds one public, non-final static int that any code may reassign.
 */
package app.resources;

public abstract class ResourceIds {

    public static int resourceId = 2131361956;
}
