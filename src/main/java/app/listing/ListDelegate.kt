package app.listing

import app.api.resolveUrl
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.CrashReport
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

/**
 * Posts a batch of stored crash reports to the server in one request (crash/add), for
 * ListTransformer and CrashLogger; any failure comes back as an unsuccessful Respond.
 */
class ListDelegate {

    suspend fun transform(list: List<*>): Respond<Any> = try {
        val reports = list.filterIsInstance<CrashReport>()
        val res = ApiConfig.client.post(resolveUrl("crash/add")) {
            contentType(ContentType.Application.Json)
            setBody(reports)
        }
        if (res.status == HttpStatusCode.NoContent) Respond() else res.body<Respond<Any>>()
    } catch (e: Throwable) {
        Respond(1, e.message, null)
    }
}
