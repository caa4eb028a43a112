/*
 * Reads the user id once in a liveData block, then switchMap follows the database's notification
 * LiveData for that id. The sheet gets values through observeNotif, and isLocked checks the value
 * last delivered.
 */
package viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.module.notification.data.db.NotifDatabaseAccess
import com.norletor.mahak.module.notification.model.Notif

/**
 * The newest stored new-version notification of the signed-in user, for the new-version sheet.
 * A "force" notification locks the sheet open.
 */
class NewVersionViewModel : ViewModel() {

    /**
     * The id is read only once, so a later change of account is not followed; with no account, id
     * 0 is used.
     */
    @Suppress("UNCHECKED_CAST")
    private val notif: LiveData<Notif?> = liveData { emit(UserRepository.countAccounts()?.userId ?: 0L) }
        .switchMap { userId -> NotifDatabaseAccess.instance.observeNewVersionNotifs(userId) as LiveData<Notif?> }

    /**
     * False until a notification has been delivered, which needs an active observer.
     */
    fun isLocked(): Boolean = notif.value?.isForce == true

    fun observeNotif(owner: LifecycleOwner, command: (Notif) -> Unit) {
        // Null values are skipped, so the command sees only a stored notification.
        notif.observe(owner) { it?.let(command) }
    }

    companion object {
        fun of(activity: FragmentActivity): NewVersionViewModel =
            ViewModelProvider(activity)[NewVersionViewModel::class.java]
    }
}
