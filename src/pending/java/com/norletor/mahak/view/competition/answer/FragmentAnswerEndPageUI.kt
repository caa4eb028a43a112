/*
 * Builds the end screen shown after the last question. It has a sky background, a title, a hidden
 * result block, a hidden back button and a post-answers button, plus an action bar with a back
 * icon placed below the status bar. Clicks go to BackClick, PostClick and BackIconClick, and each
 * of these is given this UI instance. The lateinit view fields are assigned while root is built,
 * so they are set once construction ends.
 */
package com.norletor.mahak.view.competition.answer

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import dimens.dp
import ce.buildBackground
import com.cesards.cropimageview.CropImageView
import com.norletor.mahak.R
import extensions.onClick
import dj.onIconClick
import extensions.statusBarHeight
import f6.AnswerCallback
import layoutext.spacer
import base.MembersView
import gj.setTextColorRes
import org.jetbrains.anko.*
import z5.BackClick
import z5.BackIconClick
import z5.ButtonBackground
import z5.PostBackground
import z5.PostClick

class FragmentAnswerEndPageUI(activity: FragmentActivity, val callback: AnswerCallback) : MembersView(activity) {

	lateinit var resultLayout: LinearLayout
	lateinit var postAnswersButton: TextView
	lateinit var backButton: TextView

	var started = false

	/**
	 * This initializer runs during construction, so resultLayout, backButton and postAnswersButton
	 * are assigned before any click handler can run.
	 */
	val root = (activity as Context).frameLayout {

		// As the first child of the frame, the full-width image is drawn behind everything else
		// and cropped to its bottom centre.
		ankoView({ CropImageView(it) }, theme = 0) {
			imageResource = R.drawable.pic_bg_sky
			scaleType = ImageView.ScaleType.MATRIX
			setCropType(CropImageView.CropType.CENTER_BOTTOM)
		}.lparams(matchParent, wrapContent)

		verticalLayout {
			gravity = Gravity.CENTER_HORIZONTAL

			val resultSize = activity.dp(128)
			val textPadding = activity.dp(16)
			val font = 40f
			textView(R.string.competition_question_end) {
				textAppearance = R.style.TextViewAppearance_Title_Bold
				textSize = font
				textColor = accentColor
			}.lparams(wrapContent, wrapContent)

			val p = activity.dp(32)
			// The result block starts GONE, so it takes no space in the column until it is made
			// visible; it has the same p margin on both sides.
			resultLayout = verticalLayout {
				gravity = Gravity.CENTER
				visibility = View.GONE

				imageView {
					imageResource = R.drawable.ic_vector_ok_72
				}.lparams(wrapContent, wrapContent)

				textView(R.string.competition_question_end_message) {
					gravity = Gravity.CENTER
					setTextColorRes(R.color.button_action9_state_color)
				}.lparams(wrapContent, wrapContent) {
					topMargin = textPadding
				}

			}.lparams(wrapContent, wrapContent) {
				topMargin = textPadding
				leftMargin = p
				rightMargin = p
			}

			spacer().lparams(1, 0)

			// The back button also starts GONE and shares its size and margins with the post
			// button; its click goes to BackClick along with this UI instance.
			backButton =
				textView(R.string.competition_question_back) {
					background = buildBackground(ButtonBackground(this))
					textAppearance = R.style.TextViewAppearance_Medium
					setTextColorRes(R.color.button_action4_state_color)
					gravity = Gravity.CENTER

					visibility = View.GONE

					onClick(BackClick(this@FragmentAnswerEndPageUI))
				}.lparams(resultSize, activity.dp(48)) {
					topMargin = context.dp(8)
					bottomMargin = context.dp(48)
				}

			// buttons
			postAnswersButton =
				textView(R.string.competition_post_answers) {
					background = buildBackground(PostBackground(this))
					textAppearance = R.style.TextViewAppearance_Medium
					setTextColorRes(R.color.button_action4_state_color)
					gravity = Gravity.CENTER

					// PostClick receives this UI, the post button itself and the activity.
					onClick(PostClick(this@FragmentAnswerEndPageUI, this, activity))
				}.lparams(resultSize, activity.dp(48)) {
					topMargin = context.dp(8)
					bottomMargin = context.dp(48)
				}

		}.lparams(matchParent, matchParent) {
			// The frame stacks its children, so this top margin keeps the column clear of the
			// action bar added after it.
			topMargin = context.dp(83)
		}

		linearLayout {
			//actionbar
			horizontalPadding = context.dp(8)
			gravity = Gravity.CENTER_VERTICAL

			// The ImageView uses ButtonTheme as both its style and its theme; its click goes to
			// BackIconClick with the activity and this UI.
			ankoView({ ImageView(it, null, R.style.ButtonTheme) }, theme = R.style.ButtonTheme) {
				imageResource = R.drawable.ic_vector_back
				val padding = context.dp(8)
				setPadding(padding, padding, padding, padding)
				onIconClick(BackIconClick(activity, this@FragmentAnswerEndPageUI))
			}.lparams(wrapContent, wrapContent)

		}.lparams(matchParent, context.dp(56)) {
			//below status bar
			topMargin = activity.statusBarHeight
		}

	}.apply {
		// The root is built without a parent, so it gets full-size layout params here.
		layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
	}

	override val rootView: View
		get() = root
}
