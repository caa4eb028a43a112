/*
 * Routes an incoming action to the single-work screen: when the action id equals WORK_RATE it
 * opens ActivityWork for the work whose id is carried in actionValue and reports the action as
 * handled, while any other id returns false and leaves it unhandled.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.view.View
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import com.norletor.mahak.core.data.model.Respond

class ActionHandlerWork : ActionHandler() {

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
        // The title prefers pageTitle, then itemTitle, then an empty string, so pageTitle null and
        // itemTitle "Spring" gives "Spring"; actionValue must hold a decimal number, since toLong
        // throws NumberFormatException otherwise.
        Action.WORK_RATE.id -> launchWork(
            context = context,
            title = pageTitle ?: itemTitle ?: "",
            workId = actionValue.toLong()
        )
        else -> false
    }

    /**
     * Always yields true after starting the screen, which opens with expire time 0, set type 0 and
     * editing off.
     */
    private fun launchWork(context: Context, title: String, workId: Long) = true.also {
        ActivityWork.start(
            context = context,
            campaignTitle = title,
            campaignExpireTime = 0,
            workId = workId,
            selectedWorkSetType = 0,
            isWorkEditable = false
        )
    }

}
