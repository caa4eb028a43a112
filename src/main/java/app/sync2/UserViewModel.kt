/*
 * Exposes the signed-in user's contacts to the UI as paged LiveData and sends add, edit, reply and
 * delete requests to ApiGateway, copying successful results into ContentRepository. The contact
 * stream is rebuilt whenever the latest user data changes: a Pager reads pages from the local
 * contact query while ContactsRemoteMediator fetches remote data. Most write methods run in a
 * lifecycle-scoped coroutine and report success through a callback inside withMainContext. Rows
 * written locally are tagged with the user id read from the current user data at that moment, or 0
 * when none is loaded.
 */
package app.sync2

import kotlinx.coroutines.flow.distinctUntilChanged
import app.action.AppNavigator
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.api.ApiGateway
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.dialog.negativeButton
import com.norletor.mahak.core.ui.dialog.positiveButton
import com.norletor.mahak.core.ui.dialog.showDialog
import app.config.ResourceIds
import app.db.migrations.ContentRepository
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.log.AppLogger
import mediator.ContactsRemoteMediator
import media.player.VoicePlayer
import app.viewmodel.ProducerViewModelFactory

class UserViewModel(application: Application): ViewModel() {

    public companion object {
        fun obtain(activity: FragmentActivity): UserViewModel {
            return activity.viewModelFor(UserViewModel::class, factory = ProducerViewModelFactory { createViewModel(activity) })
        }

        private fun createViewModel(activity: FragmentActivity): UserViewModel {
            return UserViewModel(activity.application)
        }
    }

    /**
     * This LiveData drives the contact stream through switchMap and is forwarded by
     * observeUserData. Its current value supplies the user id for local writes.
     */
    private val userData = UserRepository.getLatestUserData()
    private val app = application
    private val repository = VoicePlayer(app)

    @OptIn(ExperimentalPagingApi::class)
    private fun buildContacts() = run {
        // Pages hold 10 items, prefetch distance is 0, and the first load is also 10 items instead
        // of a larger initial page.
        val config = PagingConfig(10, 0, initialLoadSize = 10)

        // Each new user data emission replaces the previous pager with one keyed on that user's
        // id. A null emission builds a pager for id 0.
        userData.switchMap {
            val userId = it?.userId ?: 0L
            // The initial key is 0. The mediator is built with the same user id as the local
            // query, so the remote loads and the local rows concern the same user.
            Pager(config, 0, ContactsRemoteMediator(userId)){
                ContentRepository.observeContact(userId)
            }
                .flow
                .distinctUntilChanged()
                .cachedIn(viewModelScope)
                .asLiveData()
        }
    }

    /**
     * This must stay below userData, because buildContacts reads userData while properties
     * initialise in declaration order.
     */
    private val contacts = buildContacts()

    private fun currentUserId(): Long {
        // Before user data arrives this returns 0, so rows saved then are tagged with 0.
        return userData.value?.userId ?: 0L
    }

    fun syncContacts(){
        launchInLifecycleScope {
            val userData = userData.value
            // With no user loaded, the sync ends here without calling the API.
            val userId = userData?.userId ?: return@launchInLifecycleScope

            val response = ApiGateway.getContacts(10, 0)

            response.data?.let {
                // A null or empty response leaves the database untouched.
                if (it.isNotEmpty()) {
                    // Every fetched item is stamped with the current user id before saving, so it
                    // matches the id the paging query was built on.
                    it.forEach { item ->
                        item.userId = userId
                    }
                    ContentRepository.saveContacts(it)
                }
            }
        }
    }

    fun deleteContactPost(id: Long, callback: (success: Boolean) -> Unit){
        launchInLifecycleScope {
            val response = ApiGateway.deleteContactPost(id)
            if (response.isSuccess){
                // The local row is removed only after the server reports success. The callback
                // receives the result in both cases.
                ContentRepository.deleteRange(currentUserId(), id)
            }

            withMainContext {
                callback.invoke(response.isSuccess)
            }
        }
    }

    fun editContactPost(text: String, id: Long, callback: (success: Boolean) -> Unit){
        AppLogger.log("comment: $text")
        launchInLifecycleScope {
            val response = ApiGateway.editContactPost(id, text)
            if (response.isSuccess){
                // The local title is changed only after the server accepts the edit.
                ContentRepository.updateTitle(currentUserId(), id, text)
            }

            withMainContext {
                callback.invoke(response.isSuccess)
            }
        }
    }

    fun addContact(context: Context, text: String, callback: (success: Boolean) -> Unit){
        launchInLifecycleScope {
            // Guests and signed-out users are asked to log in instead
            val account = UserRepository.countAccounts()
            // With no account or a guest account, the caller is told false and no network call
            // is made.
            if (account == null || account.isGuest){
                callback.invoke(false)
                context.showDialog {
                    setTitle(ResourceIds.login_corp)
                    setMessage(ResourceIds.need_login_message)
                    positiveButton(ResourceIds.try_login) {
                        AppNavigator.INSTANCE.openAuth(context)
                    }
                    negativeButton(ResourceIds.close)
                }
                return@launchInLifecycleScope
            }

            val response = ApiGateway.addContact(text)
            if (response.isSuccess) {
                // A successful response without data updates nothing locally, but the callback
                // still reports true.
                response.data?.apply {
                    userId = currentUserId()
                    ContentRepository.saveContact(this)
                }
            }

            withMainContext {
                callback.invoke(response.isSuccess)
            }
        }
    }

    fun replyToContactPost(text: String, id: Long, callback: (success: Boolean) -> Unit){
        launchInLifecycleScope {
            // This uses the same endpoint name as addContact but also passes the parent id. The
            // returned item is stored as a new row.
            val response = ApiGateway.addContact(id, text)
            if (response.isSuccess){
                response.data?.apply {
                    userId = currentUserId()
                    ContentRepository.saveContact(this)
                }
            }

            withMainContext {
                callback.invoke(response.isSuccess)
            }
        }
    }

    fun observeContacts(owner: LifecycleOwner, command: (Any?) -> Unit){
        // Each emission is the PagingData built in buildContacts, passed on untyped.
        contacts.observe(owner){
            command.invoke(it)
        }
    }

    fun observeUserData(owner: LifecycleOwner, command: (UserData?) -> Unit){
        userData.observe(owner){
            command.invoke(it)
        }
    }

}
