/*
 * Routes campaign-related actions to screens. handle compares actionId with five Action ids in
 * turn and calls the matching private helper, which starts an activity or, for campaign work, only
 * writes a log line. Each helper returns true, and handle returns false when no id matches, so the
 * result tells whether this handler took the action.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign

import app.log.AppLogger as Logger
import android.content.Context
import android.view.View
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import com.norletor.mahak.module.campaign.ui.view.campaigns.ActivityCampaigns
import com.norletor.mahak.module.campaign.ui.view.winners.ActivityCampaignWinners

class ActionHandlerCampaign : ActionHandler() {
    private fun openCampaign(context:Context, pageId: Long, campaignId: Long): Boolean {
        ActivityCampaign.start(context, pageId, campaignId, false)
        return true
    }

    private fun handleCampaignWork(): Boolean {
        Logger.log("handled campaign work")
        return true
    }

    private fun openCampaigns(context: Context): Boolean {
        ActivityCampaigns.start(context)
        return true
    }

    private fun openMission(context:Context, pageId: Long, missionId: Long): Boolean {
        // A mission id goes to the same ActivityCampaign.start as a campaign id, in the same
        // argument slot, with the other arguments unchanged.
        ActivityCampaign.start(context, pageId, missionId, false)
        return true
    }

    private fun openCampaignWinners(
        context: Context,
        parentId: Long, title: String?
    ): Boolean {
        // A null title becomes an empty string, and the last argument is always 0.
        ActivityCampaignWinners.start(context,
            parentId,
            title ?: "",
            0)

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
        onFailure: (Any?) -> Unit
    ): Boolean {
        // The checks run in order and the first match returns. For the campaign, winners and
        // mission actions, toLong throws NumberFormatException before any activity starts if
        // actionValue is not a plain integer: "12" parses, but "12a" or "" does not.
        if (actionId == Action.CAMPAIGN.id)
            return openCampaign(context, pageId, actionValue.toLong())
        if (actionId == Action.CAMPAIGNS.id)
            return openCampaigns(context)
        if (actionId == Action.CAMPAIGN_WORK.id)
            // Uses none of the parameters and opens nothing.
            return handleCampaignWork()
        if (actionId == Action.CAMPAIGN_WINNERS.id)
            return openCampaignWinners(context, actionValue.toLong(), itemTitle)
        if (actionId == Action.MISSION.id)
            return openMission(context, pageId, actionValue.toLong())

        return false
    }

}
