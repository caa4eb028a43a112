package app.remote

import app.api.resolveUrl
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.school.model.Classroom
import io.ktor.client.call.body
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.forms.submitForm
import io.ktor.http.parameters

/**
 * The signed-in user's classrooms (the school home's list), posted to the path Action gives the
 * SCHOOL action. A failed call answers status 1 (500 for a server error), as RemoteService does.
 */
suspend fun ServiceGateway.gatherAll(): Respond<List<Classroom>> = try {
    ApiConfig.client.submitForm(resolveUrl("school/get/class/list"), parameters { }).body()
} catch (e: ServerResponseException) {
    Respond(500, e.message)
} catch (e: Throwable) {
    Respond(1, e.message)
}
