/*
 * Shows PaintingData in a mixed list: a header row, then a title row, then painting rows in small
 * or big style. The row kind comes from the position and the stored layout. The header takes both
 * the item's painting list and the stored user data, and the title takes the current layout.
 * Painting rows take the single painting of their item.
 */
package app.adapter2

import adapter.BaseAdapter
import android.content.Context
import android.util.DisplayMetrics
import app.content.model2.PaintingData
import app.content.model2.PaintingData.Size2
import util.DpUtils
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.ui.view.painting.ItemPaintingBig
import com.norletor.mahak.module.content.ui.view.painting.ItemPaintingHeader
import com.norletor.mahak.module.content.ui.view.painting.ItemPaintingSmall
import com.norletor.mahak.module.content.ui.view.painting.ItemPaintingTitle

class PaintingMixedAdapter(private val spanCount: Int, private val callback: PaintingCallback): BaseAdapter<PaintingData>(FullDiffCallback()) {

    private var userData: UserData? = null
    private var itemWidth = 0
    private var layout = Size2.SMALL

    override fun getItemId(item: PaintingData): Long {
        return item.id
    }

    /**
     * Position 0 is the header (type 0) and position 1 is the title (type 1). Every later position
     * is type 2 for the SMALL layout or type 3 otherwise, so with BIG, position 4 gives 3.
     */
    override fun getItemViewType(position: Int): Int {
        return when(position) {
            0 -> 0
            1 -> 1
            else -> if (layout == Size2.SMALL) 2 else 3
        }
    }

    override fun createHolder(context: Context, viewType: Int): ItemHolder {
        // The width is computed once: screen width minus the pixel value for 24dp, split into
        // three columns.
        if (itemWidth == 0) {
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            itemWidth = (displayMetrics.widthPixels - DpUtils.dpToPx(context, 24)) / 3
        }
        return when(viewType) {
            0 -> ItemHolder(ItemPaintingHeader(context, callback))
            1 -> ItemHolder(ItemPaintingTitle(context, callback))
            // Only small cells get the fixed width. Big cells get spanCount, and any type other
            // than 0, 1 or 2 falls through to a big cell.
            2 -> ItemHolder(ItemPaintingSmall(context, itemWidth, callback))
            else -> ItemHolder(ItemPaintingBig(context, spanCount, callback))
        }
    }

    override fun bindItem(holder: ItemHolder, item: PaintingData?, position: Int) {
        val view = holder.view
        when(view) {
            is ItemPaintingHeader -> {
                // The header reads userData, which is why setUserData refreshes the whole list.
                view.setUser(userData)
                view.setPaintings(item?.paintings)
            }
            is ItemPaintingTitle -> {
                // The title shows the layout that is current at bind time.
                view.setType(layout)
            }
            is ItemPaintingSmall -> {
                view.setPainting(item?.painting)
                // The first two rows are header and title, so small cells count from 0. Adapter
                // position 5 becomes 3.
                view.setPosition(position - 2)
            }
            is ItemPaintingBig -> {
                view.painting = item?.painting
                // Big cells get the raw adapter position, with no offset for header and title.
                view.position = position
            }
            else -> return
        }
    }

    fun setLayout(layout: Size2) {
        this.layout = layout
    }

    fun setUserData(userData: UserData?) {
        this.userData = userData
        notifyDataSetChanged()
    }
}
