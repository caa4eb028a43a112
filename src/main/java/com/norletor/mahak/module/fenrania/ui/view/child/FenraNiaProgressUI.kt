/*
 * Shows a row of horizontal progress bars, one per position, driven by a shared current-position
 * state and an optional media Player. FenraNiaProgressUI builds the row, and setItemCount tears it
 * down and creates one ProgressUI per position. Each ProgressUI observes the shared state:
 * positions before the current one show full, later ones show empty, and the current one shows the
 * player's playback position as a percentage. While its player is playing, the current bar
 * re-reads that position every 250 ms, and some player events also trigger a refresh. Tapping a
 * bar passes its position to onClickItem.
 */
package com.norletor.mahak.module.fenrania.ui.view.child

import androidx.media3.common.Player
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import base.BaseItemView
import internals.ContextHelper
import ir.afraapps.widget.progressbar.IndeterminateHorizontalProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import ir.afraapps.widget.progressbar.ProgressBarStyles
import layout.ViewFactory
import viewdsl.applyMargin
import viewdsl.setPaddingAll as applyPadding
import org.jetbrains.anko.dip
import viewdsl.dipFloat
import dsl.matchParent
import dsl.wrapContent
import app.log.AppLogger
import state.IntState
import state.getValue
import state.setValue
import views.addItem
import extensions.onClick
import java.util.HashMap

class FenraNiaProgressUI
constructor(
    context: Context,
    private val currentPositionProperty: IntState,
    private val onClickItem: (position: Int) -> Unit,
    private val modifyProgress: (MaterialProgressBar) -> Unit,
) : BaseItemView(context) {

    private val root: LinearLayout; override fun getRoot(): LinearLayout = root

    // Keyed by position (0 until itemCount), so rebuildItems can detach every old item before
    // clearing the row.
    private val progressItems = HashMap<Int, ProgressUI>()

    private var itemCount = 0

    init {
        val view = ViewFactory.columnLayout(ContextHelper.wrapContext(context, 0))
        view.applyPadding(view.context.dip(7))
        view.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        ContextHelper.attachToContext(context, view)
        root = view
    }

    // every item takes an equal share of the row
    private val layoutParamsInitializer: LinearLayout.LayoutParams.() -> Unit =
        {
            width = 0
            weight = 1.0f
            applyMargin(context.dip(4))
        }

    // Always rebuilds every item, even when the count is unchanged; zero or a negative value
    // leaves the row empty.
    fun setItemCount(value: Int) {
        itemCount = value
        rebuildItems(value)
    }

    fun getItemCount() = itemCount

    // Each old item is paused, loses its player and has its positionListener removed from the
    // shared state before its view is dropped. Without that step, discarded items would keep
    // reacting to position changes.
    private fun rebuildItems(totalCount: Int) {
        AppLogger.info("on changed adapter data with item count:$totalCount")
        progressItems.forEach {
            val ui = it.value
            ui.getPlayer()?.runCatching {
                pause()
            }
            ui.setPlayer(null)
            currentPositionProperty.removeListener(ui.positionListener)
        }
        root.removeAllViews()
        progressItems.clear()
        repeat(totalCount) { position: Int ->
            val progressUI = ProgressUI(root.context, position, onClickItem, currentPositionProperty, modifyProgress)
            root.addItem(progressUI, layoutParamsInitializer)
            progressItems[position] = progressUI
        }
    }


    private class ProgressUI(
        context: Context,
        val position: Int,
        private val onClickItem: (position: Int) -> Unit,
        private val currentPositionProperty: IntState,
        block: (MaterialProgressBar) -> Unit,
    ) : BaseItemView(context) {

        /**
         * Progress is held in an observable state so every write to progress updates the bar
         * through the observer set in init.
         */
        private val progressProperty: IntState = IntState()
        private var progress: Int by progressProperty
        /**
         * Re-posted by refreshProgress while the player is playing, which turns it into a polling
         * loop.
         */
        private val updateTask: Runnable = Runnable { onCurrentPositionChanged() }
        private var lastUpdate = 0L

        private var player: Player? = null

        private val playerListener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                // A refresh runs only when the batch holds any of the listed events.
                if (events.containsAny(4, 5, 7, 11, 0)) {
                    AppLogger.info("on changed player event in position:$position")
                    refreshProgress(root, currentPositionProperty.get())
                }
            }
        }

        private val root: View; override fun getRoot(): View = root
        /**
         * Kept in a field so rebuildItems can remove this same instance from the shared state.
         */
        val positionListener: (Int, Int) -> Unit = { _, value -> prepare(value, root) }

        init {
            val view = ViewFactory.containerView(ContextHelper.wrapContext(context, 0))
            val progressBar = progressItem(ContextHelper.wrapContext(ContextHelper.contextOf(view), ProgressBarStyles.HORIZONTAL))
            // With a maximum of 100, the percentage from refreshProgress maps straight onto the
            // bar.
            progressBar.max = 100
            // Lets the owner adjust the bar (modifyProgress) before it is shown.
            block(progressBar)

            progressProperty.observe { _, value: Int ->
                AppLogger.info("on progress changed:$value")
                progressBar.progress = value
            }

            ContextHelper.addChild(view, progressBar)

            view.onClick {
                onClickItem(position)
            }

            // Receives view rather than root because root is assigned only at the end of init.
            prepare(currentPositionProperty.get(), view)

            currentPositionProperty.observe(positionListener)

            view.layoutParams = ViewGroup.MarginLayoutParams(matchParent, view.context.dip(4.4f))
            ContextHelper.attachToContext(context, view)
            root = view
        }

        /**
         * With current position 2 and five items, bars 0 and 1 are set to 100, bar 2 restarts at 0
         * and tracks the player, and bars 3 and 4 are set to 0. Non-current bars also cancel
         * polling and release their player.
         */
        private fun prepare(currentPosition: Int, view: View) {
            AppLogger.info("prepare progress. currentPosition:$currentPosition, position:$position")
            if (currentPosition == position) {
                progress = 0
                player?.addListener(playerListener)
                refreshProgress(view, currentPosition)
            } else if (currentPosition > position) {
                view.removeCallbacks(updateTask)
                player?.run {
                    removeListener(playerListener)
                    if (isPlaying)
                        pause()
                    setPlayer(null)
                }
                lastUpdate = 0L
                progress = 100
            } else {
                view.removeCallbacks(updateTask)
                player?.run {
                    removeListener(playerListener)
                    if (isPlaying)
                        pause()
                    setPlayer(null)
                }
                lastUpdate = 0L
                progress = 0
            }
        }

        fun getCurrentPositionProperty() = currentPositionProperty

        fun getPlayer() = player

        /**
         * Null only detaches the listener. A non-null player goes through prepare, so if this is
         * the current item it starts tracking at once.
         */
        fun setPlayer(value: Player?) {
            if (value == null) run {
                player?.removeListener(playerListener)
                player = null
            } else {
                player = value
                AppLogger.info("setting player for position: $position")
                prepare(currentPositionProperty.get(), root)
            }
        }

        private fun onCurrentPositionChanged() {
            refreshProgress(root, currentPositionProperty.get())
        }

        private fun refreshProgress(view: View, currentPosition: Int) {
            // Any pending poll is cancelled first, so at most one updateTask is queued per item.
            view.removeCallbacks(updateTask)
            AppLogger.info("update progress. currentPosition:$currentPosition, position:$position")
            // The position moved on, so the item releases its player and is pinned at 100 if it is
            // behind the current position, or at 0 if it is ahead.
            if (currentPosition != position) {
                AppLogger.info("changed position so no update progress")
                player?.removeListener(playerListener)
                setPlayer(null)
                progress = if (currentPosition > position) 100 else 0
                return
            }
            val currentPlayer = player ?: return
            // For example, currentPosition = 3000 and duration = 12000 give 0.25 × 100 = 25.
            val nextProgress = (currentPlayer.currentPosition.toFloat() / currentPlayer.duration * 100).toInt()
            progress = nextProgress
            // A finished item releases its player, which ends both the polling and the event
            // listening.
            if (nextProgress == 100) run {
                player?.removeListener(playerListener)
                setPlayer(null)
                return
            }
            // A paused player is not polled; later player events restart the refresh.
            if (currentPlayer.isPlaying)
                view.postDelayed(updateTask, 250)
        }

        companion object {
            /**
             * Builds the horizontal bar with an indeterminate horizontal drawable and no intrinsic
             * padding.
             */
            private object progressItem : (Context) -> MaterialProgressBar {
                override fun invoke(context: Context): MaterialProgressBar {
                    val progressBar = MaterialProgressBar(context, null, ProgressBarStyles.HORIZONTAL)
                    progressBar.indeterminateDrawable =
                        IndeterminateHorizontalProgressDrawable(context)
                    progressBar.setUseIntrinsicPadding(false)
                    return progressBar
                }
            }
        }

    }
}
