/*
 * Adapts java.text.BreakIterator's character instance, which finds grapheme cluster boundaries for
 * the default locale, to TextBreaker by forwarding setText, current and next.
 */
package app.ui.ellipsis;

import java.text.BreakIterator;

public final class CharacterBreakIterator implements TextBreaker {
    private final BreakIterator iterator;

    public CharacterBreakIterator() {
        this.iterator = BreakIterator.getCharacterInstance();
    }

    @Override
    public void setText(String text) {
        this.iterator.setText(text);
    }

    @Override
    public int current() {
        return this.iterator.current();
    }

    @Override
    public int next() {
        return this.iterator.next();
    }
}
