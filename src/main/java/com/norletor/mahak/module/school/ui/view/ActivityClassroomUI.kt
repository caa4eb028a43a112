/*
 * Item view whose content view comes from rootView, which is always null, so getContentView
 * returns null.
 */
package com.norletor.mahak.module.school.ui.view

import android.view.View
import base.BaseItemView

class ActivityClassroomUI protected constructor() : BaseItemView(null, 0, 0) {

    private val rootView: View? = null

    override fun getContentView(): View? {

        return rootView
    }

}
