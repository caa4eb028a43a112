/*
 * Maps action ids to screens. The night story action opens ActivityFenraNiaChild and returns true.
 * Any other id returns false.
 */
package com.norletor.mahak.module.fenrania.ui.view.child

import android.content.Context
import android.view.View
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler

class ActionHandlerFenraNia : ActionHandler() {


    /**
     * The result depends only on actionId. This method does not read the other arguments and does
     * not call onFailure.
     */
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
    ) = when (actionId) {
        Action.NIGHT_STORY.id -> context.startFenraNia()
        else -> false
    }

    /**
     * Returns true right after asking the child activity to start.
     */
    private fun Context.startFenraNia(): Boolean {
        ActivityFenraNiaChild.start(this)
        return true
    }

}
