/*
 * Wraps campaign endpoints: each suspend method builds a path from its ids and returns the server
 * reply, wrapped in Respond, through the inherited get or postForm helpers. Detail lookups and
 * approval put every value in the path, while the two list calls also send form fields. The class
 * holds no state of its own.
 */
package app.campaign2

import api.BaseApi
import app.api.putIfNotNull
import app.campaign.model.Campaign
import app.campaign.model.Work
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.campaign.model.WinnersData

class CampaignApi : BaseApi() {

    //نمایش نتیجه مسابقه
    suspend fun fetchCampaignWinners(campaignId: Long): Respond<WinnersData?> {
        val path = "campaign/winners/${campaignId}"

        return get<WinnersData?>(
            path = path
        )
    }

    //نمایش جزئیات مسابقه جدید
    suspend fun fetchCampaignV2(campaignId: Long): Respond<Campaign?> {
        val path = "campaign-v2/$campaignId"

        return get<Campaign?>(
            path = path
        )
    }
    //نمایش جزئیات کاری در مسابقه
    suspend fun fetchCampaignWork(pageId: Long): Respond<Work?> {
        val path = "campaign/work/${pageId}"

        return get<Work?>(
            path = path
        )
    }

    //نمایش کارهای شرکت کننده شاخه جاری در مسابقه جاری
    suspend fun fetchCampaignWorks(
        pageId: Long,
        campaignId: Long,
        categoryId: Int,
        firstIntArg: Int,
        secondIntArg: Int
    ): Respond<List<Work>?> {
        // The four arguments fill the path in order, so campaignId 7, categoryId 2, 0 and 20 give
        // "campaign/works/7/2/0/20"; pageId travels separately as a form field.
        val path = "campaign/works/$campaignId/$categoryId/$firstIntArg/$secondIntArg"

        return postForm<List<Work>?>(
            path = path,
            parameters = {
                putIfNotNull("pageid", pageId)
            }
        )
    }

    //نمایش لیست مسابقه های موجود در سیستم
    suspend fun fetchCampaignList(pageId: Long?, limit: Int, offset: Int): Respond<List<Campaign>?> {
        // pageId is nullable, unlike limit and offset, and all three are sent as form fields.
        return postForm<List<Campaign>?>(
            path = "campaign",
            parameters = {
                putIfNotNull("page_id", pageId)
                putIfNotNull("limit", limit)
                putIfNotNull("offset", offset)
            }
        )
    }

    suspend fun approveItem(
        itemId: Long,
        groupId: Long,
        approvalCode: Int
    ): Respond<Any?> {
        // With itemId 5, groupId 3 and approvalCode 1 the path is "mng/item/approve/5/3/1"; the
        // body is typed Any?, so callers get no typed result.
        val path = "mng/item/approve/$itemId/$groupId/$approvalCode"
        return get<Any?>(
            path = path
        )
    }


}
