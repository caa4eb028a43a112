/*
 * Toolbar UI for the classroom screen; it returns its own content view, which may be null, and its
 * shadow view.
 */
package com.norletor.mahak.module.school.ui.view

import android.view.View

import com.norletor.mahak.core.ui.core.anko.ToolbarUI

open class ToolbarClassroomUI protected constructor() : ToolbarUI(null) {
    private lateinit var shadow: View
    private var contentView: View? = null

    override fun getContentView(): View? = contentView
    override fun getShadowView(): View = shadow
}
