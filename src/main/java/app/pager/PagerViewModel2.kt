/*
 * Builds the reactive data for one page screen, keyed to the current user record from
 * UserRepository. Three flows hang off that record: page metadata, page lines with their view
 * config, and a paged item list; each emits null or empty data while there is no user. Collecting
 * the page lines also writes the resolved PageConfig into userDataState, which the UI reads on its
 * own. The item list restarts on a new user, on markRefreshed, or on a debounced setPageIndex,
 * while subclasses supply the PagingSource and the item mapping.
 */
package app.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.log.AppLogger
import app.page.model.Page
import app.page.model.PageConfig
import app.page.model.PageElement
import app.page.model.PageItemData
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.page.data.db.PageRepository
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.*

@OptIn(kotlinx.coroutines.FlowPreview::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
abstract class PagerViewModel2(
    val pageType: Int,
    private val configId: Long,
    private val pageTitle: String,
): ViewModel() {

    // Shared upstream for all three flows; each flatMapLatest cancels its inner work whenever a
    // new user value arrives.
    private val userDataDb = UserRepository.getUserDataFlow()

    // Written only while pagesFlow is being collected, so userDataFlowState stays null, or stale,
    // if nothing collects pagesFlow.
    private val userDataState: MutableStateFlow<PageConfig?> = MutableStateFlow(null)
    val userDataFlowState: StateFlow<PageConfig?> = userDataState.asStateFlow()

    // Any new timestamp restarts the pager chain; StateFlow drops equal values, so two calls in
    // the same millisecond cause one restart.
    private val lastRefreshMillis = MutableStateFlow(System.currentTimeMillis())

    private val pageIndexState = MutableStateFlow(0)


    // Declared after userDataDb and the state flows because initializers run top to bottom and
    // these builders read those fields.
    val userFlow2 = getPageSize()

    private val pageConfigFlow: Flow<PageElement?> = createPagingConfigFlow()

    private val pagingFlow: Flow<PagingData<PageItemData>> = buildPagingFlow()


    val pagesFlow: Flow<PageElement?>
        get() = pageConfigFlow

    val pagingConfigFlow: Flow<PagingData<PageItemData>>
        get() = pagingFlow

    val userFlow:Long get() = configId


    fun setPageIndex(pageIndex: Int) {
        // Turns a one-based index into the zero-based pager key and clamps it at zero: 5 becomes
        // 4, while 1, 0 and -3 all become 0.
        pageIndexState.value = (pageIndex - 1).coerceAtLeast(0)
    }

    fun markRefreshed() {
        lastRefreshMillis.value = System.currentTimeMillis()
    }

    private fun getPageSize(): Flow<Page?> =
        userDataDb.flatMapLatest { user ->
            flow {
                // A null user still emits one null, so collectors can clear the screen instead of
                // keeping old data.
                if (user != null) {
                    PageRepository
                        .loadPage(user.userId, AppPrefs.lang, pageType, userFlow)
                        .distinctUntilChanged()
                        .collect { page ->
                            emit(page)
                        }
                } else {
                    emit(null)
                }
            }
        }

    private fun createPagingConfigFlow(): Flow<PageElement?> {
        return userDataDb.flatMapLatest { user ->
            flow {
                if (user == null) {
                    emit(null)
                } else {
                    PageRepository.loadPageLines(pageType, userFlow, AppPrefs.lang)
                        .distinctUntilChanged()
                        .collect { iPage ->
                            collectConfig(iPage)
                        }
                }
            }
        }
    }

    // Emits the line only after userDataState is updated, so observers see the matching config no
    // later than the line itself.
    private suspend fun FlowCollector<PageElement?>.collectConfig(
        line: PageElement?
    ) {
        if (line == null) {
            emit(null)
        } else {
            var configData = PageRepository
                .getPageVersion(line.getConfigId())

            AppLogger.log("loaded page config view type? ${configData?.eViewType} with config id:${line.getConfigId()}")

            configData = if (configData == null) {
                PageConfig.DEFAULT
            } else {
                    // A positive tabletTypeView names another config id: with 7, the config loaded
                    // for id 7 replaces this one, and that lookup may itself return null.
                    if(configData.tabletTypeView>0){
                        PageRepository
                            .getPageVersion(configData.tabletTypeView)
                    } else{
                        configData
                    }
            }

            userDataState.value = configData

            emit(line)
        }
    }

    private fun buildPagingFlow(): Flow<PagingData<PageItemData>> {
        val pagingOptions = PagingConfig(
            pageSize = 30,
            prefetchDistance = 15,
            initialLoadSize = 60,
        )

        return userDataDb.flatMapLatest { user ->
            AppLogger.log("loaded user data for page items")
            // Read once per user emission, so a language change takes effect only when userDataDb
            // emits again.
            val lang = AppPrefs.lang
            if (user == null) {
                flowOf(PagingData.empty())
            } else {


                lastRefreshMillis.flatMapLatest { refreshedId ->
                    AppLogger.log("refreshed pager")
                    // Rapid setPageIndex calls collapse into the last index after 500 ms without
                    // changes.
                    pageIndexState
                        .debounce(500)
                        .flatMapLatest { startPosition ->
                            AppLogger.log("changed start position:$startPosition")
                            flow {
                                emit(PagingData.empty()) // Emit empty data immediately
                                val pager =
                                    Pager(
                                        config = pagingOptions,
                                        initialKey = startPosition, // Start from this position
                                        pagingSourceFactory = {
                                            createPageItems(
                                                userData = user,
                                                pageType = pageType,
                                                configId = userFlow,
                                                lang = lang,
                                                pageIndex = startPosition
                                            )
                                        }
                                    )
                                val dataPage = pager.flow.map { r -> applyPagingTransform(r) }
                                // Caching is scoped to this inner flow, so the cache is dropped
                                // when flatMapLatest switches to a new index, refresh or user.
                                coroutineScope { emitAll(dataPage.cachedIn(this)) }
                            }
                        }
                }
            }
        }
    }

    // Called by the pager each time it needs a source, such as after invalidation, so it should
    // return a new instance each time; pageIndex matches the pager's initialKey.
    protected abstract fun createPageItems(
        userData: UserData,
        pageType: Int,
        configId: Long,
        lang: String,
        pageIndex: Int
    ): PagingSource<Int, Any>

    // Applied to every PagingData emission to map raw items to PageItemData.
    protected abstract fun applyPagingTransform(data: PagingData<Any>): PagingData<PageItemData>
}
