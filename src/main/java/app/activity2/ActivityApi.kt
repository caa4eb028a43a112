package app.activity2

import app.api.resolveUrl
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonArray

/**
 * Posts the user-activity records ActivityJsonBuilder builds: plain activities (activity/add) and
 * actions (activity/action/add), each a JSON array; any failure comes back as an unsuccessful
 * Respond.
 */
class ActivityApi {

    suspend fun postActivities(array: JsonArray): Respond<Any> = post("activity/add", array)

    suspend fun postActions(array: JsonArray): Respond<Any> = post("activity/action/add", array)

    private suspend fun post(path: String, array: JsonArray): Respond<Any> = try {
        val res = ApiConfig.client.post(resolveUrl(path)) {
            contentType(ContentType.Application.Json)
            setBody(array)
        }
        if (res.status == HttpStatusCode.NoContent) Respond() else res.body<Respond<Any>>()
    } catch (e: Throwable) {
        Respond(1, e.message, null)
    }
}
