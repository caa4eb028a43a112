/*
 * Gives callers one entry point to the media and page endpoints of MediaApi, which it creates on
 * first use. Most calls pass straight through, some renaming or reordering their arguments on the
 * way. The rest build mng paths for setmedia and removemedia, wrap a File into a single multipart
 * part, or convert between JSON and caller types through a KSerializer. Picture uploads report
 * through an UploadCallback that hands the caller only the address field of the reply.
 */
package app.media

import app.extensions.jsonObjectOf
import app.network.ApiConfig
import app.page.model.PageElementWithItems
import app.page.model.PageItemRelPost
import util.Dimens
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.core.data.model.Respond
import com.norletor.mahak.model.UploadCallback
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File

object MediaRepository {

  /**
   * Created on the first access to api; lazy's default mode synchronizes that first creation, so
   * only one MediaApi is built.
   */
  private val apiLazy: Lazy<MediaApi> =
    lazy { createApi() }

  private val api: MediaApi
    get() = apiLazy.value

  private fun removeMediaPath(
    ownerType: Int,
    itemType: Int,
    mediaType: String,
    contentId: Long,
    itemId: Long
  ): String {
    // Both route helpers share this segment order; for example (3, 1, "pic", 42, 7) gives
    // mng/3/1/pic/42/7/removemedia.
    return "mng/$ownerType/$itemType/$mediaType/$contentId/$itemId/removemedia"
  }

  private fun setMediaPath(
    ownerType: Int,
    itemType: Int,
    mediaType: String,
    contentId: Long,
    itemId: Long
  ): String {
    return "mng/$ownerType/$itemType/$mediaType/$contentId/$itemId/setmedia"
  }

  suspend fun uploadFile(
    path: String,
    file: File,
    contentType: String,
    callback: UploadCallback
  ) {
        // The file always goes under the form key "file", and no other form fields are sent with
        // it.
        val part = FilePart(
            key = "file",
            file = file,
            contentType = contentType,
        )
    api.uploadFile(
      path = path, parts = listOf(part), emptyMap(),
      callback = callback
    )
  }

  /**
   * Item type is fixed at 1 and media type at "pic", sent as image/jpg; onAddress receives the
   * reply's address, or null.
   */
  suspend fun uploadPicture(
    itemId: Long,
    ownerType: Int,
    contentId: Long,
    file: File,
    onAddress: (String?) -> Unit
  ) = uploadFile(
    setMediaPath(ownerType, 1, "pic", contentId, itemId), file,
    "image/jpg", createUploadCallback(onAddress)
  )

  suspend fun fetchPages(ownerType: Int, contentId: Long, itemId: Long) =
    api.fetchPages(ownerType, contentId, itemId)

  suspend fun reorderMedia(ownerType: Long, body: List<Any?>) =
    api.reorderMedia(ownerType, body)

  suspend fun updateMediaList(ownerType: Long, body: List<Any?>) =
    api.updateMediaList(ownerType, body)

  suspend fun fetchPageMedia(contentId: Long) =
    api.fetchPageMedia(contentId)

  suspend fun fetchMediaPage(
    ownerType: Long,
    contentId: Long,
    ownerId: Int,
    mediaId: Int
  ) =
    api.fetchMediaPage(ownerType, contentId, ownerId, mediaId)

  suspend fun <T> fetchMediaList(
    ownerType: Int,
    contentId: Long,
    itemId: Int,
    mediaId: Int,
    typeRef: KSerializer<T>
  ): Respond<List<T>?> {
    // itemId and mediaId reach the API as the slice offset and limit.
    val response = api.fetchMediaListPage(ownerType, contentId, itemId, mediaId)
    // On failure, errors and data are dropped, and only the status and message are kept.
    if (!response.isSuccess) {
      return Respond(response.status, response.message)
    }
    val result = response.data?.let { ApiConfig.httpClientLazy.decodeFromJsonElement(ListSerializer(typeRef), it) }

    return Respond(response.status, response.message, response.errors, result)
  }


  /**
   * The element type sent is always 0 (any type); albumId becomes the offset and type becomes the
   * limit.
   */
  suspend fun fetchMediaByPage(pageId: Long, type: Int, albumId: Int) =
    api.fetchMediaByPage(pageId, 0, albumId, type)

  /**
   * Asks for elements of type 1: the first 100, starting at offset 0.
   */
  suspend fun fetchFirstMedia(pageId: Long) =
    api.fetchMediaByPage(pageId, 1, 0, 100)

  suspend fun deleteMedia(id: Long) =
    api.deleteMedia(id)

  /**
   * contentId becomes the slice limit and sourceId its offset.
   */
  suspend fun fetchMediaCount(itemId: Long, contentId: Int, sourceId: Int) =
    api.fetchMediaCount(itemId, contentId, sourceId)

  suspend fun removeMedia(
    ownerType: Int,
    itemType: Int,
    mediaType: String,
    contentId: Long,
    itemId: Long
  ): Respond<Any?> {
    val route = removeMediaPath(ownerType, itemType, mediaType, contentId, itemId)
    return api.removeMedia(route, contentId)
  }

  suspend fun fetchPageSettings(key: Long, type: Long) = api.fetchPageSettings(key, type)
  /**
   * The arguments map in order to page, element, page type, item and item type.
   */
  suspend fun updateMediaSettings(ownerType: Long, ownerId: Long, itemId: Int, contentId: Long, pageId: Int) = api.updateMediaSettings(
    ownerType, ownerId, itemId, contentId, pageId)
  suspend fun submitMedia(value: PageElementWithItems) = api.submitMedia(value)
  suspend fun updateMediaOrder(targetId: Long, value: Long, whatId: Int, mediaId: List<Any?>) = api.updateMediaOrder(targetId, value, whatId, mediaId)
  /**
   * targetId is the page, pageId the item and listId the hot state; item type 6 and element type 1
   * are fixed.
   */
  suspend fun fetchMediaInfo(targetId: Long, pageId: Long, listId: Int) = api.fetchMediaInfo(targetId, 6, pageId, 1, listId)

  suspend fun searchMedia(value: PageItemRelPost) = api.searchMedia(value)
  suspend fun publishMedia(pageId: Long, mediaId: Long, mediaType: Int) = api.publishMedia(jsonObjectOf("page_id" to pageId, "element_id" to mediaId, "publish_state" to mediaType))

  /**
   * Encodes event with typeRef and decodes the stored record back with the same serializer; a
   * success without data gives null data.
   */
  suspend fun <T> saveMedia(whatId: Int, value: Long, event: T, typeRef: KSerializer<T>): Respond<T> {
    val body = ApiConfig.httpClientLazy.encodeToJsonElement(typeRef, event)

    val response = api.saveMedia(whatId, value, body)
    if (!response.isSuccess) {
      return Respond(response.status, response.message)
    }
    val result = response.data?.let { ApiConfig.httpClientLazy.decodeFromJsonElement(typeRef, it) }
    return Respond(response.status, response.message, response.errors, result)
  }

  /**
   * itemId fills the content slot of the setmedia path and contentId the item slot; whatId is sent
   * as the part's content type, and the item type is 1 when useDefaultType is set, else 0.
   */
  suspend fun uploadMediaFile(
    mediaType: Int, media: File, whatId: String, useDefaultType: Boolean, uploadType: String,
    contentId: Long,
    itemId: Long,
    callback: UploadCallback
  ) = uploadFile(setMediaPath(mediaType, if (useDefaultType) 1 else 0, uploadType, itemId, contentId), media, whatId, callback)

  private fun createApi() = MediaApi()

  private fun createUploadCallback(onUploadUrl: (String?) -> Unit): UploadCallback {
      return UploadAddressCallback(onUploadUrl)
  }

  private class UploadAddressCallback(
      private val onAddressPicked: (String?) -> Unit,
  ) : UploadCallback {
      /**
       * success and message are ignored; a null data or a missing address gives null, and data
       * that is not a JSON object makes jsonObject throw.
       */
      override fun onUploadFinished(success: Boolean, message: String?, data: JsonElement?) {
          val address = data?.jsonObject?.get("address")?.jsonPrimitive?.content
          onAddressPicked(address)
      }
  }
}
