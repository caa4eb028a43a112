package api

import app.api.UploadRepository
import app.api.resolveUrl
import app.log.AppLogger
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.UploadCallback
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.ParametersBuilder
import java.io.File
import java.net.URLConnection
import kotlin.coroutines.cancellation.CancellationException

/**
 * Base of the API classes that call [get] and [postForm] (CampaignApi). Every call returns a
 * Respond instead of throwing: code 500 marks a 5xx reply, code 1 any other failure.
 */
open class BaseApi : UploadRepository() {

    protected suspend inline fun <reified T> get(path: String): Respond<T> =
        call { ApiConfig.instance.client.get(resolveUrl(path)) }

    /** Posts the fields [parameters] puts as a URL-encoded form. */
    protected suspend inline fun <reified T> postForm(path: String, parameters: ParametersBuilder.() -> Unit): Respond<T> =
        call { ApiConfig.instance.client.submitForm(resolveUrl(path), Parameters.build(parameters)) }

    /** Posts the files (each as a "file" part) and the fields in data as one multipart form. */
    suspend fun uploadFile(path: String, files: List<*>, data: Map<*, *>, callback: UploadCallback) =
        uploadFormFiles(path, files.map { it as File }.map {
            FilePart("file", it, URLConnection.guessContentTypeFromName(it.name) ?: "application/octet-stream")
        }, data, callback)

    @PublishedApi
    internal suspend inline fun <reified T> call(request: () -> HttpResponse): Respond<T> = try {
        val response = request()
        // A 204 reply has no body; an empty Respond stands for success without data.
        if (response.status == HttpStatusCode.NoContent) {
            AppLogger.instance.log("response is ok and not has content")
            Respond()
        } else {
            response.body<Respond<T>>()
        }
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: HttpRequestTimeoutException) {
        Respond(1, null, null)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Respond(1, e.message, null)
    }
}
