/*
 * Supplies a paged list of school records for the current account and sends registration requests
 * for one user id. The paging stream is rebuilt for each account and cached in the view model
 * scope. Each registration call stores a successful result in the local repository before it
 * notifies the caller on the main thread.
 */
package app.viewmodel2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.extensions.launchCommandForOwner
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.module.school.data.db.SchoolRepository
import com.norletor.mahak.module.school.model.Student
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import paging.ClearRecordsOp

class RegistrationViewModel(private val userId: Long) : ViewModel() {

    private val schoolFlow = createSchoolFlow()

    @OptIn(ExperimentalPagingApi::class)
    private fun createSchoolFlow(): Flow<PagingData<*>> {
        // Each page holds 15 items and the first load fetches 30, which is two pages. The next
        // load starts when 10 items remain before the loaded edge.
        val pagingOptions = PagingConfig(pageSize = 15, prefetchDistance = 10, initialLoadSize = 30)
        // flatMapLatest cancels the previous account's pager when a new account emits; a null
        // account uses 0L as its user id.
        return UserRepository.getAccountsFlow().flatMapLatest { account ->
            (
                Pager(pagingOptions, 0, ClearRecordsOp(account?.userId ?: 0L, userId)) {
                    SchoolRepository.getSchoolPagingSource(account?.userId ?: 0L, userId)
                }.flow.cachedIn(viewModelScope)
            )
        }
    }


    fun registerByMohrNumber(mobile: String, callback: NotifStatus) {
        launchInLifecycleScope {
            val status = ServiceGateway.fetchByName(userId, mobile)
            if (status.isSuccess) {
                val accountId = UserRepository.deleteAccount()
                // Only the single returned school is stored; the callback still receives the
                // status when the request fails.
                SchoolRepository.replaceSchools(accountId, userId, listOf(status.data!!))
            }
            withContext(Dispatchers.Main) { callback(status) }
        }
    }

    fun registerStudent(student: Student, callback: NotifStatus) {
        launchInLifecycleScope {
            // The student must have a mobile value, or the assertion throws before any request is
            // made.
            val status = ServiceGateway.fetchByToken(userId, student.mobile!!)
            if (status.isSuccess) {
                val accountId = UserRepository.deleteAccount()
                SchoolRepository.replaceStudent(accountId, userId, student.userId)
            }
            withContext(Dispatchers.Main) { callback(status) }
        }
    }

    fun observeResult(owner: LifecycleOwner, command: Command) {
        schoolFlow.launchCommandForOwner(owner) { command(it) }
    }

    companion object {
        fun obtain(activity: FragmentActivity, userId: Long): RegistrationViewModel {
            return activity.viewModelFor(RegistrationViewModel::class, ProducerViewModelFactory { create(userId) })
        }

        private fun create(userId: Long): RegistrationViewModel {
            return RegistrationViewModel(userId)
        }
    }
}
