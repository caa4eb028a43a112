/*
 * Runs a bottom-sheet activity that lets the user pick one of four media types and hands the
 * choice back as an activity result. A caller registers through the Launcher companion, launches
 * with Unit, and gets the picked type in its callback, or null when no data Intent comes back. The
 * UI's pick callback writes the result and then closes the sheet.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import app.base.ui.BaseThemedActivity

internal class SheetCampaignWorkMediaTypePicker : BaseThemedActivity() {

    private lateinit var ui: SheetCampaignWorkMediaTypePickerUI

    private fun returnFileType(fileType: Int) {
        // The type is put in the result Intent before the sheet closes, so the result is already
        // set when the activity finishes.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FILE_TYPE, fileType))
        ui.close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SheetCampaignWorkMediaTypePickerUI(this, { type -> returnFileType(type) }).setup() as SheetCampaignWorkMediaTypePickerUI
        setContentView(ui.contentView())
    }
    override fun finishWithTransition() { ui.dismiss() }

    private class FileTypeContract : ActivityResultContract<Unit, Int?>() {
        override fun createIntent(context: Context, input: Unit): Intent = buildIntent(context, input)
        fun buildIntent(context: Context, input: Unit): Intent {
            return Intent(context, SheetCampaignWorkMediaTypePicker::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Int? {
            // A missing extra reads as 0, which is the same value as the first media type.
            return intent?.getIntExtra(EXTRA_FILE_TYPE, 0)
        }
    }

    companion object Launcher {
        private const val EXTRA_FILE_TYPE = "extra.FILE_TYPE"

        fun register(activity: FragmentActivity, callback: ActivityResultCallback<Int?>): ActivityResultLauncher<Unit> {
            return activity.registerForActivityResult(FileTypeContract(), callback)
        }
    }
}
