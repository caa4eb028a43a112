/*
 * Builds a row of play button, waveform and time label in code and keeps it in step with a media3
 * Player. Player changes reach the view through a listener that is registered when the player is
 * set and again on attach. While the clip plays, a main-thread ticker redraws every 100 ms. All
 * redraws go through update(), and subclasses use isCurrent() and prepareClip() to say whether the
 * player's clip is theirs and how to load it.
 */
package com.norletor.mahak.component.player.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import app.base.ui.ImageResourceIds
import com.norletor.mahak.R
import com.norletor.mahak.module.widget.seekbar.SeekBarWaveformView
import waveform.WaveformDelegate

/**
 * Controls of a voice clip: a play/pause button, the clip's waveform (its played part shows the
 * position; a drag on it seeks) and the time played. It drives the [Player] it is given.
 */
open class VoiceControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    private val handler = Handler(Looper.getMainLooper())

    val playButton = AppCompatImageView(context).apply {
        id = R.id.play_button
        setImageResource(ImageResourceIds.icPlay)
        setOnClickListener { togglePlayback() }
    }

    var progressWave: SeekBarWaveformView? = SeekBarWaveformView(context, null)

    private val txtTime = TextView(context).apply { textSize = 12f }

    /**
     * The JVM names move the property's accessors off getPlayer/setPlayer, so the explicit
     * setPlayer function below has no signature clash.
     */
    @get:JvmName("currentPlayer")
    @set:JvmName("currentPlayerSet")
    var player: Player? = null
        set(value) {
            // Moves the listener from the old player to the new one before redrawing, so only the
            // bound player drives this view.
            field?.removeListener(listener)
            field = value
            value?.addListener(listener)
            update()
        }

    private val listener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) = update()
    }

    /**
     * Reposts itself only while this view's clip plays; update() also cancels and reposts it, so
     * at most one tick is pending.
     */
    private val ticker = object : Runnable {
        override fun run() {
            update()
            if (isCurrent() && player?.isPlaying == true) handler.postDelayed(this, 100)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val button = (40 * density).toInt()
        addView(playButton, LayoutParams(button, button))
        addView(progressWave, LayoutParams(0, (32 * density).toInt(), 1f).apply {
            marginStart = (8 * density).toInt()
            marginEnd = (8 * density).toInt()
        })
        addView(txtTime, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        progressWave?.setDelegate(object : WaveformDelegate {
            override fun onSeek(progress: Float) {
                val p = player ?: return
                // Maps the dragged fraction onto the clip, so 0.25 of a 200000 ms clip seeks to
                // 50000 ms. Ignored while the player holds another clip or its duration is
                // unknown.
                if (isCurrent() && p.duration > 0) p.seekTo((progress * p.duration).toLong())
            }
        })
    }

    fun setPlayer(player: Player?) {
        this.player = player
    }

    /** Whether the player holds this view's clip (any clip, for a view not bound to one). */
    protected open fun isCurrent(): Boolean = true

    /** Called before playing, so a view bound to a clip can load it into the player. */
    protected open fun prepareClip(player: Player) {}

    private fun togglePlayback() {
        val p = player ?: return
        // A playing player that holds another clip falls to the else branch, so a press switches
        // to this view's clip instead of pausing the other one.
        if (isCurrent() && p.isPlaying) {
            p.pause()
        } else {
            prepareClip(p)
            // An ended clip does not restart on play() alone, so it is rewound first.
            if (p.playbackState == Player.STATE_ENDED) p.seekTo(0)
            p.play()
        }
        update()
    }

    protected fun update() {
        val p = player
        val current = p != null && isCurrent()
        val playing = current && p!!.isPlaying
        playButton.setImageResource(if (playing) ImageResourceIds.icPause else ImageResourceIds.icPlay)
        // Progress is position over duration, so 30000 of 120000 ms draws 0.25. It is 0 when
        // media3 reports an unknown, negative duration.
        val position = if (current) p!!.currentPosition.coerceAtLeast(0) else 0L
        val duration = if (current) p!!.duration else 0L
        progressWave?.setProgress(if (duration > 0) position.toFloat() / duration else 0f)
        // Shows the time played once playback has moved, otherwise the clip's length; 125000 ms
        // reads 2:05.
        txtTime.text = formatTime(if (current && position > 0) position else duration.coerceAtLeast(0))
        handler.removeCallbacks(ticker)
        if (playing) handler.postDelayed(ticker, 100)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        player?.let {
            it.removeListener(listener)
            it.addListener(listener)
        }
        update()
    }

    override fun onDetachedFromWindow() {
        player?.removeListener(listener)
        handler.removeCallbacks(ticker)
        super.onDetachedFromWindow()
    }

    private fun formatTime(ms: Long): String {
        val seconds = ms / 1000
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }

    protected fun sameItem(a: MediaItem?, b: MediaItem?) = a != null && b != null && a.mediaId == b.mediaId
}
