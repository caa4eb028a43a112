/*
 * A voice message bubble that plays audio through a player shared via callback.voicePlayer and
 * draws a waveform fetched over the network. When the sender binding delivers a URL, a media item
 * keyed by that URL is built and added to the shared playlist at most once. The waveform bytes are
 * then downloaded with the account's auth header. Beside the player a duration label shows
 * preview, which bindMessage derives from the attachment URL. Below it sit a text line and a time
 * line.
 */
package com.norletor.mahak.module.messenger.ui.view.adault

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import base.R
import com.norletor.mahak.component.player.ui.VoiceItemControlView
import com.norletor.mahak.core.data.db.user.UserRepository
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import app.extensions.launchMainCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import messenger.model.Message2
import network.ApiClient
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.include
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import util.Dimens
import utils.colorOf
import java.io.ByteArrayOutputStream
import java.net.URL
import media.R as MediaR

@SuppressLint("UnsafeOptInUsageError")
class ItemMessageVoiceUI(
    context: Context,
    isMyMessage: Boolean,
    callback: MessageActionListener
) : ItemMessageAdaultUI(context, isMyMessage, callback) {

    /**
     * Clearing preview on a null message keeps a recycled bubble from showing the previous
     * message's duration text.
     */
    override fun bindMessage(message: Message2?) {
        super.bindMessage(message)
        if (message == null) {
            preview.text = null
            return
        }
        preview.text = message.attachment?.let { Dimens.formatPreview(it.url) }
    }

    /**
     * Deduplicates by mediaId with a linear scan, so binding the same URL again (for example after
     * view recycling) leaves the shared playlist unchanged; with an empty playlist the item is
     * simply appended.
     */
    private fun ExoPlayer.addToPlaylist(item: MediaItem) {
        val size = mediaItemCount
        if (size > 0) {
            for (i in 0 until size)
                if (this.getMediaItemAt(i).mediaId == item.mediaId) return
        }
        this.addMediaItem(item)
    }

    /**
     * Requires viewContext to be a LifecycleOwner, otherwise nothing is fetched; the request is
     * tied to that lifecycle, and any failure inside runCatching is swallowed so callback just
     * never runs.
     */
    private fun loadWaveform(uriStr: String, callback: (ByteArray) -> Unit) {
        val lifecycleOwner = viewContext as? LifecycleOwner ?: return
        lifecycleOwner.lifecycleScope.launchMainCoroutine {
            runCatching {
                val conn = ApiClient.open(URL(uriStr))
                // Without a signed-in account the fetch is abandoned before any body is read.
                val account = UserRepository.getAccount() ?: return@runCatching null
                ApiClient.addAuthHeader(conn, account)
                conn.inputStream.use {
                    val expected = conn.contentLength.toLong()
                    val buffer = ByteArrayOutputStream()
                    val chunk = ByteArray(8192)
                    // A single read may return only part of the body
                    while (expected < 0 || buffer.size() < expected) {
                        // With a known length of 10000, the first read asks for up to 8192 bytes
                        // and the next for at most 1808, so the buffer never exceeds the declared
                        // size; with an unknown length (-1) it reads full chunks until end of
                        // stream.
                        val max = if (expected < 0) chunk.size
                        else minOf(chunk.size.toLong(), expected - buffer.size()).toInt()
                        val count = it.read(chunk, 0, max)
                        if (count < 0) break
                        buffer.write(chunk, 0, count)
                    }
                    val bytes = buffer.toByteArray()
                    conn.disconnect()
                    // The callback updates a view, so it is switched to the main thread here.
                    withContext(Dispatchers.Main) {
                        callback(bytes)
                    }
                }
            }
        }
    }

    override fun addBubbleContent(parent: _LinearLayout) {
        val padding = parent.dip(8)

        val MediaPlayer = callback.voicePlayer

        with(parent) {
            verticalLayout {

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // Forcing left-to-right keeps the waveform on the left and the duration on the
                    // right even in right-to-left locales.
                    layoutDirection = View.LAYOUT_DIRECTION_LTR

                    include<VoiceItemControlView>(MediaR.layout.voice_item_control) {
                        progressWave?.apply {
                            innerColor = colorOf(context, R.color.waveform_inner)
                            outerColor = colorOf(context, R.color.waveform_progress)
                            selectedColor = colorOf(context, R.color.waveform_progress)
                        }
                        // All voice bubbles share this one player instance, which is why items are
                        // added to its playlist rather than replacing it.
                        player = MediaPlayer

                        // The value delivered by the sender binding is used as the media URL; a
                        // null value drops the media item so the control has nothing to play.
                        this@ItemMessageVoiceUI.sender.bind { _, url ->
                            if (url != null) {
                                mediaItem = MediaItem.Builder()
                                    .setMediaId(url)
                                    .setUri(url)
                                    .build()

                                // The non-null assertion holds because mediaItem was assigned on
                                // the previous statement.
                                MediaPlayer.addToPlaylist(mediaItem!!)

                                loadWaveform(url) { wave ->
                                    if (mediaItem?.mediaId == url) progressWave?.setWaveform(wave)
                                }
                            } else {
                                mediaItem = null
                            }
                        }
                    }.lparams(0, wrapContent, 1f) {
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textColorResource = R.color.voice_duration
                        leftPadding = padding

                        this@ItemMessageVoiceUI.preview.bind { _, value -> text = value }

                    }.lparams(
                        wrapContent,
                        wrapContent
                    )
                }.lparams(
                    matchParent,
                    wrapContent
                )

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    this@ItemMessageVoiceUI.text.bind { _, value -> text = value }

                }.lparams(wrapContent, wrapContent) {
                    topMargin = padding
                }

                // Time
                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textSize = 10f
                    textColorResource = R.color.text_secondary

                    this@ItemMessageVoiceUI.time.bind { _, value -> text = value }
                }
                    .lparams(wrapContent, wrapContent) {
                        gravity = Gravity.END
                    }

            }.lparams(matchParent, wrapContent)
        }

    }

}
