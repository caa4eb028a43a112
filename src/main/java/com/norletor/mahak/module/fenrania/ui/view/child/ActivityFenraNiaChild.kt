/*
 * Shows a shared media player's playlist as swipeable pages that are filled from paged data, and
 * keeps the page and the current track in step in both directions. When a page of data arrives,
 * addStoriesToPlayer copies any new items into the player, moves the pager to the player's current
 * index, and prepares the player if it is idle. When the player moves to another track,
 * PlayerListener moves the pager. When a swipe settles, PageChangeListener seeks the player to the
 * selected page. Each side checks the other's position before acting, so one change does not
 * bounce back and forth.
 */
package com.norletor.mahak.module.fenrania.ui.view.child

import androidx.media3.common.Player
import androidx.media3.common.Tracks
import app.action.AppUtils
import app.base.ui.BaseThemedActivity
import app.extensions.isEndOfPagination
import extensions.isRefreshError
import app.fenrania.viewmodel.FenraNiaViewModel
import app.calvorix.FenraNia
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingData
import com.norletor.mahak.component.player.ui.service.ServiceBgMusic
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import mapper.toMediaItem
import kotlinx.coroutines.launch
import app.log.AppLogger as Logger
import media.player.PlayerManager
import fenrania.ui.ViewPositionProvider

@SuppressLint("UnsafeOptInUsageError")
class ActivityFenraNiaChild : BaseThemedActivity(), ViewPositionProvider {

    private lateinit var ui: ActivityFenraNiaChildUI
    private lateinit var viewModel: FenraNiaViewModel
    private lateinit var adapter: FenraNiaChildAdapter
    private val pageChangeListener = PageChangeListener()
    private val playerListener = PlayerListener()

    companion object {
        // Starts ServiceBgMusic as a side effect before building the intent, so start() also
        // starts the service.
        fun createIntent(context: Context): Intent {
            ServiceBgMusic.start(context)
            return Intent(context, ActivityFenraNiaChild::class.java)
        }

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }
    }

    /**
     * Builds the intent that is handed to the player in its playback options, and it reopens this
     * activity.
     */
    private fun createPendingIntent(): PendingIntent {
        return PendingIntent.getActivity(applicationContext, 2501,
            Intent(applicationContext, ActivityFenraNiaChild::class.java), AppUtils.instance.getPendingIntentFlags())
    }

    private fun refreshAdapter() {
        adapter.refresh()
    }

    /**
     * Both buttons are enabled only while adapter.hasStories() is true. Next follows a loading
     * refresh, and playback follows a failed refresh.
     */
    private fun updateUiState(loadStates: CombinedLoadStates) {
        val itemCountZero = adapter.hasStories()
        ui.setNextEnabled(loadStates.refresh is LoadState.Loading && itemCountZero)
        ui.setPlaybackEnabled(loadStates.isRefreshError() && itemCountZero)

        if (loadStates.isEndOfPagination() && itemCountZero) {
            // Checks the end-of-pagination and hasStories conditions again 300 ms later, so the
            // progress indicator shows only if they still hold then.
            ui.pager.postDelayed(
                { ui.setProgressVisible(loadStates.isEndOfPagination() && adapter.hasStories()) },
                300
            )
        } else {
            ui.setProgressVisible(false)
        }
    }

    private fun onAdapterLoaded() {
        addStoriesToPlayer()
    }

    private fun onLoadStories(it: PagingData<FenraNia>) {
        lifecycleScope.launch {
            adapter.submitData(it)
        }
    }

    private fun onLoadTotalCount(totalCount: Int?) {
        ui.setTotalCount(totalCount ?: 0)
    }

    /**
     * Runs on every pages-updated event, so it must not add the same item twice.
     */
    private fun addStoriesToPlayer() {
        Logger.debug("onUpdatePage")

        val player = PlayerManager.get()
        val stories: List<FenraNia> = adapter.snapshot().items

        if (stories.isEmpty()) {
            return
        }

        // The count and current index are read before any inserts. Duplicates are checked only
        // against items the player held before this call, and the pager realigns to the index the
        // player had before the inserts.
        val playerCount = player.mediaItemCount
        Logger.debug("player total item count:$playerCount")
        val playerCurrentPosition = player.currentMediaItemIndex
        for ((step, story) in stories.withIndex()) {
            Logger.debug("story in position #$step:${story.title}")
            // Example: the player holds A and B, and the snapshot is A, B, C. A and B match by
            // mediaId and are skipped, and C is inserted at index 2.
            if (playerCount != 0) {
                // insert only stories the player does not already hold
                var insert = true
                for (i in 0 until playerCount) {
                    if (player.getMediaItemAt(i).mediaId == story.mediaUrl) {
                        Logger.debug("item ${story.title} already added")
                        insert = false
                        break
                    }
                }
                if (insert) {
                    // Inserts at the item's position in the adapter snapshot, so the player's
                    // indices line up with the pager's pages.
                    player.addMediaItem(step, story.toMediaItem())
                }
            } else {
                player.addMediaItem(step, story.toMediaItem())
            }
        }
        if (ui.pager.currentItem != playerCurrentPosition) {
            ui.pager.setCurrentItem(playerCurrentPosition, false)
            ui.setTitle(adapter.peek(playerCurrentPosition)?.title)
        }
        // Repeat mode and playback options are set only while the player is idle. This lets a
        // player that is already running keep its setup when more pages arrive.
        if (player.playbackState == Player.STATE_IDLE) {
            ui.setTitle(adapter.peek(playerCurrentPosition)?.title)
            player.setRepeatMode(Player.REPEAT_MODE_ALL)
            player.setPlaybackOptions(
                PlayerManager.PlaybackOptions(0L, 3,
                    true,
                    pendingIntent = createPendingIntent())
            )
            player.prepare()
        }
        Logger.debug("player state:${player.playbackState}, current media after add:${player.currentMediaItem?.localConfiguration?.uri}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideStatusBarBackground(false)

        ui = ActivityFenraNiaChildUI(this,
            ::refreshAdapter).build()

        adapter = FenraNiaChildAdapter(this)
        // Load states drive the button and progress UI, while page updates push items into the
        // player.
        adapter.addLoadStateListener {
            updateUiState(it)
        }
        adapter.addOnPagesUpdatedListener {
            onAdapterLoaded()
        }
        ui.pager.setAdapter(adapter)
        ui.pager.addPageChangeListener(pageChangeListener)
        // The player is shared and outlives this activity, so the listener is removed in onDestroy
        // to stop callbacks into destroyed views.
        PlayerManager.get().addListener(playerListener)

        viewModel = FenraNiaViewModel.getOrCreate(this)
        viewModel.observeHistoryPages(this, ::onLoadStories)
        viewModel.observeFenraNia(this, ::onLoadTotalCount)
    }

    override fun onDestroy() {
        Logger.debug("on destory activity")
        PlayerManager.get().removeListener(playerListener)
        ui.pager.removePageChangeListener(pageChangeListener)
        super.onDestroy()
    }

    override fun getViewPosition(view: View): Int {
        return ui.pager.getChildAdapterPosition(view)
    }

    private inner class PlayerListener: Player.Listener {
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            Logger.debug("on position discontinuity")
            val position = newPosition.mediaItemIndex
            // After a seek from the pager, the pager already shows this index, so the check stops
            // the update from echoing back.
            if (ui.pager.currentItem != position) {
                ui.pager.setCurrentItem(position)
            }
        }

        override fun onTracksChanged(tracks: Tracks) {
            Logger.debug("on track changed")
        }
    }

    private inner class PageChangeListener: ViewPager3.PageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        private var currentPage: Int = 0

        /**
         * Acts only when the state is 0. Before that, onPageSelected has already recorded the page
         * in currentPage.
         */
        override fun onPageScrollStateChanged(state: Int) {
            if (state != 0) {
                return
            }
            val player = PlayerManager.get()
            val trackPosition = player.currentMediaItemIndex
            Logger.debug("story pager position:$currentPage. track position:$trackPosition")
            // Seeks only when the player is on a different track. The seek then fires
            // onPositionDiscontinuity, which finds the pager already on that page.
            if (trackPosition != currentPage) {
                ui.setTitle(adapter.peek(currentPage)?.title)
                player.seekTo(currentPage, 0L)
            }
            // Prepares the player after the seek if it is idle, so it can play again once a swipe
            // settles.
            if (player.playbackState == Player.STATE_IDLE) {
                player.prepare()
            }
        }

        override fun onPageSelected(position: Int) {
            currentPage = position
        }
    }
}
