package adapter

import android.content.Context
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import ir.afraapps.kotlin.basic.view.BasicItemLoadingUI

/**
 * The row a paged list shows after its items while a page loads or after a page failed: a spinner
 * while loading, the error with a retry button on failure. A subclass builds the row's holder.
 */
abstract class LoadingItemAdapter : LoadStateAdapter<LoadingItemAdapter.LoadingViewHolder>() {

    /** Holds one loading row; the retry button runs [onRetry]. */
    class LoadingViewHolder(private val ui: BasicItemLoadingUI, private val onRetry: () -> Unit) :
        RecyclerView.ViewHolder(ui.rootView) {

        init {
            ui.rootView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            ui.setOnErrorClickListener { onRetry() }
        }

        fun bind(loadState: LoadState) {
            ui.showLoading(loadState is LoadState.Loading)
            ui.showError(loadState is LoadState.Error, (loadState as? LoadState.Error)?.error?.message)
        }
    }

    protected abstract fun createLoadingViewHolder(context: Context): LoadingViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadingViewHolder =
        createLoadingViewHolder(parent.context)

    override fun onBindViewHolder(holder: LoadingViewHolder, loadState: LoadState) = holder.bind(loadState)
}
