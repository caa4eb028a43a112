/*
 * Toolbar variant that keeps its shadow in a lateinit field and shows no content view. Reading
 * shown-driven animations before shadow is assigned throws.
 */
package com.norletor.mahak.view.general

import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import android.view.View

class ToolbarTitleUI protected constructor() : ToolbarUI(null!!) {

    lateinit var shadow: View
    override fun shadowView(): View = shadow

    override fun getContentView(): View?
        = null
}
