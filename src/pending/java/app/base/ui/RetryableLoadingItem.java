package app.base.ui;

import adapter.LoadingItemAdapter;

import android.content.Context;

import com.norletor.mahak.core.ui.ItemLoadingUI;

import vi.a_2;

import wi.t_2;

/**
 * Every loading holder this creates shares the single onRetry callback passed to the constructor.
 */
public final class RetryableLoadingItem extends LoadingItemAdapter {
    private final a_2 onRetry;

    public RetryableLoadingItem(a_2 onRetry) {
        t_2.i(onRetry, "onRetry");
        this.onRetry = onRetry;
    }

    @Override
    protected LoadingItemAdapter.LoadingViewHolder createLoadingViewHolder(Context context) {
        t_2.i(context, "context");
        return new LoadingItemAdapter.LoadingViewHolder(new ItemLoadingUI(context), this.onRetry);
    }
}
