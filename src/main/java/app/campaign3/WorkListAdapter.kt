/*
 * Binds Work items into a RecyclerView list where every row uses one holder kind, fixed when the
 * adapter is built. Small rows come from WorkItemFactory and big rows are ItemWorkBigUI. Each
 * holder gets its row width once, from the screen width. WorkDiffCallback matches rows by id and
 * redraws a row when equals reports a change.
 */
package app.campaign3

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import app.campaign.model.Work
import app.work.WorkItemFactory
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkBigUI
import com.norletor.mahak.module.campaign.ui.view.works.ItemWorkSimpleUI
import adapter.ItemViewHolderAdapter
import layout.DimenUtils
import layout.LayoutParamsHelper

/**
 * layoutMode sets how small items split into columns and is passed on to each item view. viewType
 * is the Work.Size2 code used for all rows.
 */
class WorkListAdapter(private val layoutMode: Int, private val viewType: Int, private val listener: WorkSetListener):
    ItemViewHolderAdapter<Work> (WORK_DIFF_CALLBACK){

    fun setUser(user: UserData?){
        this.user = user
    }

    private var user: UserData? = null

    override fun getItemId(item: Work): Long {
        return item.id
    }

    /**
     * Writes the position and the work into whichever of the two item views the holder wraps; any
     * other view class is left as it is.
     */
    override fun bindViewHolder(holder: ItemViewHolderAdapter.ItemViewHolder, item: Work?, position: Int) {
        item.let { work ->
            when(val it = holder.containerView){
                is ItemWorkSimpleUI -> {
                    it.index = position
                    it.work = work
                }
                is ItemWorkBigUI -> {
                    it.index = position
                    it.work = work
                }
            }
        }
    }

    /**
     * Every position reports the same type, so createViewHolder only ever receives the
     * constructor's viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    override fun createViewHolder(context: Context, viewType: Int): ItemViewHolderAdapter.ItemViewHolder {
        // Small items fill three columns when layoutMode is 0 or 4 and two columns otherwise. For
        // example, with 24 px of padding on a 1080 px screen, three columns give (1080 - 24) / 3 =
        // 352 px each.
        if(viewType==Work.Size2.SMALL.code){
            val itemWidth = if(layoutMode == 0 || layoutMode == 4) {
                val padding = DimenUtils.dp(context, 8)
                val contentWidth = context.resources.displayMetrics.widthPixels - padding
                (contentWidth/3f)
            } else {
                val padding = DimenUtils.dp(context, 24)
                val contentWidth = context.resources.displayMetrics.widthPixels - padding
                (contentWidth/2f)
            }.toInt()
            val itemView = WorkItemFactory.INSTANCE.createWorkItem(context, layoutMode, LayoutParamsHelper.matchParent(), itemWidth, listener)
            return ItemViewHolderAdapter.ItemViewHolder(itemView)
        } else if(viewType==Work.Size2.BIG.code) {
            val padding = DimenUtils.dp(context, 32)
            val contentWidth = context.resources.displayMetrics.widthPixels - padding
            // Big items take 66% of the width left after padding, e.g. (1080 - 96) * 0.66 =
            // 649.44, truncated to 649 px.
            val itemWidth = (contentWidth*0.66f).toInt()
            val itemView = ItemWorkBigUI(context, layoutMode, itemWidth, listener)
            return ItemViewHolderAdapter.ItemViewHolder(itemView)
        }
        // Any code other than SMALL or BIG ends up here.
        throw IllegalArgumentException("Illegal view type:$viewType")
    }

    class WorkDiffCallback : DiffUtil.ItemCallback<Work>() {
        /**
         * Identity is the id, matching getItemId, while content changes depend on Work's equals.
         */
        override fun areItemsTheSame(oldItem: Work, newItem: Work): Boolean = sameIdentity(oldItem, newItem)

        override fun areContentsTheSame(oldItem: Work, newItem: Work): Boolean = sameContents(oldItem, newItem)

        private fun sameIdentity(oldItem: Work, newItem: Work): Boolean =
            oldItem.id == newItem.id

        private fun sameContents(oldItem: Work, newItem: Work): Boolean =
            oldItem == newItem
    }

    companion object {
        private val WORK_DIFF_CALLBACK = WorkDiffCallback()
    }

}
