/*
 * Shows a confirmation sheet for entering a classroom and reports the result to the caller through
 * the Activity Result API. A caller uses registerResult to get a launcher that takes a Classroom.
 * createIntent puts that classroom in the intent, onCreate reads it back, and the UI callback
 * decides the result. When the callback passes true, the same classroom is returned with
 * RESULT_OK. Otherwise no result is set, and parseResult yields null.
 */
package com.norletor.mahak.module.school.ui.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.FragmentActivity
import app.base.ui.BaseThemedActivity
import com.norletor.mahak.module.school.model.Classroom

class SheetEnterClassroomCheck: BaseThemedActivity() {
    companion object ClassroomExtras {
        @Suppress("DEPRECATION")
        private fun readClassroom(intent: Intent): Classroom? {
            // API 33 adds the type-checked getParcelableExtra, while older versions need the
            // deprecated untyped call. Both read the key that createIntent and finishWithResult
            // write.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("extra.CLASSROOM", Classroom::class.java)
            } else {
                intent.getParcelableExtra("extra.CLASSROOM")
            }
        }

        fun registerResult(
            activity: FragmentActivity,
            callback: ActivityResultCallback<Classroom?>
        ): ActivityResultLauncher<Classroom> {
            // Activity Result registrations must happen before the activity reaches STARTED, so
            // callers should call this during setup.
            return activity.registerForActivityResult(CheckResultContract(), callback)
        }
    }

    private lateinit var ui: SheetEnterClassroomCheckUI

    /**
     * Null if the launching intent carried no classroom.
     */
    private var classroom: Classroom? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        classroom = readClassroom(intent)
        ui = SheetEnterClassroomCheckUI(this) { shouldOpenSheet ->
            finishWithResult(shouldOpenSheet)
        }
        setContentView(ui.getRootView())
    }

    override fun finishWithTransition() {
        // Closing goes through the sheet's dismissal instead of finishing at once.
        ui.dismissSheet()
    }

    private fun finishWithResult(shouldOpenSheet: Boolean) {
        if (shouldOpenSheet) {
            val result = Intent().apply {
                putExtra("extra.CLASSROOM", classroom)
            }

            // Set before finishHost, so the result is in place when the activity ends.
            setResult(Activity.RESULT_OK, result)
        }

        ui.finishHost()
    }

    private class CheckResultContract : ActivityResultContract<Classroom, Classroom?>() {

        override fun createIntent(context: Context, input: Classroom): Intent {
            return Intent(context, SheetEnterClassroomCheck::class.java).apply {
                putExtra("extra.CLASSROOM", input)
                // If this activity is already running in the task, the activities above it are
                // cleared.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Classroom? {
            // A cancelled or empty result becomes null rather than a classroom.
            return if (resultCode != Activity.RESULT_OK || intent == null) {
                null
            } else {
                readClassroom(intent)
            }
        }
    }
}
