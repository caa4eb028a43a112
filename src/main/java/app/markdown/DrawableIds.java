/*
 * Holds one public, mutable static int that any code can reassign.
 */
package app.markdown;

public abstract class DrawableIds {
    public static int placeholderRes = 2131231396;
}
