/*
 * Builds the question screen: a sky background, a ViewPager3 locked at creation that fills the
 * frame, and a page indicator pinned to the bottom centre. A page-change callback passes every
 * scroll-state, scroll and selection event from the pager to the indicator, so the indicator also
 * follows page changes made in code. updateIndicator reads the page count from the pager's
 * adapter, so it must be called after an adapter is set or changed.
 */
package com.norletor.mahak.view.competition.answer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import dimens.dp
import dimens.dpFloat
import com.cesards.cropimageview.CropImageView
import com.norletor.mahak.R
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import com.zhpan.indicator.IndicatorView
import dj.getColorCompat
import base.MembersView
import extensions.isRtl
import org.jetbrains.anko.*
import timber.log.Timber

class FragmentAnswerPageUI(ctx: Context) : MembersView(ctx) {

	lateinit var pager: ViewPager3
	lateinit var indicatorView: IndicatorView

	init {
		Timber.e("on create view")
	}

	val root = ctx.frameLayout {
		val sliderSize = ctx.dp(8)

		ankoView({ CropImageView(it) }, theme = 0) {
			imageResource = R.drawable.pic_bg_sky
			scaleType = ImageView.ScaleType.MATRIX
			setCropType(CropImageView.CropType.CENTER_BOTTOM)
		}.lparams(matchParent, wrapContent)

		pager = ankoView({ ViewPager3(it) }, theme = 0) {
			setLocked(true)
		}.lparams(matchParent, matchParent) {
			topMargin = context.dp(24)
		}

		// In right-to-left layouts the indicator's orientation is changed before the colors,
		// slider widths and gap are applied.
		indicatorView = include<IndicatorView>(R.layout.indicator_pager) {
			if (isRtl()) {
				setOrientation(3)
			}
			setSliderColor(getColorCompat(R.color.blueGray4), accentColor)
			setSliderWidth(sliderSize.toFloat(), context.dpFloat(16f))
			setSliderGap(sliderSize.toFloat())
			setSlideMode(4)
			setIndicatorStyle(4)
		}.lparams(wrapContent, wrapContent) {
			gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
			bottomMargin = context.dp(24)
		}

		// forward the pager's page events to the indicator
		pager.registerOnPageChangeCallback(object : ViewPager3.OnPageChangeCallback() {
			override fun onPageScrollStateChanged(state: Int) {
				indicatorView.onPageScrollStateChanged(state)
			}

			override fun onPageScrolled(position: Int, positionOffsetPixels: Int, positionOffset: Float) {
				// The indicator takes the offset before the pixels, the reverse of this callback's
				// order, so the two arguments are swapped here.
				indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels)
			}

			override fun onPageSelected(position: Int) {
				indicatorView.onPageSelected(position)
			}
		})
	}.apply {
		layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
	}

	override val rootView: View
		get() = root

	fun updateIndicator() {
		// With no adapter the page size becomes 0; notifyDataChanged then redraws the indicator
		// with the new size.
		indicatorView.setPageSize(pager.adapter?.itemCount ?: 0)
		indicatorView.notifyDataChanged()
	}
}
