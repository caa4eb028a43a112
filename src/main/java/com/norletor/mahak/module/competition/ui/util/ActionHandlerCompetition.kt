/*
 * Routes competition actions to their screens: handle compares actionId with three Action entries,
 * parses actionValue as a Long where an id is needed, starts the matching activity and returns
 * true. Any other id returns false and leaves the action unhandled.
 */
package com.norletor.mahak.module.competition.ui.util

import android.content.Context
import android.view.View
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import com.norletor.mahak.module.competition.ui.view.competition.ActivityCompetition
import com.norletor.mahak.module.competition.ui.view.competitions.ActivityCompetitions
import winners.ActivityCompetitionWinners

class ActionHandlerCompetition : ActionHandler() {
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
        // For the competition and winners actions, actionValue must be a decimal number; toLong
        // throws NumberFormatException otherwise, and onFailure is not called.
        return when (actionId) {
            Action.COMPETITION.id -> openCompetition(context, actionValue.toLong())
            Action.COMPETITIONS.id -> openCompetitions(context)
            Action.COMPETITION_WINNERS.id -> openCompetitionWinners(
                context,
                actionValue.toLong(),
                itemTitle
            )

            else -> false
        }
    }

    private fun openCompetition(context: Context, id: Long): Boolean {
        ActivityCompetition.launch(context, id)
        return true
    }

    private fun openCompetitions(context: Context): Boolean {
        ActivityCompetitions.start(context)
        return true
    }

    private fun openCompetitionWinners(context: Context, id: Long, title: String?): Boolean {
        // A null item title is sent as an empty string, and 0L is given as the date argument.
        ActivityCompetitionWinners.launch(context, id, title ?: "", 0L)
        return true
    }
}
