/*
 * Drives a game-map screen for one page by chaining LiveData stages: the signed-in account, then
 * user data, the page row, the page element with its resolved config, the background bitmaps and
 * finally the positioned map items the view observes. Each stage is a switchMap, so a change
 * upstream drops the old inner source and rebuilds everything below it. A network fetch runs at
 * construction, on refresh, and when connectivity returns after a no-connection result; its
 * progress is exposed through fetchState. Page visits are recorded as they happen, and a view
 * event is recorded on clear. Item visits are saved as bookmarks, which feed back into the map
 * items.
 */
package com.norletor.mahak.module.page.ui.view.gamemap

import app.action.UserActivityTracker
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import app.data.BookmarkEntry
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Size
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.talvobex.data.db.TalvoBexRepository
import com.norletor.mahak.module.page.data.db.PageRepository
import app.config.AppConfig2
import diff.isDifferent
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.launchCommandForOwner
import app.extensions.viewModelFor
import app.extensions.withMainContext
import gamemap.GameMapItem
import app.log.AppLogger
import app.helper.NetworkMonitor
import app.pageload.PageItemsLoader
import app.page.model.Page
import app.page.model.PageConfig
import app.page.model.PageElement
import app.page.model.PageItem
import app.page.model.PageItemSize
import app.page.model.PageSeen
import app.pages.PageListMediator
import app.photo.PhotoItemView
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.base.ui.ImageResourceIds
import app.ui.util.GameMapBitmaps
import app.viewmodel.ProducerViewModelFactory

/**
 * Built through Factory.forActivity. The view factory lambda builds one item view per map hotspot
 * and is always invoked inside withMainContext.
 */
class GameMapViewModel(
    val pageId: Long,
    private val pageTitle: String,
    val gameMapLevelItemViewFactory: (PageConfig, PageItemSize) -> PhotoItemView
) : AndroidViewModel(AppConfig2.instance.context) {

    /**
     * Last page handled by pageObserver. It is used to skip repeated emissions and to report a
     * view in onCleared.
     */
    private var currentItem: Page? = null

    // Incremented for every pager load; only the latest load may write into the shared holder.
    private var pagerLoadGeneration = 0

    /**
     * Fixed type id passed as the page type to every repository and loader call in this class.
     */
    private val pageType: Int = Page.ActionIds.pageItemsId

    /**
     * Root of the chain: each emission here re-resolves userData and so restarts every stage below
     * it.
     */
    private val account = UserRepository.getAccountsLiveData()
    /**
     * Starts as Idle. fetchPages moves it to NoConnection, or to Loading and then to Success or
     * Error.
     */
    private val fetchState = MutableLiveData<FetchState>(FetchState.Idle())
    /**
     * Its networkState flow is collected in init and forwarded to onConnectionChanged on the main
     * context.
     */
    val pageDataLoader = NetworkMonitor()

    // Retries the fetch once the connection is back after a fetch that found no connection.
    private val onConnectionChanged:(isConnected:Boolean)->Unit = {
        if (it && fetchState.value is FetchState.NoConnection)
            fetchPages()
    }

    /**
     * Registered with observeForever in init, so pages and its upstream stages stay active without
     * a view owner. onCleared removes it.
     */
    private val pageObserver = Observer<Page?> { handleCurrentItemChanged(it) }

    private val userData: LiveData<UserData?> = account.switchMap { loadUserData(it) }

    /**
     * distinctUntilChanged suppresses an equal Page, so the page-element query below is not
     * restarted needlessly.
     */
    private val pages: LiveData<Page?> = userData
        .switchMap { queryPagesForUser(it) }
        .distinctUntilChanged()

    /**
     * Each distinct page starts a new page-element query, and switchMap drops the previous one.
     */
    private val currentPage: LiveData<PageElement?> = pages
        .distinctUntilChanged()
        .switchMap { queryPageItems(it) }

    private val elements: LiveData<List<Drawable>> = buildElements()

    /**
     * A single MutableLiveData is created here and shared by every createPagerFlow call, so loads
     * for successive user data all write into the same holder. pagerLoadGeneration decides which
     * load may write.
     */
    private val pageItems: LiveData<List<PageItem>> = MutableLiveData<List<PageItem>>().let { result ->
        userData.switchMap { createPagerFlow(it, result) }
    }

    private val visitedItems: LiveData<List<BookmarkEntry>> = pageItems
        .distinctUntilChanged()
        .switchMap { queryVisitedItems(it) }

    /**
     * Recomputed when the bookmarks change. Building the items also reads the pageItems and
     * currentPage values current at that moment.
     */
    private val pagerItems: LiveData<List<GameMapItem>> = visitedItems
        .distinctUntilChanged()
        .switchMap { loadVisitedItems(it) }

    /**
     * Looked up once at construction, with the language preference in effect at that time.
     */
    private val talvoBex = TalvoBexRepository.getTalvoBex("page", AppPrefs.lang)

    /**
     * Registers the page observer and the connectivity collector, then starts the first fetch. The
     * collector runs for as long as the lifecycle scope does.
     */
    init {
        pages.observeForever(pageObserver)
        launchInLifecycleScope {
            pageDataLoader.networkState.collect {connected->
                withMainContext {
                    onConnectionChanged(connected)
                }
            }
        }
        fetchPages()
    }

    /**
     * The id comes from the current account value via getAccount(), falling back to 0 when no
     * account is set.
     */
    private fun loadUserData(acc: Account?): LiveData<UserData?> {
        val accountId = getAccount()?.userId ?: 0L
        return UserRepository.getUserDataById(accountId)
    }

    private fun queryPagesForUser(data: UserData?): LiveData<Page?> {
        AppLogger.log("on changed account with userId:${data?.userId}")
        // A null user data queries with user id 0.
        return PageRepository.getPageLive(data?.userId ?: 0L, AppPrefs.lang, pageType, pageId)
    }

    /**
     * The page argument is only logged; the query is keyed by pageType and pageId.
     */
    private fun queryPageItems(page: Page?): LiveData<PageElement?> {
        AppLogger.log("on changed page:${page?.header?.title}")
        return PageRepository.streamPage(
            page = pageType,
            count = pageId,
            lang = AppPrefs.lang,
            startLine = 1,
            endLine = 0
        ).switchMap { buildPagerItems(it) }
    }

    /**
     * Resolves the config of the first element only. An empty list returns a LiveData that never
     * emits, leaving currentPage at its previous value.
     */
    private fun buildPagerItems(elements: List<PageElement>): LiveData<PageElement?> {
        val liveData = MutableLiveData<PageElement?>()
        launchInLifecycleScope {
            val pageElement = elements.firstOrNull() ?: return@launchInLifecycleScope
            var config = PageRepository.getPageVersion(pageElement.configId)
            // When the config names a tablet variant (tabletTypeView > 0), that version replaces
            // it. If that lookup returns null, the element ends up with a null config.
            if (config != null && config.tabletTypeView > 0) {
                config = PageRepository.getPageVersion(config.tabletTypeView)
            }
            // The config is attached before the element is published, so observers see it already
            // resolved.
            pageElement.config = config
            liveData.value = pageElement
        }
        return liveData
    }

    /**
     * One mediator outlives every switchMap call. Each new element only pushes a fresh bitmap list
     * into source, and the same result is returned each time.
     */
    private fun buildElements(): LiveData<List<Drawable>> {
        val result = MediatorLiveData<List<Drawable>>()
        val source = MutableLiveData<List<Drawable>>()
        var lastElements: List<Drawable> = emptyList()
        var hasElements = false

        // Only forwards bitmap lists that differ from the last forwarded one.
        result.addSource(source) { bm ->
            if (!hasElements) {
                hasElements = true
                lastElements = bm
            }else if (!isDifferent(bm, lastElements)) {
                return@addSource
            }
            lastElements = bm
            result.value = bm
        }

        // The coroutine sets source when it completes, so result updates after switchMap has
        // already returned it.
        return currentPage
            .distinctUntilChanged()
            .switchMap { element ->
                launchInLifecycleScope {
                    val config = element?.config
                    // A null config and a null split result both yield an empty list, which clears
                    // the background.
                    source.value = if (config != null) {
                        GameMapBitmaps.splitBackgroundBitmaps(config) ?: emptyList()
                    } else {
                        emptyList()
                    }
                }
                result
            }
    }

    private fun createPagerFlow(data: UserData?, result: MutableLiveData<List<PageItem>>) =
        currentPage
            .distinctUntilChanged()
            .switchMap { pageElement ->
                val generation = ++pagerLoadGeneration
                // The generation was bumped before this check, so an early exit here also
                // invalidates any load still in flight.
                if (data == null || pageElement == null) {
                    AppLogger.log("page element is null so can not create pager")
                    result.value = emptyList()
                    return@switchMap result
                }

                val lang = AppPrefs.lang
                AppLogger.log("creating pager. pageId:$pageId, pageType:$pageType, lang:$lang")
                launchInLifecycleScope {
                    // Loads up to 40 items from offset 0 for the element's id4, casting each
                    // result to PageItem.
                    val newItems = PageListMediator(
                        userData = data,
                        schoolId = pageType,
                        courseId = pageId,
                        lang = lang,
                        slideId = pageElement.id4
                    ).load(40, 0)
                        .map { it as PageItem }
                    // Drops the result of a superseded load, so an older, slower load cannot
                    // overwrite a newer list.
                    if (generation != pagerLoadGeneration) return@launchInLifecycleScope
                    // Publishes only when the list differs from the holder's current value by
                    // element equality. This keeps the bookmark stage from restarting for
                    // identical lists.
                    if (isDifferent(newItems, result.value) { first, second ->
                            AppLogger.log("first:$first")
                            AppLogger.log("second:$second")
                            first == second
                        }
                    ) {
                        AppLogger.log("has new item")
                        result.value = newItems
                    }
                }
                return@switchMap result
            }

    /**
     * Observes the bookmarks of the whole page. The items argument only serves as the switchMap
     * trigger.
     */
    private fun queryVisitedItems(items: List<PageItem>): LiveData<List<BookmarkEntry>> {
        return PageRepository.observeBookmark(pageId) as LiveData<List<BookmarkEntry>>
    }

    /**
     * The returned holder stays empty until the coroutine finishes building the items.
     */
    private fun loadVisitedItems(visitedItems: List<BookmarkEntry>): LiveData<List<GameMapItem>> {
        val result = MutableLiveData<List<GameMapItem>>()
        launchInLifecycleScope {
            result.value = buildPageElements(visitedItems)
        }
        return result
    }

    /**
     * Returns an empty list if pageItems, the current element, its config or the parsed hotspot
     * rects are missing. Item i is placed on hotspot i.
     */
    private suspend fun buildPageElements(list: List<BookmarkEntry>): List<GameMapItem> {
        AppLogger.log("page visited items size:${list.size}")
        var result = mutableListOf<GameMapItem>()
        val pagerItems = pageItems.value ?: return result
        val pageElement = getCurrentPage() ?: return result
        val config = pageElement.config ?: return result
        val itemCoords = GameMapBitmaps.parseHotspotRects(config) ?: return result
        AppLogger.log("media width:${config.iMediaWidth}, height:${config.iMediaHeight}")

        AppLogger.log("page item size:${pagerItems.size} item coords size:${itemCoords.size}")
        // Mutates the shared config object before any item view is created from it.
        config.iMediaPosition = 4
        // Scale of the current item. For example, a 100 by 60 hotspot becomes 170 by 102.
        val sizeFactor = 1.7F
        // Id of the enlarged item: the first unvisited item that has an action.
        var currentItemId = 0L
        pagerItems.forEachIndexed { index, pageItem ->
            val coords = itemCoords.getOrNull(index) ?: return result
            // Hotspots without their own size fall back to the config's media size.
            val itemWidth = coords.width ?: config.iMediaWidth
            val itemHeight = coords.height ?: config.iMediaHeight
            val hasAction = pageItem.hasAction()
            val isLocked = !hasAction
            AppLogger.log("item ${pageItem.title} with id:${pageItem.id} with action:${pageItem.action}, current item id:$currentItemId")
            result.add(index, when {
                // An item without a bookmark is unvisited. The first unvisited item with an action
                // becomes current, and because currentItemId then stays set, later unvisited items
                // take the plain branch.
                list.firstOrNull { it.itemId == pageItem.id } == null -> when {
                    currentItemId <= 0 && hasAction -> {
                        currentItemId = pageItem.id
                        // Example: a 100 by 60 hotspot at (200, 300) gives a 170 by 102 view at
                        // (165, 279), since 200 − 70/2 = 165 and 300 − 42/2 = 279.
                        val itemPhoneSize = Size((itemWidth * sizeFactor).toInt(), (itemHeight * sizeFactor).toInt())
                        // Keeps the enlarged item centred on its hotspot.
                        val x = coords.x - (itemPhoneSize.width - itemWidth) / 2
                        val y = coords.y - (itemPhoneSize.height - itemHeight) / 2
                        // View creation and binding run on the main context. The view is created
                        // once, and the GameMapItem factory returns that same root each time.
                        withMainContext {
                            gameMapLevelItemViewFactory(config, PageItemSize(itemPhoneSize,Size(itemWidth,itemHeight))).apply {
                                setBinding(getCurrentPage())
                                // Sets the status on the shared PageItem object before binding, so
                                // the bound view reads it.
                                pageItem.visibleStatus = 1
                                bindItem(pageItem)
                                setIconResId(ImageResourceIds.currentItemIcon)
                            }.let { itemView ->
                                GameMapItem(
                                    id = pageItem.id,
                                    viewFactory = { itemView.root },
                                    x = x,
                                    y = y,
                                    width = itemPhoneSize.width,
                                    height = itemPhoneSize.height,
                                    isCurrentItem = true
                                )
                            }
                        }
                    }
                    else -> {
                        var x = coords.x
                        var y = coords.y
                        val itemPhoneSize = Size(itemWidth, itemHeight)
                        withMainContext {
                            gameMapLevelItemViewFactory(config, PageItemSize(itemPhoneSize,itemPhoneSize)).apply {
                                setBinding(getCurrentPage())
                                // Unvisited items that are not current get status 1 when they have
                                // no action and 0 otherwise; visited items below always get 1.
                                pageItem.visibleStatus = if (isLocked) 1 else 0
                                bindItem(pageItem)
                                setBinding(getCurrentPage())
                                setIconResId(0)
                            }.let { itemView ->
                                GameMapItem(
                                    id = pageItem.id,
                                    viewFactory = { itemView.root },
                                    x = x,
                                    y = y,
                                    width = itemPhoneSize.width,
                                    height = itemPhoneSize.height,
                                    isCurrentItem = false
                                )
                            }
                        }
                    }
                }
                else -> {
                    // Visited items keep their hotspot position and size, without the current-item
                    // icon.
                    var x = coords.x
                    var y = coords.y
                    val itemPhoneSize = Size(itemWidth, itemHeight)
                    withMainContext {
                        gameMapLevelItemViewFactory(config, PageItemSize(itemPhoneSize,itemPhoneSize)).apply {
                            setBinding(getCurrentPage())
                            pageItem.visibleStatus = 1
                            bindItem(pageItem)
                            setIconResId(0)
                        }.let { itemView ->
                            GameMapItem(
                                id = pageItem.id,
                                viewFactory = { itemView.root },
                                x = x,
                                y = y,
                                width = itemPhoneSize.width,
                                height = itemPhoneSize.height,
                                isCurrentItem = false
                            )
                        }
                    }
                }
            })
        }
        return result
    }

    /**
     * Each getter returns the latest value of its stream, or null before that stream has emitted.
     */
    fun getAccount() = account.value

    fun getCurrentPage() = currentPage.value

    fun getUserData() = userData.value

    fun refresh() {
        fetchPages()
    }

    private fun fetchPages() {
        when {
            // Without a network the state becomes NoConnection, which lets onConnectionChanged
            // retry once connectivity returns.
            !AppConfig2.instance.isNetworkAvailable() -> {
                AppLogger.log("no connection")
                fetchState.value = FetchState.NoConnection()
            }

            else -> {
                launchInLifecycleScope {
                    // Returns without touching fetchState when no account row is found.
                    val userId = UserRepository.countAccounts()?.userId ?: return@launchInLifecycleScope
                    fetchState.value = FetchState.Loading()
                    // Requests up to 150 items from position 0. The outcome is reported only
                    // through fetchState; the returned items are not read here.
                    val result =
                        PageItemsLoader(
                            userId,
                            pageType,
                            pageId,
                            AppPrefs.lang,
                            startPosition = 0,
                            limit = 150,
                            offset = 0
                        ).getPageItems()
                    fetchState.value = when {
                        result.isSuccess -> FetchState.Success()
                        else -> FetchState.Error(result.message, result.errorsAsString)
                    }
                }
            }
        }
    }

    /**
     * Reacts only when the page differs from the last one handled. A null page is stored but not
     * recorded.
     */
    private fun handleCurrentItemChanged(page: Page?) {
        if (page != currentItem) {
            page?.let {
                // Falls back to the constructor title when the page header has no title.
                val visitedTitle = it.header?.title ?: pageTitle
                updateElement(it.id, visitedTitle)
                UserActivityTracker.recordEntityAction(
                    5,
                    visitedTitle,
                    it.id
                )
            }
            currentItem = page
        }
    }

    /**
     * The pageId parameter shadows the property, and the stored timestamp is in seconds.
     */
    private fun updateElement(pageId: Long, title: String) {
        launchIoInLifecycleScope {
            PageRepository.insertSearch(PageSeen(pageId, pageType, title, System.currentTimeMillis() / 1000, 0))
        }
    }

    /**
     * Saves a bookmark that marks the given item of this page as visited.
     */
    fun markVisited(itemId: Long) {
        // Runs on the IO scope, so the insert does not block the caller. The bookmark then reaches
        // visitedItems through observeBookmark.
        launchIoInLifecycleScope {
            PageRepository.saveBookmark(BookmarkEntry(pageId, itemId))
        }
    }

    /**
     * These observe methods bind each stream to the owner's lifecycle, so updates stop when the
     * owner is destroyed.
     */
    fun observeElements(owner: LifecycleOwner, command: (List<Drawable>) -> Unit) {
        elements.observe(owner, command)
    }

    fun observePages(owner: LifecycleOwner, command: (Page?) -> Unit) {
        pages.observe(owner, command)
    }

    fun observeCurrentPage(owner: LifecycleOwner, command: (PageElement?) -> Unit) {
        currentPage.observe(owner, command)
    }

    fun observeFetchState(owner: LifecycleOwner, command: (FetchState) -> Unit) {
        fetchState.observe(owner, command)
    }

    fun observePagerItems(owner: LifecycleOwner, command: (List<GameMapItem>) -> Unit) {
        pagerItems.observe(owner, command)
    }

    fun observeTalvoBex(owner: LifecycleOwner, command: (Any?) -> Unit) {
        talvoBex.launchCommandForOwner(owner, command)
    }

    /**
     * Removes the forever observer first, then reports a view event for the last page handled,
     * using the constructor title when the header has none.
     */
    override fun onCleared() {
        pages.removeObserver(pageObserver)
        currentItem?.let {
            UserActivityTracker.recordEntityView(
                5,
                it.header?.title ?: pageTitle,
                it.id
            )
        }
        super.onCleared()
    }

    companion object Factory {
        fun forActivity(
            activity: FragmentActivity,
            pageId: Long,
            pageTitle: String?,
            gameMapLevelItemViewFactory: (PageConfig, PageItemSize) -> PhotoItemView
        ): GameMapViewModel {
            // The producer captures the call arguments and builds the instance only when the
            // factory is asked for one.
            val factory = ProducerViewModelFactory(
                producer = { newInstance(pageId, pageTitle, gameMapLevelItemViewFactory) }
            )

            return activity.viewModelFor(factory)
        }

        /**
         * A null title becomes an empty string, which is the fallback title used by
         * handleCurrentItemChanged and onCleared.
         */
        private fun newInstance(
            pageId: Long,
            pageTitle: String?,
            gameMapLevelItemViewFactory: (PageConfig, PageItemSize) -> PhotoItemView
        ) = GameMapViewModel(pageId, pageTitle.orEmpty(), gameMapLevelItemViewFactory)
    }

}
