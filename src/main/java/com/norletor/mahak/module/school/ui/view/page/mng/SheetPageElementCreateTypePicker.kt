/*
 * Hosts the element-type picker sheet. A pick returns RESULT_OK with the chosen type under
 * "extra.ELEMENT_TYPE" and dismisses the sheet. Closing through finishWithTransition dismisses the
 * sheet without setting any result.
 */
package com.norletor.mahak.module.school.ui.view.page.mng

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.ui.BaseThemedActivity

class SheetPageElementCreateTypePicker : BaseThemedActivity() {

    private lateinit var ui: SheetPageElementTypePickerUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SheetPageElementTypePickerUI(this, ::onTypePicked)
        setContentView(ui.getRoot())
    }

    override fun finishWithTransition() {
        ui.dismissSheet()
    }

    private fun onTypePicked(type: Int) {
        setResult(Activity.RESULT_OK, Intent().putExtra("extra.ELEMENT_TYPE", type))
        ui.dismiss()
    }

    companion object
}
