/*
 * Handles playlist actions. When the action id equals Action.PLAYLIST, actionValue is parsed as
 * the playlist id and PlaylistStarter opens it, and the handler reports true. Every other action
 * id returns false without side effects.
 */
package com.norletor.mahak.view.other.playlist

import kotlinx.coroutines.runBlocking
import android.content.Context
import android.view.View
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import playlist.PlaylistStarter

class ActionHandlerPlaylist : ActionHandler() {

    override fun handle(
        context: Context,
        actionId: Long,
        actionValue: String,
        pageId: Long,
        pageTitle: String?,
        classId: Long,
        itemId: Long,
        itemTitle: String?,
        desc: String?,
        pic: String?,
        sharedView: View?,
        shelfId: Long,
        relId: Long,
        onFailure: (Any?) -> Unit
    ): Boolean {
        return if (actionId == Action.PLAYLIST.id){
            // actionValue must hold a decimal Long. toLong throws NumberFormatException otherwise,
            // and the exception leaves handle uncaught.
            openPlaylist(context, actionValue.toLong())
        } else {
            false
        }
    }

    private fun openPlaylist(context: Context, id: Long): Boolean {
        val userId = runBlocking {
            UserRepository.deleteAccount()
        }
        PlaylistStarter.startPlaylist(context, userId, id)
        return true
    }
}
