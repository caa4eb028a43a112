/*
 * Two paths run at once: the classroom follows the account LiveData through switchMap, while init
 * loads the lesson once and then its chat group. fetchState tracks only the lesson load, and
 * lesson and group stay null when no lesson comes back.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import api.BaseApi
import app.data.sync.LessonLoader
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Account
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.model.Group
import com.norletor.mahak.module.school.data.db.SchoolRepository
import com.norletor.mahak.module.school.model.Classroom
import kotlinx.coroutines.launch
import school.model.Lesson

// Used by ActivityLesson: the lesson page's account, classroom, lesson and chat group.

/** Which lesson the page shows; handed to ViewModelInitializer, it makes the view model. */
class LessonParams(val pageId: Long, val classId: Long, val lessonId: Long) : () -> ViewModel {
    /**
     * Each call builds a new LessonViewModel bound to these ids.
     */
    override fun invoke(): ViewModel = LessonViewModel(this)
}

/** Lesson [LessonParams.lessonId] of class [LessonParams.classId], loaded once the account is known. */
class LessonViewModel(params: LessonParams) : ViewModel() {

    private object GroupApi : BaseApi() {
        suspend fun group(groupId: Long) = get<Group>("message/group/$groupId")
    }

    val pageId = params.pageId
    val classId = params.classId
    private val lessonId = params.lessonId

    val account: LiveData<Account?> = UserRepository.getAccountsLiveData().map { it }
    val fetchState = MutableLiveData<FetchState>(FetchState.IDLE)
    /**
     * With no account, the classroom is a constant null; a new account swaps in the repository's
     * LiveData for that user and class.
     */
    val classroom: LiveData<Classroom?> = account.switchMap {
        if (it == null) MutableLiveData(null) else SchoolRepository.getClassroom(it.userId, classId)
    }
    val lesson = MutableLiveData<Lesson?>()
    val group = MutableLiveData<Group?>()

    init {
        fetchState.value = FetchState.LOADING
        viewModelScope.launch {
            // With no stored account, the lesson loads with user id 0.
            val userId = UserRepository.countAccounts()?.userId ?: 0L
            val respond = LessonLoader(userId, classId, lessonId).loadLesson()
            // Set before the data is checked, so a success with no lesson still reads SUCCESS
            // while lesson stays null.
            fetchState.value = if (respond.isSuccess) FetchState.SUCCESS else FetchState.Error(respond.message, null)
            val loadedLesson = respond.data ?: return@launch
            lesson.value = loadedLesson
            // The group is whatever data the answer carries, which may be null.
            group.value = GroupApi.group(loadedLesson.groupId).data
        }
    }
}
