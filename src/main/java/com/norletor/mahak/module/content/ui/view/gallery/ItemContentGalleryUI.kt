/*
 * Base for one gallery page view. Assigning content pushes its picture, title and description into
 * observable states that subclass views bind to, and it re-expands a bottom sheet that stays
 * expanded. bindPlayer attaches a player to the playerView supplied by the subclass and hides that
 * view while no player is given.
 */
package com.norletor.mahak.module.content.ui.view.gallery

import android.content.Context
import android.view.View
import androidx.media3.ui.PlayerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import media.player.PlayerWrapper
import app.content.model2.Content
import state.ObservableState
import base.BaseItemView

abstract class ItemContentGalleryUI(
    context: Context
) : BaseItemView(context) {
    var playerView: PlayerView? = null
    open fun bindPlayer(player: PlayerWrapper?) {
        playerView?.run {
            setPlayer(player)
            visibility = if (player == null) View.GONE else View.VISIBLE
        }
    }

    protected val controllerTimeoutMs = 5000


    var content: Content? = null
        set(value) {
            field = value
            bindContent(value)
        }

    protected val picState = ObservableState<String?>()
    protected val titleState = ObservableState<String?>()
    protected val descState = ObservableState<String?>()


    protected open fun bindContent(content: Content?) {
        picState.set(content?.pic)
        titleState.set(content?.title)
        descState.set(content?.desc)

        // Forced back to expanded on every bind, so each new item starts with the sheet fully
        // shown.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * With hiding disabled, the collapsed state skipped and dragging off, the user cannot move the
     * sheet away from its expanded, content-sized state.
     */
    protected val bottomSheetBehavior =
        BottomSheetBehavior<View>().also {
            it.isFitToContents = true
            it.isHideable = false
            it.setSkipCollapsed(true)

            it.isDraggable = false

            it.state = BottomSheetBehavior.STATE_EXPANDED

        }
}
