/*
 * Shows SheetPageItemContentTypePickerUI as the activity's whole content and returns the picked
 * action id as a Long extra under "extra.ITEM_CONTENT_TYPE" with RESULT_OK.
 */
package com.norletor.mahak.module.school.ui.view.page.mng

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.ui.BaseThemedActivity

class SheetPageItemContentTypePicker : BaseThemedActivity() {

    companion object {
        const val spacingDp = 8
    }

    private lateinit var ui: SheetPageItemContentTypePickerUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback runs only on a row tap, after ui has been assigned; closing without a pick
        // leaves Android's default canceled result.
        ui = SheetPageItemContentTypePickerUI(this) { actionId ->
            setResult(Activity.RESULT_OK, Intent().putExtra("extra.ITEM_CONTENT_TYPE", actionId))
            ui.close()
        }
        setContentView(ui.getSheetView())
    }

    override fun finishWithTransition() = ui.dismissSheet()
}
