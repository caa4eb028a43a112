package com.norletor.mahak.view.message

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import colors.getColorCompat
import com.norletor.mahak.R
import com.norletor.mahak.model.Message
import com.norletor.mahak.module.player.VoiceItemControlView
import format.formatDuration
import kotlinx.coroutines.launch
import messages.MessageCallback
import messages.loadWaveform
import n9.d_2
import n9.t0_2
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

/**
 * Voice message row. Unlike the other rows, the duration shown here comes from the message
 * attachment rather than from the player.
 */
class ItemMessageVoiceUI(
    context: Context,
    outgoing: Boolean,
    callback: MessageCallback,
) : ItemMessageUI(context, outgoing, callback) {

    override fun buildContent(parent: _LinearLayout) {
        val context = parent.context
        val dp8 = context.dip(8)

        // This same instance is assigned to the control and receives the media item, so the
        // control plays from the list the item was added to.
        val defaultAudioPlayer = playerProvider.getPlayer()

        parent.apply {
            verticalLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // Forced LTR keeps the control on the left and the duration on the right even
                    // under an RTL locale.
                    layoutDirection = View.LAYOUT_DIRECTION_LTR

                    include<VoiceItemControlView>(R.layout.player_voice_item_child_controlview) {
                        progressWave?.apply {
                            innerColor = this.context.getColorCompat(R.color.btn_pink_normal)
                            outerColor = this.context.getColorCompat(R.color.colorPrimary)
                            selectedColor = this.context.getColorCompat(R.color.colorPrimary)
                        }
                        player = defaultAudioPlayer

                        // Fires on every bind. A null url clears mediaItem so a reused row does
                        // not keep the previous message's item.
                        audioUrl.observe { _, url ->
                            if (url != null) {
                                mediaItem = t0_2.a_2().apply {
                                    b(url)
                                    a = url
                                }.a()
                                // Rebinding the same url would otherwise append the same item
                                // again on every bind.
                                addMediaItemIfAbsent(defaultAudioPlayer, mediaItem!!)

                                val showWaveform: (IntArray) -> Unit = { samples ->
                                    progressWave?.setSample(samples)
                                }
                                (this@ItemMessageVoiceUI.context as? LifecycleOwner)?.let { owner ->
                                    owner.lifecycleScope.launch {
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
    private fun addMediaItemIfAbsent(player: d_2, mediaItem: t0_2) {
        // Equality is by field f only; the first match returns before anything is added.
        for (index in 0 until player.c0()) {
            if (player.L(index).f == mediaItem.f) return
        }
        player.I1(mediaItem)
    }

    override fun bind(message: Message?) {
        super.bind(message)
        // A null message, or one without attachment or length, leaves the duration empty instead
        // of stale.
        if (message == null)
            durationText.value = null
        else
            durationText.value = message.attachment?.length?.formatDuration()
    }

}
