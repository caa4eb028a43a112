/*
 * Loads a campaign by pageId, sets campaignId on the result through setUserId and saves it with
 * CampaignRepository.saveDetail. Any Throwable is logged and returned as a Respond with code -1.
 */
package app.campaign

import app.campaign.model.Campaign
import app.campaign2.CampaignService.INSTANCE as CampaignService
import app.log.AppLogger
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.campaign.data.db.CampaignRepository

internal class CampaignPageLoader(
    private val campaignId: Long,
    private val pageId: Long,
) {

    suspend fun load(): Respond<Campaign> {
        try {
            return fetchAndCache()
        } catch (e: Throwable) {
            AppLogger.logger(e)
            return Respond(-1, e.message)
        }
    }

    private suspend fun fetchAndCache(): Respond<Campaign> {
        // The request uses only pageId, and campaignId goes only into the stored object.
        val response = CampaignService.loadCampaign(pageId)
        response.data?.apply {
            setUserId(campaignId)
            CampaignRepository.saveDetail(this)
        }
        return response
    }
}
