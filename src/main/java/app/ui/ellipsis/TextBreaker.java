/*
 * Boundary-iteration contract used to split text into grapheme clusters.
 */
package app.ui.ellipsis;

public interface TextBreaker {
    int current();

    int next();

    void setText(String str);
}
