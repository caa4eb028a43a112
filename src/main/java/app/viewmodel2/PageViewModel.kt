/*
 * Holds a paged list of one book's page elements and two edits on them: toggling an element's
 * publish state and moving an element to a new position. The list is built by switching on the
 * enabled flag into a Pager over UserItemsPagingSource, inserting separator items, caching the
 * result in viewModelScope and exposing it as LiveData for observePages. Each edit runs in the
 * lifecycle scope, sends the change to MediaRepository, writes it to PageRepository only when that
 * call succeeds, and then hands the response to the callback on the main context.
 */
package app.viewmodel2

import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.media.MediaRepository
import app.page.model.ElementPosition
import app.page.model.PageElement
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.viewmodel.ProducerViewModelFactory

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.insertSeparators

import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.page.data.db.PageRepository

import kotlinx.coroutines.flow.map

import paging.UserItemsPagingSource

import app.log.AppLogger

class PageViewModel(val bookId: Long, private val sourceId: Long) : ViewModel() {
  private val enabled = MutableLiveData(true)

  private fun createPages(): LiveData<PagingData<PageElement>> {
    val options = PagingConfig(pageSize = 20, prefetchDistance = 10, initialLoadSize = 30)
    // Each value emitted by enabled builds a new Pager, so the observed list restarts from key 0.
    return enabled.switchMap { buildPageFlow(options, this, it) }
  }

  private fun buildPageFlow(config: PagingConfig, viewModel: PageViewModel, enabled: Boolean): LiveData<PagingData<PageElement>> {
    // The factory lambda runs on every invalidation, so each refresh gets a fresh
    // UserItemsPagingSource for bookId.
    val flow = Pager(config, initialKey = 0, pagingSourceFactory = {
      createRemoteSource(viewModel)
    }).flow

    // cachedIn keeps the loaded pages in viewModelScope, so a new observer reuses them instead of
    // reloading. For items with active states true, true, false, one separator is inserted,
    // between the second and third items.
    return (flow.map {
      // insert a separator item between neighbours whose active state differs
      it.insertSeparators<PageElement, PageElement> { before, after ->
        if (before != null && after != null && before.isActive != after.isActive) {
          // The separator is a placeholder element with id -1, marked by view type 12.
          PageElement.create(-1L, 0, 0L, 0).apply {
            setViewType(12)
          }
        } else null
      }
    }).cachedIn(viewModel.viewModelScope).asLiveData()
  }

  private fun createRemoteSource(viewModel: PageViewModel): PagingSource<Int, PageElement> {
    return UserItemsPagingSource(viewModel.bookId)
  }

  /**
   * This must stay below enabled, because property initializers run in declaration order and
   * createPages reads enabled.
   */
  private val pages: LiveData<PagingData<PageElement>> = createPages()

  fun updatePage(element: PageElement, callback: (Respond<*>) -> Unit) {
    launchInLifecycleScope {
      // The same flag is sent remotely and stored locally.
      val isPublished = element.isUnpublished()
      val respond = MediaRepository.publishMedia(bookId, element.createdAt, isPublished)
      if (respond.isSuccess) {
        val currentLang = AppPrefs.lang
        PageRepository.runInTransaction {
          val page = PageRepository.savePageItem(0, bookId, element.createdAt, currentLang)
          // savePageItem may return null, and that row is then skipped.
          page?.let {
            it.setPublishState(isPublished)
            PageRepository.updateSearch(it)
          }
        }
      }
      // The callback runs whether or not the remote call succeeded.
      withMainContext { callback(respond) }
    }
  }

  fun swapPages(
    list: List<PageElement>,
    fromPosition: Int,
    toPosition: Int,
    callback: (Respond<List<PageElement>>) -> Unit
  ) {
    launchInLifecycleScope {
      // Only indices between the two positions change. Moving from 5 to 2 shifts items 2 to 4 down
      // by one, so indices 2 through 5 get new priorities.
      val minPosition = minOf(fromPosition, toPosition)
      val maxPosition = maxOf(fromPosition, toPosition)
      AppLogger.info("swap from:$fromPosition, to:$toPosition")
      //now update order in a copy of the list
      val reorderedList = list.toMutableList()
      // removeAt and add throw if a position is outside the list.
      val elementItem = reorderedList.removeAt(fromPosition)
      reorderedList.add(toPosition, elementItem)
      //now update order in db
      val page = mutableListOf<PageElement>()
      val elementPosition = mutableListOf<ElementPosition>()
      reorderedList.forEachIndexed { index, element ->
        if (index in minPosition..maxPosition) {
          AppLogger.debug("element ${element.url} in index:${index}")
          element.setPriority(index)
          page.add(element)
          elementPosition.add(ElementPosition(element.createdAt, index))
        }
      }
      // Only the changed range is sent to the remote repository.
      val respond = MediaRepository.updateMediaList(bookId, elementPosition)
      if (respond.isSuccess) {
        val currentLang = AppPrefs.lang
        PageRepository.runInTransaction {
          // Every element is saved locally. Elements outside the range keep the priority they
          // already had.
          reorderedList.forEach { element ->
            val dbPage = PageRepository.savePageItem(0, bookId, element.createdAt, currentLang)
            dbPage?.let {
              it.setPriority(element.priority)
              PageRepository.updateSearch(it)
            }
          }
        }
      }
      // The response keeps the remote status, but its data is only the re-prioritised elements.
      withMainContext { callback(Respond(respond.status, respond.message, respond.errors, page)) }
    }
  }

  fun observePages(owner: LifecycleOwner, command: (PagingData<PageElement>) -> Unit) {
    pages.observe(owner) { command(it) }
  }

  companion object Factory {
    private fun create(bookId: Long, sourceId: Long): PageViewModel {
      return PageViewModel(bookId, sourceId)
    }

    fun get(activity: FragmentActivity, bookId: Long, sourceId: Long): PageViewModel {
      return activity.viewModelFor(PageViewModel::class, ProducerViewModelFactory { create(bookId, sourceId) })
    }
  }
}
