/*
 * Builds paged lists of page elements for the current user, and also streams that user's page
 * record. userFlow drives createPagingConfigFlow, where nested transformLatest calls over
 * lastRefreshTime and pageIndex throw away the previous Pager whenever the user, the refresh time
 * or the start index changes. Each new Pager uses the subclass's createPageSource and createPager.
 * Its output has empty elements removed and boundary items added, and is cached in viewModelScope.
 */
package app.pager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import app.page.model.Page
import app.page.model.PageWithElements
import com.norletor.mahak.core.data.model.Respond
import app.page.model.PageElementWithItemData
import app.page.model.PageItemData
import app.pages.CachedPageSource
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.page.data.db.PageRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import app.log.AppLogger
import kotlin.math.max

@OptIn(androidx.paging.ExperimentalPagingApi::class)
abstract class PagerViewModel(val pageSize: Int, val timestamp: Long) : ViewModel() {

    val userFlow = UserRepository.instance.getUserDataList()

    private val pageIndex = MutableStateFlow(0)
    private val lastRefreshTime = MutableStateFlow(System.currentTimeMillis())

    /**
     * These must stay below userFlow, pageIndex and lastRefreshTime: createPagingConfigFlow reads
     * userFlow at once, so moving them earlier would find it uninitialized.
     */
    val pagesFlow = createPagesFlow()
    val pagingConfigFlow = createPagingConfigFlow()

    // Adds a trailing text item when the banner applies and a leading empty item for the header.
    private fun appendBoundaryItems(
        it: PageElementWithItemData,
        firstLoadSize: Int,
        appendLoadSize: Int,
        list: MutableList<PageItemData>
    ) {
        if (list.isNotEmpty()) {
            if (it.config.isShowAllItem) {
                // firstLoadSize is max(totalCount, items.size). With totalCount 40 and 12 loaded
                // items, 12 < 40 and a text item is appended. With itemCount 10 and 12 items, 12 >
                // 10 also appends one.
                if (list.size < firstLoadSize || list.size > appendLoadSize)
                    list.add(
                        PageItemData.PageItemDataText(
                            it.title,
                            it.getEAllPic()
                        )
                    )
            }
            if (it.config.isShowHeaderItem)
                // Inserted after the text item, so the empty header comes first and any text item
                // stays last.
                list.add(0, PageItemData.PageItemDataEmpty())
        }
    }

    private fun transformPages(pages: PagingData<PageElementWithItemData>) =
        pages.filter {
            it.items.isNotEmpty()
        }.map {
            // Changes the element's own items list in place, so the same element is returned
            // unchanged otherwise.
            appendBoundaryItems(
                it,
                max(it.totalCount, it.items.size),
                it.itemCount,
                it.items as MutableList<PageItemData>
            )
            it
        }

    private fun createPagingConfigFlow(): Flow<PagingData<PageElementWithItemData>> {
        // Loads 30 items first and then 15 per page, fetching more when within 8 items of either
        // edge.
        val pagingConfig = PagingConfig(
            pageSize = 15,
            prefetchDistance = 8,
            initialLoadSize = 30
        )

        return userFlow.transformLatest { user ->
            val lang = AppPrefs.getLang()
            if (user == null) {
                emit(PagingData.empty())
                return@transformLatest
            }

            val id = user.userId

            // A new refresh time cancels the pageIndex collection below and rebuilds the Pager.
            lastRefreshTime.transformLatest {
                AppLogger.log("refreshed pager")
                pageIndex.transformLatest {
                    AppLogger.log("changed start position:$it")
                    val startPosition = it
                    val partialData = flow {
                        // Emitting empty first clears the old items while the new Pager starts.
                        emit(PagingData.empty())
                        val p = Pager(
                            config = pagingConfig,
                            initialKey = startPosition,
                            remoteMediator = CachedPageSource(
                                id, pageSize, timestamp, lang,
                                createPager(timestamp)
                            ),
                            pagingSourceFactory = {
                                createPageSource(user, timestamp, lang, startPosition)
                            }
                        )

                        // distinctUntilChanged drops identical repeats, and cachedIn shares the
                        // result in viewModelScope.
                        emitAll(flow {

                            p.flow.collect {
                                emit(
                                    transformPages(
                                        it as PagingData<PageElementWithItemData>
                                    )
                                )
                            }
                        }.distinctUntilChanged().cachedIn(viewModelScope))
                    }

                    emitAll(partialData)

                }.collect {
                    emit(it)
                }
            }.collect {
                emit(it)
            }
        }
    }

    private fun createPagesFlow(): Flow<Page?> {
        return flow {
            // Each user value's loadPage flow is collected until it completes, and later user
            // values wait until then.
            userFlow.collect {
                if (it != null) {
                    PageRepository.loadPage(
                        it.userId,
                        AppPrefs.getLang(), pageSize, timestamp
                    )
                        .distinctUntilChanged()
                        .collect {
                            emit(it)
                        }
                } else
                    emit(null)
            }
        }
    }

    protected abstract fun createPageSource(
        user: UserData,
        timestamp: Long,
        lang: String,
        startPosition: Int
    ): PagingSource<Int, Any>

    protected abstract fun createPager(timestamp: Long): suspend (Int, Int) -> Respond<PageWithElements>

    fun markRefreshed() {
        lastRefreshTime.value = System.currentTimeMillis()
    }

}
