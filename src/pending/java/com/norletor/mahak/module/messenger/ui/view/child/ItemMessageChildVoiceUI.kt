/*
 * Builds the content area of a voice message bubble and connects it to the player supplied by the
 * callback. A left-to-right row holds an included VoiceItemControlView, whose play and pause
 * buttons and waveform are styled here, and a duration label fed by labelState, which bindMessage
 * fills. On each messageState change a media item is built from the attachment's fileUrl and added
 * to the player only if no entry shares its `a`. A stored waveform is shown at once if the player
 * has one. Waveform data that arrives later is applied by WaveformListener, which
 * AttachStateListener registers only while the control view is attached. A divider strip and a
 * text-and-time block follow.
 */
package com.norletor.mahak.module.messenger.ui.view.child

import M2.E_2
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import app.ids.StringIds
import app.markdown.TextStyler
import com.norletor.mahak.component.player.ui.VoiceItemControlView
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import controls.ResIds
import drawable.DrawableHelper
import helpers.ColorHelper
import util.Dimens
import app.log.AppLogger
import media.player.VoicePlayer
import messenger.model.Message2
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ItemMessageChildVoiceUI(
    context: Context,
    isMyMessage: Boolean,
    callback: MessageActionListener
) : ItemMessageChildUI(context, isMyMessage, callback) {

    override fun bindMessage(message: Message2?) {
        // The base binding runs first, then the duration label is derived from the same message.
        super.bindMessage(message)

        // voice duration is given in seconds
        labelState.update(message?.attachment?.let {
            // A duration of 75 becomes 75000 before formatting. A null message or attachment puts
            // null into labelState.
            Dimens.formatDuration(it.duration * 1000)
        })
    }

    override fun buildContentLayout(parent: _LinearLayout) {
        with(parent) {

            val smallPadding = context.dip(8)
            val buttonLayoutSize = context.dip(32)
            // Read once while the layout is built. The list check, the waveform lookup and the
            // listener registration below all act on this one instance.
            val player = callback.binding

            // ---------------------------------------------------------------------------
            // 1️⃣ ROOT ColumnLayout
            // ---------------------------------------------------------------------------
            verticalLayout {

                // ------------------------------------------------
                // 2️⃣ Voice Slider
                // ------------------------------------------------
                linearLayout {

                    gravity = Gravity.CENTER_VERTICAL
                    // Keeps the control before the duration label even in right-to-left locales.
                    layoutDirection = 0 // LTR

                    verticalPadding = dip(8)
                    horizontalPadding = dip(20)

                    // Player item
                    include<VoiceItemControlView>(StringIds.voiceItemControlLayout) {
                        // play button
                        findViewById<AppCompatImageView>(ResIds.playButton)!!.apply {
                            imageResource = ImageResourceIds.icPlay
                            this.supportImageTintList = ColorStateList.valueOf(Color.BLACK)
                            // Replaces the layout params with a 32dp square that has an 8dp margin
                            // on every side.
                            layoutParams = FrameLayout.LayoutParams(buttonLayoutSize, buttonLayoutSize).apply {
                                margin = smallPadding
                            }
                        }

                        // pause button
                        findViewById<AppCompatImageView>(ResIds.pauseButton)!!.apply {
                            imageResource = ImageResourceIds.icPause
                            this.supportImageTintList = ColorStateList.valueOf(Color.BLACK)
                            layoutParams = FrameLayout.LayoutParams(buttonLayoutSize, buttonLayoutSize).apply {
                                margin = smallPadding
                            }
                        }

                        // wave view
                        progressWave?.apply {
                            innerColor = ColorHelper.resolveColor(context, ThemeResIds.waveInnerColor)
                            outerColor = ColorHelper.resolveColor(context, ThemeResIds.waveAccentColor)
                            selectedColor = ColorHelper.resolveColor(context, ThemeResIds.waveAccentColor)
                        }

                        // The player is handed to the control before any media item is set by the
                        // observer below.
                        setPlayer(player)

                        // Each control view gets its own listener tied to it, so data can only
                        // reach this view's wave.
                        val dataListener = WaveformListener(this)

                        // The player holds the listener only while the view is attached and drops
                        // it on detach. A view that is off screen does not receive data.
                        addOnAttachStateChangeListener(
                            AttachStateListener(
                                player,
                                dataListener
                            )
                        )

                        messageState.observe { o, n ->
                            val voiceUrl = n?.attachment?.fileUrl
                            // Clearing mediaItem makes WaveformListener ignore all data, because a
                            // received item is never equal to null. Nothing is added to the player
                            // in this case.
                            if (voiceUrl.isNullOrEmpty()) {
                                AppLogger.v("voice url is null or empty")
                                mediaItem = null
                                return@observe
                            }
                            AppLogger.v("on load message with voice url:" + voiceUrl)
                            // A new item is built on every change with the same url passed to both
                            // j and d. Later matching therefore relies on `a` here and on == in
                            // WaveformListener.
                            mediaItem = E_2.c_2()
                                .j(voiceUrl)
                                .d(voiceUrl)
                                .a()

                            // The item is added before the lookup so the player knows it. A null
                            // waveform leaves the wave as it is.
                            addMediaItemIfMissing(player, mediaItem!!)
                            val waveform = player.getWaveform(mediaItem!!)
                            if (waveform != null) {
                                progressWave?.setWaveform(waveform)
                            }
                        }

                    }.lparams(0, wrapContent, 1f) {
                        // The zero width with weight 1 set above lets the control take all the
                        // width the duration label leaves.
                        gravity = Gravity.CENTER_VERTICAL
                        marginEnd = smallPadding
                    }

                    // Time
                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = StringResourceIds.timeAppearance
                        textColor = -16777216
                        this.setIncludeFontPadding(false)
                        // Shows the value that bindMessage computes from the attachment's
                        // duration.
                        labelState.observe { o, n ->
                            text = n
                        }
                    }.lparams(wrapContent, wrapContent)
                }.lparams(wrapContent, wrapContent)

                // The same 5dp full-width strip divides the player row from the text block.
                view {
                    background = DrawableHelper.roundDrawable(this) {
                        color(-16777216)
                    }
                }.lparams(matchParent, dip(5))

                // ---------------------------------------------------------------------------
                // 4️⃣ DESCRIPTION IF EXIST
                // ---------------------------------------------------------------------------

                verticalLayout {

                    verticalPadding = dip(12)
                    horizontalPadding = dip(20)

                    // description
                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = StringResourceIds.descriptionAppearance
                        textSize = 14f
                        textColor = -16777216
                        visibility = View.GONE

                        // The text is hidden when it is null or empty and shown otherwise.
                        messageState.observe { o, n ->
                            TextStyler.setFormattedText(this, n?.text)
                            visibility = if (n?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                        }

                    }.lparams(wrapContent, wrapContent)

                    // Time
                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = StringResourceIds.timeAppearance
                        textSize = 10f
                        textColor = -16777216

                        timeState.observe { o, n ->
                            text = n
                        }

                    }.lparams(wrapContent, wrapContent)
                }

            }.lparams(wrapContent, wrapContent)
        }
    }

    /**
     * Scans the player's entries from index 0 up to the count from j1 and compares each entry's
     * `a` with the new item's. For example, with 3 entries and no match, N0(0, mediaItem) is
     * called once. With 0 entries the loop is skipped and the item is inserted. Messages whose
     * items share an `a` add only one entry.
     */
    private fun addMediaItemIfMissing(player: VoicePlayer, mediaItem: E_2) {
        val mediaItemCount: Int = player.j1()
        AppLogger.v("media item count:$mediaItemCount, current media item id:${mediaItem.a}")
        var alreadyAdded = false
        if (mediaItemCount > 0) {
            for (i in 0 until mediaItemCount) {
                if (player.V1(i).a == mediaItem.a) {
                    alreadyAdded = true
                    break
                }
            }
        }
        AppLogger.v("media item already added:$alreadyAdded")

        if (!alreadyAdded) {
            player.N0(0, mediaItem)
        }
    }

    /**
     * Pairs a player with one data listener. It adds the listener on attach and removes it on
     * detach, so attach and detach calls must come in pairs.
     */
    private class AttachStateListener(
        val player: VoicePlayer,
        val dataListener: VoicePlayer.DataListener
    ) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            player.addDataListener(dataListener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            player.removeDataListener(dataListener)
        }
    }

    private class WaveformListener(private val view: VoiceItemControlView) : VoicePlayer.DataListener {
        /**
         * Data for other items on the shared player is dropped. The match uses ==, so an item
         * built again from the same url counts only if E_2's equality holds for it.
         */
        override fun onDataReceived(mediaItem: E_2, data: ByteArray) {
            if (view.mediaItem == mediaItem) {
                view.progressWave?.setWaveform(data)
            }
        }
    }

}
