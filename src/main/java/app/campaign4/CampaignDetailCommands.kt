package app.campaign4

import androidx.paging.PagingData
import app.campaign.model.Campaign
import app.campaign.model.Work
import com.norletor.mahak.core.data.model.UserData

// Written from its caller (campaigns part: CampaignDetailViewModel's observers, ActivityWorkSets).
typealias CampaignCommand = (Campaign?) -> Unit
typealias PagingCampaignCommand = (PagingData<Work>) -> Unit
typealias UserDataCommand = (UserData?) -> Unit
