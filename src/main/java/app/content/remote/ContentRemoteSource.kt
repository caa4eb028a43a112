/*
 * Wraps one REST endpoint per method for reading and writing content, metadata, notations,
 * bookmarks, tags and study progress, all sent through ApiConfig.client, with no state kept in the
 * class itself. Calls that need only ids put them in the path and use a GET. Calls with filters or
 * paging send their values as a URL-encoded form through submitForm, which posts by default. Only
 * setUserStudyTable posts a JSON body. Each method turns the reply into a Respond whose data type
 * follows from its declared return type, so callers branch on the returned code instead of
 * catching, and the calls need no set order.
 */
package app.content.remote

import app.api.UploadRepository
import app.api.putIfNotNull
import app.api.resolveUrl
import app.content.model2.Category as Category2
import app.content.model2.Content
import app.content.model2.ContentStudy
import app.content.model2.Metadata
import app.content.model2.Notation
import app.log.AppLogger
import app.network.ApiConfig
import com.norletor.mahak.core.data.model.Respond
import io.ktor.client.call.body
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import kotlin.coroutines.cancellation.CancellationException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.ClientRequestException
import kotlinx.serialization.json.JsonElement

/**
 * Each call resolves a relative path through resolveUrl and returns a Respond instead of throwing.
 * A 204 yields an empty Respond, ServerResponseException maps to code 500, and every other failure maps to code 1.
 */
class ContentRemoteSource: UploadRepository() {
    /**
     * Fetches one content item by id with a GET; for contentId 42 the path becomes content/42
     * before resolveUrl prefixes it. The reply is decoded straight into Respond<Content>, so the
     * server's envelope must match Respond's shape for decoding to succeed.
     */
    suspend fun getContent(contentId: Long): Respond<Content> {
        val path = "content/$contentId"
        return try {
            // Each call reads ApiConfig.client afresh instead of keeping a client in this class.
            val client = ApiConfig.client
            // resolveUrl turns the relative path into the full address, which is why none of the
            // paths here start with a slash.
            val completeUrl = resolveUrl(path)
            val response = client.get(completeUrl) {
                url { }
            }

            // The 204 check runs before body() because a No Content reply has nothing to decode;
            // the return leaves the whole function from inside the try expression, so body() is
            // skipped.
            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            // body() infers its target type from the function's return type, here
            // Respond<Content>. It sits inside the try, so a malformed or mismatched payload
            // becomes an error Respond instead of an exception.
            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            // Catches status failures that none of the three subclasses above matched, and treats
            // them like any other failure.
            Respond(1, null, null)
        } catch (e: Throwable) {
            // Throwable covers network, timeout and serialization failures. Because it also
            // matches Errors, even an OutOfMemoryError comes back as code 1.
            Respond(1, null, null)
        }
    }

    /**
     * Reads the metadata of one content item. contentId goes into the path and the filters go as
     * form fields named type, my_own, limit and offset, so a call with contentId 42 posts to
     * content/metadata/42.
     */
    suspend fun getContentMetadataByType(
        contentId: Long,
        type: Int,
        myOwn: Int,
        limit: Int, offset: Int): Respond<List<Metadata>> {
        val path = "content/metadata/$contentId"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            // Parameters.build collects the pairs, and submitForm encodes them as an
            // application/x-www-form-urlencoded request body.
            val response = client.submitForm(url = completeUrl, formParameters = Parameters.build {
                putIfNotNull("type", type)
                putIfNotNull("my_own", myOwn)
                putIfNotNull("limit", limit)
                putIfNotNull("offset", offset)
            }
            )

            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }


    /**
     * Lists content filtered by page, class, sid and ftype, paged by limit and offset. Any filter
     * may be passed as null and is handed to putIfNotNull as it is.
     */
    suspend fun getContentList(
        pageId: Long?,
        classId: Long?,
        sid: Long?,
        ftype: String?,
        ignoreIds: List<Long>?,
        limit: Int,
        offset: Int,
    ): Respond<List<Content>> {
        val path = "content/list"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            val response =  client.submitForm(url = completeUrl,

                formParameters = Parameters.build {
                    putIfNotNull("page_id", pageId)
                    putIfNotNull("class_id", classId)
                    putIfNotNull("sid", sid)
                    putIfNotNull("ftype", ftype)
                    putIfNotNull("limit", limit)
                    putIfNotNull("offset", offset)
                    // putIfNotNull is called once per id under the same bracketed name
                    // ignore_ids[], in list order, so ignoreIds [5, 9] gives two calls with 5 and
                    // then 9. A null or empty list makes no such call.
                    if (ignoreIds != null) {
                        for (id in ignoreIds) {
                            putIfNotNull("ignore_ids[]", id)
                        }
                    }
                }
            )

            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }

    /**
     * Sends the same four form fields as getContentMetadataByType, but posts to content/metadata
     * with no id segment in the path.
     */
    suspend fun getMetadataList(
        type: Int,
        myOwn: Int,
        limit: Int,
        offset: Int,
    ): Respond<List<Metadata>> {
        val path = "content/metadata"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            val response =  client.submitForm(url = completeUrl,
                formParameters = Parameters.build {
                    putIfNotNull("type", type)
                    putIfNotNull("my_own", myOwn)
                    putIfNotNull("limit", limit)
                    putIfNotNull("offset", offset)
                }
            )

            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }

    /**
     * Fetches one metadata record by metaId with a GET and decodes a single Metadata instead of a
     * list, even though the path prefix matches the by-content call.
     */
    suspend fun getContentMetadata(
        metaId: Long,
    ): Respond<Metadata> {
        val path = "content/metadata/$metaId"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            val response = client.get(completeUrl) {
                url { }
            }
            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }

    /**
     * Posts to notation/get with the content id sent as the content_id form field instead of in
     * the path. myOwn is a Boolean here, unlike the Int my_own of the metadata calls, so its form
     * text comes from putIfNotNull's handling of Boolean.
     */
    suspend fun getNotation(
        contentId: Long,
        type: Int,
        myOwn: Boolean,
        limit: Int,
        offset: Int,
    ): Respond<List<Notation>> {
        val path = "notation/get"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            val response = client.submitForm(url = completeUrl,
                formParameters = Parameters.build {
                    putIfNotNull("content_id", contentId)
                    putIfNotNull("type", type)
                    putIfNotNull("my_own", myOwn)
                    putIfNotNull("limit", limit)
                    putIfNotNull("offset", offset)
                }
            )

            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }

    /**
     * Requests content related to one item. The id travels as the cid field, not as content_id as
     * in the notation calls, along with limit and offset for paging.
     */
    suspend fun getRelatedContent(
        contentId: Long,
        limit: Int,
        offset: Int,
    ): Respond<List<Content>> {
        val path = "content/related"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            val response = client.submitForm(url = completeUrl,
                formParameters = Parameters.build {
                    putIfNotNull("cid", contentId)
                    putIfNotNull("limit", limit)
                    putIfNotNull("offset", offset)
                }
            )

            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }

    /**
     * Records a passed value with a GET whose three values all sit in the path, so
     * setItemsPassed(7, 3, 1) requests items/set/passed/7/3/1 and the request carries no body.
     */
    suspend fun setItemsPassed(
        contentId: Long,
        userId: Long,
        passed: Int,
    ): Respond<Any> {
        val path = "items/set/passed/$contentId/$userId/$passed"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            val response = client.get(completeUrl) {
                url { }
            }
            // A 204 reply to this write still counts as success and returns an empty Respond, so
            // no data comes back in that case.
            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }

    /**
     * Sends the whole study table in one JSON POST instead of as form fields, and returns an
     * untyped Respond<Any>.
     */
    suspend fun setUserStudyTable(userStudyTable: List<ContentStudy>?): Respond<Any> {
        val path = "profile/set/userstudytable"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            val response = client.request {
                // The JSON content type must be set before setBody, because the client's content
                // negotiation picks the serializer for the list by this type.
                contentType(ContentType.Application.Json)
                url(completeUrl)
                method = HttpMethod.Post
                setBody(userStudyTable)
            }

            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }

    /**
     * Despite its name, this call posts a form. contentId and userId go into the path, and section
     * is the only field, so (42, 1, 7) posts section 1 to content/bookmark/42/7. The result is
     * declared as Respond<Any>.
     */
    suspend fun getBookmarkedContent(
        contentId: Long,
        section: Int,
        userId: Int,
    ): Respond<Any> {
        val path = "content/bookmark/$contentId/$userId"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            val response = client.submitForm(url = completeUrl,
                formParameters = Parameters.build {
                    putIfNotNull("section", section)
                }
            )
            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }

    suspend fun addContentMetadata(
        contentId: Long,
        type: Int,
        title: String?,
        desc: String?,
    ): Respond<JsonElement> {
        // The returned data is decoded as JsonElement, unlike the other add call, which returns
        // Respond<Any>.
        val path = "content/metadata/add/$contentId"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            // Posts to content/metadata/add/{contentId}, for example content/metadata/add/42, with
            // type, title and desc as form fields. The nullable title and desc are passed to
            // putIfNotNull unchanged.
            val response = client.submitForm(url = completeUrl,
                formParameters = Parameters.build {
                    putIfNotNull("type", type)
                    putIfNotNull("title", title)
                    putIfNotNull("desc", desc)
                }
            )
            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }

    /**
     * Adds a notation by posting content_id, quote, type and text as form fields, in that order,
     * to notation/add. The reply is kept as a raw JsonElement inside Respond.
     */
    suspend fun addNotation(
        contentId: Long,
        type: Int,
        quote: String?,
        text: String?,
    ): Respond<JsonElement> {
        val path = "notation/add"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            val response = client.submitForm(url = completeUrl,
                formParameters = Parameters.build {
                    putIfNotNull("content_id", contentId)
                    putIfNotNull("quote", quote)
                    putIfNotNull("type", type)
                    putIfNotNull("text", text)
                }
            )
            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }

    /**
     * Fetches the udc record of one content item with a GET on content/udc/{contentId}, declared
     * as Respond<Any>.
     */
    suspend fun getUdcContent(contentId: Long): Respond<Any> {
        val path = "content/udc/$contentId"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            val response = client.get(completeUrl) {
                url { }
            }
            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }

    /**
     * Lists bookmarked content for one section, paged by limit and offset, and decodes it as
     * Respond<List<Content>>. No user id is sent here, while getBookmarkedContent puts one in its
     * path.
     */
    suspend fun getBookmarks(
        limit: Int,
        offset: Int,
        section: Int,
    ): Respond<List<Content>> {
        val path = "content/bookmark/get"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            val response = client.submitForm(url = completeUrl,
                formParameters = Parameters.build {
                    putIfNotNull("section", section)
                    putIfNotNull("limit", limit)
                    putIfNotNull("offset", offset)
                }
            )

            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }

    /**
     * Lists the tags of the given type from get/tags and decodes them into model2's Category
     * through the Category2 import alias.
     */
    suspend fun getTags(
        type: String,
        limit: Int,
        offset: Int,
    ): Respond<List<Category2>> {
        val path = "get/tags"
        return try {
            val client = ApiConfig.client
            val completeUrl = resolveUrl(path)
            val response = client.submitForm(url = completeUrl,
                formParameters = Parameters.build {
                    // type is a non-null String, so it is added with the builder's own append
                    // instead of putIfNotNull and always appears in the form, alongside limit and
                    // offset.
                    append("type", type)
                    putIfNotNull("limit", limit)
                    putIfNotNull("offset", offset)
                }
            )
            if (response.status == HttpStatusCode.NoContent) {
                AppLogger.log("response is ok and not has content")
                return Respond()
            }

            response.body()
        } catch (e: CancellationException) {
            throw e
        } catch (e: RedirectResponseException) {
            Respond(1, null, null)
        } catch (e: ClientRequestException) {
            Respond(1, e.message, null)
        } catch (e: ServerResponseException) {
            Respond(500, e.message, null)
        } catch (e: ResponseException) {
            Respond(1, null, null)
        } catch (e: Throwable) {
            Respond(1, null, null)
        }
    }
}
