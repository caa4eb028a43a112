/*
 * Subclass of the file type sheet UI whose view is a late-initialized root view, returned
 * unchanged.
 */
package com.norletor.mahak.module.messenger.ui.view.picker

import android.view.View

class SheetFileTypeAdaultPickerUI protected constructor() :
    SheetFileTypePickerUI(null!!, null!!) {

    private lateinit var rootView: View

    override fun getView(): View
        = rootView
}
