/*
 * Loads and saves the user profile at "user/profile" and turns HTTP and transport failures into a
 * Respond instead of throwing them, except for coroutine cancellation. A read is a GET whose body
 * decodes straight to Respond<ProfileForm>. A save goes through the inherited multipart upload
 * when files are attached, or through a JSON POST when none are; either way it yields a
 * Respond<JsonElement?>, which is then converted to the profile type.
 */
package app.profile

import app.api.UploadRepository
import app.api.resolveUrl
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.put
import kotlin.coroutines.cancellation.CancellationException
import app.log.AppLogger
import profile.model.ProfileForm
import com.norletor.mahak.core.data.model.FilePart
import app.network.ApiConfig
import io.ktor.client.content.ProgressListener
import io.ktor.client.plugins.ResponseException

/**
 * Inherits postMultiPart from UploadRepository, which the file-upload path below uses.
 */
class ProfileService:UploadRepository() {

    suspend fun fetchProfile(): Respond<ProfileForm> {
        try {
            val response = ApiConfig.instance.client.get(resolveUrl("user/profile")) { url { build() } }
            // A 204 has no body to decode, so a default Respond is returned instead of calling
            // body().
            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.logger.log("response is ok and not has content")
                return  Respond<ProfileForm>()
            }
            return response.body<Respond<ProfileForm>>()
        } catch (ex: RedirectResponseException) {
            return  Respond<ProfileForm>(1, null, null)
        } catch (ex: ClientRequestException) {
            return Respond<ProfileForm>(1,ex.message, null)
        } catch (ex: ServerResponseException) {
            return  Respond<ProfileForm>(500,ex.message, null)
        }catch (ex: ResponseException) {
            return  Respond<ProfileForm>(1, null, null)
        }catch (ex: CancellationException) {
            throw ex
        }catch (ex: Throwable) {
            return  Respond<ProfileForm>(1, null, null)
        }
    }

    suspend fun fetchProfileWithParams(uploadData:List<FilePart>, formData: Map<String, String>, listener: ProgressListener?):Respond<ProfileForm>{
        var result:Respond<JsonElement?>
        // Any attached file selects the multipart path, which also receives formData and the
        // progress listener; the listener is not used on the JSON path.
        if(uploadData.isNotEmpty()) {
            result = postMultiPart("user/profile",listener,uploadData,formData)
        }else {
            // Every form value is written as a JSON string, so age=30 becomes {"age":"30"}.
            val formData2 = buildJsonObject {
                formData.forEach { (key, value) ->
                    put(key, value)
                }
            }
            try {
                val response= ApiConfig.instance.client.post(resolveUrl("user/profile")) {
                    contentType(ContentType.Application.Json)
                    setBody(formData2)
                }
                if(response.status == HttpStatusCode.NoContent) {
                    AppLogger.logger.log("response is ok and not has content")
                    result = Respond<JsonElement?>()
                }else {
                   result = response.body<Respond<JsonElement?>>()
                }
            } catch (ex: RedirectResponseException) {
                result =   Respond<JsonElement?>(1, null, null)
            } catch (ex: ClientRequestException) {
                result =  Respond<JsonElement?>(1,ex.message, null)
            } catch (ex: ServerResponseException) {
                result =   Respond<JsonElement?>(500,ex.message, null)
            }catch (ex: ResponseException) {
                result =  Respond<JsonElement?>(1, null, null)
            }catch (ex: CancellationException) {
                throw ex
            }catch (ex: Throwable) {
                result =  Respond<JsonElement?>(1, null, null)
            }
        }
        // Status, message and errors are copied; data is decoded to ProfileForm only when
        // isSuccess is true and data is non-null, and otherwise stays null.
        return  Respond<ProfileForm>(result.status,result.message,result.errors, if(result.isSuccess) result.data?.let { ApiConfig.instance.httpClientLazy.decodeFromJsonElement<ProfileForm>(it) } else null)
    }
}
