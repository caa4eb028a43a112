/*
 * Loads one slice of a page's elements for a page kind and syncs it into local page storage. The
 * kind chooses which gateway or media call fetches the data. On success, the page, every element
 * and every nested item are stamped with page id, kind and language before saving. A call whose
 * offset equals startPosition replaces the stored data; later offsets append to it.
 */
package app.data.sync

import app.log.AppLogger
import app.media.MediaRepository
import app.page.model.Page
import app.page.model.PageWithElements
import app.remote.ServiceGateway
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.page.data.db.PageRepository

class PageFetcher(private val ownerId: Long,
                  private val kind: Int,
                  private val pageId: Long,
                  private val appLang: String,
                  private val startPosition: Int,
                  private val limit: Int,
                  private val offset: Int) {

    /**
     * Exceptions from fetching or saving are logged and turned into a response with status 1 and
     * the exception's message.
     */
    suspend fun getPage(): Respond<PageWithElements> =  runCatching {
        getPageDataAndSave()
    } .getOrElse { AppLogger.log.exception(it, "get page with items error: ")
                     Respond(1, it.message) }


    private suspend fun getPageDataAndSave(): Respond<PageWithElements>{
        AppLogger.log.debug("fetching data for page with id:$pageId")
       // pageItemsId and any unlisted kind both load through archiveCard; learningReviewId ignores
       // limit and offset.
       val respond =  when(kind){
            //LEARNING
            Page.ActionIds.learningReviewId ->  ServiceGateway.gatherRoot()
            Page.ActionIds.learningReview2Id ->  ServiceGateway.collectWithOrder(limit,offset)
            Page.ActionIds.learningQuestionsId ->  ServiceGateway.stageLoad(pageId, limit,offset)
            Page.ActionIds.learningTextbooksId  ->  ServiceGateway.deque(pageId, limit,offset)
            //MAHD
            Page.ActionIds.mahdLessonsId -> ServiceGateway.loadIndex(pageId, limit, offset)
            Page.ActionIds.mahdCampaignsId -> ServiceGateway.gatherJournal(pageId, limit, offset)
            Page.ActionIds.mahdStudentsId -> ServiceGateway.fetchPortal(pageId, limit, offset)
            Page.ActionIds.pageItemsId ->MediaRepository.archiveCard(pageId, limit, offset)
             else -> MediaRepository.archiveCard(pageId, limit, offset)
        }

        // Used only in the debug log; it is null when data is missing or the body is empty.
        val elementId = respond.data?.body?.getOrNull(0)?.fid
        AppLogger.log.debug("%s${null}","start position:$startPosition" +
                ", offset:$offset, limit:$limit,element id:$elementId")

        if (respond.isSuccess()){

            val data = respond.data
            // An empty body is treated like missing data, so nothing is saved.
            if (data != null && data.body.isNotEmpty()) {
                data.run {
                    pageId = this@PageFetcher.pageId
                    lang = appLang
                    userId = ownerId
                    type = kind
                    body.forEach {
                        it.apply {
                            lang = appLang
                            pageId = this@PageFetcher.pageId
                            pageType = this@PageFetcher.kind
                            items?.onEach {
                                // Here createdAt resolves to the enclosing element's value, so
                                // every item carries its parent element's createdAt as its
                                // elementId.
                                it.elementId = createdAt
                                it.pageId =  this@PageFetcher.pageId
                                it.pageType = this@PageFetcher.kind
                                it.lang = appLang
                            }
                        }
                    }
                    // For example, with startPosition 0, offset 0 refreshes the stored elements,
                    // while offset 20 adds to them through saveNewPages.
                    if (offset == startPosition) {
                        PageRepository.refreshPageElements(this)
                    } else {
                        PageRepository.saveNewPages(this)
                    }
                }
            } else {
               // Only the first slice clears stored elements when it comes back empty; an empty
               // later slice leaves earlier pages in place.
               if (offset == startPosition){
                   PageRepository.clean(ownerId, appLang, kind, pageId)
               }
            }
        } else {
            AppLogger.log.error("error:${respond.message}")
            // Returns a new response carrying only the status and message, dropping any data the
            // failed reply held.
            return Respond(respond.status, respond.message)
        }
        // On success, the same response object is returned, with its data stamped as above.
        return respond
    }


}
