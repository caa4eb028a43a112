/*
 * Function types for callbacks that receive a campaign, a page of works, or user data, each
 * nullable where it may be absent.
 */
package app.campaign4

import androidx.paging.PagingData
import app.campaign.model.Campaign
import app.campaign.model.Work
import com.norletor.mahak.core.data.model.UserData

// Used by CampaignDetailViewModel's observers and ActivityWorkSets.
typealias CampaignCommand = (Campaign?) -> Unit
typealias PagingCampaignCommand = (PagingData<Work>) -> Unit
typealias UserDataCommand = (UserData?) -> Unit
