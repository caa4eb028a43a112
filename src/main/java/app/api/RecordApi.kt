package app.api

import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.http.parameters
import kotlinx.serialization.json.JsonElement

/**
 * Likes of records (comments and the like): the signed-in user likes one record or takes the like
 * back. A failure comes back as a non-zero status, never as an exception.
 */
class RecordApi {

    /** Likes ([liked] 1) or unlikes ([liked] 0) record [id] of [type]; [count] is the step (1). */
    suspend fun likeOrUnlike(type: Int, id: Long, count: Int, liked: Int): Respond<JsonElement> =
        like(type, id, if (liked == 1) count else 0)

    /** Sets the like of record [id] of [type] to [value] (0 takes it back). */
    suspend fun setLike(type: Int, id: Long, value: Int): Respond<JsonElement> = like(type, id, value)

    private suspend fun like(type: Int, id: Long, value: Int): Respond<JsonElement> = try {
        ApiConfig.client.submitForm(
            url = resolveUrl("like/$type/$id"),
            formParameters = parameters { append("like", value.toString()) }
        ).body()
    } catch (e: Throwable) {
        Respond(1, e.message, null)
    }
}
