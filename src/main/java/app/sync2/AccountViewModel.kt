/*
 * Derives a list from the repository's current account. Each change of account switches the source
 * to that user's data LiveData, or to a fixed empty list when there is no account. fetchAccount
 * asks the API for a user by id, loads members only on success, and reports the success flag back
 * on the main thread. fetchAccount does not write to the account LiveData itself; that list
 * changes only through what UserRepository emits.
 */
package app.sync2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.api.AccountApi
import app.auth2.MemberLoader
import app.extensions.launchMainCoroutine
import app.extensions.viewModelFor
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountViewModel : ViewModel() {

    companion object {
        fun getInstance(activity: FragmentActivity): AccountViewModel {
            return activity.viewModelFor(AccountViewModel::class, ProducerViewModelFactory {
                createInstance()
            })
        }

        private fun createInstance(): AccountViewModel {
            return AccountViewModel()
        }

        /**
         * Returns LiveData<*> because the two branches carry different element types;
         * createAccount casts the result to LiveData<List<*>>. For example, a null account makes
         * observers receive an empty list.
         */
        private fun getAccountFetch(account: Account?): LiveData<*> {
            if (account == null) {
                // No account: publish an empty list
                val liveData = MutableLiveData<Any>()
                liveData.value = emptyList<Any>()
                return liveData
            } else {
                // distinctUntilChanged drops repeated equal emissions of the same user's data.
                return UserRepository.getUserDataLiveById(account.userId).distinctUntilChanged()
            }
        }
    }

    private val account: LiveData<List<*>> = createAccount()

    private fun createAccount(): LiveData<List<*>> {
        // De-duplicating before switchMap means the same account emitted again does not rebuild
        // the inner source. When a different account arrives, switchMap drops the previous source.
        return UserRepository.getAccountsLiveData()
            .distinctUntilChanged()
            .switchMap { account -> getAccountFetch(account) as LiveData<List<*>>? }
    }

    fun fetchAccount(id: Long, callback: ((Boolean) -> Unit)) {
        viewModelScope.launchMainCoroutine {
            val respond = AccountApi.fetchUserById(id)
            // Members are loaded only after a successful user fetch, and this call is made before
            // the callback runs.
            if (respond.isSuccess) MemberLoader().fetchMembers()
            // withContext(Dispatchers.Main) keeps the callback on the main thread, whatever
            // dispatcher launchMainCoroutine used.
            withContext(Dispatchers.Main) { callback(respond.isSuccess) }
        }
    }

    fun observeAccount(owner: LifecycleOwner, command: (List<*>) -> Unit) {
        // command receives either the user's data list or the empty list.
        account.observe(owner, Observer(command))
    }

}
