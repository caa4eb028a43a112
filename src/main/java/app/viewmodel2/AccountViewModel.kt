/*
 * Exposes the active account's user data as a flow: each distinct account from UserRepository
 * switches to that user's stored data, and each loaded record has its profile fields calculated
 * before collectors receive it. Instances are obtained per activity through obtain.
 */
package app.viewmodel2

import kotlinx.coroutines.flow.distinctUntilChanged
import app.base.BaseViewModel
import app.extensions.viewModelFor
import app.log.AppLogger
import app.remote.ServiceGateway
import androidx.fragment.app.FragmentActivity as BaseActivity
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

class AccountViewModel() : BaseViewModel() {
    companion object {
        /**
         * Gives viewModelFor a factory that builds a new AccountViewModel with no arguments, so
         * every created instance starts identical.
         */
        fun obtain(activity: BaseActivity): AccountViewModel {

            val factory = ProducerViewModelFactory { AccountViewModel() }
            val model = activity.viewModelFor(AccountViewModel::class, factory)

            return model

        }
    }

    /**
     * Must stay declared before userDataFlow, because buildUserDataFlow calls transformLatest on
     * it during construction. distinctUntilChanged stops equal repeated accounts from restarting
     * the load.
     */
    private val accountFlow = UserRepository.getAccountsFlow().distinctUntilChanged()
    val userDataFlow: Flow<UserData?> = buildUserDataFlow()

    private val profileFlow = buildProfileFlow()

    // Requests the tags of every loaded user; nothing is emitted.
    private fun buildProfileFlow(): Flow<Unit> = flow {
        userDataFlow.collect { value ->
            if (value != null) {
                val userId = value.userId
                val respond = ServiceGateway.fetchTags(userId)
                val data = respond.data
            }
        }
    }

    private fun buildUserDataFlow(): Flow<UserData?> =
        accountFlow.transformLatest { value ->
            AppLogger.log("account changed to userId:${value?.userId}")
            // A null account falls back to userId 0L. data?.apply returns the same record after
            // the calculation, or null when nothing is stored, so collectors can receive null.
            val userDataFlow: Flow<UserData?> =
                UserRepository.getUserDataFlowById(value?.userId ?: 0L).map { data ->
                    AppLogger.log("on load userdata:${data?.fullName}")
                    data?.apply {
                        AppLogger.log("calculating profile fields")
                        calculateSubscibeRemindeAndProgress()
                    }
                }
            // emitAll follows this inner flow until a later account value arrives, which
            // cancels it and starts the next one.
            emitAll(userDataFlow)
        }
}
