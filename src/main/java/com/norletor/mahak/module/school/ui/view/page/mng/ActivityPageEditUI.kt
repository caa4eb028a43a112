/*
 * Item view whose rootView is never assigned, so getRoot always returns null.
 */
package com.norletor.mahak.module.school.ui.view.page.mng

import android.view.View
import base.BaseItemView

class ActivityPageEditUI protected constructor() : BaseItemView(null, 0, 0) {

    private var rootView: View? = null

    override fun getRoot(): View? {
        return rootView
    }
}
