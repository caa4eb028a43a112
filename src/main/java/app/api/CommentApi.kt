/*
 * Wraps the comment endpoints of a remote service in suspend calls that return a Respond rather
 * than throwing. Each method builds a path from its arguments and passes it to the inherited
 * resolveUrl. It then sends the request through the shared client in ApiConfig.instance. A 204
 * reply yields a default Respond, any other reply is decoded as a Respond envelope, and caught
 * exceptions become Respond values with a numeric code. The read call uses GET with paging numbers
 * in the path, while the three write calls post the text as a form field.
 */
package app.api

import app.log.AppLogger
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.module.comment.model.Comment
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

class CommentApi : UploadRepository() {
    /**
     * Path segments keep a fixed order: commentType 2, targetId 15, startIndex 0 and count 20 give
     * "comment/2/15/0/20" before resolveUrl expands it.
     */
    suspend fun fetchComments(
        commentType: Int,
        targetId: Long,
        startIndex: Int,
        count: Int
    ): Respond<List<Comment>> = try {
        val response: HttpResponse = ApiConfig.instance.client.get(
            "${
                resolveUrl(
                    "comment/$commentType/$targetId/$startIndex/$count"
                )
            }",
        )
        // A 204 reply carries no body to decode, so an empty Respond is built here instead of
        // calling body.
        if (response.status == HttpStatusCode.NoContent) {
            AppLogger.instance.log("response is ok and not has content")
            Respond()
        } else {
            response.body<Respond<List<Comment>>>()
        }
    } catch (e: RedirectResponseException) {
        // Redirects, timeouts and any other throwable map to code 1 with no message, client errors
        // keep code 1 but pass the exception message, and server errors use 500. Throwable comes
        // last so the narrower handlers above it are reached first.
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: HttpRequestTimeoutException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        Respond(1, null, null)
    }

    suspend fun addComment(
        commentType: Int,
        targetId: Long,
        text: String
    ): Respond<Any?> = try {
        // The text travels as the single url-encoded form field "text", while the comment type and
        // target stay in the path.
        val response: HttpResponse = ApiConfig.instance.client.submitForm(
            "${resolveUrl("comment/add/$commentType/$targetId")}",
            Parameters.build {
                append("text", text)
            }
        )
        if (response.status == HttpStatusCode.NoContent) {
            AppLogger.instance.log("response is ok and not has content")
            Respond()
        } else {
            response.body<Respond<Any?>>()
        }
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: HttpRequestTimeoutException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        Respond(1, null, null)
    }

    suspend fun addReply(
        commentType: Int,
        targetId: Long,
        commentId: Long,
        text: String
    ): Respond<Any?> = try {
        // commentId is appended as a final segment, so type 2, target 15 and comment 7 give
        // "comment/add/2/15/7".
        val response: HttpResponse = ApiConfig.instance.client.submitForm(
            "${resolveUrl("comment/add/$commentType/$targetId/$commentId")}",
            Parameters.build {
                append("text", text)
            }
        )
        if (response.status == HttpStatusCode.NoContent) {
            AppLogger.instance.log("response is ok and not has content")
            Respond()
        } else {
            response.body<Respond<Any?>>()
        }
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: HttpRequestTimeoutException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        Respond(1, null, null)
    }

    suspend fun editComment(
        commentType: Int,
        commentId: Long,
        text: String
    ): Respond<Any?> = try {
        // Editing addresses the comment by type and its own id only, with no target id, as in
        // "comment/edit/2/7".
        val response: HttpResponse = ApiConfig.instance.client.submitForm(
            "${resolveUrl("comment/edit/$commentType/$commentId")}",
            Parameters.build {
                append("text", text)
            }
        )
        if (response.status == HttpStatusCode.NoContent) {
            AppLogger.instance.log("response is ok and not has content")
            Respond()
        } else {
            response.body<Respond<Any?>>()
        }
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: HttpRequestTimeoutException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        Respond(1, null, null)
    }
}
