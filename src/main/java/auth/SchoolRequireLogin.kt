package auth

import android.content.Context
import app.action.AppNavigator
import app.config.ResourceIds
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.ui.dialog.setPositiveButton
import com.norletor.mahak.core.ui.dialog.showDialog
import kotlinx.coroutines.runBlocking

// Used by the school question page: runs an action for a signed-in user only.

/** Runs [block] when a non-guest account is signed in; a guest is asked to sign in instead. */
fun requireLogin(context: Context, block: () -> Unit) {
    val account = runBlocking { UserRepository.countAccounts() }
    if (account != null && !account.isGuest) {
        block()
        return
    }
    showDialog(context) {
        setTitle(ResourceIds.to_login)
        setMessage(ResourceIds.to_login_to_follow_content)
        setPositiveButton(ResourceIds.click_to_login) { AppNavigator.INSTANCE.openAuth(context) }
        setNegativeText(ResourceIds.label_okay)
    }
}
