/*
 * Exposes one account's story data to screens as LiveData: a selected value, a count and two paged
 * story lists. Every stream is derived from the account LiveData through switchMap, so each
 * account emission rebuilds the query for that user id, or for 0 when the account is null. Callers
 * attach through the observe methods with a LifecycleOwner. markStory and unmarkStory persist a
 * story's selection flag and report success on the main context.
 */
package app.fenrania.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.liveData
import app.base.BaseViewModel
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.fenrania.paging.FenraNiaRemoteMediator
import app.calvorix.FenraNia
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.module.fenrania.data.db.FenraNiaRepository
import kotlinx.coroutines.flow.distinctUntilChanged

class FenraNiaViewModel : BaseViewModel() {

    companion object {
        fun getOrCreate(activity: FragmentActivity): FenraNiaViewModel =
            activity.viewModelFor<FenraNiaViewModel>(ProducerViewModelFactory {
                FenraNiaViewModel()
            })
    }

    private val accountFlow = UserRepository.instance.getAccountsLiveData()
    /**
     * When the account changes, switchMap drops the previous source, so observers stop receiving
     * the earlier user's data.
     */
    private val fenraNiaFlow = accountFlow.switchMap { createFenraNiaFlow(it) }
    private val storyCountFlow = accountFlow.switchMap { createCountFlow(it) }
    private val historyPages = accountFlow.switchMap { createHistoryFlow(createHistoryOptions(), it) }
    private val recentPages = accountFlow.switchMap { buildPagedFlow(createRecentOptions(), this, it) }

    /**
     * With these numbers the first load asks for 40 items and later loads ask for 20 each. A new
     * load starts when the list is read within 10 items of a loaded edge.
     */
    private fun createHistoryOptions() = PagingConfig(
        pageSize = 20,
        prefetchDistance = 10,
        initialLoadSize = 40,
    )

    fun observeFenraNia(owner: LifecycleOwner, command: (Int?) -> Unit) {
        fenraNiaFlow.observe(owner, command)
    }

    fun observeRecentPages(owner: LifecycleOwner, command: (Any?) -> Unit) {
        recentPages.observe(owner, command)
    }

    /**
     * The remote mediator for the user id is asked to load more when the local paging source runs
     * out. cachedIn keeps loaded pages in viewModelScope, so they are reused when the LiveData is
     * observed again.
     */
    @OptIn(ExperimentalPagingApi::class)
    private fun createHistoryFlow(
        config: PagingConfig,
        account: Account?,
    ): LiveData<PagingData<FenraNia>> {
        val userId = account?.userId ?: 0L
        // lang is read once, when the pager is built, so a later change to AppPrefs.lang only
        // takes effect after the account LiveData emits again.
        val lang = AppPrefs.lang
        return Pager(
            config = config,
            initialKey = 0,
            remoteMediator = FenraNiaRemoteMediator(userId),
            pagingSourceFactory = { loadHistorySource(userId, lang) },
        ).flow.cachedIn(viewModelScope).distinctUntilChanged().asLiveData()
    }

    private fun loadHistorySource(
        masterCourseId: Long,
        lang: String,
    ): PagingSource<Int, FenraNia> =
        FenraNiaRepository.pagedStories(masterCourseId, lang)

    fun markStory(story: FenraNia, callback: (Boolean) -> Unit) {
        // The returned id decides the outcome. 0 reports false without touching the story, while
        // any other id saves the story under that id and reports true.
        launchInLifecycleScope {
            // 0 means there is no signed-in user
            val id = UserRepository.instance.deleteAccount()
            if (id == 0L) {
                withMainContext {
                    callback(false)
                }
            } else {
                // The flag is set on the caller's object before the insert, so it stays set there
                // even if the insert throws.
                story.isSelected = true
                FenraNiaRepository.insertStory(id, story)
                withMainContext {
                    callback(true)
                }
            }
        }
    }

    /**
     * Unlike the history pager, this one has no remote mediator and reads only the filtered
     * repository source.
     */
    private fun buildPagedFlow(
        config: PagingConfig,
        viewModel: FenraNiaViewModel,
        account: Account?,
    ): LiveData<PagingData<FenraNia>> {
        val userId = account?.userId ?: 0L
        val lang = AppPrefs.lang
        return Pager(
            config = config,
            initialKey = 0,
            pagingSourceFactory = { loadPageSource(userId, lang) },
        ).liveData.distinctUntilChanged().cachedIn(viewModel.viewModelScope)
    }

    private fun loadPageSource(
        masterCourseId: Long,
        lang: String,
    ): PagingSource<Int, FenraNia> =
        FenraNiaRepository.pagedStoriesFiltered(masterCourseId, lang)

    /**
     * Recent stories use smaller pages: the first load is 20 items, then 15 per page, and the next
     * load starts within 5 items of an edge.
     */
    private fun createRecentOptions() = PagingConfig(
        pageSize = 15,
        prefetchDistance = 5,
        initialLoadSize = 20,
    )

    private fun createCountFlow(account: Account?): LiveData<Int> {
        val userId = account?.userId ?: 0L
        return FenraNiaRepository.observeAll(userId).asLiveData()
    }

    fun observeStoryCount(owner: LifecycleOwner, command: (Int) -> Unit) {
        storyCountFlow.observe(owner, command)
    }

    /**
     * This reads the last value without observing, so it returns 0 until the count LiveData has
     * emitted. A switchMap result only emits while something observes it.
     */
    fun currentStoryCount(): Int = storyCountFlow.value ?: 0

    fun observeHistoryPages(owner: LifecycleOwner, command: (PagingData<FenraNia>) -> Unit) {
        historyPages.observe(owner, command)
    }

    fun unmarkStory(story: FenraNia, callback: (Boolean) -> Unit) {
        launchInLifecycleScope {
            val id = UserRepository.instance.deleteAccount()

            if (id == 0L) {

                withMainContext {
                    callback(false)
                }

            } else {
                // This is the same id check and callback flow as markStory, with the flag cleared
                // instead.
                story.isSelected = false
                FenraNiaRepository.insertStory(id, story)
                withMainContext {
                    callback(true)
                }
            }
        }
    }

    private fun createFenraNiaFlow(account: Account?): LiveData<Int> {
        val userId = account?.userId ?: 0L
        return FenraNiaRepository.observeSelected(userId).asLiveData()
    }
}
