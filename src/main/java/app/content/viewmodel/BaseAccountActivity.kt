/*
 * Base view model that exposes the current account from a LiveData each subclass supplies, and
 * sends rate and follow actions to the server. The rate helpers forward to rateItem or rateContent
 * with a fixed kind number. For content rates, handleRate gives the server reply to the caller
 * first and then writes any returned Rate into the cached content row. ensureLoggedIn lets only a
 * non-guest account add or remove items, mirrors a successful change in the local relation cache,
 * and then reports the outcome on the main context.
 */
package app.content.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.action.AppNavigator
import app.auth2.UserSyncer
import app.base.BaseViewModel
import app.config.ResourceIds
import app.content.model2.Notation
import app.content.model2.RelContent
import app.content.remote.ContentApi
import app.extensions.launchIoInLifecycleScope
import app.extensions.launchMainCoroutine
import app.extensions.withMainContext
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.ui.dialog.showDialog
import com.norletor.mahak.module.comment.model.Comment
import com.norletor.mahak.module.content.data.db.ContentCacheDao
import kotlinx.coroutines.runBlocking

abstract class BaseAccountActivity : BaseViewModel() {

    abstract fun reload()

    protected abstract val accountLiveData: LiveData<Account?>

    fun getAccount(): Account? {
        return accountLiveData.value
    }

    /**
     * A missing account counts as a guest, so this is false only when an account is loaded and its
     * isGuest is false.
     */
    val isGuest: Boolean
        get() = accountLiveData.value?.isGuest != false

    /* Rate */

    fun rateComment(
        context: Context,
        comment: Comment,
        callback: (Respond<Any?>) -> Unit
    ) {
        // Comments and notations both go through rateItem and differ only in the second argument:
        // 1 here, 2 for notations.
        rateItem(
            context,
            1,
            comment.id,
            comment.iLiked,
            callback
        )
    }

    fun rateNotation(
        context: Context,
        notation: Notation,
        callback: (Respond<Any?>) -> Unit
    ) {
        rateItem(context, 2, notation.id, notation.iLiked, callback)
    }

    fun rateRespond(
        context: Context,
        id: Long,
        type: Int,
        callback: (Respond<Any?>) -> Unit
    ) {
        // The reply passes through handleRate, so the cache update runs only after the caller has
        // seen it.
        rateContent(context, 1, id, type) { respond: Respond<Any?> ->
            handleRate(callback, id, respond)
        }
    }

    private fun handleRate(callback: (Respond<Any?>) -> Unit, id: Long, respond: Respond<Any?>) {
        callback(respond)

        // Stops when the reply carries no data, and the cast expects any non-null data to be a
        // Rate.
        val rate = respond.data as Rate? ?: return

        // Store the new rate on the cached content
        launchIoInLifecycleScope {
            // The cache row is looked up by the rated id, and nothing is written when no row is
            // cached.
            val content = ContentCacheDao.getContentById(id)
            if (content != null) {
                content.rate = rate
                ContentCacheDao.updateContent(content)
            }
        }
    }

    fun ensureLoggedIn(
        context: Context,
        id: Long,
        type: Int,
        add: Boolean,
        callback: (Boolean) -> Unit
    ) {
        // Waits for the repository result before deciding, so the guest branch below runs in
        // order, before any request.
        val account = runBlocking {
            UserRepository.countAccounts()
        }
        // A missing or guest account gets false at once and a dialog that can open the sign-in
        // screen, and no request is sent.
        if (account == null || account.isGuest) {
            callback(false)

            showDialog(context) {
                setTitle(ResourceIds.to_login)
                setMessage(ResourceIds.to_login_to_follow_content)
                setPositiveButton(ResourceIds.click_to_login) {
                    AppNavigator.INSTANCE.openAuth(context)
                }
                setNegativeText(ResourceIds.label_okay)
            }

            return
        }
        viewModelScope.launchMainCoroutine {
            val respond = if (add) {
                ContentApi.loadItem(type, id)
            } else {
                ContentApi.deleteItem(type, id)
            }

            val userData = UserRepository.getUserData()
            val userId = userData?.userId

            if (respond.isSuccess) {
                // Type 1 is stored as night_story and every other type as bookmark, so type 0 with
                // add true inserts a bookmark row for this user and id.
                val loveType = if (type == 1) "night_story" else "bookmark"
                if (add) {
                    // Without a stored user id the server change still stands, but the local
                    // relation cache is left as it was.
                    if (userId != null) {
                        ContentCacheDao.insertRelContent(RelContent(0, id, userId, loveType, 0))
                    }
                } else {
                    if (userId != null) {
                        ContentCacheDao.deleteRelContent(userId, 0, id, loveType)
                    }
                }

                // Only type 0 starts a user resync, and only after a successful reply.
                if (type == 0) {
                    UserSyncer().trySyncUser()
                }
            }

            // The callback runs on the main context whether or not the request succeeded.
            withMainContext {
                callback(respond.isSuccess)
            }
        }
    }
}
