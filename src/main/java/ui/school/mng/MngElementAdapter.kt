/*
 * Adapts PageElement lists into three row kinds, server element rows, plain element rows and
 * dividers, chosen per position by getItemViewType and built by onCreateViewHolder with the shared
 * ElementActionListener. The diff callback is passed in by the caller, so the caller decides how
 * updates are matched.
 */
package ui.school.mng

import adapter.BaseAdapter
import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import app.config.AttrIds
import app.page.model.PageElement
import com.norletor.mahak.module.school.ui.view.mng.element.ItemDividerUI
import com.norletor.mahak.module.school.ui.view.mng.element.ItemMngElementUI
import com.norletor.mahak.module.school.ui.view.mng.element.ItemMngServerElementUI

class MngElementAdapter(
    diffCallback: DiffUtil.ItemCallback<PageElement>,
    private val callback: ElementActionListener
) : BaseAdapter<PageElement>(diffCallback = diffCallback) {

    companion object {
        const val SPAN_COUNT = 8
    }

    fun getLayoutResId(): Int {
        return AttrIds.elementLayoutAttr
    }

    override fun getItemId(item: PageElement): Long {
        return item.id4
    }

    override fun bindItem(
        holder: ItemHolder,
        item: PageElement?,
        position: Int
    ) {
        // Divider rows match neither branch and are left unbound; both element row kinds receive
        // the position along with the item, which may be null.
        when (val view = holder.view) {
            is ItemMngServerElementUI -> {
                view.setPosition(position)
                view.setItem(item)
            }

            is ItemMngElementUI -> {
                view.setPosition(position)
                view.setItem(item)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item has no viewType or isActive, so it ends as type 1. Example: viewType 12
        // gives 2 even when active, an active element with viewType 5 gives 0, and an inactive one
        // gives 1.
        val element = getItem(position)
        // elements of view type 12 are shown as dividers
        val type = if (element?.viewType == 12) {
            2
        } else if (element?.isActive == true) {
            0
        } else {
            null
        }
        return type ?: 1
    }

    override fun onCreateViewHolder(context: Context, viewType: Int): ItemHolder {
        // Types 0 and 1 must match getItemViewType; every other value, in practice 2, builds a
        // divider.
        val view = when (viewType) {
            0 -> {
                ItemMngServerElementUI(context, callback = callback)
            }
            1 -> {
                ItemMngElementUI(context, callback = callback)
            }
            else -> {
                ItemDividerUI(context)
            }
        }
        return ItemHolder(view)
    }

}
