/*
 * Draws a row of segment progress bars, one per gallery item: segments before the current item are
 * full, segments after it are empty, and the current one fills as its item plays. Setting
 * itemCount rebuilds one ProgressUI per position. createPlayerBinder then hands out a closure that
 * attaches a player to one segment, so it only works after itemCount is set. Each segment listens
 * to the shared currentPositionProperty. When it becomes current, it either follows its player's
 * position or runs a fixed five-second timer, polling every 250 ms, and calls onEndedTime when the
 * timer runs out.
 */
package com.norletor.mahak.module.content.ui.view.gallery

import androidx.media3.common.Player
import extensions.setOnClick
import state.IntProperty
import base.BaseItemView
import app.log.AppLogger
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.internals.AnkoInternals
import ir.afraapps.widget.progressbar.IndeterminateHorizontalProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import ir.afraapps.widget.progressbar.ProgressBarStyles
import media.player.PlayerWrapper

class ContentGalleryProgressUI(
    context: Context,
    private val currentPositionProperty: IntProperty,
    private val onClickItem: (Int) -> Unit,
    private val onEndedTime: () -> Unit,
    private val modifyProgress: (MaterialProgressBar) -> Unit
) : BaseItemView(context) {

    /**
     * Maps position to segment. Only resetItems fills it, and createPlayerBinder looks segments up
     * here.
     */
    private val progressUis = hashMapOf<Int, ProgressUI>()

    // every item takes an equal share of the row, with a small start margin
    private val layoutParamsInit: LinearLayout.LayoutParams.() -> Unit = {
        width = 0
        weight = 1f
        marginStart = context.dip(4)
    }
    private val layout: LinearLayout
    var itemCount: Int = 0
        set(value) {
            // Any assignment rebuilds every segment, even one that repeats the same count, so
            // players bound earlier are dropped.
            field = value
            resetItems(value)

        }

    /**
     * First pauses and detaches each bound player so no old segment keeps receiving player events.
     * A failing pause is swallowed by runCatching. With a count of 0 the row is simply left empty.
     */
    private fun resetItems(itemCount: Int) {
        AppLogger.debug("on changed adapter data with item count:$itemCount")
        progressUis.forEach {
            it.value.player?.let { p ->
                runCatching { p.pause() }
                it.value.player = null
            }
        }
        container.apply {
            removeAllViews()
            progressUis.clear()
            (0 until itemCount).forEach { position ->
                ProgressUI(
                    context,
                    position,
                    onClickItem,
                    currentPositionProperty,
                    onEndedTime,
                    modifyProgress,
                ).also { c ->
                    addView(c.view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply(layoutParamsInit))
                    progressUis[position] = c
                }
            }
        }
    }


    val container: LinearLayout
        get() = layout
    override fun getView(): View = layout

    init {
        // A horizontal row with 7dp padding on both sides that holds the weighted segments.
        val columnView = _LinearLayout(AnkoInternals.wrapContextIfNeeded(context, 0))
        columnView.horizontalPadding = columnView.context.dip(7)
        columnView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        AnkoInternals.addView(context, columnView)
        layout = columnView
    }

    /**
     * Returns null when no segment exists at position, for example before itemCount is set or when
     * position is at or past itemCount. Otherwise it records storyType and detaches any previous
     * player before returning. The returned closure assigns the player, and that runs the setter's
     * prepareProgress, so a bound current segment starts following playback at once. Passing null
     * to the closure detaches the player.
     */
    fun createPlayerBinder(
        position: Int,
        storyType: Int
    ): ((PlayerWrapper?) -> Unit)? {
        val holder = progressUis[position]
        if (holder == null) {
            AppLogger.debug("not found progress ui in position:$position")
            return null
        }
        holder.storyType = storyType
        holder.player?.let { p ->
            runCatching { p.pause() }
            holder.player = null
        }
        AppLogger.debug("progress ui type:${holder.storyType}")
        return { player: PlayerWrapper? ->
            AppLogger.debug("on set player for progressUI in position:$position")
            holder.player = player
        }
    }

    private class ProgressUI(
        context: Context,
        val position: Int,
        private val onClickItem: (Int) -> Unit,
        val currentPositionProperty: IntProperty,
        private val onEndedTime: () -> Unit,
        block: (MaterialProgressBar) -> Unit
    ) : BaseItemView(context) {
        // 1 and 2 follow the player, 9 runs on a fixed 5 second timer
        var storyType: Int = 0

        /**
         * Used only by the timed type 9, where it grows in 250 ms steps from 0 up to 5000.
         */
        private var elapsedMillis: Long = 0

        var player: Player? = null
            set(value) {
                // Null detaches the old player's listener. A non-null value re-runs
                // prepareProgress so the listener is attached right away if this segment is
                // current.
                if (value == null) {
                    field?.removeListener(playerListener)
                    field = null
                    return
                }
                field = value
                AppLogger.debug("setting player for position: $position")
                prepareProgress(currentPositionProperty.value, container)
            }

        private val progressProperty = IntProperty(0)

        /**
         * Writes go through progressProperty, whose listener in init copies each value into the
         * bar.
         */
        private var progress: Int by progressProperty

        /**
         * Posted on the root view for polling. Each path removes pending copies before posting,
         * which keeps a single chain of callbacks alive.
         */
        private val updateProgressTask = Runnable {
            updateProgress(container, currentPositionProperty.value)
        }

        private val playerListener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                // When any of the listed event types arrives, the progress is recomputed, and this
                // also restarts polling if the player is now playing.
                if (events.containsAny(4, 5, 7, 11, 0)) {
                    AppLogger.debug("on changed player event in position:$position")
                    updateProgress(container, currentPositionProperty.value)
                }
            }
        }

        private val view: View

        val container: View
            get() = view
        override fun getView(): View = view

        init {
            val layout = _FrameLayout(AnkoInternals.wrapContextIfNeeded(context, 0))

            val createProgressBar: (Context) -> MaterialProgressBar = {
                MaterialProgressBar(it, null, ProgressBarStyles.HORIZONTAL).apply {
                    setIndeterminateDrawable(IndeterminateHorizontalProgressDrawable(it))
                    useIntrinsicPadding = false
                }
            }
            val pbar = createProgressBar(AnkoInternals.wrapContextIfNeeded(layout.context, ProgressBarStyles.HORIZONTAL))

            // With max 100, progress is a plain percentage.
            pbar.max = 100

            // Runs after max is set, so the caller's adjustments to the bar win.
            block(pbar)

            progressProperty.addListener { old, new ->
                AppLogger.debug("on progress changed:$new")
                pbar.progress = new
            }
            AnkoInternals.addView(layout, pbar)
            layout.setOnClick {
                onClickItem(position)
            }
            // At construction storyType is still 0, so even the current segment falls into
            // updateProgress's default case and shows 0.
            prepareProgress(currentPositionProperty.value, layout)

            //listen to page changed
            currentPositionProperty.addListener { old, new ->
                prepareProgress(new, layout)
            }

            // resetItems adds this view with its own weighted LayoutParams, which replace these.
            layout.layoutParams = ViewGroup.MarginLayoutParams(
                -1,
                layout.context.dip(4.4f)
            )
            AnkoInternals.addView(context, layout)
            view = layout
        }

        /**
         * Picks a state by comparing positions. For a segment at 2, current 3 gives 100, current 1
         * gives 0, and current 2 restarts it at 0 and begins updating.
         */
        private fun prepareProgress(currentPosition: Int, root: View) {
            AppLogger.debug("prepare progress. currentPosition:$currentPosition, position:$position")
            when {
                currentPosition == position -> {
                    //the current position is same my position
                    progress = 0

                    when (storyType) {
                        1, 2 -> {
                            //for video story
                            player?.apply {
                                addListener(playerListener)
                            }
                        }

                        // A timed story drops any player and resets the timer, so the five seconds
                        // start over each time this segment becomes current.
                        9 -> {
                            player?.apply {
                                removeListener(playerListener)
                            }
                            player = null
                            elapsedMillis = 0
                        }
                    }

                    updateProgress(root, currentPosition)
                }

                // Stops polling and pauses a playing player, because a passed segment must stay
                // full and silent.
                currentPosition > position -> {
                    //the current position is bigger than my
                    root.removeCallbacks(updateProgressTask)

                    player?.apply {
                        removeListener(playerListener)
                        if (isPlaying) pause()
                    }
                    player = null

                    elapsedMillis = 0

                    progress = 100
                }

                else -> {
                    //the current position is less than my
                    root.removeCallbacks(updateProgressTask)

                    player?.apply {
                        removeListener(playerListener)
                        if (isPlaying) pause()
                    }
                    player = null

                    elapsedMillis = 0

                    progress = 0
                }
            }
        }

        /**
         * Cancels any pending tick first, so at most one polling chain runs per segment.
         */
        private fun updateProgress(root: View, currentPosition: Int) {
            root.removeCallbacks(updateProgressTask)
            AppLogger.debug("update progress. currentPosition:$currentPosition, position:$position")
            // A segment that is no longer current settles at 100 if passed and 0 otherwise, and
            // releases its player.
            if (currentPosition != position) {
                AppLogger.debug("changed position so no update progress")
                player?.removeListener(playerListener)
                player = null
                progress = when {
                    currentPosition > position -> 100
                    else -> 0
                }
                return
            }
            when (storyType) {
                1, 2 -> {
                    var nextSetDelayNecessary = false
                    player?.apply {
                        // For example, position 3000 ms of duration 12000 ms gives 25.
                        val progress = ((this.currentPosition.toFloat() / this.duration) * 100).toInt()
                        this@ProgressUI.progress = progress
                        // At the end of playback it detaches the player and stops polling.
                        if (progress == 100) {
                            player?.removeListener(playerListener)
                            player = null
                            return
                        }
                        // Polls only while playing. A paused player resumes updates through the
                        // listener events.
                        nextSetDelayNecessary = isPlaying
                    }

                    if (nextSetDelayNecessary) {
                        root.postDelayed(updateProgressTask, 250)
                    }
                }

                9 -> {
                    //for timed story
                    progress = ((elapsedMillis / 5000f) * 100).toInt()
                    if (elapsedMillis >= 5_000) {
                        onEndedTime()
                        elapsedMillis = 0
                        return
                    } else {
                        elapsedMillis += 250
                    }
                    root.postDelayed(updateProgressTask, 250)
                }

                else -> progress = 0
            }
        }

        companion object
    }
}
