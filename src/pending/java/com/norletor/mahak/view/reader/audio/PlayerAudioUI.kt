/*
 * Shows a compact audio player strip: a rounded, shadowed panel with a stop button above a
 * PlayerControlView inflated from a layout. While the view is attached to a window, it registers
 * itself with the shared AudioPlayer instance, and it unregisters on detach, so playback-state
 * callbacks into Y decide whether it is visible. Title and description text flow through two
 * observable string properties: updateTitles fills them from the current media item, and their
 * observers write the values into the inflated text views. The root starts hidden and appears once
 * Y receives a state other than 1.
 */
package com.norletor.mahak.view.reader.audio

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.norletor.mahak.R
import com.google.android.exoplayer2.ui.PlayerControlView
import extensions.colorResource
import extensions.onSingleClick
import n9.g1_2
import observable.ObservableStringProperty
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import player.AudioPlayer
import drawable.roundDrawable
import base.MembersView

internal class PlayerAudioUI(context: Context) : MembersView(context), g1_2.c_2 {

    /**
     * The observer added while the controller is inflated copies each new value into txt_title, so
     * updateTitles never touches views directly.
     */
    private val titleHolder = ObservableStringProperty()
    private val descHolder = ObservableStringProperty()
    override val root: LinearLayout

    init {
        val buttonSize = context.dip(26)
        root = context.verticalLayout {
            val audioPlayer = AudioPlayer.getInstance(context)
            visibility = View.GONE


            // Registering only while attached keeps callbacks away from a detached view. On
            // attach, the titles and the current playback state are applied at once, because
            // changes made while detached were not seen.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    audioPlayer.addListener(this@PlayerAudioUI)
                    updateTitles()
                    Y(audioPlayer.playbackState)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    audioPlayer.removeListener(this@PlayerAudioUI)
                }
            })

            verticalLayout {
                background = roundDrawable {
                    color = colorResource(R.color.background)
                    cornerRadius(dip(25f).toFloat())
                    shadowRadius = dip(10f).toFloat()
                    shadowDx = 0f
                    shadowDy = -dip(10f).toFloat()
                }

                rightPadding = dip(30)

                isClickable = true
                isSoundEffectsEnabled = false

                // Stop button pinned to the end. Its -12dp bottom margin pulls the controller up
                // so the two overlap.
                ankoView({ AppCompatImageView(it, null, 0).apply { setImageResource(R.drawable.ic_vector_delete) } }, theme = 0) {
                    setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.backgroundDark3)))
                    padding = dip(5)
                    onSingleClick { audioPlayer.stop(true) }
                }.lparams(buttonSize, buttonSize) {
                    gravity = Gravity.END
                    leftMargin = dip(16)
                    rightMargin = leftMargin
                    bottomMargin = dip(-12)
                }

                include<PlayerControlView>(R.layout.player_content_audio_controller_view) {
                    val title = findViewById<TextView>(R.id.txt_title)
                    titleHolder.observe { _, new -> title.text = new }
                    val desc = findViewById<TextView>(R.id.txt_desc)
                    descHolder.observe { _, new -> desc.text = new }
                    // This runs after both observers exist, so the values set here reach the text
                    // views.
                    updateTitles()
                    // Posted so it runs after this view is set up. A showTimeoutMs of 0 keeps the
                    // controls from auto-hiding, and show makes them visible before the player is
                    // attached.
                    post {
                        showTimeoutMs = 0
                        show()
                        player = audioPlayer
                    }
                }
            }.lparams(matchParent, wrapContent) {
                // The negative side margins let the panel extend 10dp past each edge of the root.
                leftMargin = dip(-10)
                rightMargin = leftMargin
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * If there is no current item, or its s is null, the previous text stays. The values go
     * through string templates, so a null field shows as the text "null".
     */
    private fun updateTitles() {
        AudioPlayer.getInstance(context).currentMediaItem?.s?.let { meta ->
            titleHolder.set("${meta.f}")
            descHolder.set("${meta.u}")
        }
    }

    /**
     * State 1 hides the strip. State 3 refreshes the titles and then shows it. Any other value
     * shows it without a refresh, so the text may be stale until the next state 3 or the next
     * attach.
     */
    override fun Y(playbackState: Int) {
        when (playbackState) {
            // idle
            1 -> {
                root.visibility = View.GONE
            }
            // ready
            3 -> updateTitles().also { root.visibility = View.VISIBLE }
            else -> root.visibility = View.VISIBLE
        }
    }

}
