/*
 * Builds a screen that shows an image book's pages in a horizontal pager over a bottom-cropped
 * background, with a page indicator and a back toolbar drawn on top. The page list is shared by
 * reference with the adapter, so bindImageBook refills it in place and then notifies both the
 * adapter and the indicator. Each pager page-change event is forwarded to the indicator so its
 * slider follows the pager. The pager stays empty until bindImageBook adds pages; setCurrentPage,
 * setPage and bindMetadata only pass their values on to the pager or the adapter.
 */
package com.norletor.mahak.module.content.ui.view.recording

import base.BaseItemView
import app.content.model2.ImageBook
import app.content.model2.Metadata
import recording.ImagePagesAdapter
import recording.RecordingCallback
import extensions.getColorCompat
import util.Navigator
import extensions.isRtl
import extensions.onClick
import extensions.statusBarHeight
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import com.zhpan.indicator.IndicatorView
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import com.cesards.cropimageview.CropImageView
import design.R as DesignR
import pages.R as PagesR

class FragmentRecordingPageUI(
    context: Context,
    private val contentId: Long,
    callback: RecordingCallback
) : BaseItemView(context) {

    /**
     * This is the same list instance handed to the adapter below, so it must be declared first or
     * the adapter would receive it before initialisation; changing it alters what the adapter
     * shows, but the pager only redraws after a notify call.
     */
    private val items: MutableList<ImageBook.Page> = mutableListOf()
    private val adapter: ImagePagesAdapter = ImagePagesAdapter(items, contentId, callback)
    private lateinit var titleView: TextView
    private lateinit var pager: ViewPager3
    private lateinit var indicatorView: IndicatorView
    private lateinit var toolbar: ViewGroup
    private val rootView: View

    init {
        val space = context.dip(8)
        rootView = context.frameLayout {
            // Background image whose crop type anchors the drawable at its bottom centre instead
            // of scaling it to fit the view.
            ankoView({ CropImageView(it) }, theme = 0) {
                imageResource = DesignR.drawable.recording_background
                scaleType = ImageView.ScaleType.MATRIX
                setCropType(CropImageView.CropType.CENTER_BOTTOM)
            }.lparams(matchParent, wrapContent)
            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                titleView = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    padding = space
                }.lparams(wrapContent, wrapContent)
                pager = ankoView({ ViewPager3(it) }, theme = 0) {
                    isLocked = true
                    setAdapter(this@FragmentRecordingPageUI.adapter)
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent) {
                // The 56dp top margin equals the toolbar row height, so the title starts below
                // that row; the 32dp bottom margin keeps the pager clear of the indicator placed
                // 24dp above the bottom.
                topMargin = dip(56)
                bottomMargin = dip(32)
            }
            // The indicator is inflated from a layout and overlaid at the bottom centre; its page
            // count is set only later, in bindImageBook.
            indicatorView = include<IndicatorView>(PagesR.layout.indicator_view) {
                if (isRtl()) {
                    // right-to-left indicator
                    setOrientation(3)
                }
                setSliderColor(getColorCompat(DesignR.color.indicator_normal), accentColor())
                val sliderSize = space.toFloat()
                setSliderWidth(sliderSize, dip(16f).toFloat())
                setSliderHeight(sliderSize)
                setSlideMode(4)
                setIndicatorStyle(4)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = dip(24)
            }
            // The indicator has no other link to the pager, so every scroll, selection and
            // scroll-state event is passed through here to keep its slider in step.
            pager.addPageChangeListener(object : ViewPager3.PageChangeListener {
                override fun onPageSelected(position: Int) {
                    indicatorView.onPageSelected(position)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    indicatorView.onPageScrollStateChanged(state)
                }
            })
            // Added last, so it is drawn above the pager; the status-bar-height top margin pushes
            // its 56dp row below the status bar.
            toolbar = linearLayout {
                horizontalPadding = space
                gravity = Gravity.CENTER_VERTICAL
                ankoView({ AppCompatImageView(it, null, DesignR.style.toolbar_icon) }, theme = DesignR.style.toolbar_icon) {
                    imageResource = DesignR.drawable.ic_back
                    padding = space
                    onClick {
                        Navigator.goBack(context)
                    }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, dip(56)) {
                topMargin = context.statusBarHeight()
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    override fun getView(): View = rootView

    /**
     * Shifts the requested page by one before selecting it: a currentPage of 0 selects pager item
     * 1.
     */
    fun setCurrentPage(currentPage: Int) {
        pager.setCurrentItem(currentPage + 1)
    }

    /**
     * Redraws one adapter item; page is a position in items, which holds only the pages that have
     * text.
     */
    fun setPage(page: Int) {
        adapter.notifyItemChanged(page)
    }

    /**
     * Replaces the pages in place and refreshes the pager. A null book clears the title and leaves
     * the pager empty. Pages with null or empty text are dropped, so a book of 5 pages where 2
     * lack text yields 3 items.
     */
    fun bindImageBook(imageBook: ImageBook?) {
        items.clear()
        if (imageBook == null) {
            titleView.text = null
            adapter.notifyDataSetChanged()
        } else {
            titleView.text = imageBook.title
            items.addAll(imageBook.pages.filter { it.text.isNullOrEmpty().not() })
            adapter.notifyDataSetChanged()
        }
        // The indicator is resized from the filtered count in both branches, so the 5-page example
        // shows 3 positions and a null book shows none.
        indicatorView.setPageSize(items.size)
        indicatorView.notifyDataChanged()
    }

    /**
     * Metadata goes straight to the adapter; a null value is forwarded unchanged.
     */
    fun bindMetadata(metadata: Metadata?) {
        adapter.setMetadata(metadata)
    }
}
