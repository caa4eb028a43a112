/*
 * Fetches one page of PageItems through PageFetcher for a given user, category and item. Each
 * returned item is tagged with a language string and with whether the user's pricing grants
 * access. Only the item list of the first body entry is used. If the fetch fails, the body is
 * empty, or that list is null or empty, the fetched status and message are returned with no data
 * and an empty error list.
 */
package paging

import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.payment.model.Pricing
import app.network2.ListLoader
import app.log.AppLogger
import app.page.model.PageItem
import app.data.sync.PageFetcher

class UserDataPagingSource(
    private val userData: UserData,
    private val categoryId: Int,
    private val itemId: Long,
    private val language:String,
    pageSize: Int
) : ListLoader(pageSize) {

    /**
     * Mutates the items in place and returns the same list. For each item, isSelected is set to
     * the result of Pricing.hasAccess for that item's pricing and this source's userData.
     */
    private fun applyPricing(items: List<PageItem>, lang: String): List<PageItem> {
        for (item in items) {
            item.setLang(lang)
            item.isSelected = Pricing.hasAccess(item.pricing, userData)
        }
        return items
    }

    override suspend fun request(limit: Int, offset: Int): Respond<List<PageItem?>?> {
        val fetched = PageFetcher(
            userData.userId,
            this.categoryId,
            this.itemId,
            language,
            startPosition(),
            limit,
            offset
        ).page()

        val data = fetched.data

        if (fetched.isSuccess && data != null && data.body.isNotEmpty()) {
            // The title from data.stats becomes the language tag set on every item.
            val lang = data.stats?.title ?: ""
            val items = data.body.first().items

            if (items != null && items.isNotEmpty()) {
                AppLogger.logger.log("fetched items size:${items.size} with first:${items.first().subtitle}")

                return Respond(
                    status = fetched.status,
                    message=fetched.message,
                    errors = fetched.errors,
                    data = applyPricing(items, lang)
                )
            } else {
                AppLogger.logger.log("fetched items is empty or null")
            }
        } else {
            AppLogger.logger.log("error:${fetched.message}")
        }

        // Errors from the fetch are not passed on here; only the status and message are kept.
        return Respond(
            status = fetched.status,
            message=fetched.message,
            errors = emptyList()
        )
    }
}
