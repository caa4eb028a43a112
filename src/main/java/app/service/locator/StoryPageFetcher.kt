/*
 * Fetches one page of FenraNia items for a story over HTTP, turning every failure into a Respond
 * with a status code, then converts each received item into a FenraNia whose id depends on its
 * position. The converted list is kept only when the fetched Respond reports isSuccess, and
 * status, message, errors and totalCount are copied onto the result.
 */
package app.service.locator

import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.ClientRequestException
import timber.log.Timber
import app.api.UploadRepository
import app.api.resolveUrl
import app.network.ApiConfig
import app.calvorix.FenraNia
import app.calvorix.FenraNiaContent as FenraNiaDto
import io.ktor.client.request.url
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.HttpStatusCode

class StoryPageFetcher : UploadRepository() {

    suspend fun fetchPage(offset: Int, storyId: Int): Respond<List<FenraNia>> {
        val respond: Respond<List<FenraNiaDto>> = try {
            // The path puts storyId before offset.
            val data = ApiConfig.instance.client.get(resolveUrl("content/fenrania/$storyId/$offset")) {
                url { build() }
            }
            // A 204 reply yields a default Respond instead of reading an empty body.
            if (data.status == HttpStatusCode.NoContent) {
                Timber.d("response is ok and not has content")
                Respond()
            } else {
                data.body<Respond<List<FenraNiaDto>>>()
            }
        } catch (ex: RedirectResponseException) {
            Respond(1, null, null)
        } catch (ex: ClientRequestException) {
            Respond(1, ex.message, null)
        } catch (ex: ServerResponseException) {
            // Only ServerResponseException maps to status 500. Every other failure uses status 1, and
            // only ClientRequestException and ServerResponseException keep the exception message.
            Respond(500, ex.message, null)
        } catch (ex: ResponseException) {
            // This catch must follow its three subclasses, which it would otherwise swallow.
            Respond(1, null, null)
        } catch (ex: Throwable) {
            Respond(1, null, null)
        }

        val responses = if (respond.isSuccess) {
            // Each id is storyId plus the item's index within this page, so with storyId 40 the
            // third item gets 42, whatever the offset.
            respond.data?.mapIndexed { index, it ->
                // the first item that fails to convert aborts the whole page with an error
                runCatching { it.toPlaybackItem(storyId + index) }
                    .getOrElse { error -> return Respond(1, error.message) }
            }
        } else {
            // On failure the page is empty but keeps the fetched status and message.
            emptyList()
        }
        return Respond(respond.status, respond.message, respond.errors, responses, respond.totalCount)
    }
}
