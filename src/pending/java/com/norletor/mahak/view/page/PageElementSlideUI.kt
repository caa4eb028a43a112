/*
 * Builds a page slider with an optional dot indicator below it, both inside one vertical layout
 * that carries the element's top and bottom padding. buildHeader creates the SlideViewPager and
 * the indicator and stores them in the lateinit fields, so bindData must not run before it.
 * bindData stops auto scroll, resizes or hides the indicator for the new item count, and then
 * restarts scrolling when it is allowed. Page events reach the indicator through
 * IndicatorPageListener.
 */
package com.norletor.mahak.view.page

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cardtransform.OffsetPageTransformer
import com.norletor.mahak.R
import com.norletor.mahak.model.PageConfig
import com.norletor.mahak.model.PageElementWithItemData
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import com.zhpan.indicator.IndicatorView
import decoration.CenterOffsetDecoration
import extensions.isRtl
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import pagetransform.DefaultPageTransformer
import pageui.PageElementCallback
import resutil.color
import slider.SlideViewPager
import dimens.dp
import dimens.dpFloat
import viewstyle.cornerRadius

class PageElementSlideUI(context: Context?, config: PageConfig?, callback: PageElementCallback) :
    PageElementUI(context!!, config!!, callback) {

    lateinit var slide: SlideViewPager
    lateinit var indicatorView: IndicatorView
    lateinit var indicatorParent: ViewGroup

    override fun buildHeader(parent: _LinearLayout) {
        parent.apply {
            val oneSpace = context.dpFloat(8f)
            val elPadding = config.getElementPaddings(context)
            verticalLayout {
                setPadding(0, elPadding.top, 0, elPadding.bottom)
                val slider = ankoView({ SlideViewPager(it) }, theme = 0) {
                    // Turns off clipping to padding on the inner list, so pages can draw into the
                    // side padding set below.
                    setListClipToPadding(false)
                    setOffscreenPageLimit(1)
                    // Auto scroll is enabled only when eSlideIsAutoScroll is exactly 1.
                    allowScroll = config.eSlideIsAutoScroll == 1
                    adapter = getItemAdapter()
                    setPadding(elPadding.left, 0, elPadding.right, 0)
                    val padding = config.getItemMargins(context).horizontal()
                    if (config.eSlideAnimType == 2) {
                        val elementItemPaddings = config.getElementPaddings(context).horizontal() +
                                config.getElementMargins(context).horizontal()
                        // Only a fraction in (0, 1] is kept as the visible share of a page. Zero,
                        // negative values and counts above 1 all fall back to 0.75.
                        val vc = config.eVisibleItemCount.let {
                            if (it > 0f && it <= 1f) {
                                it
                            } else {
                                null
                            }
                        } ?: 0.75f
                        // each page takes the visible fraction of the width, the rest is split between both sides
                        val pagerWidth =
                            (context.resources.displayMetrics.widthPixels - elementItemPaddings) * (1 - vc) / 2f
                        // Worked example: a 1080 px screen with 80 px of element paddings plus
                        // margins and vc of 0.75 gives (1000 × 0.25) / 2 = 125 px. With 20 px of
                        // horizontal item margins the shift is 105, so the transformer gets 105
                        // and 125 and the decoration gets 125.
                        val shift = (pagerWidth.toInt()) - padding
                        setPageTransformer(
                            OffsetPageTransformer(
                                horizontalOffset = shift,
                                verticalOffset = shift + padding
                            )
                        )
                        val centerOffsetDecoration = CenterOffsetDecoration(shift + padding)
                        recyclerView.addItemDecoration(centerOffsetDecoration)
                    } else {
                        setPageTransformer(DefaultPageTransformer())
                    }
                }.lparams(matchParent, wrapContent)
                slide = slider

                val indicatorContainer = frameLayout {
                    backgroundColor = config.getItemBackgroundColor()
                    setPadding(elPadding.left, 0, elPadding.right, 0)
                    cornerRadius = context.dp(13)
                    // This visibility comes from config only, and bindData overrides it once the
                    // item count is known.
                    visibility = if (config.eSlideShowIndicator == 1) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    val indChildContext = context
                    val indicatorInflater =
                        indChildContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                    indicatorView = (indicatorInflater.inflate(
                        R.layout.indicator_pager,
                        this,
                        false
                    ) as IndicatorView).apply {
                        // The orientation is changed from the inflated default only in
                        // right-to-left layouts.
                        if (context.isRtl()) {
                            setOrientation(3)
                        }
                        setSliderColor(
                            context.color(R.color.indicatorUnSelectedColor),
                            selectedColor
                        )
                        setSliderWidth(oneSpace, context.dpFloat(16f))
                        setSliderHeight(oneSpace)
                        setSliderGap(context.dpFloat(6f))
                        setSlideMode(4)
                        setIndicatorStyle(4)
                    }.also { view ->
                        addView(view)
                        // The layout params are replaced after addView, so the indicator sits
                        // centred and 8 dp high inside the full-width container.
                        view.layoutParams = FrameLayout.LayoutParams(wrapContent, context.dp(8))
                            .apply { gravity = Gravity.CENTER_HORIZONTAL }
                    }
                }.lparams(matchParent, wrapContent)

                indicatorParent = indicatorContainer
            }.lparams(matchParent, wrapContent)

            // The listener is registered only once, here, so page events reach the indicator only
            // if eSlideShowIndicator was 1 when the header was built.
            if (config.eSlideShowIndicator == 1) {
                slide.addOnPageChangeListener(IndicatorPageListener())
            }
        }
    }

    /**
     * Auto scroll is stopped before the indicator is updated and started again at the end only
     * when allowScroll is set, so a rebind with auto scroll turned off leaves the slider still.
     */
    override fun bindData(data: PageElementWithItemData?) {
        super.bindData(data)
        slide.apply {
            allowScroll = config.eSlideIsAutoScroll == 1
            stopAutoScroll()
        }.apply {
            // Null data or a null items list counts as zero items, which hides the indicator.
            val itemCount = data?.items?.size ?: 0

            // A single page gets no indicator: with an itemCount of 1 the container is hidden even
            // when the config asks for it.
            if (config.eSlideShowIndicator == 1 && itemCount > 1) {
                indicatorParent.visibility = View.VISIBLE
                indicatorView.setPageSize(itemCount)
                indicatorView.notifyDataChanged()
            } else {
                indicatorParent.visibility = View.GONE
            }

            if (this.allowScroll) {
                this.startAutoScroll()
            }
        }
    }

    /**
     * Forwards each page-change event of the slider to indicatorView, so the selected dot follows
     * the visible page.
     */
    inner class IndicatorPageListener : ViewPager3.PageChangeListener() {
        override fun onPageScrollStateChanged(state: Int) {
            indicatorView.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffsetPixels: Int, positionOffset: Float) {
            // IndicatorView takes the fractional offset before the pixel offset, so these two
            // arguments are swapped compared with this callback.
            indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            indicatorView.onPageSelected(position)
        }
    }

}
