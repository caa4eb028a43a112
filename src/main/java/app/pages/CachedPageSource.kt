/*
 * Supplies the page-specific steps that PageSource.load drives for one page. It fetches a window
 * of elements through fetchData, counts what came back, stamps the data with this page's keys and
 * hands it to PageRepository. load calls insertPages before clearStore or storePages, so both
 * repository writes receive objects that are already tagged. Each override casts its argument,
 * relying on load to pass the data of the Respond that fetchPage returned.
 */
package app.pages

import app.config.AppConfig2
import app.log.AppLogger
import app.page.model.PageWithElements
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.page.data.db.PageRepository

class CachedPageSource (private val storeId:Long,
                        private val pageType : Int,
                        private val pageId : Long,
                        private val appLang : String,
                        private val fetchData: suspend (Int, Int) -> Respond<PageWithElements>) : PageSource() {
    override suspend fun clearStore(data: Any?) {
        cleanStoreData(data as PageWithElements)
    }

    override suspend fun fetchPage(limit: Int, offset : Int) : Any? {
        // Without a network, a Respond is built here and fetchData is never called.
        return if(AppConfig2.instance.isNetworkAvailable()) {
            fetchData(limit, offset)
        } else {
            Respond<PageWithElements>(1,"No Internet Connection")
        }
    }

    override suspend fun countItems(data: Any?): Any? {
        return countPageItems(data as PageWithElements?)
    }

    /**
     * load calls this only when the window at the initial position comes back empty.
     */
    override suspend fun clearPages() {
        PageRepository.replacePage(storeId,appLang,pageType,pageId)
    }

    override suspend fun insertPages(data: Any?) {
        tagPages(data as PageWithElements)
    }

    override suspend fun storePages(data: Any?) {
        saveAll(data as PageWithElements)
    }



    // Clean and store data
    suspend fun cleanStoreData(x : PageWithElements) {
        AppLogger.logger.debug("cleanStoreData for pageType: $pageType, pageId: $pageId")

        PageRepository.insertAllPages(x)
    }

    /**
     * For an action-id page whose first body element holds 12 items, this returns 12 whatever the
     * body length. For other types, a body of 3 elements gives 3. A null page, an empty body or a
     * null item list gives 0, which load treats as an empty window.
     */
    suspend fun countPageItems(x : PageWithElements?) : Int {
        // these page types keep their items inside the first body element
        return when (pageType){
            app.page.model.Page.ActionIds.pageItemsId,
            app.page.model.Page.ActionIds.mahdLessonsId,
            app.page.model.Page.ActionIds.mahdCampaignsId,
            app.page.model.Page.ActionIds.learningTextbooksId,
            app.page.model.Page.ActionIds.learningQuestionsId,
            app.page.model.Page.ActionIds.learningReviewId,
            app.page.model.Page.ActionIds.learningReview2Id
                -> x?.body?.getOrNull(0)?.getItems()?.size ?: 0
            else -> x?.body?.size ?: 0
        }
    }

    /**
     * Mutates the fetched objects in place, so the page, each body element and each item share
     * pageId, pageType and language. Each item's elementId comes from its parent's createdAt, and
     * storeId goes into the page's userId.
     */
    suspend fun tagPages(x : PageWithElements) {
        x.id = pageId
        x.lang = appLang
        x.userId = storeId
        x.type = pageType
        x.body.forEach { y ->
            y.lang = appLang
            y.pageId = pageId
            y.pageType = pageType
            y.getItems()?.forEach { q ->
                q.elementId = y.createdAt
                q.pageId = pageId
                q.pageType = pageType
                q.lang = appLang
            }
        }
    }

    suspend fun saveAll(x: PageWithElements) {
        PageRepository.insertAllPages2(x)
    }
}
