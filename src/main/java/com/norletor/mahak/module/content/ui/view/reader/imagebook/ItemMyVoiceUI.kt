/*
 * An item view with a protected constructor whose getContentView returns a field that is never
 * assigned.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import android.view.View
import base.BaseItemView

class ItemMyVoiceUI protected constructor() :
    BaseItemView(null, 0, 0) {
    private var rootView: View? = null
    override fun getContentView(): View? {
        return rootView
    }
}
