/*
 * Builds the activity layout in code: a full-size frame with the theme background colour, holding
 * a full-size child frame whose id is the container the activity swaps fragments into.
 */
package com.norletor.mahak.module.competition.ui.view.question

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.ui.ThemeResIds
import app.config.ViewIds
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import base.BaseItemView

class ActivityCompetitionQuestionUI(context : Context) : BaseItemView(context) {

	private val root: View = context.frameLayout {
		backgroundColorResource = ThemeResIds.colorBackground
		frameLayout {
			id = ViewIds.fragmentContainer
		}.lparams(matchParent, matchParent)
	}.apply {
		layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
	}

	override fun contentView(): View {
		return root
	}
}
