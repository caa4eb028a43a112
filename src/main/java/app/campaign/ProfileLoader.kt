/*
 * Fetches a single work for userId and, when data is present, saves it with
 * CampaignRepository.savePage, then returns the service response as it came.
 */
package app.campaign

import app.campaign.model.Work
import app.campaign2.CampaignService.INSTANCE as CampaignService
import app.log.AppLogger
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.campaign.data.db.CampaignRepository

internal class ProfileLoader(
    private val userId: Long,
) {

    suspend fun load(): Respond<Work> {
        try {
            return fetchAndCache()
        } catch (e: Throwable) {
            AppLogger.logger(e)
            // Any Throwable is logged and reported as code 1 with the message and null data.
            return Respond(1, e.message, null)
        }
    }

    private suspend fun fetchAndCache(): Respond<Work> {
        val response = CampaignService.fetchCampaignWork(userId)
        response.data?.apply {
            CampaignRepository.savePage(this)
        }
        return response
    }
}
