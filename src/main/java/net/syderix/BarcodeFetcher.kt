/*
 * Fetches one barcode record through the shared API client and maps each outcome except
 * cancellation to a Respond: the decoded body on success, a default Respond on 204, or a Respond
 * with a numeric code on failure.
 */
package net.syderix

import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.ClientRequestException
import app.api.UploadRepository
import app.api.resolveUrl
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.http.HttpStatusCode
import kotlin.coroutines.cancellation.CancellationException
import app.log.AppLogger
import app.network.ApiConfig
import kotlinx.serialization.json.JsonObject

class BarcodeFetcher: UploadRepository() {

    suspend fun fetchBarcode(code: String): Respond<JsonObject> {

        val endpoint = "barcode/get/action/"+code

        try {
            val response = ApiConfig.client.get(resolveUrl(endpoint)) {
                url { build() } // the built URL is discarded; building changes nothing
            }

            // A 204 has no body to decode, so it returns before body() is called.
            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.instance.w("response is ok and not has content")
                return Respond()
            }

            return response.body<Respond<JsonObject>>()

        }catch (e: RedirectResponseException){
            return Respond(1, null, null)
        }

        catch (e: ClientRequestException){
            return Respond(1, e.message, null)
        }

        catch (e: ServerResponseException){
            return Respond(500, e.message, null)
        }

        catch (e: ResponseException){
            // Reached only for ResponseException subtypes not caught above, since the three
            // earlier handlers catch its subclasses first.
            return Respond(1, null, null)
        }

        catch (e: Throwable){
            // Cancellation is rethrown so the calling coroutine still stops instead of getting a
            // result.
            if (e is CancellationException) throw e
            AppLogger.instance.w("barcode request failed: $e")
            return Respond(1, null, null)
        }
    }


}
