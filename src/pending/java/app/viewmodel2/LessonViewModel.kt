/*
 * Holds the state of one class's lesson screen. On creation it starts a remote lesson load and
 * reports its progress as FetchState. It also derives the classroom, the lesson and the lesson's
 * message group from the current account through chained switchMap calls. The message chain
 * watches the lesson's chat group and sends a create-lesson request until one succeeds, and again
 * whenever the group is null. submitLesson sends a submission, repeats that create request on
 * success, and then calls back on the main thread.
 */
package app.viewmodel2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import app.data.sync.LessonLoader
import app.drawing.CreateLessonRequest
import app.extensions.launchInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.remote.ServiceGateway
import app.viewmodel.ProducerViewModelFactory
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.messenger.data.db.MessengerRepository
import com.norletor.mahak.module.school.data.db.SchoolRepository
import com.norletor.mahak.module.school.model.Classroom
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.flow.mapLatest
import messenger.model.MessageGroup
import school.model.Lesson

/**
 * ویو مدل درس
 */
class LessonViewModel(
    val accountId: Long,
    val schoolId: Long,
    val classId: Long
) : ViewModel() {

    /**
     * This is the root of the classroom, lesson and message chains, so every new account value
     * rebuilds them.
     */
    private val accountLive: LiveData<Account?> = UserRepository.accountsLiveData

    private val stateLive = MutableLiveData<FetchState>()

    private val classroomLive: LiveData<Classroom?> = createClassroomLive()

    /**
     * Property initializers run in order, and createMessagesLive reads sessionsLive. If these two
     * lines were swapped, the switchMap would be built on a null field.
     */
    private val sessionsLive: LiveData<Lesson?> = createSessionsLive()
    private val messagesLive: LiveData<MessageGroup?> = createMessagesLive()

    /**
     * The init block sits after the fields, so stateLive already exists when loadData writes to
     * it.
     */
    init {
        loadData()
    }

    /**
     * This reads the current value only. It stays null until something observes classroomLive,
     * because switchMap starts its source only while the result is active.
     */
    val classroom: Classroom?
        get() = classroomLive.value

    private fun loadData() {
        // Loading is set synchronously, before the coroutine starts, so observers see it straight
        // away.
        stateLive.value = FetchState.Loading()
        launchInLifecycleScope {
            // If no account comes back, the coroutine ends here and the state stays Loading.
            val account = UserRepository.countAccounts() ?: return@launchInLifecycleScope
            val userId = account.userId
            val loader = LessonLoader(userId, accountId, classId)
            val respond = loader.loadLesson()
            val newState = when {
                respond.isSuccess -> FetchState.Success()
                else -> FetchState.Error(respond.message, respond.errorsAsString)
            }
            // postValue can be called from any thread, unlike the value setter used above.
            stateLive.postValue(newState)
        }
    }

    private fun createClassroomLive(): LiveData<Classroom?> {
        // switchMap drops the previous repository source whenever the account changes.
        return accountLive.switchMap { classroomFor(this, it) }
    }

    private fun classroomFor(c: LessonViewModel, account: Account?): LiveData<Classroom?> =
        when (account) {
            // With no account, observers receive a null classroom rather than nothing at all.
            null -> MutableLiveData(null)
            else -> SchoolRepository.getClassroom(
                userId = account.userId,
                classId = c.classId
            )
        }

    private fun createSessionsLive(): LiveData<Lesson?> {
        return accountLive.switchMap { sessionsFor(this, it) }
    }

    private fun sessionsFor(c: LessonViewModel, account: Account?): LiveData<Lesson?> {
        return when (account) {
            null -> MutableLiveData(null)
            else -> SchoolRepository.getLesson(
                userId = account.userId,
                classId = c.classId
            )
        }
    }

    private fun createMessagesLive(): LiveData<MessageGroup?> {

        // There is one flag per chain, and it is shared across lesson changes. After any
        // successful request, later lessons whose group already exists skip the request.
        val fetched = BooleanRef()

        return sessionsLive.switchMap { messagesFor(fetched, it) }
    }

    private fun messagesFor(fetched: BooleanRef, lesson: Lesson?): LiveData<MessageGroup?> {

        return when (lesson) {
            null -> MutableLiveData(null)
            else -> MessengerRepository
                .observeMessageRelations(lesson.groupId)
                .mapLatest { group ->
                    when {
                        // For example, the first non-null group arrives with the flag still false,
                        // so a request is sent. After it succeeds, the next non-null group passes
                        // straight through.
                        group != null && fetched.element -> return@mapLatest group
                        else -> {
                            val r = CreateLessonRequest(
                                userId = lesson.userId,
                                classId = lesson.classId,
                                chatId = lesson.groupId
                            ).send()
                            // A failed request leaves the flag false, so the next emission tries
                            // again.
                            if (r.isSuccess) {
                                fetched.element = true
                            }
                            // The group that was observed is emitted whatever the request
                            // returned.
                            return@mapLatest group
                        }
                    }
                }
                .asLiveData()
                .distinctUntilChanged()
        }
    }

    fun submitLesson(lesson: Lesson, callback: Respond.() -> Unit) {
        launchInLifecycleScope {
            val r = ServiceGateway.submitLesson(accountId, lesson.id)
            if (r.isSuccess) {
                // The send result is not checked. The callback gets the submission response r.
                CreateLessonRequest(
                    userId = lesson.userId,
                    classId = lesson.classId,
                    chatId = lesson.groupId
                ).send()
            }
            // The callback runs on the main context, so it can touch views.
            withMainContext {
                callback(r)
            }
        }
    }

    /**
     * Observers are bound to the owner's lifecycle and detach when it is destroyed.
     */
    fun observeClassroom(owner: LifecycleOwner, command: (Classroom?) -> Unit) {
        classroomLive.observe(owner) { command(it) }
    }

    fun observeState(owner: LifecycleOwner, command: (FetchState?) -> Unit) {
        stateLive.observe(owner) { command(it) }
    }

    fun observeSessions(owner: LifecycleOwner, command: (Lesson?) -> Unit) {
        sessionsLive.observe(owner) { command(it) }
    }

    companion object {

        /**
         * The factory lambda captures all three ids for the view model that viewModelFor provides.
         */
        fun get(
            activity: FragmentActivity,
            accountId: Long,
            schoolId: Long,
            classId: Long
        ): LessonViewModel {
            val instance = ProducerViewModelFactory {
                newInstance(accountId, schoolId, classId)
            }
            return activity.viewModelFor(LessonViewModel::class, instance)
        }

        private fun newInstance(
            accountId: Long,
            schoolId: Long,
            classId: Long
        ): LessonViewModel {
            return LessonViewModel(
                accountId,
                schoolId,
                classId
            )
        }
    }
}
