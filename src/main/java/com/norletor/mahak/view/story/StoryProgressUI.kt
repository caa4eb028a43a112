/*
 * Exposes a nullable LinearLayout container as its view, with a nested item type that wraps a
 * single nullable progress view; count can be changed only from inside this class.
 */
package com.norletor.mahak.view.story

import base.BaseItemView
import android.view.View
import android.widget.LinearLayout

class StoryProgressUI protected constructor() : BaseItemView(null, 0, 0) {

    var count = 0
        private set

    override fun getView(): LinearLayout?
        = container

    private var container: LinearLayout? = null

    private class ProgressUI protected constructor() : BaseItemView(null, 0, 0) {

        private var progressView: View? = null

        override fun getView(): View?
            = progressView



        companion object
    }
}
