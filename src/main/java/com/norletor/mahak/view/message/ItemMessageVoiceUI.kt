/*
 * Builds the body of a voice-message list item: a left-to-right row holding a voice control view
 * and a duration label, then the message text and a small time label. The control view is given
 * the player from PlayerManager.getInstance(). Each time the observed audioUrl changes, it builds
 * a MediaItem keyed by that URL and adds it to the player's playlist if no item with that id is
 * already there. It then loads the waveform in the context's lifecycle scope. bind fills
 * durationText from the attachment length, and the duration label observes it.
 */
package com.norletor.mahak.view.message

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import extensions.getColorCompat
import com.norletor.mahak.R
import com.norletor.mahak.model.Message
import com.norletor.mahak.component.player.ui.VoiceItemControlView
import util.Dimens
import kotlinx.coroutines.launch
import com.norletor.mahak.view.message.MessageItemListener as MessageCallback
import layouts.ContentView
import media.player.PlayerManager
import org.jetbrains.anko.custom.ankoView
import messages.loadWaveform
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ItemMessageVoiceUI(
    context: Context,
    outgoing: Boolean,
    callback: MessageCallback,
) : ItemMessageUI(context, outgoing, callback) {

    override fun buildContent(parent: ContentView) {
        val context = parent.context
        val dp8 = context.dip(8)

        // One player is fetched per buildContent call and used both as the control view's player
        // and as the playlist that addMediaItemIfAbsent checks.
        val defaultAudioPlayer = PlayerManager.getInstance()

        parent.apply {
            verticalLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // Forces left-to-right order, so the control stays before the duration label
                    // even when the layout direction is right-to-left.
                    layoutDirection = View.LAYOUT_DIRECTION_LTR

                    // Width 0 with weight 1f in the lparams below lets the control take all the
                    // row width that the duration label leaves free.
                    ankoView({ VoiceItemControlView(it) }, 0) {
                        progressWave?.apply {
                            innerColor = this.context.getColorCompat(R.color.btn_pink_normal)
                            outerColor = this.context.getColorCompat(R.color.colorPrimary)
                            selectedColor = this.context.getColorCompat(R.color.colorPrimary)
                        }
                        player = defaultAudioPlayer

                        // A null URL clears mediaItem, so the view never keeps an item from a
                        // previous binding.
                        audioUrl.observe { _, url ->
                            if (url != null) {
                                mediaItem = MediaItem.Builder().apply {
                                    setUri(url)
                                    // Using the URL as the media id lets both the playlist check
                                    // and the waveform guard compare items by URL alone.
                                    setMediaId(url)
                                }.build()
                                addMediaItemIfAbsent(defaultAudioPlayer, mediaItem!!)

                                // Loading is asynchronous, so the waveform is applied only if
                                // mediaItem still has the URL captured here; a result that arrives
                                // after a rebind to another URL is dropped. Each sample keeps only
                                // its low 8 bits after toByte, e.g. 300 becomes 44.
                                val showWaveform: (IntArray) -> Unit = { samples ->
                                    if (mediaItem?.mediaId == url) progressWave?.setWaveform(ByteArray(samples.size) { samples[it].toByte() })
                                }
                                (this@ItemMessageVoiceUI.context as? LifecycleOwner)?.let { owner ->
                                    owner.lifecycleScope.launch {
                                        // Runs only when the context is a LifecycleOwner;
                                        // otherwise no waveform is set. The coroutine is bound to
                                        // that owner's lifecycleScope.
                                        loadWaveform(url, showWaveform)
                                    }
                                }
                            } else {
                                mediaItem = null
                            }
                        }
                    }.lparams(0, wrapContent, 1f) {
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    textView {
                        textColorResource = R.color.blueGray3
                        padding = dp8
                        durationText.observe { _, value ->
                            text = value
                        }
                    }.lparams(wrapContent, wrapContent)

                }.lparams(matchParent, wrapContent)

                textView {
                    messageText.observe { _, value ->
                        text = value
                    }
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dp8
                }

                textView {
                    textSize = 10f
                    textColorResource = R.color.blueGray4
                    timeText.observe { _, value ->
                        text = value
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.END
                }
            }.lparams(matchParent, wrapContent)
        }
    }

    // Adds the item to the player's playlist unless an equal one is already there
    private fun addMediaItemIfAbsent(player: Player, mediaItem: MediaItem) {
        // Linear scan by mediaId, so rebinding the same URL never adds a duplicate entry.
        for (index in 0 until player.mediaItemCount) {
            if (player.getMediaItemAt(index).mediaId == mediaItem.mediaId) return
        }
        player.addMediaItem(mediaItem)
    }

    override fun bind(message: Message?) {
        // The base bind runs first, and durationText is set after it.
        super.bind(message)
        if (message == null)
            durationText.value = null
        else
            durationText.value = message.attachment?.length?.let { Dimens.formatDuration(it * 1000L) }
    }

}
