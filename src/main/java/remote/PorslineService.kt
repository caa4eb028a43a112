package remote

import app.api.resolveUrl
import app.log.AppLogger
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.cancellation.CancellationException

/**
 * The survey service: the server answers the web address of a survey (`url`) at the PORSLINE
 * action's path. A failed request comes back as status 1 with the error's message.
 */
object PorslineService {

    suspend fun fetchUrl(surveyId: String): Respond<JsonObject> {
        val path = Action.endpoint(0, 0, Action.PORSLINE.id.toString(), surveyId)!!
        return try {
            ApiConfig.client.get(resolveUrl(path)).body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error(e, "request $path failed")
            Respond(1, e.message)
        }
    }
}
