/*
 * Base view for one work item: assigning work stores it, then calls onWorkChanged so subclasses
 * redraw, null included; index is a plain settable field.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import base.BaseItemView
import app.campaign.model.Work

abstract class ItemWorkSimpleUI(context: Context) : BaseItemView(context) {

    var index: Int = 0

    var work: Work? = null
        set(value) {
            field = value
            onWorkChanged(value)
        }

    protected abstract fun onWorkChanged(work: Work?)
}
