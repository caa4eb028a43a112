package app.wallet

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.order.OrderRepository
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.model.WalletBill
import kotlinx.coroutines.flow.collectLatest
import loader.BaseSeriesLoader

// Used by ActivityWalletBilling: the pages of the wallet's history.

/** The wallet's history (charges and purchases), a page at a time. */
class WalletBillsViewModel : ViewModel() {

    companion object {
        fun getInstance(activity: FragmentActivity): WalletBillsViewModel =
            activity.viewModelFor(WalletBillsViewModel::class, ProducerViewModelFactory { WalletBillsViewModel() })
    }

    private val pagingFlow = Pager(PagingConfig(pageSize = 10, prefetchDistance = 5, initialLoadSize = 20), initialKey = 0) {
        WalletBillSource()
    }.flow

    /** Hands each new PagingData to [command]; a newer one cancels the running command. */
    fun collectPagingData(command: suspend (PagingData<WalletBill>) -> Unit) {
        launchInLifecycleScope {
            pagingFlow.collectLatest(command)
        }
    }

    private class WalletBillSource : BaseSeriesLoader<WalletBill>(0) {
        override suspend fun load(limit: Int, offset: Int): List<*> {
            val respond = OrderRepository.getWalletBills(offset, limit)
            if (!respond.isSuccess) throw Exception(respond.message ?: "Server Connection Error")
            return respond.data ?: emptyList<WalletBill>()
        }
    }
}
