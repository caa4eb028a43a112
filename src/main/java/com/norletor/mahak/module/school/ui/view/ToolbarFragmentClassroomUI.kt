/*
 * Fragment variant of the classroom toolbar that returns its own content view, which may be null,
 * and its shadow view.
 */
package com.norletor.mahak.module.school.ui.view

import android.view.View

import com.norletor.mahak.core.ui.core.anko.ToolbarUI

class ToolbarFragmentClassroomUI protected constructor() : ToolbarUI(null) {
    private lateinit var shadow: View
    private var contentView: View? = null

    override fun getContentView(): View? = contentView
    override fun getShadowView(): View = shadow
}
