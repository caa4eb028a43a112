package app.remote

import app.api.resolveUrl
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.forms.submitForm
import io.ktor.http.parameters
import school.model.Question

/**
 * The questions of self exam [classId], posted to the path Action gives the LEARNING_SELF_EXAM
 * action (school part). A failed call answers status 1 (500 for a server error), as RemoteService does.
 */
suspend fun ServiceGateway.fetchClassList(classId: Long): Respond<List<Question>> = try {
    ApiConfig.client.submitForm(resolveUrl("interactive/get/norvotix/$classId"), parameters { }).body()
} catch (e: ServerResponseException) {
    Respond(500, e.message)
} catch (e: Throwable) {
    Respond(1, e.message)
}
