/*
 * Declares an intro view, built with no context, whose contentView returns the nullable root field
 * as it stands.
 */
package com.norletor.mahak.module.competition.ui.view.question

import android.view.View
import base.BaseItemView

class FragmentQuestionIntroUI protected constructor() : BaseItemView(null, 0, 0) {

    private var root: View? = null
    override fun contentView(): View? {
        return root
    }
}
