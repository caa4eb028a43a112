/*
 * An item view with no content: root is never set, so getRootView returns null.
 */
package com.norletor.mahak.module.competition.ui.view.winners

import android.view.View
import base.BaseItemView

class ActivityWinnersUI protected constructor() : BaseItemView(null, 0, 0) {

    private var root: View? = null

    override fun getRootView(): View? = root

}
