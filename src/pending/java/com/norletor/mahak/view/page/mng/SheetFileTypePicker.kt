/*
 * Shows a file-type choice as a sheet-styled activity and returns the chosen type to the caller.
 * The UI's lambda hands over the picked int, which is stored as RESULT_OK data under
 * "extra.FILE_TYPE" before the sheet hides. FileTypeContract starts this activity and reads that
 * extra back.
 */
package com.norletor.mahak.view.page.mng

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import com.norletor.mahak.R

import app.base.BaseActivity

class SheetFileTypePicker : BaseActivity() {

    lateinit var ui: SheetFileTypePickerUI

    override fun dismissSheet() {
        ui.hideSheet()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SheetFileTypePickerUI(this) {
            // The result is set before dismissing, so it is in place when the activity finishes.
            this.setResult(Activity.RESULT_OK, Intent().putExtra("extra.FILE_TYPE", it))
            dismissSheet()
        }

        setContentView(ui.rootView)
    }

    override fun themeResId(theme: Int): Int = R.style.DialogActivityThemeWithShadow

    class FileTypeContract : ActivityResultContract<Unit, Int?>() {
        /**
         * FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of the picker
         * in the task instead of stacking a second picker on top.
         */
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(context, SheetFileTypePicker::class.java).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )

        /**
         * resultCode is not checked: a null intent gives null, and an intent without the extra
         * gives 0.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Int? =
            intent?.getIntExtra(
                "extra.FILE_TYPE",
                0
            )
    }
}
