/*
 * Provides a paged list of Notation entries for the current user and one set, and rebuilds the
 * pager whenever the user data flow emits. A non-null user gets a new Pager whose source factory
 * builds a ContentSetPageRepository from refreshId, mode and autoRefresh. A null user yields an
 * empty stream. Callers subscribe through observe with a lifecycle owner, and rating requests go
 * through the inherited rateItem.
 */
package app.content.viewmodel

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.base.BaseViewModel as RateViewModel
import app.content.model2.Notation
import app.content2.ContentSetPageRepository
import app.extensions.launchCommandForOwner
import app.extensions.viewModelFor
import app.log.AppLogger
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.PagingConfig as PagingOptions
import androidx.paging.cachedIn
import androidx.lifecycle.viewModelScope
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest

class UserDataViewModel(
    val refreshId: Long,
    private val mode: Int,
    val autoRefresh: Boolean
) : RateViewModel(){

    /**
     * Must stay declared above refreshFlow, whose initializer reads it during construction.
     */
    private val userDataFlow = UserRepository.getUserDataFlow()

    /**
     * Set as a side effect each time the user flow emits, and 0 when no user is present.
     */
    var userId : Long = 0L

    private val refreshFlow = buildRefreshFlow()

    private fun buildRefreshFlow() =
        userDataFlow.flatMapLatest { account ->

            userId= account?.userId?:0L
            if (account == null) {
                emptyFlow<PagingData<Notation>>()
            } else {

                // Paging's default initial load is three pages, 45 items. The next load starts
                // when access comes within 8 items of the loaded end.
                val pagingOptions =
                    PagingOptions(
                        pageSize = 15,
                        prefetchDistance = 8
                    )

                AppLogger.log("refreshed request")
                (
                    Pager(
                        config = pagingOptions,
                        initialKey = 0
                    ) {
                        // Called for every new paging source, including after invalidation, so
                        // each source gets a fresh repository. The resulting flow is cached in
                        // viewModelScope so re-collection reuses loaded pages.
                        createRequest(account)
                    }.flow.cachedIn(viewModelScope)
                )

            }

        }



    private fun createRequest(
        data: UserData
    ): ContentSetPageRepository {
        return ContentSetPageRepository(
            userId = data.userId,
            setId = refreshId,
            type = mode,
            online = autoRefresh
        )
    }


    fun download(context: Context, notation: Notation, callback: (Boolean) -> Unit){

        // The rateItem result is reduced to its isSuccess flag; the 2, the id and the liked flag
        // are passed through unchanged.
        rateItem(context, 2,notation.id, notation.iLiked) { callback(it.isSuccess) }
    }

    fun observe(
        owner: LifecycleOwner,
        command: (PagingData<Notation>) -> Unit
    ) {

        // Each call starts another collection of the same refreshFlow tied to the given owner.
        launchCommandForOwner(
            flow = refreshFlow,
            owner = owner,
            collector = command
        )
    }


    companion object {
        private fun createInstance(
            refreshId: Long,
            mode: Int,
            autoRefresh: Boolean ): UserDataViewModel {
            return UserDataViewModel(refreshId, mode, autoRefresh)
        }

        fun getOrCreate(
            activity: FragmentActivity,
            refreshId: Long,
            mode: Int, autoRefresh: Boolean
        ): UserDataViewModel {
            // Construction is deferred to the lambda so the factory can pass all three constructor
            // arguments.
            val factory =
                ProducerViewModelFactory {
                    createInstance(refreshId, mode, autoRefresh)
                }

            return viewModelFor(activity, UserDataViewModel::class, factory)
        }
    }

}
