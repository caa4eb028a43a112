/*
 * Backs a page-element screen by exposing the current user's page element as LiveData and a paged
 * list of element items that opens with an empty placeholder row. Each action method runs in a
 * lifecycle-scoped coroutine and calls MediaRepository. On success it updates the local
 * PageRepository, then hands the Respond to the caller's callback through a main-thread context.
 * loadPageItems and publishItemVisibility read the element held by pageItemsLiveData, so that
 * element must have been posted before either is called.
 */
package app.lesson.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.TerminalSeparatorType
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.page.data.db.PageRepository
import com.norletor.mahak.module.page.model.PageItemRel
import com.norletor.mahak.model.PageContent
import app.extensions.viewModelFor
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.withMainContext
import app.viewmodel.ProducerViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import app.prefs.AppPrefs.INSTANCE as LanguageManager
import app.log.AppLogger
import app.page.model.ElementItem
import app.page.model.ElementItemPosition
import app.page.model.PageElement
import app.page.model.PageItem
import app.page.model.PageItemRelPost
import app.pages.TimeRangeSource
import app.media.MediaRepository
import app.remote.ServiceGateway
import java.io.File
import java.util.Collections

/**
 * userId, classId and pageId key every repository call made here; termId is only read back through
 * getTermId.
 */
class ElementViewModel(
    val userId: Long,
    private val termId: Long,
    private val classId: Long,
    val pageId: Long)
    : ViewModel() {

    /**
     * Each emission of this user list re-runs the switchMap in createPageItemsLiveData.
     */
    private val currentUserLiveData = UserRepository.getUserDataLiveList()

    /**
     * Must be declared after currentUserLiveData because property initializers run in order, and
     * createPageItemsLiveData reads that property.
     */
    private val pageItemsLiveData = createPageItemsLiveData()

    private fun createPageItemsLiveData(): LiveData<PageElement> {
        // Only the first element loaded is published to observers
        var peOb: PageElement? = null
        // peOb is captured outside the switchMap lambda, so it persists across user emissions.
        // After the first element is posted, each later emission returns a fresh MutableLiveData
        // that is never given a value.
        return currentUserLiveData.switchMap { user ->
            val mediaListLiveData = MutableLiveData<PageElement>()
            launchIoInLifecycleScope {

                // A null result falls through to the let block below, which posts a default
                // element built from userId. postValue is used because it may be called off the
                // main thread.
                val elementLive = PageRepository.savePageItem(0, userId, classId, LanguageManager.lang)


                elementLive?.let {

                    if (peOb == null){
                        peOb = elementLive
                        mediaListLiveData.postValue(it)
                    }

                } ?: let {
                    val newElement = PageElement.create(0L, 0, userId, 0)
                    if (peOb == null){
                        peOb = newElement
                        mediaListLiveData.postValue(newElement)
                    }

                }
            }

            return@switchMap mediaListLiveData
        }
    }

    private val pagingLiveData: LiveData<PagingData<ElementItem>> = createPagingLiveData()

    private fun createPagingLiveData(): LiveData<PagingData<ElementItem>> {
        // With prefetchDistance 5 and pageSize 15, the next page is requested once the list is
        // scrolled to within 5 items of the loaded end.
        val config = PagingConfig(pageSize = 15, prefetchDistance = 5, initialLoadSize = 15)
        // The starting key is 0, and the factory builds a new TimeRangeSource each time the pager
        // needs a source.
        val pager = Pager(config, 0) { createPagingSource(this) }
        // A placeholder item is inserted before the first item
        val flow = pager.flow.map { pagingData ->
            pagingData.insertSeparators(TerminalSeparatorType.SOURCE_COMPLETE) { before, after ->
                if ((before == null) && after != null) ElementItem.empty() else null
            }
        }.cachedIn(viewModelScope)
        // cachedIn(viewModelScope) keeps loaded pages for new collectors, such as an observer
        // attached again after a configuration change.
        return flow.asLiveData()
    }

    /**
     * The cast is unchecked; a TimeRangeSource that does not emit ElementItem values would fail
     * only when items are read.
     */
    @Suppress("UNCHECKED_CAST") private fun createPagingSource(viewModel: ElementViewModel) = TimeRangeSource(viewModel.userId, viewModel.classId) as androidx.paging.PagingSource<Int, ElementItem>

    fun observePageItems(owner: LifecycleOwner, command: (page: PageElement) -> Unit) {
        pageItemsLiveData.observe(owner, Observer {
            command(it)
        })
    }

    fun observePagingData(owner: LifecycleOwner, command: (data: PagingData<ElementItem>) -> Unit) {
        pagingLiveData.observe(owner, Observer { data ->
            command(data)
        })
    }

    /**
     * Sends the new item order for this class. If the response succeeds with data, it reloads the
     * page element and replaces the locally stored items with the response. The callback receives
     * the response whether or not it succeeded.
     */
    fun loadPageItems(pageItems: List<PageContent>, callback: (Respond<*>) -> Unit) {
        launchInLifecycleScope {
            // The !! throws if the first element has not been posted yet.
            val pageType = pageItemsLiveData.value!!.type2
            val pageItemRels = mutableListOf<PageItemRel>()
            pageItems.forEach {
                val rel = PageItemRel(it.id, classId, pageType, it.itemType, 0)
                pageItemRels.add(rel)
            }

            val res = MediaRepository.updateMediaOrder(userId, classId, pageType, pageItemRels)
            if (res.isSuccess) {
                res.data?.let {
                    val elementLive = PageRepository.savePageItem(0, userId, classId, LanguageManager.lang)

                    elementLive?.let { peOb ->
                        val pageItemList = ArrayList<PageItem>()
                        val lang = LanguageManager.lang
                        it.forEach { item ->
                            item.pageType = 0
                            item.pageId = userId
                            item.elementId = peOb.id
                            item.lang = lang
                            // Stored in reverse order of the response
                            pageItemList.add(0, item)
                        }
                        PageRepository.replaceSearches(pageItemList)
                    }
                }
            }
            withMainContext {
                callback(res)
            }

        }
    }

    fun publishItem(item: ElementItem, callback: (Respond<*>) -> Unit) {
        launchInLifecycleScope {
            // A publishState of 0 sends "publish"; any other value sends "unpublish".
            val publishAction = if (item.publishState == 0) "publish" else "unpublish"
            val req = PageItemRelPost(userId, classId, item.id, item.itemType, publishAction, 0)
            val res = MediaRepository.searchMedia(req)
            withMainContext {
                callback(res)
            }
        }
    }

    fun loadCurrentPage(callback: (Respond<*>) -> Unit) {
        launchInLifecycleScope {
            val res = MediaRepository.fetchPageSettings(userId, classId)
            if (res.isSuccess) {
                // The page record is stored locally only when fetchPageSettings succeeds.
                PageRepository.insertPageRecord(0, userId, classId, LanguageManager.lang)
            }

            withContext(Dispatchers.Main) {
                callback(res)
            }
        }
    }

    fun swapItems(list: List<ElementItem>, from: Int, to: Int, callback: (Respond<*>) -> Unit) {
        launchInLifecycleScope {

            val itemsToPublish = mutableListOf<ElementItemPosition>()
            // The pair is ordered so the range check works for both drag directions.
            val pagePos = Pair<Int, Int>(minOf(from, to), maxOf(from, to))
            val mList = list.toMutableList()
            Collections.swap(mList, from, to)
            // Only the rows between the two swapped indices are sent
            mList.forEachIndexed { index, item ->
                val position = index - 1
                AppLogger.log("position:$position -> element:${item.title}")
                if (index in pagePos.first .. pagePos.second) {
                    itemsToPublish.add(ElementItemPosition(classId, item.id, item.itemType, position))
                }
            }
            val res = MediaRepository.reorderMedia(userId, itemsToPublish)
            withMainContext {
                callback(res)
            }
        }
    }

    fun toggleItemInPage(item: ElementItem, callback: (Respond<*>) -> Unit) {
        launchInLifecycleScope {
            // This flips the state: a hotState of 0 sends 1, and any other value sends 0.
            val isPublished = if (item.hotState == 0) 1 else 0
            val res = MediaRepository.fetchMediaInfo(userId, item.id, isPublished)
            withMainContext {
                callback(res)
            }
        }
    }

    fun updateElement(element: PageElement, file: File?, callback: (Respond<*>) -> Unit) {
        launchInLifecycleScope {
            val res = MediaRepository.submitMedia(element.toElementWithItems())
            // newPe stays null unless the submit succeeds and returns data. In that case nothing
            // is stored locally, and the callback receives a null element.
            var newPe: PageElement? = null
            if(res.isSuccess){
                res.data?.let {
                    newPe = it.toPageElement()
                }
            }
            newPe?.let {
                AppLogger.log("old element id:${element.id}, eId:${element.fid}. new element id:${it.id}, eId:${it.fid}")
                // The upload is started with the new element, so its picture URL is applied to
                // that object rather than to the element passed in.
                if (file != null) {
                    uploadPicture(file, it)
                }
                // The returned element carries over the old element's lang and pageType, gets
                // userId as pageId, and is then written locally.
                it.lang = element.lang
                it.pageId = userId
                it.pageType = element.pageType
                PageRepository.updateSearch(it)
            }

            withMainContext {
                // The response is rebuilt so that its data is the converted PageElement instead of
                // the raw submit result.
                callback(Respond(res.status, res.message, res.errors, newPe))
            }
        }
    }

    fun publishItemVisibility(item: ElementItem, callback: (Respond<*>) -> Unit) {
        launchInLifecycleScope {
            // Like loadPageItems, this depends on the element already being posted.
            val pageType = pageItemsLiveData.value!!.type2
            val res = MediaRepository.updateMediaSettings(userId, classId, pageType, item.id, item.itemType)
            if (res.isSuccess) {
                // The local timed record is keyed by pageId, whereas the remote call uses classId.
                PageRepository.insertTimedPageRecord(0, userId, pageId, item.id, LanguageManager.lang)
            }
            withMainContext {
                callback(res)
            }
        }
    }

    private suspend fun uploadPicture(file: File, element: PageElement) {
        val onUploaded: (String?) -> Unit = { setIconUrl(element, it) }
        // A type2 of 3 uploads a shelf file and 1 uploads a banner. Any other type sets a null
        // picture URL straight away without uploading.
        when(element.type2) {
            3 -> ServiceGateway.uploadShelfFile(userId, classId, file, onUploaded)
            1 -> ServiceGateway.uploadBanner(userId, classId, file, onUploaded)
            else -> onUploaded(null)
        }
    }

    private fun setIconUrl(element: PageElement, iconUrl: String?) {
        AppLogger.log("pic url:$iconUrl")
        element.setPic(iconUrl)
    }

    fun getTermId() = termId

    companion object {
        /**
         * The factory lambda builds the instance from the given ids through newInstance.
         */
        fun get(activity: FragmentActivity, userId: Long, termId: Long, classId: Long, pageId: Long): ElementViewModel {
            return activity.viewModelFor(ElementViewModel::class, ProducerViewModelFactory { newInstance(userId, termId, classId, pageId) })
        }

        private fun newInstance(userId: Long, termId: Long, classId: Long, pageId: Long): ElementViewModel {
            return ElementViewModel(userId, termId, classId, pageId)
        }
    }
}
