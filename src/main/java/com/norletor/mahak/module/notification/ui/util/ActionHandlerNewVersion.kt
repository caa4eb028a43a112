/*
 * Routes a generic action to the new-version sheet. handle returns true and launches the sheet
 * only when actionId equals the NEW_VERSION id, and returns false for any other id. Every other
 * parameter, including onFailure, is ignored.
 */
package com.norletor.mahak.module.notification.ui.util

import android.content.Context
import android.view.View
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import com.norletor.mahak.module.notification.ui.view.SheetNewVersionApp

class ActionHandlerNewVersion : ActionHandler() {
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
        onFailure: (Any?) -> Unit
    ): Boolean {

        if(actionId == Action.NEW_VERSION.id){
            return showNewVersionSheet(context)
        }

        return false
    }

    private fun showNewVersionSheet(context: Context): Boolean {
        SheetNewVersionApp.launch(context)
        return true
    }

}
