/*
 * Keeps a separator's date and publishes its formatted text through labelState for subclasses to
 * show; a null date sets the label to null.
 */
package com.norletor.mahak.module.messenger.ui.view

import android.content.Context
import base.BaseItemView
import date.PersianDate
import state.ObservableState

abstract class ItemMessageSeparatorUI(context: Context) : BaseItemView(context) {

    protected val labelState = ObservableState()
    private var separatorData: PersianDate? = null

    fun setSeparatorData(value: PersianDate?) {
        separatorData = value
        labelState.value = value?.format()
    }
}
