package app.remote

import api.BaseApi
import com.norletor.mahak.core.data.model.Respond
import messenger.model.MessageLast

// Used by app.sync3.ItemSyncOp and app.messenger2.MessagesViewModel: the last message of each chat
// of a classroom.

object SchoolLastMessagesRemote : BaseApi() {
    /** The chats of class [classId] of kind [type] (1 private, 2 group), newest first. */
    suspend fun queryItems(classId: Long, type: Int, offset: Int, limit: Int): Respond<List<MessageLast>> =
        get("message/inbox/$classId/$type/$offset/$limit")
}
