package comments

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import adapter.LoadingItemAdapter
import app.ui.comment.CommentCallback
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.comment.model.Comment
import com.norletor.mahak.view.comment.ItemCommentUI

/**
 * The paged rows of a comment list, each an ItemCommentUI handing its clicks to [callback]. The
 * signed-in user's data (it marks the user's own comments) reaches every row. A loading item, once
 * given, follows the list's load state as its footer.
 */
class CommentsAdapter(private val callback: CommentCallback) :
    PagingDataAdapter<Comment, CommentsAdapter.Holder>(Diff) {

    class Holder(val ui: ItemCommentUI) : RecyclerView.ViewHolder(ui.rootView())

    private var userData: UserData? = null
    private var loadingItem: LoadingItemAdapter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val ui = ItemCommentUI(parent.context, callback)
        ui.rootView().layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(ui)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.ui.userData = userData
        holder.ui.position = position
        holder.ui.comment = getItem(position)
    }

    fun bindUserData(userData: UserData?) {
        this.userData = userData
        notifyItemRangeChanged(0, itemCount)
    }

    fun setUserData(userData: UserData?) = bindUserData(userData)

    /** [item] shows the state of loading further pages (and a retry after a failure) under the list. */
    fun setLoadingItem(item: LoadingItemAdapter) {
        loadingItem = item
        addLoadStateListener { item.loadState = it.append }
    }

    fun setRetryItem(item: LoadingItemAdapter) = setLoadingItem(item)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val footer = loadingItem ?: return
        // Set as the list's only adapter: the footer joins it behind this one.
        if (recyclerView.adapter === this) recyclerView.post {
            if (recyclerView.adapter === this) recyclerView.adapter = ConcatAdapter(this, footer)
        }
    }

    private object Diff : DiffUtil.ItemCallback<Comment>() {
        override fun areItemsTheSame(oldItem: Comment, newItem: Comment) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Comment, newItem: Comment) = oldItem == newItem
    }
}
