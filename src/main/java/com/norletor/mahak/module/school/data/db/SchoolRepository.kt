package com.norletor.mahak.module.school.data.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.norletor.mahak.module.school.model.Classroom
import com.norletor.mahak.module.school.model.SchoolTip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import school.model.Lesson
import school.model.Question
import school.contact.ClassroomContact

/**
 * Cache of the school data the server sends: classrooms, lessons, tips and questions. Loaders
 * store what they fetch here and screens observe it. The cache lives as long as the process;
 * every screen fetches again when it opens.
 */
object SchoolRepository {
    @JvmField val instance: SchoolRepository = this

    private val classrooms = MutableStateFlow<List<Classroom>>(emptyList())
    private val lessons = MutableStateFlow<List<Lesson>>(emptyList())
    private val tips = MutableStateFlow<List<SchoolTip>>(emptyList())
    private val questions = MutableStateFlow<List<Question>>(emptyList())
    private val classroomContacts = MutableStateFlow<List<ClassroomContact>>(emptyList())

    fun tipsFlow(): Flow<List<SchoolTip?>> = tips

    /** Replaces the stored contacts of each classroom in [list] (school part: classroom contacts). */
    suspend fun insertSchoolContacts(list: List<ClassroomContact>) {
        val classes = list.map { it.classId }.toSet()
        classroomContacts.update { all -> all.filter { it.classId !in classes } + list }
    }

    /** Forgets the stored classroom contacts. */
    suspend fun eraseSchoolData() {
        classroomContacts.value = emptyList()
    }

    /** The stored contacts of classroom [classId] whose name holds [query] (all for none), by priority. */
    fun getItems(classId: Long, query: String?): Flow<List<ClassroomContact>> = classroomContacts.map { all ->
        all.filter { it.classId == classId && (query.isNullOrBlank() || it.name.contains(query.trim(), ignoreCase = true)) }
            .sortedBy { it.priority }
    }

    /** Replaces the stored tips with [list]. */
    suspend fun saveTips(list: List<SchoolTip>) {
        tips.value = list
    }

    fun getClassroomsByUserId(userId: Long): LiveData<List<Classroom>> =
        classrooms.map { all -> all.filter { it.userId == userId } }.asLiveData()

    /** The classrooms stored for [userId], read once. */
    suspend fun getSchoolsByUserId(userId: Long): List<Classroom> =
        classrooms.value.filter { it.userId == userId }

    fun getClassroomsByUserAndClass(userId: Long, classId: Long): LiveData<Classroom?> =
        getClassroom(userId, classId)

    fun getClassroom(userId: Long, classId: Long): LiveData<Classroom?> =
        classrooms.map { all -> all.firstOrNull { it.userId == userId && it.id == classId } }.asLiveData()

    /** The classroom [classId] of account [accountId] in language [lang]. */
    fun getClassroomsLiveData(accountId: Long, classId: Long, lang: String): LiveData<Classroom?> =
        classrooms.map { all ->
            all.firstOrNull { it.userId == accountId && it.id == classId && it.lang == lang }
        }.asLiveData()

    /** Replaces all classrooms of [userId] with [list]. */
    suspend fun saveClassrooms(userId: Long, list: List<Classroom>) {
        classrooms.update { all -> all.filter { it.userId != userId } + list }
    }

    /** Replaces the classrooms of [userId] in language [lang] with [list]. */
    suspend fun saveClassrooms(userId: Long, lang: String, list: List<Classroom>) {
        classrooms.update { all -> all.filter { it.userId != userId || it.lang != lang } + list }
    }

    suspend fun deleteClassrooms(userId: Long) {
        classrooms.update { all -> all.filter { it.userId != userId } }
    }

    suspend fun clearClassrooms(userId: Long, lang: String) {
        classrooms.update { all -> all.filter { it.userId != userId || it.lang != lang } }
    }

    /** The newest lesson of class [classId] stored for [userId]. */
    fun getLesson(userId: Long, classId: Long): LiveData<Lesson?> =
        lessons.map { all ->
            all.filter { it.userId == userId && it.classId == classId }.maxByOrNull { it.createdAt }
        }.asLiveData()

    /** Stores [lesson], replacing an earlier copy with the same id and user. */
    suspend fun saveLesson(lesson: Lesson) {
        lessons.update { all -> all.filter { it.id != lesson.id || it.userId != lesson.userId } + lesson }
    }

    /** The questions under page [pageId], in server order. */
    fun getQuestions(pageId: Long): Flow<List<Question>> =
        questions.map { all -> all.filter { it.parentId == pageId } }

    /** Replaces the questions under [parentId] with [list]. */
    suspend fun saveListFor(parentId: Long, list: List<Question>) {
        questions.update { all -> all.filter { it.parentId != parentId } + list }
    }

    suspend fun clearClassList(parentId: Long) {
        questions.update { all -> all.filter { it.parentId != parentId } }
    }

    /** Stores a question that is no child of a page. */
    suspend fun saveCourse(question: Question) {
        questions.update { all -> all.filter { it.id != question.id } + question }
    }
}
