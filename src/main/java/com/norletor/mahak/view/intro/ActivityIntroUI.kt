/*
 * Builds the intro screen. A ViewPager2 fills the space above a block holding skip and next
 * buttons and a page indicator. The pages are resource ids read from the intro_pages typed array
 * and handed to IntroAdapter when the field is initialized. Skip, and next on the last page, both
 * call onSkipIntro; otherwise next moves forward one page. A page callback relabels next as finish
 * on the last page. The indicator is bound to the pager, so it is built after the pager.
 */
package com.norletor.mahak.view.intro

import adapters.IntroAdapter
import android.animation.LayoutTransition
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import base.BaseItemView
import com.zhpan.indicator.IndicatorView
import backgrounds.itemBackground
import layoutext.spacer
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import extensions.colorOf
import utils.isRtl
import extensions.onClick

class ActivityIntroUI(context: Context, private val onSkipIntro: () -> Unit) :
    BaseItemView(context) {

    /**
     * Property initializers run before init, so the adapter already exists when the pager below is
     * given it.
     */
    private val introAdapter = IntroAdapter(collectResourceIds())
    private lateinit var pager: ViewPager2
    private lateinit var btnNext: TextView

    private val root: View
    override fun getRootView(): View = root

    init {
        val gap = context.dip(8)
        val buttonPadding = context.dip(16)

        root = context.verticalLayout {
            backgroundColorResource = design.R.color.background

            pager = ankoView({ ViewPager2(it) }, theme = 0) {
                registerOnPageChangeCallback(PageChangeListener())
                adapter = introAdapter

                // ViewPager2 shows its pages through an internal RecyclerView as its first child.
                // This cast reaches that child to turn off the overscroll glow.
                val recyclerView: RecyclerView = getChildAt(0) as RecyclerView
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            }.lparams(matchParent, 0, 1f) {
                topMargin = dip(10)
            }

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                linearLayout {
                    // Changes to this row's children are animated.
                    layoutTransition = LayoutTransition()

                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        background = itemBackground {
                            cornerRadius(dip(50f))
                        }
                        textResource = strings.R.string.skip
                        textColorResource = design.R.color.secondary
                        padding = buttonPadding
                        onClick {
                            onSkipIntro()
                        }
                    }.lparams(wrapContent, wrapContent)

                    // The weighted spacer pushes skip to the start and next to the end.
                    spacer().lparams(0, 1, 1f)

                    btnNext = ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = design.R.style.IntroButtonText
                        background = itemBackground {
                            cornerRadius(dip(50f))
                        }
                        textResource = strings.R.string.next
                        textSizeDimen = design.R.dimen.button_text
                        padding = buttonPadding
                        textColor = accentColor()
                        onClick {
                            // With 4 pages, index 3 ends the intro and indexes 0 to 2 advance one
                            // page.
                            if (pager.currentItem == introAdapter.itemCount - 1) {
                                onSkipIntro()
                            } else {
                                // This calls setCurrentItem with the next index, which scrolls
                                // there smoothly.
                                pager.currentItem++
                            }
                        }
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, wrapContent)

                // The block configures the inflated IndicatorView. setupWithViewPager relies on
                // pager already being assigned above.
                include<IndicatorView>(widgets.R.layout.intro_indicator) {
                    if (isRtl()) {
                        setOrientation(3)
                    }
                    setSliderColor(colorOf(design.R.color.secondary), accentColor())
                    // The slider height and its first width come from gap (8dp); the second width
                    // is 16dp.
                    val sliderSize = gap.toFloat()
                    setSliderWidth(sliderSize, dip(16f).toFloat())
                    setSliderHeight(sliderSize)
                    setSlideMode(4)
                    setIndicatorStyle(4)
                    setupWithViewPager(pager)
                }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    topMargin = dip(32)
                }
            }.lparams(matchParent, wrapContent) {
                horizontalMargin = dip(40)
                bottomMargin = dip(24)
                topMargin = dip(32)
            }
        }.apply {
            // Matching the parent in both directions makes the screen fill the window.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            // With 3 pages, positions 0 and 1 read next and position 2 reads finish.
            btnNext.textResource =
                if (position < introAdapter.itemCount - 1) strings.R.string.next
                else strings.R.string.finish
        }
    }

    private fun collectResourceIds(): List<Int> {
        val resourceIds = mutableListOf<Int>()
        // Each entry of intro_pages is expected to reference a page resource.
        val typedArray = context.resources.obtainTypedArray(content.R.array.intro_pages)
        repeat(typedArray.length()) {
            // Entries that are not resource references yield -1 and are dropped, so the page count
            // equals the number of valid references.
            val resourceId = typedArray.getResourceId(it, -1)
            if (resourceId != -1) {
                resourceIds.add(resourceId)
            }
        }
        // The array goes back to the system pool here and must not be read after this call.
        typedArray.recycle()

        return resourceIds
    }
}
