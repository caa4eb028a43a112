/*
 * Fetches a campaign's winners and, when data comes back, tags it with this campaignId and stores
 * it via CampaignRepository before returning that same response.
 */
package app.campaign

import app.campaign2.CampaignService.INSTANCE as CampaignService
import app.log.AppLogger
import kotlin.coroutines.cancellation.CancellationException
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.campaign.data.db.CampaignRepository
import com.norletor.mahak.module.campaign.model.WinnersData

internal class CampaignDetailLoader(
    private val campaignId: Long,
) {

    suspend fun load(): Respond<WinnersData> {
        try {
            return fetchAndCache()
        } catch (e: Throwable) {
            // Cancellation is rethrown so that cancelling the caller's coroutine still stops it
            // instead of becoming an error result with code 1.
            if (e is CancellationException) throw e
            AppLogger.logger(e)
            return Respond(1, e.message)
        }
    }

    private suspend fun fetchAndCache(): Respond<WinnersData> {
        val response = CampaignService.fetchCampaignWinners(campaignId)
        response.data?.apply {
            // The qualified name is needed because inside apply, a bare campaignId would refer to
            // the receiver's own property.
            this.campaignId = this@CampaignDetailLoader.campaignId
            CampaignRepository.updateCampaign(this@CampaignDetailLoader.campaignId, this)
        }
        return response
    }
}
