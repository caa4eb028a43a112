/*
 * Holds an optional PlayerView and, in bindPlayer, gives it a player, showing the view only while
 * that player is non-null.
 */
package com.norletor.mahak.component.player.ui.view

import base.BaseItemView
import android.content.Context
import androidx.core.view.isVisible
import androidx.media3.ui.PlayerView
import media.player.PlayerWrapper

abstract class PlayerItemUI(context: Context) : BaseItemView(context) {
    var playerView: PlayerView? = null

    open fun bindPlayer(player: PlayerWrapper?) {
        playerView?.let { view ->
            view.player = player
            view.isVisible = player != null
        }
    }
}
