/*
 * Declares an activity for editing one school page, launched through start, which puts the page id
 * and class id into the intent as Long extras.
 */
package com.norletor.mahak.module.school.ui.view.page.mng

import android.content.Context
import android.content.Intent
import app.base.ui.BaseThemedActivity

/**
 * Activity for editing a page of the school module.
 */
class ActivityPageEdit : BaseThemedActivity() {

    companion object Launcher {

        fun start(context: Context, pageId: Long, classId: Long) {
            context.startActivity(Intent(context, ActivityPageEdit::class.java)
                .putExtra("extra.PAGE_ID", pageId)
                .putExtra("extra.CLASS_ID", classId)
            )
        }
    }

}
