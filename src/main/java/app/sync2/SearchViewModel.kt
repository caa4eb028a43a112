/*
 * Backs a search screen with three outputs: suggestion results fetched from ApiGateway for typed
 * text, paged search results driven by a mutable SearchRequest, and a fetch state that reports the
 * progress of the network call. Typed text goes through search, which launches an IO job and posts
 * both state and results. A chosen suggestion or an explicit request goes through updateRequest,
 * which pushes the shared request into searchRequests and rebuilds the pager. The latest user data
 * is observed forever, from construction until onCleared, so its source stays active.
 */
package app.sync2

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.liveData
import app.api.ApiGateway
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.SearchRequest
import com.norletor.mahak.model.Suggestion
import datasource.SearchPagingSource
import app.extensions.isNetworkAvailable
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import kotlinx.coroutines.Job
import app.log.AppLogger
import app.db.migrations.ContentRepository

class SearchViewModel(
    application: Application,
    private var suggestion: Suggestion?
) : AndroidViewModel(application) {

    companion object {

        fun forFragment(fragment: Fragment, suggestion: Suggestion?) =
            ProducerViewModelFactory { createFromFragment(fragment, suggestion) }
                .let { fragment.viewModelFor(SearchViewModel::class, factory = it) }

        fun forActivity(activity: FragmentActivity, suggestion: Suggestion? = null) =
            ProducerViewModelFactory { createFromActivity(activity, suggestion) }
                .let { activity.viewModelFor(SearchViewModel::class, factory = it) }

        private fun createFromFragment(fragment: Fragment, suggestion: Suggestion?) =
            SearchViewModel(fragment.requireActivity().application, suggestion)

        private fun createFromActivity(activity: FragmentActivity,  suggestion: Suggestion?) =
            SearchViewModel(activity.application,suggestion)

    }

    private val app = application

    private val userData: LiveData<UserData?> =
        UserRepository.getLatestUserData()

    /**
     * A single SearchRequest, created on first use and then changed in place by every
     * updateRequest call.
     */
    private val defaultRequest = lazy { createDefaultRequest() }

    private val results: MutableLiveData<Any?> = MutableLiveData()
    private val searchRequests: MutableLiveData<SearchRequest> = MutableLiveData()
    /**
     * Both paged sources must be declared after searchRequests and userData, because they read
     * those values while being built.
     */
    private val searchPages: LiveData<PagingData<Any>> = createSearchPages()
    private val userPages: LiveData<PagingData<Any>> = createUserPages()

    private var searchJob: Job? = null
    private val fetchState: MutableLiveData<FetchState> = MutableLiveData()
    private val userObserver = Observer<UserData?>(::ignoreUser)


    /**
     * This runs after all the properties above are set, so updateRequest can push into
     * searchRequests; a given suggestion must have a non-null title.
     */
    init {
        suggestion?.apply {
            updateRequest(title!!, type, id)
        }
        // no-op observer that keeps the user data source active
        userData.observeForever(userObserver)
    }

    private fun ignoreUser(data: UserData?) {
        return
    }

    override fun onCleared() {
        userData.removeObserver(userObserver)
        super.onCleared()
    }

    private fun getRequest(): SearchRequest = defaultRequest.value

    private fun createSearchPages(): LiveData<PagingData<Any>> {

        val pagingOptions =
            PagingConfig(
                pageSize = 20,
                prefetchDistance = 8
            )

        // LiveData.setValue has no equality check, so even the same mutated request object
        // triggers a new Pager starting at key 0, and switchMap drops the previous pager's source.
        return searchRequests.switchMap {

            AppLogger
                .log("refreshed request")

            if (it == null)
                MutableLiveData()
            else {
                val pager = Pager(pagingOptions, 0) {
                    SearchPagingSource(it)
                }
                pager.liveData.distinctUntilChanged()
            }
        }
    }

    private fun createUserPages() : LiveData<PagingData<Any>> {
        // A null user falls back to user id 0.
        return userData.switchMap { data ->
            ContentRepository
                .observeContactsByPlay(data?.userId ?: 0L)
                .distinctUntilChanged() as LiveData<PagingData<Any>>
        }
    }

    private fun createDefaultRequest() = SearchRequest(query = "")


    /**
     * Cancels the previous suggestion job first. Null or empty text clears the results at once. A
     * single character such as "a" only logs and leaves the results as they were. Two or more
     * characters, such as "ab", start a background fetch.
     */
    fun search(query: String?) {
        this.searchJob?.cancel()

        when {
            query == null || query.isEmpty() -> this.results.setValue(null)

            query.length < 2 -> AppLogger
                .log("query length is smaller than 2 chars")
            else ->
                this.searchJob = launchIoInLifecycleScope {

                    // When offline, it reports NO_CONNECTION without touching the results. When
                    // online, the state moves to LOADING and then to FINISHED or FAILED, and the
                    // response data is posted in both outcomes. It uses postValue because this
                    // runs off the main thread.
                    if (app.isNetworkAvailable()) {
                        this@SearchViewModel.fetchState.postValue(FetchState.LOADING)

                        val respond = ApiGateway.fetchSuggestions(query) as Respond<*>

                        this@SearchViewModel.fetchState.postValue(
                            when {
                                respond.isSuccess -> FetchState.FINISHED
                                else -> FetchState.FAILED
                            }
                        )

                        this@SearchViewModel.results.postValue(respond.data)

                    } else
                        this@SearchViewModel.fetchState.postValue(FetchState.NO_CONNECTION)

                }
        }
    }

    /**
     * Uses setValue, so it has to be called on the main thread.
     */
    fun updateRequest(query: String, type: Int, id: Long?) {
        this.getRequest().apply {
            this.id = id
            this.type = type
            this.query = query
        }.let {
            this.searchRequests.value = it
        }
    }

    fun observeFetchState(owner: LifecycleOwner, command: (FetchState) -> Unit) {
        this.fetchState.observe(owner, Observer(command))
    }

    fun observeSearchPages(owner: LifecycleOwner, command: (PagingData<Any>) -> Unit) {
        this.searchPages.observe(owner, Observer(command))
    }

    fun observeResults(owner: LifecycleOwner, command: (Any?) -> Unit) {
        this.results.observe(owner, Observer(command))
    }

}
