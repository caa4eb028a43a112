package app.media

import io.ktor.http.URLBuilder
import app.api.UploadRepository
import app.api.putIfNotNull
import app.api.resolveUrl
import app.log.AppLogger
import app.network.ApiConfig
import app.page.model.ElementItem
import app.page.model.PageConfig
import app.page.model.PageElement
import app.page.model.PageElementWithItems
import app.page.model.PageItem
import app.page.model.PageWithElements
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.core.data.model.Respond
import app.page.model.PageItemRelPost
import com.norletor.mahak.model.UploadCallback
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.forms.submitForm
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.serializer

class MediaApi : UploadRepository() {
    /**
     * Each config takes url and builder, but only url is used.
     */
    private class RootUrlConfig : (URLBuilder, URLBuilder) -> Unit {
        override fun invoke(url: URLBuilder, builder: URLBuilder) {
            url.parameters
        }
    }

    private class QueryUrlConfig : (URLBuilder, URLBuilder) -> Unit {
        override fun invoke(url: URLBuilder, builder: URLBuilder) {
            url.parameters
        }
    }

    private class ActionUrlConfig : (URLBuilder, URLBuilder) -> Unit {
        override fun invoke(url: URLBuilder, builder: URLBuilder) {
            url.parameters
        }
    }

    private class SegmentUrlConfig : (URLBuilder, URLBuilder) -> Unit {
        override fun invoke(url: URLBuilder, builder: URLBuilder) {
            url.parameters
        }
    }

    private class ResourceUrlConfig : (URLBuilder, URLBuilder) -> Unit {
        override fun invoke(url: URLBuilder, builder: URLBuilder) {
            url.parameters
        }
    }

    private class SlashUrlConfig : (URLBuilder, URLBuilder) -> Unit {
        override fun invoke(url: URLBuilder, builder: URLBuilder) {
            url.parameters
        }
    }

    private class EmptyUrlConfig : (URLBuilder, URLBuilder) -> Unit {
        override fun invoke(url: URLBuilder, builder: URLBuilder) {
            url.parameters
        }
    }

    private class LastChangeUrlConfig(private val lastChange: Long) : (URLBuilder, URLBuilder) -> Unit {
        override fun invoke(url: URLBuilder, builder: URLBuilder) {
            // Unlike the other configs, this one also passes last_change with the stored value to
            // putIfNotNull.
            url.parameters.putIfNotNull("last_change", lastChange)
        }
    }

    // The calls MediaRepository makes. Each answers the server's Respond envelope and never throws:
    // code 500 marks a 5xx reply, code 1 any other failure (as in the other API classes). Fetches are
    // GETs shaped by one of the configs above; changes post a form or a JSON body.

    /** Sends parts (and the fields in data) as one multipart POST to path, e.g. mng/.../setmedia. */
    suspend fun uploadFile(path: String, parts: List<FilePart>, data: Map<String, String>, callback: UploadCallback) =
        uploadFormFiles(path, parts, data, callback)

    /** Deletes record itemId of kind ownerType (an Action id) from its owner contentId. */
    suspend fun fetchPages(ownerType: Int, contentId: Long, itemId: Long): Respond<JsonElement> =
        post("mng/$ownerType/$contentId/$itemId/delete", SlashUrlConfig())

    /** New positions of items in the elements of page pageId (ElementItemPosition rows). */
    suspend fun reorderMedia(pageId: Long, body: List<Any?>): Respond<JsonElement> =
        postJson("mng/page/$pageId/items/order", toJsonArray(body))

    /** New positions of the elements of page pageId (ElementPosition rows). */
    suspend fun updateMediaList(pageId: Long, body: List<Any?>): Respond<JsonElement> =
        postJson("mng/page/$pageId/elements/order", toJsonArray(body))

    /** get/pageconfigs: the element configs changed after lastChange. */
    suspend fun fetchPageMedia(lastChange: Long): Respond<List<PageConfig>> =
        get("get/pageconfigs", LastChangeUrlConfig(lastChange))

    /** One slice of the items of element elementId on page pageId. */
    suspend fun fetchMediaPage(pageId: Long, elementId: Long, offset: Int, limit: Int): Respond<List<ElementItem>> =
        get("mng/page/$pageId/$elementId/items/$offset/$limit", SegmentUrlConfig())

    /** One slice of the records of kind ownerType (an Action id) owned by contentId, left as JSON. */
    suspend fun fetchMediaListPage(ownerType: Int, contentId: Long, offset: Int, limit: Int): Respond<JsonElement> =
        get("mng/$ownerType/$contentId/list/$offset/$limit", ResourceUrlConfig())

    /** One slice of the elements of page pageId (type 0: of any type), as PageElement rows. */
    suspend fun fetchMediaByPage(pageId: Long, type: Int, offset: Int, limit: Int): Respond<List<PageElement>> {
        val respond: Respond<List<PageElementWithItems>> = get("mng/page/$pageId/elements/$type/$offset/$limit", ActionUrlConfig())
        return Respond(respond.status, respond.message, respond.errors, respond.data?.map { it.toPageElement() }, respond.totalCount)
    }

    /** get/page/{id}: the page with all its elements. */
    suspend fun deleteMedia(pageId: Long): Respond<PageWithElements> = get("get/page/$pageId", RootUrlConfig())

    /** get/page/{id}/{offset}/{limit}: the page with one slice of its elements. */
    suspend fun fetchMediaCount(pageId: Long, limit: Int, offset: Int): Respond<PageWithElements> =
        get("get/page/$pageId/$offset/$limit", QueryUrlConfig())

    /** route is an mng/.../removemedia path; contentId goes along as content_id. */
    suspend fun removeMedia(route: String, contentId: Long): Respond<JsonElement> =
        post(route, DefaultUrlConfig(), "content_id" to contentId)

    /** Deletes element elementId of page pageId. */
    suspend fun fetchPageSettings(pageId: Long, elementId: Long): Respond<JsonElement> =
        post("mng/page/$pageId/elements/$elementId/delete", EmptyUrlConfig())

    /** Takes item itemId (of itemType) out of element elementId (of pageType) on page pageId. */
    suspend fun updateMediaSettings(pageId: Long, elementId: Long, pageType: Int, itemId: Long, itemType: Int): Respond<JsonElement> =
        post("mng/page/$pageId/elements/$elementId/items/$itemId/remove", DefaultUrlConfig(), "page_type" to pageType, "item_type" to itemType)

    /** Adds (id 0) or changes an element; answers the element as stored. */
    suspend fun submitMedia(element: PageElementWithItems): Respond<PageElementWithItems> =
        postJson("mng/page/element", ApiConfig.httpClientLazy.encodeToJsonElement(PageElementWithItems.serializer(), element))

    /** Adds items (PageItemRel rows) to element elementId of page pageId; answers the element's items. */
    suspend fun updateMediaOrder(pageId: Long, elementId: Long, pageType: Int, items: List<Any?>): Respond<List<PageItem>> =
        postJson("mng/page/$pageId/elements/$elementId/items/add/$pageType", toJsonArray(items))

    /** Sets the hot state of item itemId (of itemType) on page pageId. */
    suspend fun fetchMediaInfo(pageId: Long, itemType: Int, itemId: Long, elementType: Int, hotState: Int): Respond<JsonElement> =
        post("mng/page/$pageId/items/$itemId/hot", DefaultUrlConfig(), "item_type" to itemType, "element_type" to elementType, "hot_state" to hotState)

    /** Publishes or unpublishes one item of an element (rel.action). */
    suspend fun searchMedia(rel: PageItemRelPost): Respond<JsonElement> =
        postJson("mng/page/items/publish", ApiConfig.httpClientLazy.encodeToJsonElement(PageItemRelPost.serializer(), rel))

    /** body: {page_id, element_id, publish_state} of one element. */
    suspend fun publishMedia(body: JsonElement): Respond<JsonElement> = postJson("mng/page/elements/publish", body)

    /** Adds (id 0) or changes a record of kind whatId owned by ownerId; answers it as stored. */
    suspend fun saveMedia(whatId: Int, ownerId: Long, body: JsonElement): Respond<JsonElement> =
        postJson("mng/$whatId/$ownerId/save", body)

    /** Each row by the serializer of its own class, since the callers' lists are untyped. */
    private fun toJsonArray(rows: List<Any?>): JsonArray = JsonArray(rows.map { row ->
        if (row == null) JsonNull
        else ApiConfig.httpClientLazy.encodeToJsonElement(ApiConfig.httpClientLazy.serializersModule.serializer(row.javaClass), row)
    })

    private suspend inline fun <reified T> get(path: String, noinline config: (URLBuilder, URLBuilder) -> Unit): Respond<T> =
        call { ApiConfig.client.get(resolveUrl(path)) { url(config) } }

    private suspend inline fun <reified T> post(path: String, noinline config: (URLBuilder, URLBuilder) -> Unit, vararg fields: Pair<String, Any?>): Respond<T> =
        call {
            ApiConfig.client.submitForm(resolveUrl(path), Parameters.build {
                fields.forEach { (name, value) -> if (value != null) append(name, value.toString()) }
            }) { url(config) }
        }

    private suspend inline fun <reified T> postJson(path: String, body: JsonElement): Respond<T> = call {
        ApiConfig.client.post(resolveUrl(path)) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }
    }

    private suspend inline fun <reified T> call(request: () -> HttpResponse): Respond<T> = try {
        val response = request()
        // A 204 reply has no body; an empty Respond stands for success without data.
        if (response.status == HttpStatusCode.NoContent) {
            AppLogger.instance.log("response is ok and not has content")
            Respond()
        } else {
            response.body<Respond<T>>()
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
        Respond(1, e.message, null)
    }
}

/**
 * Top-level and private to this file, with the same body as the nested configs.
 */
private class DefaultUrlConfig : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(url: URLBuilder, builder: URLBuilder) {
        url.parameters
    }
}
