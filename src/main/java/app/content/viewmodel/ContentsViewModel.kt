/*
 * Builds a paged feed of FeedItem values for one content set and exposes it as LiveData, along
 * with account, user and selected-category streams. The feed is a chain of switchMap stages.
 * refreshTrigger leads to the latest user, which leads to the selected tab, which creates a Pager
 * whose PagingSource depends on that tab. Any upstream emission discards the downstream pager and
 * builds a new one, so reload, a new user or selectTab all restart paging from key 0. Each emitted
 * PagingData passes through filterByCategory, which may add a category header and publish the
 * category title.
 */
package app.content.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.TerminalSeparatorType
import androidx.paging.cachedIn
import app.content.model2.FeedItem
import app.content2.ContentPagingSource
import app.content2.ContentRemoteMediator
import app.content2.ContentSetRepository
import app.extensions.viewModelFor
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.viewmodel.ProducerViewModelFactory
import androidx.paging.insertHeaderItem
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.content.ui.view.contents.ContentsTab
import kotlinx.coroutines.flow.map

/** يعرض المحتويات. */
class ContentsViewModel(
    private val firstId: Long?,
    private val secondId: Long?,
    private val categoryId: Long,
    val setType: String,
) : BaseAccountActivity() {

    /**
     * These must stay declared above combinedItems. Its initializer runs buildItems, which reads
     * refreshTrigger at once and the other fields when the chain first emits.
     */
    private val itemsLive = UserRepository.getAccountsLiveData()
    /**
     * Starts as true so the chain emits as soon as an observer attaches. Setting it again, even to
     * the same value, re-runs the switchMap and rebuilds the pager.
     */
    private val refreshTrigger = MutableLiveData(true)
    private val userLive = UserRepository.getLatestUserData()
    private val selectedCategory = MutableLiveData<String?>(null)
    private val tabLive = MutableLiveData(ContentsTab.NEWS)

    override val accountLiveData: LiveData<Account?> get() {
        return itemsLive
    }

    private val combinedItems: LiveData<PagingData<FeedItem>> = buildItems()

    companion object {
        // The Pager calls this whenever it needs a source, so every refresh or invalidation gets a
        // new instance. Any tab other than DOWNLOADED or NEWS, including null, throws at that
        // point rather than when the tab is selected.
        private fun createSource(tab: ContentsTab?, data: UserData, viewModel: ContentsViewModel, lang: String)
                : PagingSource<Int, FeedItem> {
            return  when (tab) {
                ContentsTab.DOWNLOADED -> ContentPagingSource(
                    userData = data,
                    contentId = viewModel.categoryId)
                ContentsTab.NEWS -> ContentSetRepository(
                 userData = data,
                 secondary = viewModel.firstId,
                 tertiary = viewModel.secondId,
                 setId = viewModel.categoryId,
                 setType = viewModel.setType,
                 lang = lang
             )

                else -> throw IllegalArgumentException("contents tab type is invalid")
            }
        }
        private fun userItems(viewModel: ContentsViewModel,
                              config: PagingConfig,
                              b: Boolean?): LiveData<PagingData<FeedItem>>{
            return viewModel.userLive.switchMap {
             contentsFor(viewModel, config, it as UserData?)
            }
        }
        private fun contentsFor(viewModel: ContentsViewModel,
                                config: PagingConfig,
                                data: UserData?)
        : LiveData<PagingData<FeedItem>>{
            // A null user yields a LiveData that never emits, so the feed stays empty until user
            // data arrives.
            if (data == null) return  MutableLiveData()
            return viewModel.tabLive.switchMap {
               pagedContents(config, viewModel, data, it as ContentsTab?)
            }
        }
        private fun pagedContents(config: PagingConfig,
                                  viewModel: ContentsViewModel, data: UserData,
                          tab: ContentsTab?): LiveData<PagingData<FeedItem>> {
            // The language is read once per pager and captured by the factory. A language change
            // only takes effect when an upstream stage rebuilds the pager.
            val lang = AppPrefs.getLang()
            // cachedIn keeps loaded pages in viewModelScope, so a new observer after a
            // configuration change reuses them instead of reloading. distinctUntilChanged drops a
            // repeated emission of the same PagingData instance.
            return Pager(config = config,
                initialKey = 0,
                pagingSourceFactory = {createSource(tab, data, viewModel, lang) }
            ).flow
                .map { viewModel.filterByCategory(it) }
                .cachedIn(viewModel.viewModelScope)
                .asLiveData()
                .distinctUntilChanged()
        }

        fun get(activity: FragmentActivity,
                firstId: Long?,
                secondId: Long?,
                categoryId: Long,
                setType: String)
        : ContentsViewModel {

            val application = activity.application
            val factory = ProducerViewModelFactory {
                ContentsViewModel(
                    firstId = firstId,
                    secondId = secondId,
                    categoryId = categoryId,
                    setType = setType,
                )
            }
            return activity.viewModelFor(ContentsViewModel::class, factory)
        }
    }

    private fun buildItems(): LiveData<PagingData<FeedItem>> {
        // The first load asks for 30 items and later loads ask for 20. The next load is requested
        // once the visible position comes within 10 items of a loaded edge.
        val config = PagingConfig(
            pageSize = 20,
            prefetchDistance = 10,
            initialLoadSize = 30,
        )
        return refreshTrigger.switchMap { userItems(this, config, it)
        }
    }

    fun selectTab(tab: ContentsTab) {
        tabLive.value = tab
    }
    fun observeContents(owner: LifecycleOwner, command: (Account?) -> Unit) {
       accountLiveData.observe(owner, command)
    }
    fun observeCategory(owner: LifecycleOwner, command: (String?) -> Unit){
        selectedCategory.observe(owner, command)
    }
    /**
     * Observing combinedItems is what activates the switchMap chain and collects the Pager flow.
     * With no active observer, nothing is loaded.
     */
    fun observeFiltered(owner: LifecycleOwner, command: (PagingData<FeedItem>) -> Unit) {
        combinedItems.observe(owner, command)
    }
    fun observeUser(owner: LifecycleOwner, command: (UserData?) -> Unit) {
        userLive.observe(owner, command)
    }
    /**
     * Re-setting the trigger rebuilds the pager for the current user and tab, so the feed is
     * fetched again from the start.
     */
    override fun reload() {
        refreshTrigger.value = true
    }

    /**
     * Runs on every PagingData emission, so for "category" sets the ContentRemoteMediator lookup
     * repeats each time the pager emits. Any other setType passes the data through untouched.
     */
    private suspend fun filterByCategory(
        filtered: PagingData<FeedItem>,
    ): PagingData<FeedItem> {
        if (setType != "category") return filtered
        // Only a Category whose id equals categoryId qualifies. If none matches, the data is
        // returned without a header and selectedCategory keeps its previous value.
        val category = ContentRemoteMediator().load(100, 0).filterIsInstance<app.content.model2.Category>()
            .firstOrNull { it.id == categoryId } ?: return filtered
        val categoryItem = FeedItem.CategoryItem(
            category.id,
            category.title,
            category.description,
            category.pic,
        )

        // Uses postValue because this runs inside the flow's coroutine, not necessarily on the
        // main thread.
        selectedCategory.postValue(category.title)

        // يضيف عنصر الفئة إلى القائمة بعد اكتمال المصدر
        return filtered.insertHeaderItem(
            TerminalSeparatorType.SOURCE_COMPLETE,
            categoryItem,
        )
    }
}
