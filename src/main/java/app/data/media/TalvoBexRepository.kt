/*
 * Sends a GET for the "media-guides" path through ApiConfig.client and turns the reply into a
 * Respond. A 204 gives an empty Respond, any other success is decoded from the body, and each
 * failure becomes a coded Respond, so only cancellation escapes as an exception.
 */
package app.data.media

import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.ClientRequestException
import app.api.UploadRepository
import app.api.resolveUrl
import app.log.AppLogger
import app.talvobex.model.MediaGuides
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.HttpStatusCode
import kotlin.coroutines.cancellation.CancellationException

class TalvoBexRepository : UploadRepository() {
    suspend fun getMediaGuides(): Respond<List<MediaGuides>> {
        // Every failure maps to code 1 except ServerResponseException, which maps to 500. Only ClientRequestException and ServerResponseException keep the
        // message.
        try {
            val response = ApiConfig.client.get(resolveUrl("media-guides")) {
                url(urlAction)
            }

            // A 204 has no body to decode, so the empty Respond is returned before body() would
            // run.
            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")

                return Respond()
            }

            return response.body()
        } catch (error: RedirectResponseException) {
            return Respond(1, null, null)
        } catch (error: ClientRequestException) {
            return Respond(1, error.message, null)
        } catch (error: ServerResponseException) {
            return Respond(500, error.message, null)
        } catch (error: CancellationException) {
            // Rethrown so coroutine cancellation reaches the caller instead of becoming a failure
            // Respond; it must stay ahead of the Throwable catch.
            throw error
        } catch (error: ResponseException) {
            return Respond(1, null, null)
        } catch (error: Throwable) {
            return Respond(1, null, null)
        }
    }
}
