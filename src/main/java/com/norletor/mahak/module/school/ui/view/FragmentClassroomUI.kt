/*
 * Holds no view of its own: root is never assigned, so getRootView returns null, and instances
 * come only through the protected constructor.
 */
package com.norletor.mahak.module.school.ui.view

import android.view.View
import base.BaseItemView

class FragmentClassroomUI protected constructor() :
    BaseItemView(null, 0, 0) {

    private var root: View? = null

    override fun getRootView(): View? {
        return root
    }

}
