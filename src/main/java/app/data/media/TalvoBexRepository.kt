package app.data.media

import io.ktor.client.plugins.RedirectResponseException as Q_2
import io.ktor.client.plugins.ResponseException as U
import io.ktor.client.plugins.ServerResponseException as Y_2
import io.ktor.client.plugins.ClientRequestException as f_2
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
        // Every failure maps to code 1 except Y_2, which maps to 500. Only f_2 and Y_2 keep the
        // message.
        try {
            val response = ApiConfig.client.get(resolveUrl("media-guides")) {
                url(urlAction)
            }

            // A 204 has no body to read, so a default Respond is returned instead.
            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")

                return Respond()
            }

            return response.body()
        } catch (error: Q_2) {
            return Respond(1, null, null)
        } catch (error: f_2) {
            return Respond(1, error.message, null)
        } catch (error: Y_2) {
            return Respond(500, error.message, null)
        } catch (error: CancellationException) {
            throw error
        } catch (error: U) {
            return Respond(1, null, null)
        } catch (error: Throwable) {
            return Respond(1, null, null)
        }
    }
}
