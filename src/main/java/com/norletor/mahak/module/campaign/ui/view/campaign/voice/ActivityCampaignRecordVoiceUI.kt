/*
 * Builds the recording screen's full-screen layout: a background-coloured frame holding an inner
 * frame that the activity's fragment transactions fill.
 */
package com.norletor.mahak.module.campaign.ui.view.campaign.voice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import base.BaseItemView
import res.Colors
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import res.Ids

class ActivityCampaignRecordVoiceUI(context: Context): BaseItemView(context) {
    private val rootView: View

    init {
        val view = context.frameLayout {
            backgroundColorResource = Colors.recordBackground
            frameLayout {
                // Fragment transactions find the container by this id, so both sides must use
                // Ids.fragmentContainer.
                id = Ids.fragmentContainer
            }.lparams(matchParent, matchParent)
        }
        view.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = view
    }

    override fun getRootView(): View {
        return rootView
    }
}
