/*
 * Shows the progress bar while a campaign fetch is loading and hides it otherwise.
 */
package com.norletor.mahak.view.campaign

import android.view.View

import com.norletor.mahak.core.data.model.FetchState

internal class ActivityCampaignFetchStateObserver(private val receiver: ActivityCampaign) : (FetchState) -> Unit {

    override fun invoke(state: FetchState) {
        when (state.status) {
        // Only the first load shows the bar; once a campaign is bound, reloads keep it hidden.
        FetchState.Status.LOADING -> receiver.ui.progressBar.visibility = if(receiver.ui.campaign == null) View.VISIBLE else View.GONE
        else -> receiver.ui.progressBar.visibility = View.GONE
        }
    }
}
