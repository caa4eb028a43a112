/*
 * Holds a single view id in a public, non-final static int.
 */
package app.res;

public abstract class ViewIds {
    
     public static int viewId = 2131362487;
}
