package com.norletor.mahak.view.general

import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import android.view.View

/**
 * Has no content view: contentView always returns null.
 */
class ToolbarTitleUI protected constructor() : ToolbarUI(null!!) {

    override lateinit var shadow: View

    override val contentView: View?
        get() = null
}
