/*
 * Sends a ReportPost as JSON to the report path through the shared ApiConfig client and always
 * returns a Respond. The only exception it lets through is cancellation.
 */
package app.report

import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import app.api.UploadRepository
import app.api.resolveUrl
import app.log.AppLogger
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.ReportPost
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException

class PotentialViolationReporter : UploadRepository() {

    suspend fun reportPotentialViolation(post: ReportPost?): Respond<Any> {
        // Every failure except cancellation becomes a Respond instead of propagating; only ServerResponseException maps
        // to code 500, and only ClientRequestException and ServerResponseException keep the exception message.
        return try {
            // Needs ApiConfig.init to have run first, since client is lateinit.
            val res = ApiConfig.client.post(resolveUrl("report/potentialviolating/byuser")) {
                contentType(ContentType.Application.Json)
                setBody(post)
            }

            // A 204 carries no body to decode, so it returns a default Respond.
            if (res.status == HttpStatusCode.NoContent) {
                AppLogger.debug("response is ok and not has content")
                Respond()
            } else {
                res.body<Respond<Any>>()
            }
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            AppLogger.debug("report request failed: ${e.message}")
            Respond(1, null, null)
        }
    }
}
