/*
 * Activity that shows the file type sheet and returns the chosen code to its caller. A pick
 * reaches finishWithFileType, which stores the code under the extra.FILE_TYPE key with RESULT_OK
 * and then dismisses the sheet. The base UI finishes the activity when the sheet reports hidden.
 * Callers register PickFileTypeContract through registerPicker, launch it with Unit, and get back
 * the code or null.
 */
package com.norletor.mahak.module.messenger.ui.view.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import app.base.ui.BaseThemedActivity

class SheetFileTypePicker : BaseThemedActivity() {

    private lateinit var ui: SheetFileTypePickerUI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = SheetFileTypeChildPickerUI(this@SheetFileTypePicker) {
            finishWithFileType(it)
        }
        setContentView(ui.view)
    }

    override fun finishWithTransition() {
        // Closing requests go through the sheet instead of finishing the activity at once.
        ui.dismissSheet()
    }

    private fun finishWithFileType(fileType: Int) {
        val data = Intent().putExtra("extra.FILE_TYPE", fileType)
        // The result is set before dismiss so it is already in place when the sheet's hidden
        // callback finishes the activity.
        setResult(Activity.RESULT_OK, data)
        ui.dismiss()
    }

    private class PickFileTypeContract : ActivityResultContract<Unit, Int?>() {

        /**
         * With CLEAR_TOP, if this activity is already in the task, the activities above it are
         * cleared instead of a new copy being stacked on top.
         */
        override fun createIntent(context: Context, input: Unit) = Intent(
            context,
            SheetFileTypePicker::class.java
        )
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        override fun parseResult(resultCode: Int, intent: Intent?): Int? {
            // resultCode is ignored. A null intent, as after the close icon or back, gives null,
            // and an intent without the extra gives 0.
            return intent?.getIntExtra("extra.FILE_TYPE", 0)
        }
    }

    companion object {

        fun registerPicker(
            activity: FragmentActivity,
            callback: ActivityResultCallback<Int?>
        ): ActivityResultLauncher<Unit> {
            // AndroidX requires this call before the activity reaches STARTED, for example in
            // onCreate or as a field initializer.
            return activity.registerForActivityResult(PickFileTypeContract(), callback)
        }
    }
}
