/*
 * Shows Metadata items as a painting grid in one of two row styles, small or big, chosen for the
 * whole list by the stored layout. The item width is worked out once, on first holder creation,
 * and reused. Binding checks the concrete view class and hands it the item and its position.
 */
package app.adapter2

import adapter.BaseAdapter
import android.content.Context
import android.util.DisplayMetrics
import app.content.model2.Metadata
import app.content.model2.PaintingData.Size2
import util.DpUtils
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.ui.view.painting.ItemPaintingBig
import com.norletor.mahak.module.content.ui.view.painting.ItemPaintingSmall

class PaintingGridAdapter(private val bigItemId: Int, private val callback: PaintingCallback, private val showTitle: Boolean): BaseAdapter<Metadata>(PaintingDiffCallback()) {
    private var userData: UserData? = null
    private var itemWidth = 0
    private var layout = Size2.SMALL

    override fun getItemId(item: Metadata): Long {
        return item.serverId
    }

    /**
     * Every row gets the same view type, taken from the current layout rather than the position.
     * setLayout only stores the value and calls no notify, so rows already on screen keep their
     * old style until they are rebound.
     */
    override fun getItemViewType(position: Int): Int {
        return when(layout) {
            Size2.SMALL -> Size2.SMALL.value
            Size2.BIG -> Size2.BIG.value
        }
    }

    override fun createHolder(context: Context, viewType: Int): ItemHolder {
        // The width is computed only while it is still 0, so later screen width changes do not
        // update it. Example: with a 1080px wide screen and 72px for 24dp, each item is (1080 -
        // 72) / 3 = 336px.
        if (itemWidth == 0) {
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            itemWidth = (displayMetrics.widthPixels - DpUtils.dpToPx(context, 24)) / 3
        }
        return if (viewType == Size2.SMALL.value) {
            ItemHolder(ItemPaintingSmall(context, itemWidth, callback, showTitle))
        }
        else ItemHolder(ItemPaintingBig(context, bigItemId, callback))
    }

    override fun bindItem(holder: ItemHolder, item: Metadata?, position: Int) {
        val view = holder.view
        when(view) {
            is ItemPaintingSmall -> {
                view.setPainting(item)
                view.setPosition(position)
            }
            is ItemPaintingBig -> {
                view.painting = item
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
        // Rebinds every row after the user data is replaced.
        notifyDataSetChanged()
    }
}
