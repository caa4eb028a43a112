/*
 * Opens ActivityClassroom with the class id attached as a Long extra under EXTRA_CLASS_ID; the
 * school action handler calls start for CLASSROOM actions.
 */
package com.norletor.mahak.module.school.ui.view

import android.content.Context
import android.content.Intent
import app.base.ui.BaseThemedActivity

class ActivityClassroom : BaseThemedActivity() {

    companion object {

        private const val EXTRA_CLASS_ID = "com.norletor.mahak.extra.CLASS_ID"

        fun start(
            input: Context,
            classId: Long,
        ) {
            input.startActivity(
                Intent(
                    input,
                    ActivityClassroom::class.java
                ).putExtra(EXTRA_CLASS_ID, classId)
            )
        }
    }
}
