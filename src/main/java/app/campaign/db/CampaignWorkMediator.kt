/*
 * Fetches pages of campaign works from CampaignService, stores any returned list through
 * CampaignRepository.replacePages and returns the service response, while requestRemote reads a
 * page back from CampaignRepository. A Room observer on the Work and WorkType tables is registered
 * at construction and calls invalidate only while the invalidated flag is set.
 */
package app.campaign.db

import androidx.room.InvalidationTracker
import app.campaign2.CampaignService.INSTANCE as CampaignService
import app.network2.CheckedListLoader
import app.campaign.model.Work
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.campaign.data.db.CampaignRepository

internal class CampaignWorkMediator(
    private val campaignId: Long,
    private val workId: Long,
    private val workType: Int
) : CheckedListLoader<Work>() {
    private val observer = InvalidationObserver()

    /**
     * Cleared when request starts and set again once the write finishes. It is volatile so the
     * change is visible to the observer, which Room can call from another thread.
     */
    @Volatile
    private var invalidated = false

    init {
        CampaignRepository.addObserver(observer)
    }

    override suspend fun request(page: Int, pageSize: Int): Respond<out List<Work>?> {
        invalidated = false
        val respond =
            CampaignService.fetchCampaignWorks(campaignId, workId, workType, pageSize, page)
        respond.data?.let {
            CampaignRepository.replacePages(workId, workType, it)
        }
        invalidated = true
        return respond
    }

    override suspend fun requestRemote(page: Int, pageSize: Int): List<Work> {
        return CampaignRepository.fetchItems(workId, workType, page, pageSize)
    }


    private inner class InvalidationObserver : InvalidationTracker.Observer("Work", "WorkType") {
        override fun onInvalidated(tables: Set<String>) {
            if (invalidated) {
                invalidate()
            }
        }
    }
}
