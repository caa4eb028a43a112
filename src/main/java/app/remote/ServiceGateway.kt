/*
 * Routes every remote operation to one of two backends: MediaRepository for campaign, content,
 * lesson, slide, banner and shelf media, and a lazily built RemoteService for the rest. The object
 * keeps no state besides that service, so its methods can be called in any order. Each result
 * comes straight from the callee. Media calls choose their category with an Action constant, while
 * service calls pass the caller's arguments along, building a JSON body first only for answer
 * submission. Upload methods return Unit and report only through their progress callbacks.
 */
package app.remote

import app.campaign.model.Campaign
import app.notif.UserNotif
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.model.SchoolTip
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import school.model.Question
import school.model.Textbook
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.model.UploadCallback
import app.content.model2.Content
import app.extensions.jsonObjectOf
import kotlinx.serialization.json.buildJsonArray
import app.media.MediaRepository
import app.page.model.Slide
import school.model.CampaignItem
import school.model.Lesson
import java.io.File

/**
 * Single entry point for remote calls. Every method suspends and returns its callee's Respond, so
 * callers read it as typed. Campaign, content, lesson and slide models go through MediaRepository, keyed
 * by an Action id converted to Int. All other calls go to RemoteService.
 */
object ServiceGateway {
    @JvmField val instance: ServiceGateway = this

    /**
     * Created on the first call that needs it, so callers that only use MediaRepository never
     * construct a RemoteService. Kotlin's default lazy is synchronized, so concurrent first calls
     * still get one shared instance.
     */
    private val service: RemoteService by lazy { createService() }

    /**
     * The only place RemoteService is constructed, and the lazy delegate runs it at most once. Any
     * change to how the service is built belongs here.
     */
    private fun createService(): RemoteService {
        return RemoteService()
    }

    /**
     * Passes page and pageSize through unchanged, with the campaign Action id as the category and
     * Campaign.serializer() decoding each element. The list inside the Respond may be null.
     */
    suspend fun fetchCampaigns(id: Long, page: Int, pageSize: Int): Respond<List<Campaign>?> {
        return MediaRepository.fetchMediaList(Action.CAMPAIGN.id.toInt(), id, page, pageSize, Campaign.serializer())
    }

    suspend fun fetchContents(id: Long, page: Int, pageSize: Int): Respond<List<Content>?> {
        return MediaRepository.fetchMediaList(Action.CONTENT.id.toInt(), id, page, pageSize, Content.serializer())
    }

    suspend fun fetchLessons(id: Long, page: Int, pageSize: Int): Respond<List<Lesson>?> {
        return MediaRepository.fetchMediaList(Action.LESSON.id.toInt(), id, page, pageSize, Lesson.serializer())
    }

    suspend fun fetchSlides(id: Long, page: Int, pageSize: Int): Respond<List<Slide>?> {
        return MediaRepository.fetchMediaList(Action.SLIDE.id.toInt(), id, page, pageSize, Slide.serializer())
    }

    suspend fun fetchSections(id: Long, page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchSections(id, page, pageSize)
    }

    suspend fun fetchSummary(): Respond<JsonElement> {
        return service.fetchSummary()
    }

    suspend fun fetchDetails(id: Long, page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchDetails(id, page, pageSize)
    }

    suspend fun fetchProfile(): Respond<List<SchoolTip>> {
        return service.fetchProfile()
    }

    suspend fun fetchCourse(id: Long): Respond<Question> {
        return service.fetchCourse(id)
    }

    suspend fun fetchLevel(id: Long): Respond<JsonObject> {
        return service.fetchLevel(id)
    }

    suspend fun fetchTopics(id: Long): Respond<Textbook> {
        return service.fetchTopics(id)
    }

    suspend fun fetchUnits(id: Long): Respond<Question> {
        return service.fetchUnits(id)
    }

    suspend fun fetchTags(id: Long): Respond<JsonElement> {
        return service.fetchTags(id)
    }

    suspend fun fetchSettings(): Respond<UserNotif> {
        return service.fetchSettings()
    }

    suspend fun fetchModules(id: Long): Respond<JsonElement> {
        return service.fetchModules(id)
    }

    /**
     * Turns the answer map into a JSON body before the service call. For id 3 and answers {5 to
     * "a", 7 to "b"}, the body is {"id":3,"answers":[{"id":5,"value":"a"},{"id":7,"value":"b"}]}.
     */
    suspend fun submitAnswers(id: Long, answers: Map<Long, String>): Respond<JsonElement> {
        val array = buildJsonArray {
            // Entries are emitted in the map's iteration order. Question ids cannot repeat because
            // they are map keys, and an empty map still sends an empty "answers" array.
            for ((questionId, value) in answers) {
                add(jsonObjectOf("id" to questionId, "value" to value))
            }
        }
        val body = jsonObjectOf(
            "id" to id,
            "answers" to array
        )
        return service.submitAnswers(body)
    }

    suspend fun fetchPairItem(id: Long, otherId: Long): Respond<Lesson> {
        return service.fetchPairItem(id, otherId)
    }

    suspend fun fetchAttachment(id: Long, attachmentId: Long): Respond<Any?> {
        return MediaRepository.removeMedia(Action.CONTENT.id.toInt(), 0, "attachment", attachmentId, id)
    }

    suspend fun fetchByToken(id: Long, token: String): Respond<JsonElement> {
        return service.fetchByToken(id, token)
    }

    /**
     * The null fills RemoteService's second parameter, so only id, filters and params come from
     * the caller.
     */
    suspend fun fetchFiltered(id: Long, filters: List<String>, params: Map<String, String>): Respond<JsonElement> {
        return service.fetchFiltered(id, null, filters, params)
    }

    suspend fun updateCampaign(id: Long, item: CampaignItem): Respond<CampaignItem> {
        // Uses the same CAMPAIGN Action constant as fetchCampaigns but saves a CampaignItem with
        // its own serializer, not the Campaign type that fetchCampaigns decodes. The saved model
        // comes back typed in the Respond.
        return MediaRepository.saveMedia(Action.CAMPAIGN.id.toInt(), id, item, CampaignItem.serializer())
    }

    suspend fun updateContent(id: Long, content: Content): Respond<Content> {
        // Content, lesson and slide saves follow the same pattern as campaigns: the Action
        // constant picks the category and the model's own serializer encodes and decodes it.
        return MediaRepository.saveMedia(Action.CONTENT.id.toInt(), id, content, Content.serializer())
    }

    suspend fun updateLesson(id: Long, lesson: Lesson): Respond<Lesson> {
        return MediaRepository.saveMedia(Action.LESSON.id.toInt(), id, lesson, Lesson.serializer())
    }

    suspend fun updateSlide(id: Long, slide: Slide): Respond<Slide> {
        return MediaRepository.saveMedia(Action.SLIDE.id.toInt(), id, slide, Slide.serializer())
    }

    suspend fun fetchRange(id: Long, startId: Long, endId: Long, from: String, to: String): Respond<JsonElement> {
        return service.fetchRange(id, startId, endId, from, to)
    }

    suspend fun fetchByName(id: Long, name: String): Respond<JsonElement> {
        return service.fetchByName(id, name)
    }

    suspend fun uploadBanner(id: Long, otherId: Long, file: File, onProgress: (String?) -> Unit) {
        // uploadPicture takes the caller's id first and the Action id second, which is the reverse
        // of the list and save calls. Keep this order when adding uploads. The outcome reaches the
        // caller only through onProgress, whose String argument may be null.
        MediaRepository.uploadPicture(id, Action.BANNER.id.toInt(), otherId, file, onProgress)
    }

    suspend fun deleteCampaign(id: Long, otherId: Long): Respond<JsonElement> {
        return MediaRepository.fetchPages(Action.CAMPAIGN.id.toInt(), id, otherId)
    }

    suspend fun uploadCampaignImage(id: Long, otherId: Long, file: File, onProgress: (String?) -> Unit) {
        MediaRepository.uploadPicture(id, Action.CAMPAIGN.id.toInt(), otherId, file, onProgress)
    }

    suspend fun deleteContent(id: Long, otherId: Long): Respond<JsonElement> {
        return MediaRepository.fetchPages(Action.CONTENT.id.toInt(), id, otherId)
    }

    suspend fun uploadAttachment(id: Long, otherId: Long, file: File, attachmentType: String, onProgress: UploadCallback) {
        // Unlike the picture uploads, this uses uploadMediaFile with the Action id first, then the
        // file, the caller's attachmentType, a false flag and the "attachment" literal, and
        // finally id and otherId. Progress goes to an UploadCallback rather than a lambda.
        MediaRepository.uploadMediaFile(Action.CONTENT.id.toInt(), file, attachmentType, false, "attachment", id, otherId, onProgress)
    }

    suspend fun deleteSlide(id: Long, otherId: Long): Respond<JsonElement> {
        return MediaRepository.fetchPages(Action.SLIDE.id.toInt(), id, otherId)
    }

    suspend fun uploadContentFile(id: Long, otherId: Long, file: File, onProgress: (String?) -> Unit) {
        MediaRepository.uploadPicture(id, Action.CONTENT.id.toInt(), otherId, file, onProgress)
    }

    suspend fun fetchItem(id: Long): Respond<JsonElement> {
        return service.fetchItem(id)
    }

    suspend fun uploadLessonFile(id: Long, otherId: Long, file: File, onProgress: (String?) -> Unit) {
        MediaRepository.uploadPicture(id, Action.LESSON.id.toInt(), otherId, file, onProgress)
    }

    suspend fun fetchAll(): Respond<JsonElement> {
        return service.fetchAll()
    }

    suspend fun fetchById(id: Long): Respond<JsonElement> {
        return service.fetchById(id)
    }

    suspend fun uploadShelfFile(id: Long, otherId: Long, file: File, onProgress: (String?) -> Unit) {
        // SHELF appears only in this upload; no list or save method here uses that Action
        // constant.
        MediaRepository.uploadPicture(id, Action.SHELF.id.toInt(), otherId, file, onProgress)
    }

    suspend fun uploadSlideFile(id: Long, otherId: Long, file: File, onProgress: (String?) -> Unit) {
        // Same call shape as the other picture uploads, differing only in the SLIDE Action
        // constant.
        MediaRepository.uploadPicture(id, Action.SLIDE.id.toInt(), otherId, file, onProgress)
    }

    suspend fun fetchCount(id: Long): Respond<JsonElement> {
        return service.fetchCount(id)
    }

    suspend fun fetchPair(id: Long, otherId: Long): Respond<JsonElement> {
        // Both ids are forwarded in the order given; swapping them changes the request
        // RemoteService receives.
        return service.fetchPair(id, otherId)
    }

    suspend fun fetchStatus(id: Long): Respond<JsonObject> {
        return service.fetchStatus(id)
    }

    suspend fun fetchDefaultPage(page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchDefaultPage(100, 0)
    }

    suspend fun fetchFirstPage(id: Long, page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchFirstPage(id, 100, 0)
    }

    suspend fun fetchSecondPage(id: Long, page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchSecondPage(id, 100, 0)
    }

    suspend fun fetchThirdPage(id: Long, page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchThirdPage(id, 100, 0)
    }

    suspend fun fetchPaged(id: Long, page: Int, pageSize: Int): Respond<JsonElement> {
        // Passes id, page and pageSize through in the same order, as fetchFeed, fetchArchive and
        // fetchHistory also do.
        return service.fetchPaged(id, page, pageSize)
    }

    suspend fun fetchRoot(): Respond<JsonElement> {
        return service.fetchRoot()
    }

    suspend fun fetchPageRange(page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchPageRange(page, pageSize)
    }

    suspend fun fetchExtra(id: Long, page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchExtra(id, 100, 0)
    }

    suspend fun fetchOther(id: Long, page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchOther(id, 100, 0)
    }

    suspend fun fetchFeed(id: Long, page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchFeed(id, page, pageSize)
    }

    suspend fun fetchRelated(id: Long, otherId: Long): Respond<JsonElement> {
        // Like fetchPair, it forwards two ids unchanged and returns raw JSON for the caller to
        // parse.
        return service.fetchRelated(id, otherId)
    }

    suspend fun fetchLatest(id: Long): Respond<JsonElement> {
        // Returns the service's JsonElement untyped, so callers must decode it themselves.
        return service.fetchLatest(id)
    }

    suspend fun fetchArchive(id: Long, page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchArchive(id, page, pageSize)
    }

    suspend fun fetchHistory(id: Long, page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchHistory(id, page, pageSize)
    }

    suspend fun fetchSnapshot(id: Long, page: Int, pageSize: Int): Respond<JsonElement> {
        return service.fetchSnapshot(id)
    }

}
