/*
 * Supplies a BaseItemView whose root view is whatever the private view field holds.
 */
package com.norletor.mahak.core.ui

import android.view.View
import base.BaseItemView

class ErrorUI protected constructor() : BaseItemView(null, 0, 0) {

    private var view: View? = null

    override fun getRootView(): View? {
        return view
    }

}
