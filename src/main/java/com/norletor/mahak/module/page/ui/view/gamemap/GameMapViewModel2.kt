package com.norletor.mahak.module.page.ui.view.gamemap

import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.extensions.launchCommandForOwner
import app.viewmodel.ProducerViewModelFactory
import app.pages.PageListMediator as PageItemsLoader
import app.photo.FeedItemView
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.page.data.db.PageRepository
import com.norletor.mahak.module.talvobex.data.db.TalvoBexRepository
import com.norletor.mahak.core.data.db.user.UserRepository
import app.page.model.Page
import app.page.model.PageConfig
import app.page.model.PageElement
import app.page.model.PageItem
import app.page.model.PageItemSize
import app.page.model.PageSeen
import app.data.BookmarkEntry
import app.hotspot.Hotspot as ItemCoordinate
import app.ui.util.GameMapBitmaps
import app.pageload.PageItemsLoader as PageItemsRequest
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.action.UserActivityTracker
import app.config.AppConfig2
import app.helper.NetworkMonitor
import util.differsFrom
import listdiff.hasNewItems
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import gamemap.GameMapItem
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.Action
import android.graphics.drawable.Drawable
import com.norletor.mahak.core.data.model.Size
import kotlinx.coroutines.flow.Flow
import app.log.AppLogger

/**
 * A ViewModel that manages the lifecycle of a [Page] screen.
 * It handles data loading, state management, and communication with the UI layer.
 *
 * @property pageId The unique identifier for the page to load.
 * @property pageTitle The title of the page, used as the fallback title when recording page activity.
 */
class GameMapViewModel2(
    val pageId: Long,
    val pageTitle: String,
    private val gameMapItemViewFactory: (PageConfig, PageItemSize) -> FeedItemView
) : ViewModel() {

    // Properties to store data internally. They are initialized in the init block.
    val userData: LiveData<UserData?>
    private val pageElement: LiveData<Page?>
    private val pager: LiveData<PageElement?>
    private val pageItems: LiveData<List<Drawable>>
    private val pageFlow: LiveData<List<PageItem>>
    private val itemsList: LiveData<List<GameMapItem>>

    private var currentPage: Page? = null
    private val pagerSizes: Flow<Any?>
    // Page type used for all page queries and requests.
    private val pageType: Int = Action.GAME_MAP.id.toInt()

    // Direct access to the app's account data source.
    private val accountData: LiveData<Account?> = UserRepository.getAccountsLiveData()
    /**
     * Only fetchPageItems posts to this state.
     */
    private val fetchState: MutableLiveData<FetchState> = MutableLiveData(FetchState.Idle())

    // Watches the network connectivity.
    val pageLoader: NetworkMonitor = NetworkMonitor()

    // Fetches again when the connection comes back after a fetch failed for lack of it.
    private val accountListener: (Boolean) -> Unit = { isConnected: Boolean ->
        if (isConnected) {
            // Only a NoConnection state triggers a refetch. Regaining the connection after a
            // success or an error does nothing.
            if (fetchState.value is FetchState.NoConnection) refresh()
        }
    }
    private val pageListener: (Page?) -> Unit = { page ->
        onPageChanged(page)
    }
    private val pageObserver: Observer<Page?> = Observer(pageListener)

    /**
     * Initializes the ViewModel and starts all data loading operations.
     */
    init {
        pageLoader.register()
        userData = accountData.switchMap { account ->
            getUserData(account)
        }
        pageElement = userData.switchMap { user ->
            AppLogger.log("on changed account with userId:" + user?.userId?.toString())
            // With no user, the page is queried for user id 0.
            PageRepository.getPageLive(user?.userId ?: 0, AppPrefs.lang, pageType, pageId)
        }.distinctUntilChanged()

        pager = pageElement.distinctUntilChanged().switchMap { page ->
            AppLogger.log("on changed page:" + page?.header?.title?.toString())
            PageRepository.streamPage(pageType, pageId, AppPrefs.lang, 1, 0).switchMap { elements ->
                val liveData =
                    MutableLiveData<PageElement?>()
                // The element is posted only after its config has been read. An empty range posts
                // nothing, so this LiveData keeps no value.
                launchInLifecycleScope(this) {
                    val element = elements.firstOrNull() ?: return@launchInLifecycleScope
                    var config = PageRepository.getPageVersion(element.configId)
                    // A config that points to a parent config is replaced by the parent.
                    if (config != null && config.tabletTypeView > 0L) {
                        // Only one parent level is followed. If the parent lookup returns null,
                        // the element gets a null config.
                        config = PageRepository.getPageVersion(config.tabletTypeView)
                    }
                    element.config = config
                    liveData.postValue(element)
                }
                liveData
            }
        }

        // Items taken from the config of the current page element; only changed lists are passed on.
        val itemsMediator = MediatorLiveData<List<Drawable>>()
        val itemsSource = MutableLiveData<List<Drawable>>()
        // The observer keeps its own last list. The first list is always passed on, even when
        // empty. Later lists pass only when differsFrom reports a change.
        itemsMediator.addSource(itemsSource, object : Observer<List<Drawable>> {
            private var initialized = false
            private var lastValue: List<Drawable> = emptyList()

            override fun onChanged(value: List<Drawable>) {
                val wasInitialized = initialized
                if (!wasInitialized) {
                    initialized = true
                }
                if (wasInitialized && !value.differsFrom(lastValue)) {
                    return
                }
                lastValue = value
                itemsMediator.postValue(value)
            }
        })
        // Every element returns the same mediator, so switchMap keeps one source and each element
        // only posts a new list into itemsSource. A missing config and a null result from
        // GameMapBitmaps both give an empty list.
        pageItems = pager.distinctUntilChanged().switchMap { element ->
            launchInLifecycleScope(this) {
                val config = element?.config
                if (config != null) {
                    itemsSource.postValue(GameMapBitmaps.splitBackgroundBitmaps(config) ?: emptyList())
                } else {
                    itemsSource.postValue(emptyList())
                }
            }
            itemsMediator
        }
        // createUserPageSource reads userData and pager as soon as it runs, so it must be called
        // after both are assigned. itemsList in turn needs pageFlow to be assigned first.
        pageFlow = createUserPageSource()
        itemsList = pageFlow.distinctUntilChanged().switchMap { items ->
            val liveData =
                MutableLiveData<List<GameMapItem>>()
            launchInLifecycleScope(this) {
                liveData.postValue(loadPageItems(items))
            }
            liveData
        }


        pagerSizes = TalvoBexRepository.getTalvoBex("page", AppPrefs.lang)


        // Track page changes until the ViewModel is cleared.
        pageElement.observeForever(pageObserver)
        launchInLifecycleScope(this) {
            // This is collected for the ViewModel's lifetime. The listener runs on the main
            // thread, where fetchState.value is read.
            pageLoader.networkState.collect { isConnected ->
                withMainContext {
                    accountListener(isConnected)
                }
            }
        }



        // Perform an initial data refresh when the ViewModel is created.
        refresh()
    }

    /**
     * Refreshes the data from the server.
     * This function can be called publicly to get the latest content.
     */
    fun refresh() {
        fetchPageItems()
    }

    fun getAccount(): Account? = accountData.value

    fun getCurrentUserData(): UserData? = userData.value

    fun getPager(): PageElement? = pager.value

    /**
     * A private helper function to fetch page items from the server.
     * It handles state changes for loading, success, and error.
     */
    private fun fetchPageItems() {
        // If there is no network connection, update the state and return.
        if (!AppConfig2.instance.isNetworkAvailable()) {
            // The state is posted and nothing is launched. The network listener refetches once the
            // connection returns.
            AppLogger.log("no connection")
            fetchState.postValue(FetchState.NoConnection())
            return
        }

        // Launch a coroutine to perform the network request.
        launchInLifecycleScope(this) {
            // With no account, nothing is posted and fetchState keeps its previous value, which is
            // Idle at start.
            val account: Account = UserRepository.countAccounts() ?: return@launchInLifecycleScope
            val userId: Long = account.userId
            // Set the state to loading before the request.
            fetchState.postValue(FetchState.Loading())


            val loader: PageItemsRequest = PageItemsRequest(userId, pageType, pageId, AppPrefs.lang, 0, 150, 0)
            val response: Respond<*> = loader.getPageItems()

            // After the request, update the state based on the result.
            val state = if (response.isSuccess)
                FetchState.Success()
            else
                FetchState.Error(response.message, response.errorsAsString)

            fetchState.postValue(state)
        }
    }

    /**
     * Returns the user data of the account currently held in [accountData].
     * @param data The account that triggered the lookup.
     * @return Returns a `LiveData` containing the user data.
     */
    private fun getUserData(data: Account?): LiveData<UserData?> {
        // The account is read from accountData, not taken from the argument. With no account, user
        // id 0 is looked up.
        return UserRepository.getUserDataById(getAccount()?.userId ?: 0)
    }

    private suspend fun loadPageItems(items: List<PageItem>): List<GameMapItem> {
        AppLogger.log("page items size:" + items.size)
        val result = ArrayList<GameMapItem>()
        // With no pager element, no config or no coordinates, an empty list is returned.
        val element = getPager() ?: return result
        val config = element.config ?: return result
        val coords = GameMapBitmaps.parseHotspotRects(config) ?: return result
        AppLogger.log("media width:" + config.iMediaWidth + ", height:" + config.iMediaHeight)
        AppLogger.log("item coords size:" + coords.size)

        // Items are matched to coordinates by position, and items without a coordinate get no
        // view. For example, 5 items and 3 coordinates give 3 views.
        for (index in 0..items.lastIndex) {
            val item = items[index]
            val coord = coords.getOrNull(index)
            if (coord != null) {
                result.add(index, createItemView(coord, config, item, index))
            }
        }
        return result
    }

    private suspend fun createItemView(
        coord: ItemCoordinate,
        config: PageConfig,
        item: PageItem,
        index: Int
    ): GameMapItem {
        // Coordinates without their own size use the size of the media.
        val width = coord.width ?: config.iMediaWidth
        val height = coord.height ?: config.iMediaHeight
        return withMainContext {
            GameMapItem(
                item.id,
                {
                    val size = Size(width, height)
                    gameMapItemViewFactory.invoke(
                        config,
                        PageItemSize(size, size)
                    ).run {
                        setConfig(getPager())
                        bind(item)
                        rootView
                    }
                },
                coord.x,
                coord.y,
                width,
                height,
                false
            )
        }
    }

    /**
     * Saves a page item to the local database in a background thread.
     * @param pageItem The `PageItem` to be saved.
     */
    fun savePageItem(pageItem: PageItem) {
        // This runs on the IO scope. The bookmark is keyed by this ViewModel's pageId and the item
        // id.
        launchIoInLifecycleScope(this) {
            PageRepository.saveBookmark(
                BookmarkEntry(
                    pageId,
                    pageItem.id
                )
            )
        }
    }

    /**
     * Registers an observer on the `pageItems` `LiveData`.
     * The registration is tied to the provided [owner]'s lifecycle to prevent memory leaks.
     * @param owner The lifecycle owner to observe.
     * @param command The function to execute when the data changes.
     */
    fun observePageItems(
        owner: LifecycleOwner,
        command: (List<Drawable>?) -> Unit
    ) {
        pageItems.observe(owner, Observer(command))
    }

    /**
     * Registers an observer on the `itemsList` `LiveData`.
     * The registration is tied to the provided [owner]'s lifecycle to prevent memory leaks.
     * @param owner The lifecycle owner to observe.
     * @param command The function to execute when the data changes.
     */
    fun observeItems(
        owner: LifecycleOwner,
        command: (List<Any?>?) -> Unit
    ) {
        itemsList.observe(
            owner,
            Observer(command)
        )
    }

    fun observePageFlow(
        owner: LifecycleOwner,
        command: (Any?) -> Unit
    ) {
        pagerSizes.launchCommandForOwner(owner, command)
    }

    fun observePageElement(
        owner: LifecycleOwner,
        command: (Page?) -> Unit
    ) {
        pageElement.observe(owner, Observer(command))
    }

    fun observePager(
        owner: LifecycleOwner,
        command: (Any?) -> Unit
    ) {
        pager.observe(owner, Observer(command))
    }

    fun observeFetchState(
        owner: LifecycleOwner,
        command: (FetchState?) -> Unit
    ) {
        fetchState.observe(owner, Observer(command))
    }
    /**
     * Unregisters the page listener and records the view of the current page
     * when the ViewModel is no longer used.
     */
    override fun onCleared() {
        pageElement.removeObserver(pageObserver)
        // A view is recorded only if some page was seen. The title falls back to pageTitle as in
        // onPageChanged.
        currentPage?.let { page ->
            val title = page.header?.title ?: pageTitle
            UserActivityTracker.recordEntityView(
                5,
                title,
                page.id
            )
        }
        super.onCleared()
    }



    /**
     * Builds the page items loaded by the pager for the current user and page element.
     * @return Returns a `LiveData` containing the page items.
     */
    private fun createUserPageSource(): LiveData<List<PageItem>> {
        val source =
            MutableLiveData<List<PageItem>>()
        // A single source is shared by every user and element pair. After a switch, the old list
        // stays until the new load posts. A null user or element posts an empty list at once.
        return userData.switchMap { data ->
            pager.distinctUntilChanged().switchMap { element ->
                if (data == null || element == null) {
                    AppLogger.log("page element is null so can not create pager")
                    source.postValue(emptyList())
                    source
                } else {
                    val lang = AppPrefs.lang
                    AppLogger.log("creating pager. pageId:$pageId, pageType:$pageType, lang:$lang")
                    launchInLifecycleScope(this) {

                        val pager = PageItemsLoader(
                            data,
                            pageType,
                            pageId,
                            lang,
                            element.id4
                        )
                        val items = pager.load(40, 0).map { it as PageItem }

                        // The loaded list is posted only when hasNewItems reports a difference
                        // from the current value of source. Otherwise the earlier list is kept.
                        if (items.hasNewItems(source.value) { first, second ->
                                AppLogger.log("first:$first")
                                AppLogger.log("second:$second")
                                first == second
                            }) {
                            AppLogger.log("has new item")
                            source.postValue(items)
                        }
                    }
                    source
                }
            }
        }
    }

    /**
     * Records a change of the current page.
     */
    private fun onPageChanged(page: Page?) {
        // A change to a non-null page saves a seen record and records an action. A null page only
        // clears currentPage.
        if (page != currentPage) {

            page?.let {
                // When the page has no header title, pageTitle is used, which the factories set to
                // an empty string when given null.
                val title = it.header?.title ?: pageTitle
                refreshPage(it.id, title)
                UserActivityTracker.recordEntityAction(
                    5,
                    title,
                    it.id
                )
            }
            currentPage = page
        }
    }


    /**
     * Stores the seen page in the local data source.
     * @param pageId The unique identifier of the page.
     * @param pageTitle The title stored with the page.
     */
    private fun refreshPage(
        pageId: Long,
        pageTitle: String
    ) {
        // The seen record is written on the IO scope with this ViewModel's pageType.
        launchIoInLifecycleScope(this) {
            PageRepository.insertSearch(
                PageSeen(
                    pageId,
                    pageType,
                    pageTitle,
                    System.currentTimeMillis() / 1000, 0
                )
            )
        }
    }

    companion object Factory {
        /**
         * Creates a new instance of GameMapViewModel2 for a given Activity.
         * @param activity The Activity that will own this ViewModel.
         * @param pageId The unique identifier of the page.
         * @param pageTitle The title of the page.
         * @return A ViewModel instance.
         */
        fun forActivity(
            activity: FragmentActivity,
            pageId: Long,
            pageTitle: String?,
            pagiItemViewFactory: (PageConfig, PageItemSize) -> FeedItemView
        ): GameMapViewModel2 {
            val factory = ProducerViewModelFactory {
                // A null title becomes an empty string.
                GameMapViewModel2(pageId, pageTitle ?: "", pagiItemViewFactory)
            }
            return activity.viewModelFor(
                GameMapViewModel2::class,
                factory
            )
        }

        /**
         * Creates a new instance of GameMapViewModel2 for a given Fragment.
         * @param fragment The Fragment that will own this ViewModel.
         * @param pageId The unique identifier of the page.
         * @param pageTitle The title of the page.
         * @return A ViewModel instance.
         */
        fun forFragment(
            fragment: Fragment,
            pageId: Long,
            pageTitle: String?,
            pagiItemViewFactory: (PageConfig, PageItemSize) -> FeedItemView
        ): GameMapViewModel2 {
            val factory = ProducerViewModelFactory {
                // A null title becomes an empty string.
                GameMapViewModel2(pageId, pageTitle ?: "", pagiItemViewFactory)
            }
            return fragment.viewModelFor(
                GameMapViewModel2::class,
                factory
            )
        }
    }
}
