/*
 * Builds one question page in code: a scroll view holding a centered column with an optional
 * image, a hint, a title and an empty choices container. Over the scroll view sits a bottom bar
 * with a status text and a "next" button. Content arrives through the observable properties, whose
 * listeners update the matching views. The owner adds choice views to `contentLayout` and sets
 * `nextPosition`. Clicking next passes that value to `callback.goToPage`. Two listeners on
 * `imageCallbacks` show either the image frame or a placeholder, never both.
 */
package com.norletor.mahak.view.learning.norvotix

import layout.LayoutParamsHelper
import dimens.DpConverter
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.fragment.app.m_2
import androidx.fragment.app.s0_2
import b4.ImageRequest
import ce.RoundedDrawables
import com.norletor.mahak.R
import com.norletor.mahak.model.DimensionUtils
import com.norletor.mahak.model.Question
import builders.UriStringBuilder
import clicks.ViewAdder
import e3.TextFormat
import scroll.ObservableScrollView
import f5.ImageDisplay
import fb.CollectionsOverflow
import g2.StringFormatter
import gj.ColorStates
import base.MembersView
import widget.RoundedImageView
import h6.ItemCallback
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import hierarchy.ViewHierarchy
import p5.ObservableBoolean
import observable.ObservableStringProperty
import r3.ImageLoaders
import w1.TextStyles

class ItemNorvoTixPageUI : MembersView {

	var position: Int = 0
	/**
	 * Read only when next is clicked, so the value at click time is the one passed to `goToPage`;
	 * it defaults to 0.
	 */
	var nextPosition: Int = 0
	var question: Question? = null
	val callback: ItemCallback
	/**
	 * Each new value replaces the hint text; a null value leaves the TextView empty.
	 */
	val hintCallbacks = ObservableStringProperty()
	/**
	 * A null or empty URL hides the image frame and shows the 40dp placeholder. Any other value
	 * shows the frame and starts a new image load.
	 */
	val imageCallbacks = ObservableStringProperty()
	val titleCallbacks = ObservableStringProperty()
	/**
	 * Starts false to match the button's initial disabled state; each change is copied to
	 * `nextButton.isEnabled`.
	 */
	val nextEnabledState = ObservableBoolean(false)
	/**
	 * Vertical container for the answer choices, with 32dp side margins and 16dp above it; it
	 * starts empty.
	 */
	lateinit var contentLayout: LinearLayout
	final override val root: FrameLayout

	constructor(context: Context, callback: ItemCallback) : super(context) {
		this.callback = callback
		val px8 = DpConverter.dip(context, 8)
		val px32 = DpConverter.dip(context, 32)
		val px28 = DpConverter.dipF(context, 28f)
		val px128 = DpConverter.dip(context, 128)
		val px48 = DpConverter.dip(context, 48)
		val frame = ViewFactories.frameLayout.invoke(ViewHierarchy.wrapContext(context, 0)) as ContainerView
		val scrollView = ObservableScrollView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0))
		// Makes the column at least as tall as the scroll view even when its content is short.
		scrollView.isFillViewport = true
		val column = m_2.b(scrollView, 0, LinearLayoutFactories.verticalLayout) as ContentView
		column.gravity = Gravity.CENTER_HORIZONTAL
		o_2.X(column, px32)
		// Lets children draw into the column's padding instead of being clipped at it.
		column.clipToPadding = false
		val topSpace = CollectionsOverflow.space(column)
		ContentView.layoutSize(topSpace, -1, DpConverter.dip(column.context, 56))
		val imageFrame = ViewFactories.frameLayout.invoke(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(column), 0)) as ContainerView
		imageFrame.background = RoundedDrawables.roundDrawable(imageFrame) { drawable ->
			drawable.setFillColorRes(R.color.background)
			s0_2.f(imageFrame, "context", 20f, drawable)
			drawable.shadowRadius = StringFormatter.dipOf(imageFrame, "context", 5f)
			drawable.shadowDx = 0f
			drawable.shadowDy = StringFormatter.dipOf(imageFrame, "context", 3f)
		}
		// Stays hidden until `imageCallbacks` delivers a non-empty URL.
		imageFrame.visibility = View.GONE
		val imageView = RoundedImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(imageFrame), 0))
		imageView.setRadius(DpConverter.dipF(imageView.context, 15f))
		imageView.scaleType = ImageView.ScaleType.FIT_CENTER
		imageCallbacks.addListener { _: String?, url: String? ->
			if (url.isNullOrEmpty()) {
				imageFrame.visibility = View.GONE
			} else {
				imageFrame.visibility = View.VISIBLE
				val loader = ImageLoaders.imageLoader(imageView.context)
				val request = ImageRequest.Builder(imageView.context)
				request.data = url
				ImageDisplay.load(request, imageView, loader)
			}
		}
		ViewHierarchy.addView(imageFrame, imageView)
		// Full width with wrap-content height. The 5dp margins on every side keep the frame's
		// rounded, shadowed background visible around the image.
		val imageParams = FrameLayout.LayoutParams(-1, -2)
		LayoutParamsHelper.setAllMargins(imageParams, DpConverter.dip(imageFrame.context, 5))
		imageView.layoutParams = imageParams
		ViewHierarchy.addView(column, imageFrame)
		ContentView.layoutSize(imageFrame, -1, -2)
		// A new View is visible by default, which matches the initial state of having no image.
		val imagePlaceholder = UriStringBuilder.newView(column, 0, WidgetFactories.view) as View
		// Placeholder is shown only while there is no image
		imageCallbacks.addListener { _: String?, url: String? ->
			imagePlaceholder.visibility = if (url.isNullOrEmpty()) View.VISIBLE else View.GONE
		}
		ViewHierarchy.addView(column, imagePlaceholder)
		ContentView.layoutSize(imagePlaceholder, -1, DpConverter.dip(column.context, 40))
		val textFactory = WidgetFactories.textView
		val hintView = UriStringBuilder.newChild(column, 0, textFactory) as TextView
		hintView.textSize = 14f
		TextStyles.applyStyle(hintView, HintTextStyle)
		hintCallbacks.addListener { _: String?, text: String? ->
			hintView.text = text
		}
		ViewHierarchy.addView(column, hintView)
		val hintParams = LinearLayout.LayoutParams(-2, -2)
		// 12dp gap between the hint and the title.
		hintParams.topMargin = DimensionUtils.dipOf(column, "context", 12)
		val titleView = s0_2.d(hintView, hintParams, column, 0, textFactory) as TextView
		o_2.a0(titleView, R.style.TextViewAppearance_Regular)
		titleView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
		titleView.textSize = 18f
		// Reserves at least 100dp for the title however short its text is.
		titleView.minHeight = DpConverter.dip(titleView.context, 100)
		titleCallbacks.addListener { _: String?, text: String? ->
			titleView.text = text
		}
		ViewHierarchy.addView(column, titleView)
		val titleParams = LinearLayout.LayoutParams(-1, -2)
		titleParams.topMargin = px8
		titleView.layoutParams = titleParams
		val choices = LinearLayoutFactories.verticalLayout.invoke(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(column), 0)) as ContentView
		ViewHierarchy.addView(column, choices)
		val choicesParams = LinearLayout.LayoutParams(-1, -2)
		choicesParams.leftMargin = px32
		choicesParams.rightMargin = px32
		choicesParams.topMargin = DimensionUtils.dipOf(column, "context", 16)
		choices.layoutParams = choicesParams
		contentLayout = choices
		val bottomSpace = CollectionsOverflow.space(column)
		// The bottom bar overlays the scroll view, and it needs at least 48dp (button) plus 32dp
		// (bottom margin) = 80dp. This 90dp space lets the last choices scroll clear of it.
		ContentView.layoutSize(bottomSpace, -1, DpConverter.dip(column.context, 90))
		ViewHierarchy.addView(scrollView, column)
		ViewHierarchy.addView(frame, scrollView)
		// The scroll view fills the frame; the bottom bar is added afterwards, so it is drawn over
		// it.
		ContainerView.layoutSize(scrollView, -1, -1)
		val bottomBar = android.support.v4.media.e_2.c(frame, 0, ViewFactories.linearLayout) as ContentView
		val statusView = UriStringBuilder.newChild(bottomBar, 0, textFactory) as TextView
		ViewHierarchy.addView(bottomBar, statusView)
		ContentView.layoutSize(statusView, -2, -2)
		// A weight-1 space pushes `statusView` to the left edge and `nextButton` to the right
		// edge.
		ContentView.layoutWeighted(CollectionsOverflow.space(bottomBar), 0, 1)
		val nextButton = textFactory.invoke(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(bottomBar), 0)) as TextView
		// Stroke and text share the same color state list, so the enabled and disabled looks
		// change together.
		nextButton.background = RoundedDrawables.roundDrawable(nextButton) { drawable ->
			drawable.setCornerRadius(px28)
			drawable.strokeWidth = TextFormat.dipOf(nextButton, "context", 3f)
			drawable.setStrokeColorRes(R.color.button_action4_state_color)
			drawable.setFillColorRes(R.color.background)
		}
		o_2.a0(nextButton, R.style.TextViewAppearance_Medium)
		ColorStates.setTextColorRes(nextButton, R.color.button_action4_state_color)
		nextButton.gravity = Gravity.CENTER
		nextButton.includeFontPadding = false
		TextStyles.setTextRes(nextButton, R.string.competition_next_question)
		nextButton.minWidth = px128
		nextButton.minHeight = px48
		// Stays disabled until `nextEnabledState` is set to true.
		nextButton.isEnabled = false
		nextEnabledState.addListener { _: Boolean, enabled: Boolean ->
			nextButton.isEnabled = enabled
		}
		// Reads `nextPosition` at click time rather than capturing it during construction.
		ViewAdder.onClickAction(nextButton) {
			this.callback.goToPage(nextPosition)
		}
		ViewHierarchy.addView(bottomBar, nextButton)
		ContentView.layoutSize(nextButton, -2, -2)
		ViewHierarchy.addView(frame, bottomBar)
		val barParams = FrameLayout.LayoutParams(-1, -2)
		// Pins the bar to the bottom edge, 32dp in from the left, right and bottom.
		barParams.gravity = Gravity.BOTTOM
		barParams.leftMargin = px32
		barParams.rightMargin = px32
		barParams.bottomMargin = px32
		bottomBar.layoutParams = barParams
		// The frame is attached here, before `root` is assigned on the last line.
		ViewHierarchy.attachRoot(context, frame)
		android.support.v4.media.session.e_2.b(-1, -1, frame)
		root = frame
	}
}
