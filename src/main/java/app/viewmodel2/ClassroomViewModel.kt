/*
 * Exposes the classroom list for one user id and sends classroom requests to the remote gateway.
 * The classroom LiveData follows the current account, so observers get a new query whenever the
 * account changes. Network work runs in a lifecycle-scoped coroutine, and results reach the
 * caller's callback on the main context.
 */
package app.viewmodel2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.data.sync.ExerciseSyncer
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.notif.NotifClassroom
import app.prefs.AppPrefs.INSTANCE as AppPrefs
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.data.db.SchoolRepository
import kotlinx.serialization.json.jsonPrimitive

class ClassroomViewModel(private val userId: Long) : ViewModel() {

    private val accountFlow = UserRepository.getAccountsLiveData()
    /**
     * switchMap runs the repository query again each time the account LiveData emits; a null
     * account is queried with 0L as its user id.
     */
    private val classroomLiveData =
        accountFlow.switchMap { account -> SchoolRepository.getClassroomsLiveData(account?.userId ?: 0L, userId, AppPrefs.getLang()) }


    fun submitClassroom(classroom: NotifClassroom, callback: NotifStatus) {
        launchInLifecycleScope {
            // Any role other than "teacher" or "student" throws here, so the callback is never
            // called for it.
            val status = when (classroom.userRole) {
                "teacher" -> ServiceGateway.fetchLevel(classroom.id)
                "student" -> ServiceGateway.fetchStatus(classroom.id)
                else -> throw IllegalArgumentException("user role is wrong!")
            }
            val respond = if (status.isSuccess) {
                // A successful status must carry a "url" entry in data; the response is rebuilt
                // with that entry's string content as its payload.
                val data = status.data!!["url"]!!.jsonPrimitive.content
                Respond(status.status, status.message, status.errors, data)
            } else {
                Respond(status.status, status.message, status.errors)
            }
            withMainContext { callback(respond) }
        }
    }

    fun observeClassroom(owner: LifecycleOwner, command: Command) {
        classroomLiveData.observe(owner) { command(it) }
    }

    fun refresh() {
        launchInLifecycleScope {
            // The id returned by deleteAccount() selects which account the exercise sync loads.
            val accountId = UserRepository.deleteAccount()
            ExerciseSyncer(accountId).loadExerciseSync()
        }
    }

    companion object {
        fun obtain(activity: FragmentActivity, userId: Long): ClassroomViewModel {
            return activity.viewModelFor(ClassroomViewModel::class, ProducerViewModelFactory { create(userId) })
        }

        private fun create(userId: Long): ClassroomViewModel {
            return ClassroomViewModel(userId)
        }
    }
}
