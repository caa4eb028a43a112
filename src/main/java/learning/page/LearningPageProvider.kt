/*
 * Pages learning content for one item, using a page type to choose which ServiceGateway request
 * serves each page. createPager returns a suspend fetcher that sends the request for the page type
 * and decodes the response data into PageWithElements with the shared JSON client.
 * createPageSource gives PageItemLoader the same page type and item id, plus the language and a
 * config chooser. Callers get instances through obtain.
 */
package learning.page

import androidx.fragment.app.FragmentActivity
import app.extensions.viewModelFor
import app.page.model.Page.ActionIds
import app.page.model.PageConfig
import app.pager.PagerViewModel
import androidx.paging.PagingSource
import app.network.ApiConfig
import app.page.model.PageWithElements
import app.pages.PageItemLoader
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData

class LearningPageProvider(
    mPageType: Int,
    timeStamp: Long
) : PagerViewModel(mPageType, timeStamp) {
    private val pageType: Int get() = pageSize // PagerViewModel keeps the type as pageSize
    /**
     * The type is read inside the lambda on each call, so an unknown type throws when a page is
     * requested, not when the pager is built; for example, learningChapterId with page 2 and size
     * 15 calls fetchFirstPage(itemId, 2, 15).
     */
    override fun createPager(itemId: Long): suspend (Int, Int) -> Respond<PageWithElements> =
        { pageIndex, pageSize ->
            when(pageType) {
                // This branch sends only the page index and size, with no item id.
                ActionIds.learningSeasonChaptersId -> {
                    ServiceGateway.fetchDefaultPage(pageIndex, pageSize)
                }
                ActionIds.learningChaptersId -> {
                    ServiceGateway.fetchSecondPage(itemId, pageIndex, pageSize)
                }
                ActionIds.learningChapterId -> {
                    ServiceGateway.fetchFirstPage(itemId, pageIndex, pageSize)
                }
                ActionIds.learningCourseId -> {
                    ServiceGateway.fetchThirdPage(itemId, pageIndex, pageSize)
                }
                ActionIds.learningCatCourseId -> {
                    ServiceGateway.fetchOther(itemId, pageIndex, pageSize)
                }
                ActionIds.learningSeasonId -> {
                    ServiceGateway.fetchExtra(itemId, pageIndex, pageSize)
                }
                ActionIds.mahdLessonsId -> {
                    ServiceGateway.fetchHistory(itemId, pageIndex, pageSize)
                }
                ActionIds.mahdCampaignsId -> {
                    ServiceGateway.fetchArchive(itemId, pageIndex, pageSize)
                }
                ActionIds.mahdStudentsId -> {
                    ServiceGateway.fetchSnapshot(itemId, pageIndex, pageSize)
                }
                else -> throw IllegalArgumentException("invalid page type for learning page:$pageType")
            }.let { r -> Respond(r.status, r.message, r.errors, r.data?.let { ApiConfig.httpClientLazy.decodeFromJsonElement(PageWithElements.serializer(), it) }) }
        }

    /**
     * The page size comes from this parameter, while the loader's type comes from pageType.
     */
    override fun createPageSource(userData: UserData, itemId: Long, lang: String, pageSize: Int): PagingSource<Int, Any> =
        PageItemLoader(
            pageSize,
            userData,
            pageType,
            itemId,
            lang,
            true,
            ::getDefaultConfig,
        )

    // Type 1 gets the plain default config, every other type the banner config.
    private fun getDefaultConfig(type: Int): PageConfig =
        if (type == 1) {
            PageConfig.DEFAULT
        } else {
            PageConfig.DEFAULT_BANNER
        }

    companion object {

        @JvmField
        val DEFAULT_PAGE_SIZE = 15 // PagerViewModel's PagingConfig pageSize

        /**
         * Private, so code outside this class builds instances through obtain.
         */
        private fun create(itemProvider: Int, options: Long): LearningPageProvider {
            return LearningPageProvider(itemProvider, options)
        }

        /**
         * create runs only inside the factory lambda, which leaves the decision to construct or
         * reuse an instance to viewModelFor.
         */
        fun obtain(
            activity: FragmentActivity,
            itemProvider: Int,
            options: Long
        ): LearningPageProvider =
            activity.viewModelFor(
                LearningPageProvider::class,
                ProducerViewModelFactory { create(itemProvider, options) }
            )

    }
}
