/*
 * Runs a paged content slider: selecting a page loads that item, publishes its title through
 * titleState and asks the progress UI for a binder that hands a player to the page. For content
 * types 1 and 2, the view holder's player is found after a delay, started and watched so that its
 * end advances the pager. For any other type the page gets no player, and the current player is
 * paused. The progress UI shares currentPage with this class, and its item clicks and timer ends
 * move the pager. Subclasses must call attachPager on their pager so that selections and detaches
 * reach this logic.
 */
package com.norletor.mahak.module.content.ui.view.gallery

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.media3.common.Player
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import app.log.AppLogger
import media.player.PlayerWrapper
import app.content.model2.Content
import state.IntProperty
import ir.afraapps.widget.progressbar.MaterialProgressBar
import state.ObservableState
import base.BaseItemView

@SuppressLint("UnsafeOptInUsageError")
abstract class ContentSliderChildBasicUI(context: Context) : BaseItemView(context) {
    protected abstract val progressUI: ContentGalleryProgressUI
    abstract val pager: ViewPager3

    protected abstract fun getContentAt(position: Int): Content?
    protected abstract fun createPageAction(): (MaterialProgressBar) -> Unit

    private var player: PlayerWrapper? = null
    protected val titleState = ObservableState<String?>()
    /**
     * Starts at -1, so the first selection, including position 0, is never taken as a repeat. It
     * is set only once a page is accepted, so a page whose binder came back null can be selected
     * again later.
     */
    private val currentPage=IntProperty(-1)

    /**
     * Reacts only to a playback-state change that lands on STATE_ENDED, so pausing or buffering
     * never advances the page.
     */
    private val playerListener = object : Player.Listener {
        override fun onEvents(p: Player, events: Player.Events) {
            if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) && p.playbackState == Player.STATE_ENDED) {
                goToNextPage()
            }
        }
    }

    private fun getContentType(content: Content) = content.type

    private fun goToNextPage() {
        val next = pager.currentItem + 1
        // Stops at the last page: with 5 items and current item 4, next is 5, and the pager stays
        // where it is.
        if (next < progressUI.itemCount) pager.setCurrentItem(next, true)
    }

    private fun onClickProgressItem(position: Int) {
        pager.setCurrentItem(position, true)
    }

    protected fun createProgressUI() = ContentGalleryProgressUI(
        context = context,
        currentPositionProperty = currentPage,
        onClickItem = ::onClickProgressItem,
        onEndedTime = ::goToNextPage,
        modifyProgress = createPageAction(),
    )

    protected fun ViewPager3.attachPager() {

        addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = Unit

            override fun onViewDetachedFromWindow(view: View) {
                // Errors from pause are swallowed, so detaching the view never throws from here.
                player?.run { runCatching { pause() } }
            }
        })

        addPageChangeListener(object : ViewPager3.PageChangeListener {
            override fun onPageSelected(position: Int) {
                onPageChanged(position)
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            override fun onPageScrollStateChanged(state: Int) = Unit
        })
    }

    protected fun onPageChanged(position: Int) {
        val viewPager = pager
        val log = AppLogger.instance
        log.log("on page changed:$position, total pages:${viewPager.adapter?.itemCount}")
        if (currentPage.value == position) {
            log.log("new page is Repetitious")
            return
        }
        // Removed first so that the previous page's player can no longer advance the pager, even
        // when this selection returns early below.
        player?.removeListener(playerListener)
        val content = getContentAt(position) ?: run {
            log.log("not set content")
            return
        }
        titleState.set(content.title)
        val contentType = getContentType(content)
        val playerBinder = progressUI.createPlayerBinder(position, contentType)
            ?: return
        // content types 1 and 2 are played through the page's player
        if (contentType == 1 || contentType == 2) {
            // Set before the delayed attach so that attachPlayer can tell whether the user has
            // moved on in the meantime.
            currentPage.set(position)

            fun attachPlayer() {
                // Drops a stale post: selecting 3 and then 4 within 500 ms leaves currentPage at
                // 4, so the attach queued for 3 returns.
                if (currentPage.value != position) return
                (viewPager.findViewHolderForAdapterPosition(position) as? BaseGalleryAdapter.GalleryViewHolder)?.let { holder ->
                    log.log("founded story viewHolder for position: $position")
                    holder.player?.let { p ->
                        log.log("found player of viewholder in position:$position with state:${p.playbackState}")
                        p.setPlayWhenReady(true)
                        // playWhenReady is already true, so an ended player restarts from the start
                        // and an idle one starts once prepared.
                        when (p.playbackState) {
                            Player.STATE_ENDED -> {
                                p.seekTo(0)
                                p.play()
                            }

                            Player.STATE_IDLE -> {
                                p.prepare()
                            }
                        }
                        player = p
                        player?.addListener(playerListener)
                        playerBinder(player)
                    }
                }
            }

            // give the pager time to bind the page's view holder
            viewPager.postDelayed({ attachPlayer() }, 500)
        } else {
            // Unbinds the page's player view, then pauses the previous player and clears it, so
            // later pauses on detach or count updates do nothing.
            playerBinder(null)
            player?.run {
                runCatching {
                    pause()
                }
                this@ContentSliderChildBasicUI.player = null
            }
            currentPage.set(position)
        }
    }
    fun updateTotalCount(totalCount: Int) {
        // Playback is paused before the progress UI's item count changes, and errors from pause
        // are ignored.
        player?.run { runCatching { pause() } }
        progressUI.itemCount = totalCount
    }
}
