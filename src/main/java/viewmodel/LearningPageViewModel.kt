/*
 * Fits the learning page into PagerViewModel2: the base class asks for a paging source and a
 * transform of its items, and create builds the model through a factory that passes the page's
 * type, id and title.
 */
package viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map
import app.extensions.viewModelFor
import app.page.model.PageItemData
import app.pager.PagerViewModel2
import app.pages.PageFetcher
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.UserData

/**
 * Item list of a school learning page (review, questions, textbooks); used only by
 * ActivityLearningPageWithItems.
 */
class LearningPageViewModel(pageType: Int, pageId: Long, pageTitle: String) : PagerViewModel2(pageType, pageId, pageTitle) {

    /**
     * Returns a new source on each call, since a PagingSource backs only one paging generation.
     */
    override fun createPageItems(userData: UserData, pageType: Int, configId: Long, lang: String, pageIndex: Int): PagingSource<Int, Any> =
        PageFetcher(userData, pageType, configId, lang, pageIndex)

    /**
     * The cast throws when a loaded item is not a PageItemData.
     */
    override fun applyPagingTransform(data: PagingData<Any>): PagingData<PageItemData> =
        data.map { it as PageItemData }

    companion object {
        /**
         * A null title becomes an empty string, as the constructor takes a non-null one.
         */
        fun create(activity: FragmentActivity, pageType: Int, pageId: Long, pageTitle: String?): LearningPageViewModel =
            activity.viewModelFor(LearningPageViewModel::class, ProducerViewModelFactory { LearningPageViewModel(pageType, pageId, pageTitle.orEmpty()) })
    }
}
