/*
 * Base message editor that tracks whether new text, an edit or a reply is being written, together
 * with the target message, and sends submitted text to the matching callback method. Subclasses
 * provide rootView and call postMessage and the delete methods from their input UIs. It also owns
 * a VoicePlayer whose listener pauses PlayerHolder's player and rewinds this player at certain
 * playback states.
 */
package com.norletor.mahak.module.messenger.ui.view.editor

import M2.T_2
import android.content.Context
import base.BaseItemView
import base.setEnabledState
import media.player.PlayerHolder
import media.player.VoicePlayer
import messenger.model.Message2
import state.BooleanState
import java.io.File

abstract class MessageEditorUI(
    context: Context,
    val callback: MessageEditorCallback
) : BaseItemView(context) {

    /**
     * startEditing and startReplying each clear the other message field, so at most one of the two
     * is set.
     */
    private var mode = EditorMode.NEW
    private var editMessage: Message2? = null
    private var replyMessage: Message2? = null

    protected val inputState = BooleanState()

    protected val player = VoicePlayer(context)

    init {
        player.addListener(EditorPlayerListener())
    }

    enum class EditorMode{
        NEW,EDIT,REPLAY
    }

    open fun resetEditor(){
        editMessage = null
        replyMessage = null
        mode = EditorMode.NEW
    }

    /**
     * Returns true only when an edit or reply was active and has been cleared. Otherwise nothing
     * changes.
     */
    fun cancelEditOrReply() : Boolean{
        if (isEditing() || isReplying()){
            resetEditor()
            return true
        }
        return false
    }

    /**
     * Only the edit target is cleared. The reply field is already null because startEditing
     * cleared it.
     */
    protected fun deleteEditMessage(){
        mode = EditorMode.NEW
        editMessage = null
    }

    protected fun deleteReplyMessage(){
        mode = EditorMode.NEW
        replyMessage = null
    }

    protected fun isEditing() : Boolean{
        return mode == EditorMode.EDIT
    }

    protected fun isReplying() : Boolean{
        return mode == EditorMode.REPLAY
    }

    open fun startEditing(message: Message2){
        mode = EditorMode.EDIT
        editMessage = message.copy()
        replyMessage = null
    }

    open fun startReplying(message: Message2){
        mode = EditorMode.REPLAY
        replyMessage = message.copy()
        editMessage = null
    }

    protected fun postMessage(text: String){
        // This check runs before the mode switch. In NEW or REPLAY mode editMessage is null, so no
        // text matches and the mode decides.
        if (text == editMessage?.text){
            //edited text is unchanged, just leave edit mode
            resetEditor()
            return
        }
        when(mode){

            EditorMode.NEW -> callback.onMessageSubmitted(text)
            // The !! relies on startEditing having set editMessage together with the EDIT mode.
            EditorMode.EDIT -> callback.onEditSubmitted(text, editMessage!!.id)
            EditorMode.REPLAY -> callback.onReplySubmitted(text, replyMessage!!.id)
        }
    }

    open fun setPostingState(posting: Boolean) {
        // Disables the whole editor view while a post is in flight.
        rootView.setEnabledState(!posting)
    }

    fun setInputEnabled(value: Boolean){
        inputState.update(value)
    }

    private inner class EditorPlayerListener : T_2.d_2{
        override fun V(playbackState: Int) {
            when(playbackState){
                3 -> {
                    // On state 3, PlayerHolder's player is paused only while this editor's player
                    // is playing.
                    if (player.isPlaying()){
                        PlayerHolder.getPlayer().pause()
                    }
                }
                4 -> {
                    // On state 4 this player stops and rewinds to position 0.
                    player.setPlayWhenReady(false)
                    player.seekTo(0)
                }
            }
        }
    }

    interface MessageEditorCallback {
        fun onMessageSubmitted(text: String)
        fun onReplySubmitted(text: String,messageId: Long)
        fun onEditSubmitted(text: String,messageId: Long)
        fun postVoice(file: File,duration: Int)
        fun onReplyDismissed()
        fun onPlaybackPositionChanged(position: Long)
    }
}
