/*
 * Holds a single string resource id in a public, non-final static int.
 */
package app.res;

public abstract class StringIds {
    
     public static int stringId = 2131886918;
}
