/*
 * Wraps a fixed set of server endpoints as suspend functions, each returning the server's Respond
 * envelope decoded into a concrete payload type. Every method takes the same path: it reads the
 * shared client from ApiConfig and turns a relative path into a full URL with the inherited
 * resolveUrl. It then sends either a form POST built from its arguments or a plain GET, and
 * decodes the body. A 204 reply short-circuits to a default Respond, and thrown failures are
 * mapped to codes by one catch ladder repeated in every method. The class has no fields of its
 * own, so the methods need no set call order.
 */
package app.api

import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.ClientRequestException
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import app.log.AppLogger
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.AppConfig
import com.norletor.mahak.core.data.model.BaseConfig
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.About
import com.norletor.mahak.model.Contact
import com.norletor.mahak.model.IpLocation
import com.norletor.mahak.model.MainFooterItem
import com.norletor.mahak.model.Notice
import com.norletor.mahak.model.PlayList
import com.norletor.mahak.model.Search
import com.norletor.mahak.model.Suggestion
import com.norletor.mahak.model.Tip
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.request
import io.ktor.http.ParametersBuilder
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every call returns a Respond instead of throwing, except that cancellation of the calling
 * coroutine is rethrown. Transport and decoding failures are folded
 * into an error code, so callers check the code rather than wrapping calls in try.
 */
class MahakApi : UploadRepository() {

    /**
     * get/baseurl
     */
    suspend fun fetchBaseConfig(
        scheme: String
    ): Respond<BaseConfig> { return try {
        // The client is read from ApiConfig on every call rather than kept in a field, so each
        // request uses whatever client ApiConfig holds at that moment.
        val client = ApiConfig.client

        // Only the relative path is written here; the rest of the address comes from resolveUrl.
        val url = resolveUrl("get/baseurl")
        val queryParams = ParametersBuilder()
        // The key string is the server's field name, so renaming the Kotlin argument changes
        // nothing on the wire, but editing this key changes the request.
        queryParams.append("scheme", scheme)

        // submitForm sends the parameters as a url-encoded form body with POST by default, not in
        // the query string, despite the variable name.
        val queryResponse = client.submitForm(
            url = url,
            formParameters = queryParams.build()
        )

        // A 204 carries no body, and decoding an empty body would fail and fall into the last
        // catch as code 1, so the method returns Respond() with its default values before any
        // decode.
        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            // This return leaves the whole function, not only the try expression, so the decode
            // below is skipped.
            return Respond()
        }

        // The whole envelope is decoded, so an error code and message that the server puts in a
        // 200 reply reach the caller unchanged. A body that does not match Respond<BaseConfig>
        // throws and ends as code 1 in the Throwable catch.
        val data = queryResponse.call.body<Respond<BaseConfig>>()

        data
    } catch (e: RedirectResponseException) {
        // Ktor raises RedirectResponseException for a 3xx status when response validation is on;
        // for example, a 301 that is not followed becomes Respond(1, null, null) with no text.
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        // ClientRequestException is the 4xx case; its message is kept, so a 404, for example,
        // gives code 1 plus that text for logging or display.
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        // Only 5xx replies map to code 500, which lets callers tell a server fault apart from the
        // other failures, which all share code 1.
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        // This catch must stay below the three subclasses above; if it came first, it would take
        // every status error and those branches would never run.
        Respond(1, null, null)
    } catch (e: Throwable) {
        // Anything else, such as a dropped connection or a decode error, becomes code 1.
        // CancellationException is rethrown so that a cancelled coroutine really stops and its
        // parent is not told the work finished normally.
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * get my contact
     * contact/get
     */
    suspend fun getContacts(
        limit: Int,
        offset: Int
    ): Respond<List<Contact>> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("contact/get")
        val queryParams = ParametersBuilder()
        // limit and offset pass through as given, with no range check here, so zero or negative
        // values reach the server unchanged.
        queryParams.append("limit", limit)
        queryParams.append("offset", offset)

        val queryResponse = client.submitForm(
            url = url,
            formParameters = queryParams.build()
        )

        // A 204 on a paged list returns here, so the caller gets Respond() rather than an empty
        // decoded list.
        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        // The payload is a list, and an empty page that the server sends with a body decodes to an
        // empty list, not to null.
        val data = queryResponse.call.body<Respond<List<Contact>>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * get my location
     * my-location
     */
    suspend fun getMyLocation(): Respond<IpLocation> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("my-location")

        // request() is used instead of submitForm because this endpoint takes no arguments, so no
        // form body is built.
        val queryResponse = client.request(url) {
            url { }
            // The method is set to GET explicitly, unlike the form methods, which POST.
            method = HttpMethod.Get
        }

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        // The result is decoded as a single IpLocation, not a list.
        val data = queryResponse.call.body<Respond<IpLocation>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * get pages
     * get/pages
     */
    suspend fun fetchPages(): Respond<List<MainFooterItem>> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("get/pages")

        // This is a GET with no parameters, so the reply depends only on the URL and whatever the
        // shared client adds.
        val queryResponse = client.request(url) {
            url { }
            method = HttpMethod.Get
        }

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        // Each element must decode as a MainFooterItem; one malformed item fails the whole decode
        // and the call returns code 1.
        val data = queryResponse.call.body<Respond<List<MainFooterItem>>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * fetch notices
     * get/notifs
     */
    suspend fun fetchNotices(
        mtype: Int,
        lastTime: Long,
        limit: Int,
        offset: Int
    ): Respond<List<Notice>> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("get/notifs")
        val queryParams = ParametersBuilder()
        // mtype is passed as an Int with no check against any set of allowed values.
        queryParams.append("mtype", mtype)
        // The Kotlin name lastTime is sent under the snake-case key last_time; this key must match
        // the server exactly.
        queryParams.append("last_time", lastTime)
        queryParams.append("limit", limit)
        // Paging uses the same limit and offset pair as getContacts, sent after the filter fields.
        queryParams.append("offset", offset)

        val queryResponse = client.submitForm(
            url = url,
            formParameters = queryParams.build()
        )

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        // A server-side error inside a 200 reply arrives here as a decoded envelope with its own
        // code, not as an exception.
        val data = queryResponse.call.body<Respond<List<Notice>>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * get/playlist
     */
    suspend fun fetchPlaylist(
        type: Int?,
        plid: Long?
    ): Respond<PlayList> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("get/playlist")
        val queryParams = ParametersBuilder()
        // type and plid are both nullable and are appended without a null check.
        queryParams.append("type", type)
        queryParams.append("plid", plid)

        val queryResponse = client.submitForm(
            url = url,
            formParameters = queryParams.build()
        )

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        // Unlike most list endpoints, the result is one PlayList object.
        val data = queryResponse.call.body<Respond<PlayList>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * search
     * search
     */
    suspend fun search(
        id: Long?,
        type: Int,
        query: String,
        limit: Int,
        offset: Int,
    ): Respond<List<Search>> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("search")
        val queryParams = ParametersBuilder()
        // id is nullable and, like the other fields, is appended without a null check.
        queryParams.append("id", id)
        queryParams.append("type", type)
        // The form encoder escapes spaces and non-ASCII characters, so query needs no escaping
        // here.
        queryParams.append("query", query)
        queryParams.append("limit", limit)
        // Five fields are sent in all: id, type, query, limit and offset.
        queryParams.append("offset", offset)

        val queryResponse = client.submitForm(
            url = url,
            formParameters = queryParams.build()
        )

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        val data = queryResponse.call.body<Respond<List<Search>>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * get suggestions
     * search/suggestion
     */
    suspend fun fetchSuggestions(
        query: String
    ): Respond<List<Suggestion>> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("search/suggestion")
        val queryParams = ParametersBuilder()

        // No minimum length or blank check is made, so an empty query is still sent.
        queryParams.append("query", query)

        val queryResponse = client.submitForm(
            url = url,
            formParameters = queryParams.build()
        )

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        // Each keystroke-driven call is independent; nothing here cancels or debounces earlier
        // requests.
        val data = queryResponse.call.body<Respond<List<Suggestion>>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * add contact
     * contact/add
     */
    suspend fun addContact(
        text: String,
        replyTo: Long? = null
    ): Respond<Contact> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("contact/add")
        val queryParams = ParametersBuilder()
        // text is sent as is, with no trimming or length check.
        queryParams.append("text", text)
        // replyTo defaults to null, so callers may omit it; it is appended either way.
        queryParams.append("replyto", replyTo)

        val queryResponse = client.submitForm(
            url = url,
            formParameters = queryParams.build()
        )

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        // A single Contact is decoded, unlike getContacts, which decodes a list.
        val data = queryResponse.call.body<Respond<Contact>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * update fcm token
     * user/update/fcm
     */
    suspend fun updateFcmToken(
        fcm: String
    ): Respond<Any> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("user/update/fcm")
        val queryParams = ParametersBuilder()
        // The token is sent under the key fcm, with no check for an empty string.
        queryParams.append("fcm", fcm)

        val queryResponse = client.submitForm(
            url = url,
            formParameters = queryParams.build()
        )

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        // The payload type is Any, so no specific data shape is expected from this endpoint.
        val data = queryResponse.call.body<Respond<Any>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * delete contact post
     * contact/del/post
     */
    suspend fun deleteContactPost(
        postId: Long
    ): Respond<Any> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("contact/del/post")
        val queryParams = ParametersBuilder()
        // The Kotlin postId goes out under the lowercase key postid.
        queryParams.append("postid", postId)

        val queryResponse = client.submitForm(
            url = url,
            formParameters = queryParams.build()
        )

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        // As with updateFcmToken, the payload is untyped; the code decides success.
        val data = queryResponse.call.body<Respond<Any>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * edit contact post
     * contact/edit/post
     */
    suspend fun editContactPost(
        postId: Long,
        text: String
    ): Respond<Any> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("contact/edit/post")
        val queryParams = ParametersBuilder()
        // The same postid key as in deleteContactPost identifies the post to edit.
        queryParams.append("postid", postId)
        // The replacement text is sent whole; nothing here compares it with the old text.
        queryParams.append("text", text)

        val queryResponse = client.submitForm(
            url = url,
            formParameters = queryParams.build()
        )

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        val data = queryResponse.call.body<Respond<Any>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * get about
     * get/about
     */
    suspend fun fetchAbout(): Respond<About> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("get/about")

        // A plain GET like fetchPages; there are no arguments to encode.
        val queryResponse = client.request(url) {
            url { }
            method = HttpMethod.Get
        }

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        // The result is decoded as one About object.
        val data = queryResponse.call.body<Respond<About>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * get app config
     * app-config
     */
    suspend fun fetchAppConfig(): Respond<AppConfig> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("app-config")

        // The app config is fetched with GET and no parameters, so every call asks for the same
        // resource.
        val queryResponse = client.request(url) {
            url { }
            method = HttpMethod.Get
        }

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        // A config body that does not match AppConfig ends as code 1 rather than a partial object.
        val data = queryResponse.call.body<Respond<AppConfig>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }

    /**
     * get tips
     * get/tips
     */
    suspend fun fetchTips(): Respond<List<Tip>> { return try {
        val client = ApiConfig.client

        val url = resolveUrl("get/tips")

        // This is the last of the parameterless GET endpoints; it follows the same 204 and catch
        // rules as the others.
        val queryResponse = client.request(url) {
            url { }
            method = HttpMethod.Get
        }

        if (queryResponse.status == HttpStatusCode.NoContent) {
            AppLogger.log("response is ok and not has content")

            return Respond()
        }

        // Tips arrive as a list, and a 204 returns Respond() before any list is built.
        val data = queryResponse.call.body<Respond<List<Tip>>>()

        data
    } catch (e: RedirectResponseException) {
        Respond(1, null, null)
    } catch (e: ClientRequestException) {
        Respond(1, e.message, null)
    } catch (e: ServerResponseException) {
        Respond(500, e.message, null)
    } catch (e: ResponseException) {
        Respond(1, null, null)
    } catch (e: Throwable) {
        // As in every method, cancellation is the only failure that escapes as an exception.
        if (e is CancellationException) throw e else Respond(1, null, null)
    }
    }
}
