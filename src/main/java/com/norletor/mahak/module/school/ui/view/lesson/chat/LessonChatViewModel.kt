/*
 * Holds the state of one chat screen: on creation it loads the current user and then the chat's
 * group, and it serves messages as paged LiveData fetched by offset. sendMessage and deleteMessage
 * run on viewModelScope. When the server reports success, they invalidate the current paging
 * source, so the Pager builds a new one and reloads from offset 0. Every server call names the
 * chat through chatId, which is the group id when it is non-zero and the contact id otherwise. The
 * Pager's factory stores each new source in pagingSource, which is the handle the send and delete
 * paths share.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import androidx.paging.liveData
import api.BaseApi
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.FilePart
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.Group
import com.norletor.mahak.model.Message
import com.norletor.mahak.model.UploadCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

// Used by ActivityLessonChat: the lesson/group chat's user, group and paged messages, and
// sending/deleting a message.

/** Chat of group [groupId] (0 when it is a private chat with [contactId]). */
class LessonChatViewModel(application: Application, val groupId: Long, val contactId: Long) : AndroidViewModel(application) {

    /**
     * Each endpoint builds its path from a chat or message id; messages passes the offset and
     * limit as path segments.
     */
    private object ChatApi : BaseApi() {
        suspend fun messages(chat: Long, offset: Int, limit: Int) = get<List<Message>>("message/last/$chat/1/$offset/$limit")
        suspend fun group(chat: Long) = get<Group>("message/group/$chat")
        /**
         * The form body is empty; deleteMessage checks only whether the result succeeded.
         */
        suspend fun delete(id: Long) = postForm<JsonElement>("message/delete/$id") { }
    }

    /** The chat the calls name: the group, or the contact of a private chat. */
    private val chatId get() = if (groupId != 0L) groupId else contactId

    /**
     * Both stay null until the init coroutine fills them, and group also stays null when the group
     * call returns no data.
     */
    val userData = MutableLiveData<UserData?>()
    val group = MutableLiveData<Group?>()

    /**
     * False while the user or the group is not loaded, or when the user id is 0; for example, user
     * id 5 and group owner 5 give true.
     */
    val isOwner get() = userData.value?.userId?.let { it != 0L && it == group.value?.userId } ?: false
    /**
     * Group decides admin rights; false while either value is still null.
     */
    val isAdmin get() = userData.value?.userId?.let { group.value?.isAdmin(it) } ?: false

    /** The running send, if any. */
    var uploadTask: Job? = null
        /**
         * Only sendMessage sets it, so callers can read and cancel the latest send but cannot
         * replace it.
         */
        private set

    /**
     * The source the Pager created last; it is null before the first load and is replaced after
     * each invalidation.
     */
    private var pagingSource: PagingSource<Int, Message>? = null

    /**
     * Pages of 20 items, first load included; cachedIn keeps loaded pages for as long as
     * viewModelScope lives.
     */
    val messages: LiveData<PagingData<Message>> = Pager(PagingConfig(20, initialLoadSize = 20)) {
        MessagePagingSource().also { pagingSource = it }
    }.liveData.cachedIn(viewModelScope)

    private val sendListener = SendListener()

    /**
     * The user is fetched first and the group after it, within one coroutine.
     */
    init {
        viewModelScope.launch {
            userData.value = UserRepository.getUserData()
            val respond = ChatApi.group(chatId)
            group.value = respond.data
        }
    }

    /** The listener a send reports to; onComplete hears whether it succeeded. */
    fun uploadListener() = sendListener

    /**
     * Posts one message to the chat: [text] and [files], as a reply to [parentId] (0 for none),
     * [messageId] the message it edits (0 for a new one), a voice's [duration] in seconds.
     */
    fun sendMessage(
        context: Context, parentId: Long, messageId: Long, text: String, messageType: Int, fileType: Int,
        files: List<FilePart>, duration: Long?, callback: UploadCallback
    ) {
        // Every form value is sent as a string, and the optional fields are added only when set:
        // parentId 0, messageId 12 and a null duration send text, message_type, file_type and
        // message_id.
        val data = mutableMapOf("text" to text, "message_type" to messageType.toString(), "file_type" to fileType.toString())
        if (parentId != 0L) data["parent_id"] = parentId.toString()
        if (messageId != 0L) data["message_id"] = messageId.toString()
        if (duration != null) data["duration"] = duration.toString()
        // Each call overwrites the reference, so an earlier send that is still running is no
        // longer reachable through uploadTask.
        uploadTask = viewModelScope.launch {
            // Forwards every upload event to the caller's callback unchanged, adding only the
            // reload on success.
            ChatApi.uploadFormFiles("message/add/$chatId", files, data, object : UploadCallback {
                override fun onUploadPending() = callback.onUploadPending()
                override fun onUploadStarted() = callback.onUploadStarted()
                override fun onUploadProgress(progress: Float) = callback.onUploadProgress(progress)
                override fun onUploadFinished(success: Boolean, message: String?, data: JsonElement?) {
                    callback.onUploadFinished(success, message, data)
                    // The caller hears the result before the list reloads; a failed send leaves
                    // the list as it is.
                    if (success) pagingSource?.invalidate()
                }
            })
        }
    }

    fun deleteMessage(id: Long) {
        viewModelScope.launch {
            // A failed delete is silent: nothing reloads and nothing is reported.
            if (ChatApi.delete(id).isSuccess) pagingSource?.invalidate()
        }
    }

    /** Hands a send's end to [onComplete]. */
    class SendListener : UploadCallback {
        /**
         * Starts as a no-op, so a send that ends before the screen sets a handler is ignored.
         */
        var onComplete: (Boolean) -> Unit = {}

        /**
         * Only the finish event is handled here; the other events keep the interface's own
         * behaviour.
         */
        override fun onUploadFinished(success: Boolean, message: String?, data: JsonElement?) = onComplete(success)
    }

    /**
     * Inner, so it reads the outer chatId on every load.
     */
    private inner class MessagePagingSource : PagingSource<Int, Message>() {
        /**
         * With no refresh key, each reload after an invalidation starts again at offset 0.
         */
        override fun getRefreshKey(state: PagingState<Int, Message>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Message> {
            // The key is an item offset, not a page number.
            val offset = params.key ?: 0
            val respond = ChatApi.messages(chatId, offset, params.loadSize)
            // Missing data becomes a load error that carries the server's message.
            val list = respond.data ?: return LoadResult.Error(Exception(respond.message))
            // Pages only append, never prepend; offset 20 with loadSize 20 and 20 items returned
            // gives next key 40, while 7 items end the list.
            return LoadResult.Page(list, null, if (list.size < params.loadSize) null else offset + list.size)
        }
    }
}
