/*
 * Receives quote events: a favorite change with the item's index, a selection, and a share.
 */
package app.quote.ui;

import app.content.model2.Notation;

public interface QuoteCallback {
    void onQuoteFavoriteChanged(Notation notationEntity, int index);
    void onQuoteSelected(Notation notationEntity);
    void onQuoteShared(Notation notationEntity);
}
