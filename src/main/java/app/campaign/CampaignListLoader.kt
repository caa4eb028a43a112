/*
 * Fetches one page of a campaign's works, chosen by startId, pageIndex, pageSize and filterMode,
 * and stores any returned list through CampaignRepository before returning the response unchanged.
 * Errors other than cancellation are logged and returned as a Respond with code 1 and null data.
 */
package app.campaign

import app.campaign.model.Work
import app.campaign2.CampaignService.INSTANCE as CampaignService
import app.log.AppLogger
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.campaign.data.db.CampaignRepository
import kotlin.coroutines.cancellation.CancellationException

internal class CampaignListLoader(
    private val campaignId: Long,
    private val startId: Long,
    private val pageIndex: Int,
    private val pageSize: Int,
    private val filterMode: Int,
) {
    suspend fun load(): Respond<List<Work>> {
        try {
            return fetchAndCache()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AppLogger.logger(e)
            return Respond(1, e.message, null)
        }
    }

    private suspend fun fetchAndCache(): Respond<List<Work>> {
        val response = CampaignService.fetchCampaignWorks(
            campaignId,
            startId,
            pageIndex,
            pageSize,
            filterMode,
        )
        response.data?.apply {
            // filterMode 0 stores the list with replacePagesOf and every other value uses
            // replacePages; both are keyed by startId and pageIndex.
            if (filterMode == 0)
                CampaignRepository.replacePagesOf(startId, pageIndex, this)
            else
                CampaignRepository.replacePages(startId, pageIndex, this)

        }
        return response
    }
}
