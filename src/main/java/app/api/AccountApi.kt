package app.api

import app.log.AppLogger
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.core.data.model.JWT
import com.norletor.mahak.core.data.model.Member
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.core.data.model.UserData
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.parameters
import kotlinx.serialization.json.JsonElement
import java.io.File

/**
 * The account calls of the API: sessions, sign-in by SMS code or password, the user's data, family
 * members, profile updates and the avatar. Every call returns a Respond instead of throwing; a
 * transport or decoding failure comes back as a non-zero status with its message.
 */
object AccountApi {

    /** A guest session for an age group: a new account and its token pair. */
    suspend fun createSessionForAgeGroup(ageGroup: String): Respond<JWT> =
        post("user/session", mapOf("age_group" to ageGroup))

    /** Asks for an SMS code for [phone]; [appSignature] lets the SMS retriever pick the message up. */
    suspend fun requestSmsCode(phone: String, appSignature: String, requestId: String?): Respond<JsonElement> =
        post("user/sms/request", mapOf("mobile" to phone, "hash" to appSignature, "request_id" to requestId))

    /** Checks the SMS code sent to [phone] and signs in (a new account when the number is new). */
    suspend fun resetPassword(phone: String, code: String?, requestId: String?): Respond<JWT> =
        post("user/sms/verify", mapOf("mobile" to phone, "code" to code, "request_id" to requestId))

    suspend fun login(username: String, password: String, ageGroup: String? = null): Respond<JWT> =
        post("user/login", mapOf("username" to username, "password" to password, "age_group" to ageGroup))

    /** Signs in with an identity token from a sign-in provider. */
    suspend fun checkAuthStatus(idToken: String, countryCode: String): Respond<JWT> =
        post("user/login/token", mapOf("id_token" to idToken, "country_code" to countryCode))

    /** Ends the other session [sessionId] of the user of [token], and signs this device in. */
    suspend fun fetchNotifications(token: String, sessionId: Long): Respond<JWT> =
        post("user/session/terminate", mapOf("token" to token, "session_id" to sessionId))

    /** The data of the user that [token] belongs to. */
    suspend fun fetchUserByEmail(token: String): Respond<UserData> =
        post("user/data", mapOf("token" to token))

    /** The signed-in user's data. */
    suspend fun logout(): Respond<UserData> = post("user/data", emptyMap())

    /** The family members of the signed-in (parent) account. */
    suspend fun fetchCurrentUser(): Respond<List<Member>> = post("user/members", emptyMap())

    /** Adds a child account under the signed-in parent. */
    suspend fun createSession(
        firstName: String, lastName: String?, gender: Int, ageGroup: String, birthDate: Long,
        nationalCode: String?, mobile: String?, email: String?, address: String?
    ): Respond<Member> = post(
        "user/member/add", mapOf(
            "first_name" to firstName, "last_name" to lastName, "gender" to gender, "age_group" to ageGroup,
            "birth_date" to birthDate, "national_code" to nationalCode, "mobile" to mobile, "email" to email,
            "address" to address
        )
    )

    /** Removes the family member [userId] from the signed-in parent's account. */
    suspend fun fetchUserById(userId: Long): Respond<JsonElement> =
        post("user/member/remove", mapOf("user_id" to userId))

    /** Deletes the signed-in user's account. */
    suspend fun fetchProfile(): Respond<JsonElement> = post("user/delete", emptyMap())

    /** Saves changed profile [fields] and [files] (FileParts); answers with the user's new data. */
    suspend fun syncDevices(files: List<Any>, fields: Map<String, String?>): Respond<UserData> =
        upload("user/update", fields, files.filterIsInstance<FilePart>())

    suspend fun updateUser(files: List<Any>, fields: Map<String, String?>): Respond<UserData> =
        upload("user/update", fields, files.filterIsInstance<FilePart>())

    /** Uploads [file] as the avatar (of the member in [data]'s user_id, else the signed-in user); answers with its URL. */
    suspend fun uploadAvatar(file: File, data: Map<String, String>): Respond<String> =
        upload("user/avatar", data, listOf(FilePart("avatar", file, "image/jpg")))

    private suspend inline fun <reified T> post(path: String, fields: Map<String, Any?>): Respond<T> = call(path) {
        ApiConfig.client.submitForm(
            url = resolveUrl(path),
            formParameters = parameters { for ((k, v) in fields) if (v != null) append(k, v.toString()) }
        )
    }

    private suspend inline fun <reified T> upload(path: String, fields: Map<String, String?>, files: List<FilePart>): Respond<T> =
        call(path) {
            ApiConfig.client.submitFormWithBinaryData(
                url = resolveUrl(path),
                formData = formData {
                    for ((k, v) in fields) if (v != null) append(k, v)
                    for (part in files) append(part.key, part.file.readBytes(), Headers.build {
                        append(HttpHeaders.ContentType, part.contentType)
                        append(HttpHeaders.ContentDisposition, "filename=\"${part.name}\"")
                    })
                }
            )
        }

    private suspend inline fun <reified T> call(path: String, request: () -> HttpResponse): Respond<T> = try {
        request().body<Respond<T>>()
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: Throwable) {
        AppLogger.error("$path failed: ${e.message}")
        Respond(1, e.message, null)
    }
}
