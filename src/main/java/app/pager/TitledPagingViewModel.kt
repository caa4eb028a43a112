/*
 * Loads a titled page's items through PageFetcher and narrows the paged values from Any to
 * PageItemData. The constructor passes config id, page id and title straight to PagerViewModel2,
 * and the companion obtains an activity-scoped instance.
 */
package app.pager

import androidx.fragment.app.FragmentActivity
import app.extensions.viewModelFor
import app.page.model.PageItemData
import app.pages.PageFetcher
import app.viewmodel.ProducerViewModelFactory
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map
import com.norletor.mahak.core.data.model.UserData

/**
 * PagerViewModel2 for a titled page whose items are loaded by [PageFetcher].
 */
class TitledPagingViewModel(configId: Int, pageId: Long, pageTitle : String) : PagerViewModel2(configId, pageId, pageTitle) {

    override fun createPageItems(userData: UserData, pageType : Int, pageId: Long, lang: String, configId: Int): PagingSource<Int, Any> {
        // Every argument is forwarded unchanged to PageFetcher.
        return PageFetcher(userData, pageType, pageId, lang, configId)
    }

    override fun applyPagingTransform(pagingData: PagingData<Any>): PagingData<PageItemData> {
        // The cast is checked only at run time: each element must be a PageItemData, or a
        // ClassCastException is thrown when that element is mapped.
        return pagingData.map { pageItemData -> pageItemData as PageItemData }
    }

    companion object {

        /**
         * title.orEmpty() turns a null title into an empty string before it reaches the
         * constructor.
         */
        fun getOrCreate(activity: FragmentActivity, configId: Int, pageId: Long, title: String?): TitledPagingViewModel =
            activity.viewModelFor(TitledPagingViewModel::class, ProducerViewModelFactory { TitledPagingViewModel(configId, pageId, title.orEmpty()) })
    }
}
