/*
 * Moves a story pager forward by one page when the attached media player reports that playback has
 * ended. The listener reacts only when a playback-state change lands on STATE_ENDED, then calls
 * the companion advance helper. That helper moves the pager forward unless the current item is
 * already the last of progressUI.count pages.
 */
package com.norletor.mahak.view.story

import androidx.media3.common.Player
import state.IntProperty
import state.ObservableState
import base.BaseItemView
import android.annotation.SuppressLint
import android.content.Context
import com.norletor.mahak.module.widget.viewpager3.ViewPager3

@SuppressLint("UnsafeOptInUsageError")
abstract class StoryChildBasicUI(context: Context) : BaseItemView(context){

    abstract val viewPager: ViewPager3
    protected abstract val progressUI: StoryProgressUI

    private val scope = ObservableState<Any>()
    private val currentIndex = IntProperty(-1)


    private fun goToNextPage(){
        viewPager.currentItem.let {
            // With count 3, pages 0 and 1 animate to the next page, and page 2 is the last one, so
            // it stays put.
            if (it < progressUI.count -1){
                viewPager.setCurrentItem(it + 1, true)
            }
        }
    }


    // Moves to the next story page once playback has ended.
    private val playerListener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED)
                && player.playbackState == Player.STATE_ENDED
            ) {
                advance(this@StoryChildBasicUI)
            }
        }
    }

    companion object {
        fun advance(ui: StoryChildBasicUI) {
            ui.goToNextPage()
        }
    }




}
