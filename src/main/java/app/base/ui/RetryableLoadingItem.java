/*
 * Supplies a loading row for LoadingItemAdapter whose view is an ItemLoadingUI and whose holder
 * receives the onRetry callback given at construction.
 */
package app.base.ui;

import adapter.LoadingItemAdapter;

import android.content.Context;

import com.norletor.mahak.core.ui.ItemLoadingUI;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class RetryableLoadingItem extends LoadingItemAdapter {
    private final Function0 onRetry;

    public RetryableLoadingItem(Function0 onRetry) {
        // onRetry must not be null; the same callback goes to every holder this adapter creates.
        Intrinsics.checkNotNullParameter(onRetry, "onRetry");
        this.onRetry = onRetry;
    }

    @Override
    protected LoadingItemAdapter.LoadingViewHolder createLoadingViewHolder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new LoadingItemAdapter.LoadingViewHolder(new ItemLoadingUI(context), this.onRetry);
    }
}
