package com.norletor.mahak.module.school.data.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.norletor.mahak.module.school.model.Classroom
import com.norletor.mahak.module.school.model.SchoolTip
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import app.campaign.model.Campaign
import app.notif.NotifClassroom
import app.content.model2.Content
import com.norletor.mahak.module.school.model.Student
import androidx.paging.PagingSource
import androidx.paging.PagingState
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
    /** Campaigns with the school (page) id they were saved under. */
    private val campaigns = MutableStateFlow<List<Pair<Long, Campaign>>>(emptyList())

    fun tipsFlow(): Flow<List<SchoolTip?>> = tips

    /** Replaces the stored contacts of each classroom in [list]. */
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

    /** The notification classroom [classId] (school/notifs) of account [accountId] in language [lang]. */
    fun getClassroomsLiveData(accountId: Long, classId: Long, lang: String): LiveData<NotifClassroom?> =
        notifClassrooms.map { all ->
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
        notifClassrooms.update { all -> all.filter { it.userId != userId || it.lang != lang } }
    }

    /** The classrooms of the school notifications (school/notifs), by user and language. */
    private val notifClassrooms = MutableStateFlow<List<NotifClassroom>>(emptyList())

    /** Replaces the notification classrooms of [userId] in language [lang] with [list]. */
    @JvmName("saveNotifClassrooms")
    suspend fun saveClassrooms(userId: Long, lang: String, list: List<NotifClassroom>) {
        notifClassrooms.update { all -> all.filter { it.userId != userId || it.lang != lang } + list }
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

    /** The lesson [id] stored for [userId], or null. */
    suspend fun fetchLesson(userId: Long, id: Long): Lesson? = lessons.value.firstOrNull { it.userId == userId && it.id == id }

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

    /** The campaign [id] stored for [userId] under school [schoolId], or null. */
    suspend fun fetchCampaign(userId: Long, schoolId: Long, id: Long): Campaign? =
        campaigns.value.firstOrNull { (school, c) -> school == schoolId && c.getUserId() == userId && c.id == id }?.second

    /** Stores [list] for [userId] under school [schoolId], replacing earlier copies with the same ids. */
    suspend fun saveCampaigns(userId: Long, schoolId: Long, list: List<Campaign>) {
        val ids = list.map { it.id }.toSet()
        campaigns.update { all -> all.filter { (school, c) -> school != schoolId || c.getUserId() != userId || c.id !in ids } + list.map { schoolId to it } }
        campaignSources.toList().forEach { it.invalidate() }
    }

    /** Contents with the user and school (page) ids they were saved under. */
    private val contents = MutableStateFlow<List<Triple<Long, Long, Content>>>(emptyList())

    /** The content [id] stored for [userId] under school [schoolId], or null. */
    suspend fun fetchContent(userId: Long, schoolId: Long, id: Long): Content? =
        contents.value.firstOrNull { (user, school, c) -> user == userId && school == schoolId && c.id == id }?.third

    /** Stores [list] for [userId] under school [schoolId], replacing earlier copies with the same ids. */
    suspend fun saveContents(userId: Long, schoolId: Long, list: List<Content>) {
        val ids = list.map { it.id }.toSet()
        contents.update { all -> all.filter { (user, school, c) -> user != userId || school != schoolId || c.id !in ids } + list.map { Triple(userId, schoolId, it) } }
    }

    /** Forgets campaign [id] of [userId] under school [schoolId]. */
    suspend fun deleteItem(userId: Long, schoolId: Long, id: Long) {
        campaigns.update { all -> all.filter { (school, c) -> school != schoolId || c.getUserId() != userId || c.id != id } }
        campaignSources.toList().forEach { it.invalidate() }
    }

    /** Live paging sources over the stored campaigns and pages; each is invalidated when they change. */
    private val campaignSources = java.util.concurrent.CopyOnWriteArrayList<PagingSource<Int, Any>>()

    /** One page of what [items] reads, read again each time the source is invalidated. */
    private fun listPagingSource(items: () -> List<Any>): PagingSource<Int, Any> = object : PagingSource<Int, Any>() {
        override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> = LoadResult.Page(items(), null, null)
    }.also { source -> campaignSources += source; source.registerInvalidatedCallback { campaignSources -= source } }

    /** The campaigns stored for [userId] under school [schoolId], in one page (typed as DeleteRecordsOp's raw mediator needs). */
    fun getPagingSource(userId: Long, schoolId: Long): PagingSource<Int, Any> =
        listPagingSource { campaigns.value.filter { (school, c) -> school == schoolId && c.getUserId() == userId }.map { it.second } }

    /** The records ClearRecordsOp stored for class [classId] and session [sessionId], in one page. */
    fun getSchoolPagingSource(classId: Long, sessionId: Long): PagingSource<Int, Any> =
        listPagingSource { pagedItems.value[Triple("records", classId, sessionId)].orEmpty().filterNotNull() }

    /** The contents MarkReadOp stored for class [classId] and session [sessionId], in one page. */
    fun getContentPagingSource(classId: Long, sessionId: Long): PagingSource<Int, Any> =
        listPagingSource { pagedItems.value[Triple("contents", classId, sessionId)].orEmpty().filterNotNull() }

    /** Drops content [id] from those contents. */
    suspend fun deleteContent(classId: Long, sessionId: Long, id: Long) = dropPaged("contents", classId, sessionId) { (it as? Content)?.id == id }

    /** The slides UpdateStatusOp stored for class [classId] and session [sessionId], in one page. */
    fun schoolPagingSource(classId: Long, sessionId: Long): PagingSource<Int, Any> =
        listPagingSource { pagedItems.value[Triple("slides", classId, sessionId)].orEmpty().filterNotNull() }

    /** The lessons RemoveLinksOp stored for class [classId] and session [sessionId], in one page. */
    fun reportPagingSource(classId: Long, sessionId: Long): PagingSource<Int, Any> =
        listPagingSource { pagedItems.value[Triple("lessons", classId, sessionId)].orEmpty().filterNotNull() }

    /** Drops slide [id] from those slides (its caller's name for it). */
    suspend fun fetchSlides(classId: Long, sessionId: Long, id: Long) = dropPaged("slides", classId, sessionId) { (it as? app.page.model.Slide)?.id == id }

    /** The slide [id] among those slides of [userId] under page [schoolId], or null. */
    suspend fun fetchSlide(userId: Long, schoolId: Long, id: Long): app.page.model.Slide? =
        pagedItems.value[Triple("slides", userId, schoolId)].orEmpty().filterIsInstance<app.page.model.Slide>().firstOrNull { it.id == id }

    /** Puts [list] among those slides, each in place of its earlier copy (a new one at the end). */
    suspend fun replaceSlides(userId: Long, schoolId: Long, list: List<app.page.model.Slide>) {
        val key = Triple("slides", userId, schoolId)
        pagedItems.update { all -> all[key].orEmpty().let { old -> all + (key to old.map { o -> list.firstOrNull { it.id == (o as? app.page.model.Slide)?.id } ?: o } + list.filter { n -> old.none { (it as? app.page.model.Slide)?.id == n.id } }) } }
        campaignSources.toList().forEach { it.invalidate() }
    }

    private fun dropPaged(kind: String, classId: Long, sessionId: Long, drop: (Any?) -> Boolean) {
        pagedItems.update { all -> Triple(kind, classId, sessionId).let { all + (it to all[it].orEmpty().filterNot(drop)) } }
        campaignSources.toList().forEach { it.invalidate() }
    }

    /** Adds [list] after the records of class [classId] and session [sessionId]. */
    suspend fun replaceSchools(classId: Long, sessionId: Long, list: List<*>) = savePage("records", classId, sessionId, list, false)

    /** Drops the record of the student whose user id is [studentUserId] from those records. */
    suspend fun replaceStudent(classId: Long, sessionId: Long, studentUserId: Long) {
        val key = Triple("records", classId, sessionId)
        pagedItems.update { all -> all + (key to all[key].orEmpty().filter { (it as? Student)?.userId != studentUserId }) }
        campaignSources.toList().forEach { it.invalidate() }
    }

    /** The question [id] stored by saveCourse, as it changes. */
    fun schoolLiveData(id: Long): LiveData<Question?> = questions.map { all -> all.firstOrNull { it.id == id } }.asLiveData()

    /** Stores a question that is no child of a page. */
    suspend fun saveCourse(question: Question) {
        questions.update { all -> all.filter { it.id != question.id } + question }
    }

    // The pages the school paging loaders (paging/*Op) fetch, by kind, class and session: the
    // first page of a refresh replaces what was stored, later pages are added after it.
    private val pagedItems = MutableStateFlow<Map<Triple<String, Long, Long>, List<Any?>>>(emptyMap())

    fun pagedItems(kind: String, classId: Long, sessionId: Long): Flow<List<Any?>> =
        pagedItems.map { it[Triple(kind, classId, sessionId)].orEmpty() }

    private fun savePage(kind: String, classId: Long, sessionId: Long, list: List<*>, refresh: Boolean) =
        pagedItems.update { all -> Triple(kind, classId, sessionId).let { all + (it to (if (refresh) list else all[it].orEmpty() + list)) } }
            .also { campaignSources.toList().forEach { it.invalidate() } }

    suspend fun clearRecordsForRefresh(classId: Long, sessionId: Long, list: List<*>) = savePage("records", classId, sessionId, list, true)
    suspend fun clearRecords(classId: Long, sessionId: Long, list: List<*>) = savePage("records", classId, sessionId, list, false)
    suspend fun markReadForRefresh(classId: Long, sessionId: Long, list: List<*>) = savePage("contents", classId, sessionId, list, true)
    suspend fun markRead(classId: Long, sessionId: Long, list: List<*>) = savePage("contents", classId, sessionId, list, false)
    // Campaigns go where saveCampaigns keeps them (DeleteRecordsOp's class id is their user id, its session the school).
    suspend fun deleteRecordsForRefresh(classId: Long, sessionId: Long, list: List<*>) {
        campaigns.update { all -> all.filter { (school, c) -> school != sessionId || c.getUserId() != classId } }
        deleteRecords(classId, sessionId, list)
    }
    suspend fun deleteRecords(classId: Long, sessionId: Long, list: List<*>) = saveCampaigns(classId, sessionId, list.filterIsInstance<Campaign>())
    suspend fun removeLinksForRefresh(classId: Long, sessionId: Long, list: List<*>) = savePage("lessons", classId, sessionId, list, true)
    suspend fun removeLinks(classId: Long, sessionId: Long, list: List<*>) = savePage("lessons", classId, sessionId, list, false)
    suspend fun updateStatusForRefresh(classId: Long, sessionId: Long, list: List<*>) = savePage("slides", classId, sessionId, list, true)
    suspend fun updateStatus(classId: Long, sessionId: Long, list: List<*>) = savePage("slides", classId, sessionId, list, false)
}
