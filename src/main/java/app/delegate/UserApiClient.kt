package app.delegate

import app.api.UploadRepository
import app.api.resolveUrl
import app.log.AppLogger
import app.network.ApiConfig
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.ClientRequestException
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import kotlinx.serialization.json.JsonElement

/**
 * Each method sends one code to its own endpoint through the shared ApiConfig.client. Every
 * outcome, whether a success or an exception, is folded into a Respond value, so callers never see
 * a thrown error from these calls.
 */
class UserApiClient: UploadRepository() {
    /**
     * Sends code as a form field. The three methods below repeat the same response and error
     * mapping, so a change here usually has to be made in all four.
     */
    suspend fun addSchoolUserByCode(code : String): Respond<Any> {
        try {
            val client = ApiConfig.client
            val connectUrl = "school/adduser/bycode/mp".let(::resolveUrl)
            // By default, Ktor's submitForm sends these parameters in a url-encoded POST body, not
            // in the query string, despite the variable name.
            val queryParams: Parameters = Parameters.build {
                append("code", code)
            }
            // The HTTP exceptions caught below are thrown only when the client validates response
            // status codes. Otherwise a 4xx or 5xx response goes straight to the body decode
            // instead.
            val response: HttpResponse = client.submitForm(connectUrl, queryParams)
            // a 204 response has no body to decode
            if(response.status == HttpStatusCode.NoContent)
            {
                AppLogger.log("response is ok and not has content")
                return Respond<Any>()
            }
            else{
                // The payload stays a raw JsonElement tree and is not mapped to a model. A body
                // that does not match Respond's shape throws, and the Throwable catch turns it
                // into Respond(1, null, null).
                return response.body<Respond<JsonElement>>()
            }
        }
        catch (e:RedirectResponseException){
            return Respond<Any>(1, null, null)
        }
        catch (e:ClientRequestException){
            return Respond<Any>(1, e.message, null)
        }
        catch (e:ServerResponseException){
            return Respond<Any>(500, e.message, null)
        }
        catch (e:ResponseException){
            return Respond<Any>(1, null, null)
        }
        catch (e:Throwable){
            return Respond<Any>(1, null, null)
        }
    }

    /**
     * Same flow as addSchoolUserByCode, posting the code to the upgrade endpoint.
     */
    suspend fun upgradeUserByCode(code : String): Respond<Any> {
        try {
            val client = ApiConfig.client
            val connectUrl = "upgrade/user/bycode".let(::resolveUrl)
            val queryParams: Parameters = Parameters.build {
                append("code", code)
            }
            val response: HttpResponse = client.submitForm(connectUrl, queryParams)
            // a 204 response has no body to decode
            if(response.status == HttpStatusCode.NoContent)
            {
                AppLogger.log("response is ok and not has content")
                return Respond<Any>()
            }
            else{
                return response.body<Respond<JsonElement>>()
            }
        }
        catch (e:RedirectResponseException){
            return Respond<Any>(1, null, null)
        }
        catch (e:ClientRequestException){
            return Respond<Any>(1, e.message, null)
        }
        catch (e:ServerResponseException){
            return Respond<Any>(500, e.message, null)
        }
        catch (e:ResponseException){
            return Respond<Any>(1, null, null)
        }
        catch (e:Throwable){
            return Respond<Any>(1, null, null)
        }
    }


    suspend fun setOrganizationCode(code : String): Respond<Any> {
        // Here the code goes into the URL path itself instead of a form field, and the request is
        // a GET.
        val path = "user/setorgancode/$code"
        try {
            val client = ApiConfig.client
            val connectUrl = path.let(::resolveUrl)
            // Unlike the other methods, this one sends no body. The empty url block leaves the
            // resolved address unchanged.
            val response: HttpResponse = client.get(connectUrl){
                url { }
            }
            // a 204 response has no body to decode
            if(response.status == HttpStatusCode.NoContent)
            {
                AppLogger.log("response is ok and not has content")
                return Respond<Any>()
            }
            else{
                return response.body<Respond<JsonElement>>()
            }
        }
        catch (e:RedirectResponseException){
            return Respond<Any>(1, null, null)
        }
        catch (e:ClientRequestException){
            return Respond<Any>(1, e.message, null)
        }
        catch (e:ServerResponseException){
            return Respond<Any>(500, e.message, null)
        }
        catch (e:ResponseException){
            return Respond<Any>(1, null, null)
        }
        catch (e:Throwable){
            return Respond<Any>(1, null, null)
        }
    }

    /**
     * Same flow as addSchoolUserByCode, posting the code to the referral-code endpoint.
     */
    suspend fun setReferralCode(code : String): Respond<Any> {
        try {
            val client = ApiConfig.client
            val connectUrl = "profile/set/referralcode".let(::resolveUrl)
            val queryParams: Parameters = Parameters.build {
                append("code", code)
            }
            val response: HttpResponse = client.submitForm(connectUrl, queryParams)
            // a 204 response has no body to decode
            if(response.status == HttpStatusCode.NoContent)
            {
                AppLogger.log("response is ok and not has content")
                return Respond<Any>()
            }
            else{
                return response.body<Respond<JsonElement>>()
            }
        }
        catch (e:RedirectResponseException){
            return Respond<Any>(1, null, null)
        }
        catch (e:ClientRequestException){
            return Respond<Any>(1, e.message, null)
        }
        catch (e:ServerResponseException){
            return Respond<Any>(500, e.message, null)
        }
        catch (e:ResponseException){
            return Respond<Any>(1, null, null)
        }
        catch (e:Throwable){
            return Respond<Any>(1, null, null)
        }
    }
}
