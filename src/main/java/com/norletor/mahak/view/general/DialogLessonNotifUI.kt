/*
 * An item view whose one member returns the rootView field as its root.
 */
package com.norletor.mahak.view.general

import android.view.View
import base.BaseItemView

class DialogLessonNotifUI protected constructor() : BaseItemView(null, 0, 0) {

    private lateinit var rootView: View
    override fun getRootView(): View = rootView

}
