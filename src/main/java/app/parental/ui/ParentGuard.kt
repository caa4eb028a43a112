package app.parental.ui

import androidx.fragment.app.FragmentActivity
import app.parental.ParentalSettings.INSTANCE as ParentalSettings
import app.parental.R
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.ui.dialog.showDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Runs [action] directly when the current account has no linked parent or
 * parental restrictions are already enabled; otherwise shows a blocking dialog.
 * Does nothing when there is no account.
 */
fun FragmentActivity.checkParentAccess(
    action: () -> Unit
) {
    // Blocks the calling thread until the account lookup on the IO dispatcher returns.
    val hasAccount = runBlocking(Dispatchers.IO) {
        UserRepository.instance.countAccounts()
    }
    if (hasAccount == null) {
        return
    }

    val parentId = hasAccount.parentId

    if (parentId == null) {
        // No linked parent: run action directly.
        action()
        return
    }

    if(ParentalSettings.isRestricted()){
        // If parental restrictions are already enabled, run the action directly.
        action()
        return
    }

    // Reached only with a linked parent and restrictions off; action never runs on this path.
    showDialog {
        setTitle(R.string.blocked)
        setMessage(R.string.blocked_message)

        setPositiveText(R.string.ok)
    }
}

/** The form the callers use: `ParentGuard.checkParentAccess(activity) { ... }`. */
object ParentGuard {
    fun checkParentAccess(activity: FragmentActivity, action: () -> Unit) = activity.checkParentAccess(action)
}
