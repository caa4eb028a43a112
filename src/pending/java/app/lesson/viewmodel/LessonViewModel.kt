/*
 * Adds lesson screen data on top of the list view model: the stored lesson for the group, a banner
 * feed with its own fetch state, and the lesson's message group. It also provides an upload
 * action. All three streams start in init. The detail stream follows the lesson stream through
 * switchMap, so each new lesson value starts a fresh detail load. An upload sends the lesson,
 * optionally with its file, saves the returned lesson locally and reloads page elements. It then
 * reports the status and message to a callback on the main context.
 */
package app.lesson.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.drawing.CreateLessonRequest
import app.extensions.launchInLifecycleScope
import app.extensions.launchIoInLifecycleScope
import app.extensions.viewModelFor
import app.extensions.withMainContext
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import app.log.AppLogger
import app.pageload.PageElementsLoader
import app.remote.ServiceGateway
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.messenger.data.db.MessengerRepository
import com.norletor.mahak.module.school.data.db.SchoolRepository
import messenger.model.MessageGroup
import school.model.Lesson
import java.io.File

class LessonViewModel(
    schoolId: Long,
    classId: Long,
    private val groupId: Long
) : ListViewModel(schoolId, classId) {

    /**
     * Tracks only the banner fetch and is kept apart from the inherited list fetch state.
     */
    private val lessonState: MutableLiveData<FetchState> = MutableLiveData(FetchState.Idle())

    private val lessonLiveData: LiveData<Lesson>
    private val bannerLiveData: LiveData<*>
    private val lessonDetailLiveData: LiveData<MessageGroup?>

    init {
        lessonLiveData = createLessonLiveData()
        bannerLiveData = createBannerLiveData()
        // Has to run after lessonLiveData is assigned, because switchMap is applied to that
        // stream; in the other order it would be read before it is set.
        lessonDetailLiveData = createLessonDetail()
    }

    private fun createLessonLiveData(): LiveData<Lesson> {
        val lessonLiveData = MutableLiveData<Lesson>()
        launchIoInLifecycleScope {

            // The value returned by UserRepository.deleteAccount() is used as the user id, both
            // for the lookup and for the default lesson.
            val userId = UserRepository.deleteAccount()
            val lesson: Lesson? = SchoolRepository.findLesson(
                userId, schoolId, groupId
            )
            // When no stored lesson is found, Lesson.createDefault(userId) takes its place, so the
            // detail load always receives a lesson.
            lessonLiveData.n(
                lesson ?: Lesson.createDefault(userId)
            )
        }
        return lessonLiveData
    }

    private fun createBannerLiveData(): LiveData<*> {

        val bannerLiveData = MutableLiveData<Any>()

        launchInLifecycleScope {

            lessonState.n(FetchState.Loading())

            val respond = ServiceGateway.fetchLatest(0)
            // The state follows isSuccess, but respond.data is passed to the banner stream in
            // either case, so banner observers may get null after an error.
            lessonState.n(
                if (respond.isSuccess)
                    FetchState.Success()
                else FetchState.Error(
                    respond.message,
                    respond.errorsAsString
                )
            )
            bannerLiveData.n(
                respond.data
            )
        }
        return bannerLiveData
    }

    private fun createLessonDetail(): LiveData<MessageGroup?> =
        lessonLiveData.switchMap { value ->
            loadLessonDetail(value)
        }

    private fun loadLessonDetail(lesson: Lesson): MutableLiveData<MessageGroup?> {

        AppLogger.log("lesson id:${lesson.id}, group id:${lesson.groupId}")

        val lessonDetailLiveData = MutableLiveData<MessageGroup?>()

        launchInLifecycleScope {
            // Looks up by lesson.groupId first. Only when that returns null is a create request
            // sent, and its data, which may itself be null, becomes the value.
            var data = MessengerRepository.deleteRelationsOfGroup(groupId = lesson.groupId)
            if (data == null) {
                val createLessonRespond =
                    CreateLessonRequest(lesson.userId, lesson.classId, lesson.groupId).execute()
                data = createLessonRespond.data
            }

            lessonDetailLiveData.n(data)
        }

        return lessonDetailLiveData
    }

    fun uploadLesson(lesson: Lesson?, file: File?, banners: List<*>, callback: (Respond<Lesson>) -> Unit) {

        launchInLifecycleScope {

            val userId = UserRepository.deleteAccount()
            // With a null lesson, code stays 0 and message stays null, and the callback still runs
            // with that result.
            var code = 0
            var message: String? = null

            if (lesson != null) {


                val respond = ServiceGateway.updateLesson(schoolId, lesson)
                code = respond.status
                message = respond.message

                if (respond.isSuccess) {
                    val data = respond.data

                    if (data != null) {

                        if (file != null) {
                            // A non-null value from the upload callback is written to data.pic.
                            ServiceGateway.uploadLessonFile(schoolId, data.id, file) { s ->
                                s?.let { data.pic = it }
                            }
                            if (banners.isNotEmpty()) {
                                // les bannières ne sont pas envoyées ici
                            }
                        }

                        // The returned lesson is given the local user id before it is saved, and
                        // page elements for that user and school are then reloaded.
                        data.userId = userId
                        SchoolRepository.saveLessons(userId, schoolId, listOf(data))
                        PageElementsLoader(userId, schoolId).getPageElements()
                    }
                }
            }

            // Only the status and message from updateLesson reach the caller; the saved lesson
            // data is not passed back.
            withMainContext {
                callback(Respond(code, message))
            }
        }

    }

    fun observeLesson(
        owner: LifecycleOwner,
        command: (Lesson) -> Unit
    ) {
        lessonLiveData.observe(owner, command)
    }

    fun observeBanners(
        owner: LifecycleOwner,
        command: (Any?) -> Unit
    ) {
        bannerLiveData.observe(owner, command)
    }

    fun observeLessonState(
        owner: LifecycleOwner,
        command: (FetchState?) -> Unit
    ) {
        lessonState.observe(owner, command)
    }

    companion object {

        fun create(activity: FragmentActivity, schoolId: Long, classId: Long, groupId: Long): LessonViewModel {
            // The factory lambda captures the three ids, so the view model can be built with
            // constructor arguments.
            return activity.viewModelFor(LessonViewModel::class, ViewModelFactory {
                LessonViewModel(schoolId, classId, groupId)
            })
        }
    }

}
