/*
 * Log screen view that listens for scroll changes and shows the toolbar shadow only while the
 * content is scrolled.
 */
package com.norletor.mahak.view.other.log

import base.BaseItemView
import scroll.ScrollCallbacks as ScrollListener
import android.view.View

class LogUI protected constructor() : BaseItemView(null, 0, 0), ScrollListener {
    private lateinit var toolbarUI: ToolbarLogUI
    private var root: View? = null

    /**
     * A scrollY of 0 hides the shadow and any positive value shows it; toolbarUI must already be
     * assigned, or the lateinit access throws.
     */
    override fun onScrollChanged(scrollY: Int) {
        toolbarUI.setShadowVisible(scrollY > 0)
    }

    override fun getRootView(): View? = root

    fun initView() {
    }
}
