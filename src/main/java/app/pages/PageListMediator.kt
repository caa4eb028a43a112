/*
 * Supplies pages of PageItem to the CheckedListLoader base in two ways: request fetches them
 * through PageItemsLoader, and requestRemote reads them through PageRepository calls. Both paths
 * end in applyPricing, which stamps each item with a title-derived lang and with an access flag
 * from Pricing.hasAccess for the same userData. The constructor lang is only passed into the
 * loader and repository calls; the lang written onto items comes from the fetched stats or header
 * title.
 */
package app.pages

import app.log.AppLogger
import app.network2.CheckedListLoader
import app.page.model.PageItem
import app.pageload.PageItemsLoader
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.page.data.db.PageRepository
import com.norletor.mahak.model.Pricing

class PageListMediator(
    private val userData: UserData,
    private val schoolId: Int,
    private val courseId: Long,
    private val lang: String,
    private val slideId: Long,
    private val loadMode: Int = 0
): CheckedListLoader<PageItem>(loadMode) {


    override suspend fun request(
        offset: Int,
        limit: Int
    ): Respond<List<PageItem>> {
        // offset and limit from the base paging call pass straight through, and loadMode is
        // forwarded to the loader as well.
        val response = PageItemsLoader(
            userData.userId,
            schoolId,
            courseId,
            lang,
            loadMode,
            limit,
            offset
        ).getPageItems()

        val data = response.data
        // Only the first element of body is read; a failed response, null data or an empty body
        // all fall to the else branch and return an empty list.
        if(response.isSuccess && data != null && data.body.isNotEmpty()) {
            // Shadows the constructor lang; a missing stats title leaves an empty string on every
            // returned item.
            val lang = data.stats?.title ?: ""
            val items = data.body.first().getItems()

            return if(items.isNullOrEmpty()) {
                AppLogger.log("fetched items is empty or null")
                Respond(response.status, response.message, listOf())
            } else {
                AppLogger.log("fetched items size:${items.size} with first:${items.first().title}")
                val result = applyPricing(userData, lang, items)
                Respond(response.status, response.message, response.errors, result)
            }
        } else {
            AppLogger.log("error:${response.message}")
            return Respond(response.status, response.message, listOf())
        }
    }

    override suspend fun requestRemote(
        offset: Int,
        limit: Int
    ): List<PageItem> {
        // load from db
        val text = PageRepository.savePage(
            userData.userId,
            lang,
            schoolId,
            courseId
        )

        val items = PageRepository.savePageItems(
            schoolId,
            courseId,
            slideId,
            lang,
            limit,
            offset
        )

        // Same shadowing as in request: a null text or header gives items an empty lang.
        val lang = text?.header?.title ?: ""
        AppLogger.log("loaded items size:${items.size} for element with id:${slideId}")
        return applyPricing(userData, lang, items)
    }

    private fun applyPricing(
        userData: UserData,
        lang: String,
        items: List<PageItem>
    ) : List<PageItem> {
        // Mutates the passed items in place and returns the same list, so the list the caller gets
        // carries the new lang and selected values.
        items.forEach {
            it.lang = lang
            it.selected = Pricing.hasAccess(it.pricing, userData)
        }

        return items
    }

}
