package viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.BaseApi
import app.media.MediaRepository
import app.page.model.PageElement
import app.pageload.PageElementsLoader
import app.remote.ServiceGateway
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Banner
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.Group
import com.norletor.mahak.model.LessonCategory
import com.norletor.mahak.module.school.data.db.SchoolRepository
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import school.model.Lesson
import java.io.File

// Used by ActivitySetLesson, which names it LessonViewModel (the lesson page's view model holds
// that name here), in the manner of the other page editors' view models
// (app.lesson.viewmodel.CampaignViewModel, ListViewModel).

/** Which lesson the editor opens; handed to ViewModelInitializer, it makes the view model. */
class LessonViewModelInit(val pageId: Long, val lessonId: Long) : () -> ViewModel {
    override fun invoke(): ViewModel = SetLessonViewModel(this)
}

/**
 * The lesson editor's data: the lesson (a new one when lessonId is 0 or not stored), its chat
 * group, the lesson categories and the page's elements, each list with its fetch state.
 */
class SetLessonViewModel(params: LessonViewModelInit) : ViewModel() {

    private object GroupApi : BaseApi() {
        suspend fun group(groupId: Long) = get<Group>("message/group/$groupId")
    }

    val pageId = params.pageId
    private val lessonId = params.lessonId

    val lessonData = MutableLiveData<Lesson>()
    val groupData = MutableLiveData<Group?>()
    val lessonCatsData = MutableLiveData<List<LessonCategory>?>()
    val lessonCatsStateData = MutableLiveData<FetchState>(FetchState.IDLE)
    private val userElementsData = MutableLiveData<List<PageElement>>()
    val userElementsStateData = MutableLiveData<FetchState>(FetchState.IDLE)

    init {
        viewModelScope.launch {
            val userId = UserRepository.countAccounts()?.userId ?: 0L
            val lesson = SchoolRepository.fetchLesson(userId, lessonId) ?: Lesson.create(userId)
            lessonData.value = lesson
            // A new lesson has no group yet.
            if (lesson.groupId > 0) groupData.value = GroupApi.group(lesson.groupId).data
            // The categories come after the lesson: the editor fills its category spinner for a
            // lesson it already holds. They are the list the other lesson-editor model fetches
            // with id 0; none loaded gives an empty list, so the form still takes edits.
            lessonCatsStateData.value = FetchState.LOADING
            val respond = ServiceGateway.instance.fetchLatest(0)
            lessonCatsStateData.value = if (respond.isSuccess) FetchState.SUCCESS else FetchState.Error(respond.message, respond.errorsAsString)
            lessonCatsData.value = respond.data?.let { runCatching { Json { ignoreUnknownKeys = true }.decodeFromJsonElement(ListSerializer(LessonCategory.serializer()), it) }.getOrNull() } ?: emptyList()
        }
        viewModelScope.launch {
            userElementsStateData.value = FetchState.LOADING
            val respond: Respond<List<PageElement>> = MediaRepository.fetchFirstMedia(pageId)
            if (respond.isSuccess) {
                userElementsStateData.value = FetchState.SUCCESS
                // As ListViewModel: a blank element heads the list.
                userElementsData.value = listOf(PageElement()) + respond.data.orEmpty()
            } else {
                userElementsStateData.value = FetchState.Error(respond.message, respond.errorsAsString)
            }
        }
    }

    fun observeUserElements(owner: LifecycleOwner, command: (List<PageElement>) -> Unit) {
        userElementsData.observe(owner, command)
    }

    /**
     * Saves the lesson and, when one was picked, its picture, then stores it and reloads the page's
     * elements; the callback runs on the main thread with the save's answer. No call in this tree
     * saves a group's settings or deletes a banner, so [group] and [removedBanners] are not sent.
     */
    fun saveLesson(group: Group?, lesson: Lesson?, picFile: File?, removedBanners: List<Banner>, callback: (Respond<Any?>) -> Unit) {
        viewModelScope.launch {
            if (lesson == null) {
                callback(Respond())
                return@launch
            }
            val respond = ServiceGateway.instance.updateLesson(pageId, lesson)
            val data = respond.data
            if (respond.isSuccess && data != null) {
                val userId = UserRepository.countAccounts()?.userId ?: 0L
                if (picFile != null) ServiceGateway.instance.uploadLessonFile(pageId, data.id, picFile) { newPic ->
                    if (newPic != null) data.pic = newPic
                }
                data.userId = userId
                SchoolRepository.saveLesson(data)
                PageElementsLoader(userId, pageId).getPageElements()
            }
            callback(respond)
        }
    }
}
