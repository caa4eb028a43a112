/*
 * Returns a new character-boundary TextBreaker per call, so no iterator state is shared.
 */
package app.ui.ellipsis;

public abstract class TextBreakers {
    public static final TextBreaker create() {
        return new CharacterBreakIterator();
    }
}
