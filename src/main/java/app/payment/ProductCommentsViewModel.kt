/*
 * Backs a product's comment list and comment posting. Comments are paged from a local PaymentStore
 * source, with PaymentHistorySync as the remote mediator, and each page gets a relative time
 * string before it is emitted. A NetworkMonitor is registered at construction and unregistered in
 * onCleared; its connectivity stream moves a NoConnection state back to Idle. postComment checks
 * the network, posts through OrderRepository, stores any returned comment locally on success, and
 * publishes Success or Error on stateFlow.
 */
package app.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map
import app.config.AppConfig2.instance as AppConfig
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.helper.NetworkMonitor
import app.order.OrderRepository
import app.paging2.PaymentHistorySync
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.module.payment.data.db.PaymentStore
import com.norletor.mahak.module.payment.model.PhysicalProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ui.general.TimeAgoKt.formatTimeAgo

/**
 * ViewModel for a product's comments. Supplies pagingFlow from PaymentStore.observeComments
 * and exposes stateFlow for posting a comment (no connection, loading, success, errors). Obtain via [obtain].
 */
@OptIn(androidx.paging.ExperimentalPagingApi::class)
class ProductCommentsViewModel(val productId: Long): ViewModel() {

    companion object{
        /**
         * The producer factory carries productId into the constructor; which instance the owner
         * hands back is left to viewModelFor.
         */
        fun obtain(owner:ViewModelStoreOwner,productId:Long):ProductCommentsViewModel{
            return owner.viewModelFor(
                ProductCommentsViewModel::class,
                ProducerViewModelFactory {
                    ProductCommentsViewModel(productId)
                }
            )
        }
    }

    val pagingFlow: Flow<PagingData<PhysicalProduct.Comment>> = createPagingFlow()
    private fun createPagingFlow(): Flow<PagingData<PhysicalProduct.Comment>> {
        // The first load fetches 60 items, two pages of 30. Later loads start once the list is
        // within 10 items of a loaded edge, counting from key 0.
        val flow=Pager(
            config = PagingConfig(
                pageSize = 30,
                prefetchDistance = 10,
                initialLoadSize = 60
            ),
            initialKey = 0,
            remoteMediator = PaymentHistorySync(
                productId
            ),
            pagingSourceFactory =  ::createPagingSource
        ).flow
        // Formats each comment's time before passing the page on
        return object :Flow<PagingData<PhysicalProduct.Comment>>{
            /**
             * The time is added lazily, as each PagingData passes through during collection, so
             * every collector gets formatted pages.
             */
            override suspend fun collect(collector: FlowCollector<PagingData<PhysicalProduct.Comment>>) {
                flow.collect{
                    collector.emit(
                        it.map { comment->
                            comment.apply {
                                // commentedAt is scaled by 1000 before formatting, so a value of
                                // 90 becomes 90000. apply changes the comment object in place and
                                // emits that same object.
                                commentTimeFormatted=formatTimeAgo(commentedAt*1000, AppConfig.context)
                            }
                        }
                    )
                }
            }
        }
    }
    /**
     * Pager calls this for every new paging generation, so each call returns a fresh source from
     * PaymentStore.
     */
    private fun createPagingSource(): PagingSource<Int, PhysicalProduct.Comment>{
        return PaymentStore.getLocalComments(productId)
    }

    /**
     * Posting starts Idle, and NoConnection is the only state the network collector resets.
     */
    private val mutableState = MutableStateFlow<FetchState>(FetchState.Idle())
    val stateFlow: StateFlow<FetchState> = mutableState.asStateFlow()

    /**
     * It is registered once here and released in onCleared, tying the listener to the ViewModel's
     * lifetime.
     */
    private val poller=NetworkMonitor().apply {
        register()
    }

    init {
        createPagingFlow()
        poller.apply {
             // Clears a no-connection state once the network is back
             launchInLifecycleScope {
                 networkState.collect {
                     withMainContext {
                         // A Loading, Success or Error state stays when networkState emits true;
                         // only NoConnection returns to Idle.
                         if(it && mutableState.value is FetchState.NoConnection){
                             mutableState.value= FetchState.Idle()
                         }
                     }
                 }
             }
        }
    }

    override fun onCleared() {
        poller.unregister()
        super.onCleared()
    }

     fun postComment(name:String?, comment:String, isAnonymous: Boolean?) {
        // When offline, it returns before launching, so Loading is never shown and nothing is
        // posted.
        if (!AppConfig.isNetworkAvailable()) {
            mutableState.value = FetchState.NoConnection()
            return
        }
        launchInLifecycleScope {
            mutableState.value = FetchState.Loading()
            val respond = OrderRepository.postComment(
                productId,
                name,
                comment,
                isAnonymous
            )
            if(respond.isSuccess){
                // A successful response without data still ends in Success, just with nothing
                // stored.
                respond.data?.let {
                    PaymentStore.saveLocalComment(productId,it)
                }
            }
            mutableState.value = if (respond.isSuccess) {
                FetchState.Success()
            }else{
                // The error list is joined with newlines, so ["a","b"] becomes "a\nb"; a null list
                // gives a null detail.
                FetchState.Error(respond.message, respond.errors?.joinToString("\n"))
            }

        }
    }

}
