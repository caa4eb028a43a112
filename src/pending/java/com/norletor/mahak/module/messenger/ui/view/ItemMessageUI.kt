/*
 * Base class for message list rows. It stores the message, position and user data, and leaves
 * drawing to subclasses through bindMessage.
 */
package com.norletor.mahak.module.messenger.ui.view

import android.content.Context
import android.view.View
import androidx.media3.ui.PlayerView
import base.BaseItemView
import com.norletor.mahak.core.data.model.UserData
import media.player.PlayerWrapper
import messenger.model.Message2

abstract class ItemMessageUI(
    context: Context,
    private val isMyMessage: Boolean,
    protected val callback: MessageActionListener
) : BaseItemView(context) {

    private var playerView: PlayerView? = null

    private var userData: UserData? = null

    private var message: Message2? = null

    private var position = -1

    fun isMyMessage() = isMyMessage

    fun getPlayerView() = playerView

    fun getMessage() = message

    abstract fun bindMessage(message: Message2?)

    fun setMessage(message: Message2?) {
        // The message is stored before binding, so getMessage already returns it inside
        // bindMessage.
        this.message = message
        bindMessage(message)
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setUserData(value: UserData?) {
        userData = value
    }

    /**
     * With no playerView this does nothing. Otherwise the view gets the wrapper and is hidden
     * whenever the wrapper is null, so an empty player area never shows.
     */
    open fun bindPlayer(playerWrapper: PlayerWrapper?) {
        playerView?.apply {
            player = playerWrapper
            visibility = if (playerWrapper == null) View.GONE else View.VISIBLE
        }
    }
}
