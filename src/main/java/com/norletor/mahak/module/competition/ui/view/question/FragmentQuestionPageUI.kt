/*
 * Builds a question-pager screen in code: a bottom-cropped background image, a ViewPager3 with
 * isLocked set, and a page indicator overlaid near the bottom. A listener forwards every scroll,
 * selection and scroll-state event from the pager to the indicator to keep them in step. With no
 * adapter bound, the page count is treated as zero. bindAdapter sets the adapter, resizes the
 * indicator and opens the last page.
 */
package com.norletor.mahak.module.competition.ui.view.question

import app.question2.QuestionPagerAdapter
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import com.zhpan.indicator.IndicatorView
import app.base.ui.LayoutResourceIds
import app.log.AppLogger
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import base.BaseItemView
import extensions.colorOf
import utils.isRtl
import com.cesards.cropimageview.CropImageView

class FragmentQuestionPageUI(context: Context) : BaseItemView(context) {
    private lateinit var pager: ViewPager3
    private lateinit var indicatorView: IndicatorView
    private val rootView: View
    override fun contentView(): View = rootView

    init {
        AppLogger.log("on create view")

        // Reused for the slider's normal width and its height, so unselected dots are 8dp square.
        val padding8dp = context.dip(8)
        val container = context.frameLayout {
            ankoView({ CropImageView(it) }, theme = 0) {
                imageResource = ImageResourceIds.pageBackground
                scaleType = ImageView.ScaleType.MATRIX
                setCropType(CropImageView.CropType.CENTER_BOTTOM)
            }.lparams(matchParent, wrapContent)

            // A FrameLayout draws children in the order they are added, so the pager sits over the
            // background and under the indicator.
            pager = ankoView({ ViewPager3(it) }, theme = 0) {
                isLocked = true
            }.lparams(matchParent, matchParent) {
                topMargin = dip(24)
            }

            // Added last so it draws above the pager.
            indicatorView = include<IndicatorView>(LayoutResourceIds.pageIndicator) {
                if (isRtl()) {
                    // right-to-left indicator orientation
                    setOrientation(3)
                }
                setSliderColor(colorOf(ThemeResIds.sliderNormalColor), themeColor())
                // The first value is the normal width (8dp) and the second the checked width
                // (16dp), so the selected slider is twice as wide.
                setSliderWidth(padding8dp.toFloat(), dip(16f).toFloat())
                setSliderHeight(padding8dp.toFloat())
                setSlideMode(4)
                setIndicatorStyle(4)
            }.lparams {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = dip(24)
            }

            pager.addPageChangeListener(object : ViewPager3.PageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    indicatorView.onPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    indicatorView.onPageScrollStateChanged(state)
                }
            })
        }

        // The container is built without a parent, so it gets match-parent params here.
        container.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = container
    }

    /**
     * Uses the caller's position rather than pager.currentItem.
     */
    fun goToNextPage(currentPosition: Int): Boolean {
        // With 5 items, position 4 gives 4 >= 4 and returns false. With no adapter the limit is
        // -1, so any position from 0 up returns false.
        if (currentPosition >= (pager.adapter?.itemCount ?: 0) - 1) return false
        pager.setCurrentItem(currentPosition + 1)
        return true
    }

    fun goToPreviousPage(): Boolean {
        val currentPosition = pager.currentItem
        // Returns false at the first page, leaving it unchanged.
        if (currentPosition <= 0) return false
        pager.setCurrentItem(currentPosition - 1)
        return true
    }

    fun updateIndicator() {
        val totalCount = pager.adapter?.itemCount ?: 0
        indicatorView.setPageSize(totalCount)
        indicatorView.notifyDataChanged()
    }

    fun bindAdapter(adapter: QuestionPagerAdapter) {
        pager.adapter = adapter
        updateIndicator()
        val total = adapter.itemCount
        // With 3 items it opens index 2 without animation. An empty adapter leaves the position
        // unchanged.
        if (total > 0) pager.setCurrentItem(total - 1, false)
    }
}
