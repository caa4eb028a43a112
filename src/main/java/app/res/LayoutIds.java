/*
 * Holds a single layout resource id in a public, non-final static int.
 */
package app.res;

public abstract class LayoutIds {
    
     public static int layoutId = 2131558648;
}
