/*
 * Log screen toolbar that gives ToolbarUI its root and shadow views and holds two tables of
 * filters that line up by index.
 */
package com.norletor.mahak.view.other.log

import android.view.View
import com.norletor.mahak.core.ui.core.anko.ToolbarUI

class ToolbarLogUI protected constructor() : ToolbarUI(null) {
    private lateinit var shadow: View
    private var toolbarView: View? = null

    override fun getRootView(): View? = toolbarView
    /**
     * Reading this before shadow is assigned throws.
     */
    override fun getShadowView(): View = shadow

    companion object {
        /**
         * Matches filterLists by index: "all" pairs with an empty list and "api" with ["Api"], so
         * a new key needs a list at the same position.
         */
        private val filterKeys = arrayOf(
            "all",
            "api"
        )
        private val filterLists = arrayOf(
            listOf<String>(),
            listOf<String>("Api")
        )
    }
}
