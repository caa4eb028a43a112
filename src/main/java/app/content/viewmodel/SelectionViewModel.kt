/*
 * Keeps the current user's cached content list, along with the items selected from it, for one
 * screen. The user LiveData drives two chains: a live count of cached items, and a paged list that
 * is rebuilt whenever the user or that count changes. Each paged item is tagged with the user it
 * was loaded for, and invalidating a paging source empties the selection. Changes in selection
 * size are posted to a count LiveData that views observe. Selected items whose attachment file
 * exists locally can be deleted from the cache on an IO coroutine.
 */
package app.content.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map
import app.content.model2.Content
import app.extensions.viewModelFor
import app.storage3.ContentDirectories
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.AppLogger
import selection.SelectionList
import app.util.FileNames
import util.ifTrue
import util.orElse

class SelectionViewModel : ViewModel() {
    companion object {
        fun getInstance(activity: FragmentActivity): SelectionViewModel {
            return activity.viewModelFor(SelectionViewModel::class, ProducerViewModelFactory { SelectionViewModel() })
        }
    }

    private val selectedItems = SelectionList()

    private val userData = UserRepository.getLatestUserData()
    /**
     * Starts at 0 so getSelectedCount has a value before the selection first changes size.
     */
    private val selectedCount = MutableLiveData(0)

    private var selectedIndex: Int = 0

    /**
     * Re-queries the cached item count whenever the user changes, and a null user falls back to id
     * 0.
     */
    private val contentSource = userData.switchMap {
        loadContent(it)
    }

    private fun loadContent(user: UserData?): LiveData<Int> {
        val id = user?.userId ?: 0L
        return ContentCacheDao.getContentCountLive(id)
    }

    private val pagedContent = createPagedContent()

    init {
        // Every size change of the selection is forwarded to selectedCount.
        selectedItems.setOnSizeChanged { updateSelectedCount(it) }
    }

    private fun updateSelectedCount(size: Int) {
        AppLogger.debug("on changed selected list size: ${size}")
        // postValue hands the value to the main thread later, so getSelectedCount can briefly
        // return the previous size.
        selectedCount.postValue(size)
    }

    private fun createPagedContent(): LiveData<PagingData<Content>> {
        // Pages hold 15 items, with a prefetch distance of 8.
        val options = PagingConfig(15, 8)

        return userData.switchMap { userData ->
            this.buildPagedSource(options, userData)
        }
    }

    private fun buildPagedSource(
        options: PagingConfig,
        userData: UserData?
    ): LiveData<PagingData<Content>> {
        // The factory captures this user, so every source the Pager creates queries the same user
        // id.
        val factory = { this.loadSelectionSource(userData) }
        // A new Pager is built each time the user or the count emits. For example, deleting 3 of
        // 20 items changes the count to 17 and replaces the paged stream.
        return contentSource.switchMap {
            this.loadPage(options, factory, userData, it)
        }
    }

    private fun loadSelectionSource(user: UserData?): PagingSource<Int, Content> {
        val source = ContentCacheDao.getPagingSourceForUser(user?.userId ?: 0L)
        // Any invalidation of a source clears the whole selection, so selected items don't outlive
        // the page data they came from.
        source.registerInvalidatedCallback { this.clearSelection() }

        return source
    }

    private fun clearSelection() {
        selectedItems.clear()
    }

    private fun loadPage(options: PagingConfig, factory: () -> PagingSource<Int, Content>, user: UserData?, size: Int): LiveData<PagingData<Content>> {
        selectedIndex = size
        // Initial key 0 starts loading from the first page.
        return (Pager(
            options,
            0,
            factory
        ).flow.map {
            it.map {
                // Tags each item with the user whose source produced it.
                it.userData = user
                it
            }
        }).asLiveData()
    }

    fun observePagedContent(owner: LifecycleOwner, command: (PagingData<Content>) -> Unit) {
        pagedContent.observe(owner, Observer(command))
    }

    fun observeSelectedCount(owner: LifecycleOwner, command: (Int) -> Unit) {
        selectedCount.observe(owner, Observer(command))
    }

    fun getSelectedCount(): Int {
        return selectedCount.value ?: 0
    }

    fun observeContent(owner: LifecycleOwner, command: (Int) -> Unit) {
        contentSource.observe(owner, Observer(command))
    }

    fun toggleSelection(content: Content) {
        // Follows the item's current isSelected value: true adds the item, false removes it, and
        // null does nothing.
        content.isSelected.value?.let {
            ifTrue(it) { addSelectedItem(content) }
                .orElse { removeSelectedItem(content) }
        }
    }

    fun getCurrentUserId(): Long? {
        return userData.value?.userId
    }

    private fun addSelectedItem(item: Content) {
        selectedItems.add(item)
    }

    fun removeAttachmentsByUrl(callback: () -> Unit) {
        // Does nothing when no user is loaded.
        getCurrentUserId()?.let { userId ->
            viewModelScope.launch(Dispatchers.IO) {
                // Keeps only selected items whose first attachment URL maps, by file name and
                // content type, to an existing local file. Items with no attachment URL are
                // skipped.
                val existingItems = selectedItems.filter {
                    val url = it.firstAttachment?.url
                    url != null && (
                        ContentDirectories.instance.fileForType(
                            FileNames.fileNameOf(url),
                            it.type
                        )
                    ).exists()
                }
                // Deletes only those matching items from this user's cache.
                ContentCacheDao.deleteContents(userId, existingItems)

                withContext(Dispatchers.Main) {
                    // The callback runs before the deleted items leave the selection, so at that
                    // point it still sees them selected.
                    callback()
                    selectedItems.removeAll(existingItems)
                }
            }
        }
    }

    private fun removeSelectedItem(item: Content) {
        selectedItems.remove(item)
    }
}
