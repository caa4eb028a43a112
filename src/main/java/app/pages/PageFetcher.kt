/*
 * Fetches one page of items over the network for a ListLoader that starts at page 0. request
 * passes the offset and limit to PageItemsLoader, takes the first body element as a
 * PageElementWithItems, and returns its items after prepareItems tags each with the section title
 * and an access flag. Failed or empty responses give an empty list instead.
 */
package app.pages

import app.log.AppLogger
import app.network2.ListLoader
import app.page.model.PageElementWithItems
import app.page.model.PageItem
import app.pageload.PageItemsLoader
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.Pricing

class PageFetcher(
	private val userData: UserData,
	private val pageType:Int,
	private val pageId:Long,
	private val lang:String,
	limit: Int,
): ListLoader(
	initialPage = 0,
) {
	/**
	 * Changes the items in place and returns the same list, so callers see the new values on the
	 * original objects.
	 */
	private fun prepareItems(userData: UserData, sectionTitle:String, items:List<PageItem>) : List<PageItem>{
		items.forEach {
			it.lang = sectionTitle
			it.selected = Pricing.hasAccess(it.pricing, userData)
		}
		return items
	}

	override suspend fun request(offset: Int, limit: Int): Respond<Any?> {
		val request = PageItemsLoader(userData.userId, pageType, pageId, lang, 0, limit, offset)
			.getPageItems()
		val body = request.data
		if (request.isSuccess && body!=null && body.body.isNotEmpty()) {
			val sectionTitle = body.stats?.title ?: ""
			val element = body.body.first() as PageElementWithItems
			val items = element.getItems()
			if (!items.isNullOrEmpty()) {
				AppLogger.log.info("fetched items size:${items.size} with first:${items.firstOrNull()?.title}")
				return Respond(request.status, request.message, request.errors, prepareItems(userData, sectionTitle, items))
			}
			AppLogger.log.info("fetched items is empty or null")
			return Respond(request.status, request.message, listOf())
		} else {
			AppLogger.log.info("error:${request.message}")
			return Respond(request.status, request.message, listOf())
		}
	}

}
