/*
 * Builds the request path from type and targetId, sends rate as a form field and decodes the body
 * straight into Respond<Rate>.
 */
package app.content.remote

import app.api.resolveUrl
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.http.Parameters
import kotlin.coroutines.cancellation.CancellationException

/** Posts a user's rate (1..5) of one target; the answer holds the target's new [Rate]. */
object RateApi {
    suspend fun rate(type: Int, targetId: Long, rate: Int): Respond<Rate> = try {
        ApiConfig.client.submitForm(url = resolveUrl("rate/$type/$targetId"),
            formParameters = Parameters.build { append("rate", rate.toString()) }).body()
    } catch (e: CancellationException) {
        // Rethrown so that a cancelled caller still stops.
        throw e
    } catch (e: Throwable) {
        // Any other failure, in the network call or in decoding, returns a Respond of 1, the
        // error's message and null data instead of throwing.
        Respond(1, e.message, null)
    }
}
