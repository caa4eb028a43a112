/*
 * Declares an abstract player-based story item view whose shared VIEW_TYPE constant holds
 * View.GONE.
 */
package com.norletor.mahak.view.story

import android.content.Context
import android.view.View
import com.norletor.mahak.component.player.ui.view.PlayerItemUI

abstract class ItemStoryUI(context: Context) : PlayerItemUI(context){
    companion object {
        @JvmField
        val VIEW_TYPE   = View.GONE
    }
}
