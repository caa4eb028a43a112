/*
 * Puts typed signatures over the untyped content calls of RemoteApi. Each function passes its
 * arguments through unchanged and in the same order, then casts the result to the Respond type its
 * callers read. Generic arguments are erased, so the cast checks only that a Respond came back. A
 * wrong data type therefore fails later, where the data is used, and a null result throws at the
 * cast.
 */
package app.content.remote

import app.content.model2.Category
import app.content.model2.Content
import app.content.model2.ContentStudy
import app.content.model2.Metadata
import app.content.model2.Notation
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.UploadCallback
import kotlinx.serialization.json.JsonElement
import java.io.File

/**
 * The content API as Kotlin code calls it: every function hands on to the same-named one of
 * [RemoteApi], which hands back its result untyped.
 */
@Suppress("UNCHECKED_CAST")
object ContentApi {
    /**
     * The one RemoteApi instance every call goes through; the object holds no other state.
     */
    private val api = RemoteApi.INSTANCE

    /**
     * Respond<Any> leaves the caller to cast the data for the item kind chosen by type.
     */
    suspend fun loadItem(type: Int, id: Long): Respond<Any> = api.loadItem(type, id) as Respond<Any>
    suspend fun deleteItem(type: Int, id: Long): Respond<Any> = api.deleteItem(type, id) as Respond<Any>
    /**
     * Respond<*> lets the data be read only as Any?, so callers check its class themselves.
     */
    suspend fun fetchPrimary(id: Long, likeValue: Int): Respond<*> = api.fetchPrimary(id, likeValue) as Respond<*>
    suspend fun fetchSecondary(id: Long, likeValue: Int): Respond<*> = api.fetchSecondary(id, likeValue) as Respond<*>
    /**
     * The data stays a JsonElement, and the caller decodes it.
     */
    suspend fun fetchContent(id: Long, first: String?, second: String?): Respond<JsonElement> = api.fetchContent(id, first, second) as Respond<JsonElement>
    suspend fun fetchContentDetail(id: Long, first: String?, second: String?): Respond<JsonElement> = api.fetchContentDetail(id, first, second) as Respond<JsonElement>
    suspend fun fetchStatus(id: Long, first: String?, second: String?): Respond<Any> = api.fetchStatus(id, first, second) as Respond<Any>
    suspend fun fetchCount(id: Long): Respond<Any> = api.fetchCount(id) as Respond<Any>
    /**
     * page and size go to RemoteApi as they are; the numbering of pages is decided there.
     */
    suspend fun fetchRange(type: Int, page: Int, size: Int): Respond<List<Content>> = api.fetchRange(type, page, size) as Respond<List<Content>>
    suspend fun fetchCategory(page: Int, size: Int): Respond<List<Category>> = api.fetchCategory(page, size) as Respond<List<Category>>
    suspend fun fetchDetail(id: Long): Respond<Content> = api.fetchDetail(id) as Respond<Content>
    /**
     * The four page calls share one signature. Each reaches its own RemoteApi call, and all of
     * them cast the result to a list of Metadata.
     */
    suspend fun fetchPageOne(id: Long, page: Int, size: Int): Respond<List<Metadata>> = api.fetchPageOne(id, page, size) as Respond<List<Metadata>>
    suspend fun fetchPageTwo(id: Long, page: Int, size: Int): Respond<List<Metadata>> = api.fetchPageTwo(id, page, size) as Respond<List<Metadata>>
    suspend fun fetchPageThree(id: Long, page: Int, size: Int): Respond<List<Metadata>> = api.fetchPageThree(id, page, size) as Respond<List<Metadata>>
    suspend fun fetchPageFour(id: Long, page: Int, size: Int): Respond<List<Metadata>> = api.fetchPageFour(id, page, size) as Respond<List<Metadata>>
    /**
     * Null filters, a null query or null ids are passed on as null rather than replaced with
     * defaults.
     */
    suspend fun searchFiltered(first: Long?, second: Long?, third: Long?, query: String?, ids: List<Long>?, page: Int, size: Int): Respond<List<Content>> =
        api.searchFiltered(first, second, third, query, ids, page, size) as Respond<List<Content>>
    /**
     * fetchFeed and fetchFeedAlt share a signature and differ only in which RemoteApi call they
     * reach.
     */
    suspend fun fetchFeed(page: Int, size: Int): Respond<List<Metadata>> = api.fetchFeed(page, size) as Respond<List<Metadata>>
    suspend fun fetchFeedAlt(page: Int, size: Int): Respond<List<Metadata>> = api.fetchFeedAlt(page, size) as Respond<List<Metadata>>
    /**
     * As with fetchPrimary, the data type is left open.
     */
    suspend fun fetchRemote(id: Long, page: Int, size: Int): Respond<*> = api.fetchRemote(id, page, size) as Respond<*>
    suspend fun fetchDefault(page: Int, size: Int): Respond<List<Notation>> = api.fetchDefault(page, size) as Respond<List<Notation>>
    suspend fun fetchFiltered(id: Long, type: Int, flag: Boolean, page: Int, size: Int): Respond<List<Notation>> =
        api.fetchFiltered(id, type, flag, page, size) as Respond<List<Notation>>
    suspend fun fetchNext(id: Long, page: Int, size: Int): Respond<List<Notation>> = api.fetchNext(id, page, size) as Respond<List<Notation>>
    suspend fun fetchLatest(id: Long): Respond<Metadata> = api.fetchLatest(id) as Respond<Metadata>
    suspend fun fetchPrevious(id: Long, page: Int, size: Int): Respond<List<Content>> = api.fetchPrevious(id, page, size) as Respond<List<Content>>
    /**
     * A null list is passed on as null.
     */
    suspend fun submitList(list: List<ContentStudy>?): Respond<Any> = api.submitList(list) as Respond<Any>
    suspend fun fetchWindow(id: Long, otherId: Long, page: Int): Respond<Any> = api.fetchWindow(id, otherId, page) as Respond<Any>
    /**
     * The cast to Unit succeeds only when RemoteApi returns Unit; any other value throws
     * ClassCastException.
     */
    suspend fun uploadAttachment(file: File, mimeType: String, params: Map<*, *>, callback: UploadCallback): Unit =
        api.uploadAttachment(file, mimeType, params, callback) as Unit
    /**
     * Works like uploadAttachment, except that the caller gives the upload path.
     */
    suspend fun uploadFile(path: String, file: File, mimeType: String, params: Map<*, *>, callback: UploadCallback): Unit =
        api.uploadFile(path, file, mimeType, params, callback) as Unit
}
