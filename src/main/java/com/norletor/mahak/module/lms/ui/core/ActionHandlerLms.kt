/*
 * Routes LMS actions to screens. handle compares the action id with Action.LMS_COURSE and
 * Action.MASTER_COURSE, parses an id from actionValue and starts ActivityCourse or
 * ActivityMasterCourse. It returns true only when one of those two matched, so false tells the
 * caller this handler took no action. No other parameter, onFailure included, is used.
 */
package com.norletor.mahak.module.lms.ui.core

import android.content.Context
import android.view.View
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import com.norletor.mahak.module.lms.ui.view.course.ActivityCourse
import com.norletor.mahak.module.lms.ui.view.course.master.ActivityMasterCourse

class ActionHandlerLms : ActionHandler() {

    private fun launchCourse(context: Context, courseId: Long): Boolean {
        ActivityCourse.start(context, courseId)
        return true
    }

    private fun launchMasterCourse(context: Context, id: Long): Boolean {
        ActivityMasterCourse.start(context, id)
        return true
    }

    override fun handle(
        context: Context,
        actionId: Long,
        actionValue: String,
        pageId: Long,
        pageTitle: String?,
        classId: Long,
        itemId: Long,
        itemTitle: String?,
        desc: String?,
        pic: String?,
        sharedView: View?,
        shelfId: Long,
        relId: Long,
        onFailure: (Any?) -> Unit,
    ): Boolean =
        when (actionId) {
            // actionValue must be a plain number: "42" opens course 42, while "abc" makes toLong
            // throw NumberFormatException.
            Action.LMS_COURSE.id -> launchCourse(context, actionValue.toLong())
            // Only the text after the last colon is parsed, so "x:17" and "17" both give 17. A
            // value ending in a colon leaves an empty string, and toLong throws on it.
            Action.MASTER_COURSE.id -> launchMasterCourse(context, actionValue.split(":").last().toLong())
            else -> false
        }

}
