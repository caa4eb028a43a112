package app.remote

import app.api.resolveUrl
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import school.contact.ClassroomContact

/**
 * The contacts of classroom [classId] (school part, SchoolSync). A failed call answers status 1 (500
 * for a server error), as RemoteService does.
 */
suspend fun ServiceGateway.receive(classId: Long): Respond<List<ClassroomContact>> = try {
    ApiConfig.client.get(resolveUrl("school/classrooms/$classId/contacts")).body()
} catch (e: ServerResponseException) {
    Respond(500, e.message)
} catch (e: Throwable) {
    Respond(1, e.message)
}
