/*
 * Gates the message/report screen behind a login check. The Activity and Fragment extension
 * functions each look up the current account by blocking the calling thread on
 * UserRepository.countAccounts(). A null or guest result shows a login alert; any other account
 * opens MessageActions with the given id and int code. report goes straight to MessageActions with
 * no check.
 */
package account

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.message.MessageActions
import android.content.Context
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.ui.dialog.alert
import kotlinx.coroutines.runBlocking
import app.action.AppNavigator.INSTANCE as AppNavigator
import app.config.ResourceIds

/** Lets the user report someone else's item [itemId] of section [section] (1 comment, 2 quote, 44 painting); a guest is asked to log in first. */
object AccountGuard {
    fun guardActivity(activity: FragmentActivity, itemId: Long, section: Int) = activity.guardActivity(itemId, section)

    fun guardFragment(fragment: Fragment, itemId: Long, section: Int) = fragment.guardFragment(itemId, section)

    /**
     * Opens MessageActions without the account check that guardActivity and guardFragment perform.
     */
    fun report(activity: FragmentActivity, itemId: Long, section: Int) = MessageActions.open(activity, itemId, section)
}

fun Fragment.guardFragment(songId: Long, requestId: Int) {
    // requireActivity throws IllegalStateException if the fragment is not attached, so this must
    // run while attached; the activity serves as the context for both the alert and the auth
    // navigation.
    val activityContext: Context = requireActivity()
    val account = runBlocking {
        UserRepository.countAccounts()
    }
    if (account == null || account.isGuest) {
        activityContext.alert {
            setTitle(ResourceIds.please_login)
            setMessage(ResourceIds.please_login_message)

            setPositiveButton(ResourceIds.continue_without_login) {
                AppNavigator.openAuth(activityContext)
            }
            setNegativeText(ResourceIds.cancel)
        }
    } else {
        MessageActions.open(requireActivity(), songId, requestId)
    }
}

fun FragmentActivity.guardActivity(bookId: Long, requestCode: Int) {
    val account = runBlocking {
        UserRepository.countAccounts()
    }
    if (account == null || account.isGuest) {
        alert {
            setTitle(ResourceIds.please_login)
            setMessage(ResourceIds.please_login_message)

            setPositiveButton(ResourceIds.continue_without_login) {
                AppNavigator.openAuth(this@guardActivity)
            }
            setNegativeText(ResourceIds.cancel)
        }
    } else {
        MessageActions.open(this, bookId, requestCode)
    }
}
