/*
 * Supplies a MembersView without a context whose root view is always null.
 */
package com.norletor.mahak.view.competition.answer

import android.view.View
import base.MembersView

class FragmentAnswerIntroUI protected constructor() : MembersView(null) {
	override fun getRootView(): View?
		= null

}
