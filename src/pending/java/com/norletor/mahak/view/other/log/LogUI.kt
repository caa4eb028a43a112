package com.norletor.mahak.view.other.log

import base.BaseItemView
import Zh.ScrollListener
import android.view.View

class LogUI protected constructor() : BaseItemView(null, 0, 0), ScrollListener {
    private lateinit var toolbarUI: ToolbarLogUI
    private var root: View? = null

    /**
     * The toolbar is told whether the content has moved off the top. Any offset above zero counts
     * as scrolled.
     */
    override fun onScrollY(scrollY: Int) {
        toolbarUI.update(scrollY > 0)
    }

    override val rootView: View? get() = root

    override fun initView() {
    }
}
