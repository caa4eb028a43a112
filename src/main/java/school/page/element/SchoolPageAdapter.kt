package school.page.element

import adapter.BaseAdapter as BaseItemAdapter
import adapter.BaseAdapter.ItemHolder as Holder
import callback.ElementCallback
import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.norletor.mahak.module.school.ui.view.page.mng.element.ItemElementItemTitleUI
import com.norletor.mahak.module.school.ui.view.page.mng.element.ItemElementItemUI
import com.norletor.mahak.module.school.ui.view.page.mng.element.ItemElementServerItemUI
import app.page.model.ElementItem as SchoolPageElement

/**
 * Adapter implementation for RecyclerView to display [SchoolPageElement] items.
 * The first position shows a title view; items are diffed using [BaseItemAdapter].
 *
 * @param withTitle Passed to the title view; when set, the other items use server item views.
 * @param callback Callback passed to the element item views.
 */
class SchoolPageAdapter(
    private val withTitle: Boolean,
    private val callback: ElementCallback,
    diffCallback: DiffUtil.ItemCallback<SchoolPageElement>
) : BaseItemAdapter<SchoolPageElement>(diffCallback) {

    override fun getItemId(item: SchoolPageElement): Long {
        return item.id
    }

    override fun bindItem(holder: Holder, item: SchoolPageElement?, position: Int) {
        // The title view matches neither case and gets nothing here. item may be null and goes to
        // bind unchanged.
        when (holder.view) {
            is ItemElementServerItemUI -> {
                (holder.view as ItemElementServerItemUI).apply {
                    setPosition(position)
                    bind(item)
                }
            }

            is ItemElementItemUI -> {
                (holder.view as ItemElementItemUI).apply {
                    setPosition(position)
                    bind(item)
                }
            }
        }
    }

    /**
     * These codes must match the cases in createViewHolder; any other value makes it throw.
     * Position 0 is always the title, so the item there is never passed to bind.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> 0
            withTitle -> 1
            else -> 2
        }
    }

    override fun createHolder(context: Context, viewType: Int): Holder {
        return when (viewType) {
            0 -> Holder(ItemElementItemTitleUI(context, withTitle))
            1 -> Holder(ItemElementServerItemUI(context, callback))
            2 -> Holder(ItemElementItemUI(context, callback))
            else -> throw IllegalArgumentException("wrong view type for element item")
        }
    }

    companion object
}
