/*
 * Shows a horizontal row of reading-progress cards, with a grey placeholder card for each null
 * entry in the list. getItemViewType maps null items to type 0 and all other items to type 1.
 * createViewHolder builds the matching holder for that type, and bindItem fills in only the real
 * items. Both kinds of card are sized from the same imageWidth and imageHeight, so placeholders
 * line up with real cards.
 */
package com.norletor.mahak.view.profile

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.ui.ThemeResIds
import app.content.model2.ContentProgress
import adapter.BaseListAdapter
import drawable.roundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class AdapterContentProgress(
    private val imageWidth: Int,
    private val imageHeight: Int,
    items: List<ContentProgress?>
) : BaseListAdapter<ContentProgress?>(items) {

    companion object {}

    /**
     * Null entries have no id, so every placeholder reports -1 and they all share one id.
     */
    override fun getItemId(item: ContentProgress?): Long = item?.id ?: -1L

    override fun createViewHolder(context: Context, viewType: Int): ContentProgressItemUIBasic {
        // These type numbers must match the ones getItemViewType returns, since any other value
        // throws.
        when (viewType) {
            0 -> return ItemEmptyUI(context, imageWidth, imageHeight)
            1 -> return ContentProgressItemUI(context, imageWidth, imageHeight)
            else -> throw IllegalArgumentException("wrong view type")
        }
    }

    override fun bindItem(
        uiHolder: base.BaseItemView,
        item: ContentProgress?,
        dataIndex: Int
    ) {
        // A placeholder has nothing to show, so only the real item holder receives the content,
        // which may still be null.
        if(uiHolder is ContentProgressItemUI)
            uiHolder.setContent(item)
    }

    override fun getItemViewType(position: Int): Int {
        if (getItem(position) == null)
            return 0
        else
            return 1
    }

    // Placeholder shown while an item is not available yet
    private class ItemEmptyUI(context: Context, imageWidth: Int, imageHeight: Int) : ContentProgressItemUIBasic(context) {

        private val rootView: View
        override fun getView(): View = rootView

        init {
            // The card is a block the height of the image, above a thin text-line block, both in
            // the placeholder color with 5dp corners. The outer width is imageWidth with an 8dp
            // margin, so it has the same footprint as a real card.
            rootView = context.verticalLayout {
                view {
                    background = roundDrawable {
                        setRadius(dip(5f))
                        setColorRes(ThemeResIds.placeholder)
                    }
                }.lparams(matchParent, imageHeight)

                view {
                    background = roundDrawable {
                        setRadius(dip(5f))
                        setColorRes(ThemeResIds.placeholder)
                    }
                    topPadding = dip(4)
                }.lparams(matchParent, wrapContent)
            }.apply {
                layoutParams = ViewGroup.MarginLayoutParams(imageWidth, wrapContent).apply {
                    margin = dip(8)
                }
            }

        }


    }

}
