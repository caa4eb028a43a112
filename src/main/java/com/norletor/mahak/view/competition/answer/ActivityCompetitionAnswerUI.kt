/*
 * Builds the answer activity's root view: a full-size frame with the background color, holding an
 * empty frame_content container that the activity fills with page fragments.
 */
package com.norletor.mahak.view.competition.answer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.norletor.mahak.R
import base.MembersView
import org.jetbrains.anko.*

class ActivityCompetitionAnswerUI(ctx: Context) : MembersView(ctx) {

	val frame = ctx.frameLayout {

		backgroundColorResource = R.color.background

		frameLayout {
			id = R.id.frame_content
		}.lparams(matchParent, matchParent)

	}.apply {
		layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
	}

	override fun getRootView(): View
		= frame
}
