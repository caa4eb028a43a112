/*
 * Holds a single text id as a mutable static int literal.
 */
package app.ids.text;

public abstract class TextIds {

    public static int textId = 2131886115;
}
