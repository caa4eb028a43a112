/*
 * Turns two page action ids into screen launches, treating actionValue as the numeric page id. Any
 * other action id returns false without opening anything, and only context, actionId, actionValue
 * and itemTitle are used from the many handle parameters.
 */
package com.norletor.mahak.module.page.ui.util

import android.content.Context
import android.view.View
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import com.norletor.mahak.module.page.ui.view.ActivityPageWithElements
import com.norletor.mahak.module.page.ui.view.ActivityPageWithItems
import com.norletor.mahak.model.Paymentable
import app.page.model.Page as PageData

class ActionHandlerPage : ActionHandler() {

    private fun openPage(context: Context, pageId: Long): Boolean {
        // Passes 0 as the type argument and reports the action as handled as soon as the start
        // request is issued.
        ActivityPageWithElements.start(context, 0, pageId)
        return true
    }

    private fun openPageItems(context: Context, pageId: Long, title: String?): Boolean {
        ActivityPageWithItems.start(context, PageData.ActionIds.learningSeasonId, pageId, title)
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
    ): Boolean {
        return when (actionId) {
            // A non-numeric actionValue makes toLong throw NumberFormatException here instead of
            // returning false.
            Action.PAGE.id -> openPage(context, actionValue.toLong())
            // The title shown on the items screen comes from itemTitle, not pageTitle.
            Action.PAGE_ITEMS.id -> openPageItems(context, actionValue.toLong(), itemTitle)
            else -> false
        }
    }
}
