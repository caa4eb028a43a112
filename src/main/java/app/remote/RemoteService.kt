/*
 * Every request is a POST. The private inline post helper builds a URL-encoded form from
 * name/value pairs and decodes the reply into the caller's Respond type. submitAnswers is the one
 * member that sends a JSON body instead, with the same error mapping. Cancellation is rethrown in
 * both, so a cancelled coroutine stops rather than returning a status-1 Respond. The class holds
 * no state, and each call stands alone.
 */
package app.remote

import app.api.resolveUrl
import app.network.ApiConfig
import app.notif.UserNotif
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.model.SchoolTip
import io.ktor.client.call.body
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.parameters
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import school.model.Lesson
import school.model.Question
import school.model.Textbook

/**
 * The school and learning API behind ServiceGateway. Each member posts its fields as a form to one
 * path under the API base URL (resolveUrl) through ApiConfig's client and answers the server's
 * Respond; a failed call answers status 1 (500 for a server error) with the error's message, as the
 * other API classes do. "limit"/"offset" carry the page arguments. Where no caller reads a model,
 * data stays JSON.
 */
class RemoteService {

    /**
     * The function is inline so that T can be reified, letting body() decode straight into
     * Respond<T> for each caller's type.
     */
    private suspend inline fun <reified T> post(path: String, vararg fields: Pair<String, Any?>): Respond<T> = try {
        ApiConfig.client.submitForm(resolveUrl(path), parameters {
            // Null values are left out of the form, so fetchFiltered with a null query sends no
            // query field; other values go as toString, so limit 20 is sent as "20". An empty
            // filters list still sends "filters" as an empty string, and ["a","b"] sends "a,b".
            for ((name, value) in fields) if (value != null) append(name, value.toString())
        }).body()
    } catch (e: ServerResponseException) {
        Respond(500, e.message)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Anything else, including connection and decoding failures, becomes status 1 with the
        // exception's message, which Throwable allows to be null.
        Respond(1, e.message)
    }

    /**
     * The id goes in the path, and the page arguments go as the form fields limit and offset.
     */
    suspend fun fetchSections(id: Long, limit: Int, offset: Int): Respond<JsonElement> = post("school/$id/terms", "limit" to limit, "offset" to offset)

    suspend fun fetchSummary(): Respond<JsonElement> = post("school/summary")

    suspend fun fetchDetails(id: Long, limit: Int, offset: Int): Respond<JsonElement> = post("school/sessions/$id/records", "limit" to limit, "offset" to offset)

    suspend fun fetchProfile(): Respond<List<SchoolTip>> = post("school/tips/get")

    suspend fun fetchCourse(id: Long): Respond<Question> = post("school/questions/$id")

    /** data holds the teacher's classroom link under "url". */
    suspend fun fetchLevel(id: Long): Respond<JsonObject> = post("school/classrooms/$id/link/teacher")

    suspend fun fetchTopics(id: Long): Respond<Textbook> = post("school/$id/textbook")

    suspend fun fetchUnits(id: Long): Respond<Question> = post("school/$id")

    suspend fun fetchTags(id: Long): Respond<JsonElement> = post("user/$id/tags")

    suspend fun fetchSettings(): Respond<UserNotif> = post("school/notifs")

    suspend fun fetchModules(id: Long): Respond<JsonElement> = post("school/questions/$id/modules")

    /** Sends body as JSON: {"id": page, "answers": [{"id", "value"}, ...]}. */
    suspend fun submitAnswers(body: JsonObject): Respond<JsonElement> = try {
        // Built here rather than through post because the body must go as JSON, not as a form; the
        // content type is set before setBody.
        ApiConfig.client.post(resolveUrl("school/answers")) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }.body()
    } catch (e: ServerResponseException) {
        Respond(500, e.message)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Respond(1, e.message)
    }

    suspend fun fetchPairItem(id: Long, otherId: Long): Respond<Lesson> = post("school/$id/lessons/$otherId")

    /**
     * The token is sent under the field name mobile.
     */
    suspend fun fetchByToken(id: Long, token: String): Respond<JsonElement> = post("school/$id/students/delete", "mobile" to token)

    /** filters go as one comma-separated field; each params entry as its own field. */
    suspend fun fetchFiltered(id: Long, query: String?, filters: List<String>, params: Map<String, String>): Respond<JsonElement> =
        post("school/classrooms/$id/info", "query" to query, "filters" to filters.joinToString(","), *params.toList().toTypedArray())

    /**
     * start_id and end_id go as the text of the numbers, and from and to pass through unchanged.
     */
    suspend fun fetchRange(id: Long, startId: Long, endId: Long, from: String, to: String): Respond<JsonElement> =
        post("school/$id/range", "start_id" to startId, "end_id" to endId, "from" to from, "to" to to)

    /**
     * name is sent under the field name mobile.
     */
    suspend fun fetchByName(id: Long, name: String): Respond<JsonElement> = post("school/$id/teachers/add", "mobile" to name)

    suspend fun fetchItem(id: Long): Respond<JsonElement> = post("school/items/$id")

    suspend fun fetchAll(): Respond<JsonElement> = post("school/all")

    suspend fun fetchById(id: Long): Respond<JsonElement> = post("school/classrooms/$id")

    suspend fun fetchCount(id: Long): Respond<JsonElement> = post("school/$id/count")

    suspend fun fetchPair(id: Long, otherId: Long): Respond<JsonElement> = post("school/classrooms/$id/terms/$otherId")

    /** data holds the student's classroom link under "url". */
    suspend fun fetchStatus(id: Long): Respond<JsonObject> = post("school/classrooms/$id/link/student")

    /**
     * Like the other learning/ paging calls, it sends only limit and offset besides the path.
     */
    suspend fun fetchDefaultPage(limit: Int, offset: Int): Respond<JsonElement> = post("learning/courses", "limit" to limit, "offset" to offset)

    suspend fun fetchFirstPage(id: Long, limit: Int, offset: Int): Respond<JsonElement> = post("learning/chapters/$id", "limit" to limit, "offset" to offset)

    suspend fun fetchSecondPage(id: Long, limit: Int, offset: Int): Respond<JsonElement> = post("learning/courses/$id/chapters", "limit" to limit, "offset" to offset)

    suspend fun fetchThirdPage(id: Long, limit: Int, offset: Int): Respond<JsonElement> = post("learning/courses/$id", "limit" to limit, "offset" to offset)

    suspend fun fetchPaged(id: Long, limit: Int, offset: Int): Respond<JsonElement> = post("school/$id/pages", "limit" to limit, "offset" to offset)

    suspend fun fetchRoot(): Respond<JsonElement> = post("learning/root")

    suspend fun fetchPageRange(limit: Int, offset: Int): Respond<JsonElement> = post("school/pages", "limit" to limit, "offset" to offset)

    suspend fun fetchExtra(id: Long, limit: Int, offset: Int): Respond<JsonElement> = post("learning/seasons/$id", "limit" to limit, "offset" to offset)

    suspend fun fetchOther(id: Long, limit: Int, offset: Int): Respond<JsonElement> = post("learning/seasons/$id/chapters", "limit" to limit, "offset" to offset)

    suspend fun fetchFeed(id: Long, limit: Int, offset: Int): Respond<JsonElement> = post("school/$id/feed", "limit" to limit, "offset" to offset)

    suspend fun fetchRelated(id: Long, otherId: Long): Respond<JsonElement> = post("school/$id/related/$otherId")

    suspend fun fetchLatest(id: Long): Respond<JsonElement> = post("school/lessons/latest/$id")

    /**
     * This and the next two members use the mahd/ path prefix rather than school/ or learning/.
     */
    suspend fun fetchArchive(id: Long, limit: Int, offset: Int): Respond<JsonElement> = post("mahd/$id/campaigns", "limit" to limit, "offset" to offset)

    suspend fun fetchHistory(id: Long, limit: Int, offset: Int): Respond<JsonElement> = post("mahd/$id/lessons", "limit" to limit, "offset" to offset)

    /**
     * Sent with no form fields; only the id in the path selects what comes back.
     */
    suspend fun fetchSnapshot(id: Long): Respond<JsonElement> = post("mahd/$id/students")
}
