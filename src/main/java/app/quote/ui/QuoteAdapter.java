/*
 * Lists Notation quotes in fixed-size ItemQuoteUI cards. The card size is computed once from the
 * screen width in the constructor. Each created view receives that size together with the
 * callback, and binding only sets the notation and its position on a reused view.
 */
package app.quote.ui;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import app.content.model2.Notation;

import com.norletor.mahak.module.content.ui.view.notation.ItemQuoteUI;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class QuoteAdapter extends BaseListAdapter {
    private final QuoteCallback callback;
    private final int itemWidth;
    private final int itemHeight;

    public QuoteAdapter(Context context, List<Notation> quotes, QuoteCallback callback) {
        super(quotes);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(quotes, "items");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        // The width is 80% of the screen and the height 0.7413 of that width, both truncated by
        // the int casts; on a 1080 px wide screen this gives 864 by 640 px.
        this.itemWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        this.itemHeight = (int) (this.itemWidth * 0.7413f);
    }

    @Override // app.base.BaseListAdapter
    public long getItemId(Object item) {
        return getNotationId((Notation) item);
    }

    @Override // app.base.BaseListAdapter
    public void bindItem(BaseItemView baseItemView, Object item, int position) {
        bindQuoteUI((ItemQuoteUI) baseItemView, (Notation) item, position);
    }

    protected long getNotationId(Notation notation) {
        // A null item yields -1 instead of throwing.
        return notation != null ? notation.getId() : -1L;
    }

    @Override
    public ItemQuoteUI createItemView(Context context, int viewType) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new ItemQuoteUI(context, this.itemWidth, this.itemHeight, this.callback);
    }

    public void bindQuoteUI(ItemQuoteUI ui, Notation quote, int position) {
        Intrinsics.checkNotNullParameter(ui, "ui");
        ui.setNotation(quote);
        // The position is set on every bind because a recycled view may have shown another index.
        ui.setIndex(position);
    }
}
