/*
 * Two message bubble layouts for a video message and a voice message, each built by overriding
 * addBubbleContent of ItemMessageAdaultUI. Each view is wired to the parent's bindable properties
 * (sender, text, time) so it refreshes when those change, instead of being filled in once. The
 * video bubble shows a rounded thumbnail with a centred play button, then a title and a time. A
 * click on the play button reports the current message to the shared MessageActionListener.
 */
package com.norletor.mahak.module.messenger.ui.view.adault

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import base.R
import coil3.SingletonImageLoader
import app.attach.ImageRequest
import coil3.request.target
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import drawable.rippleCircleDrawable
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import extensions.onClick
import widget.RoundedFrameLayout

class ItemMessageVideoUI(
    context: Context,
    isMyMessage: Boolean,
    callback: MessageActionListener
) : ItemMessageAdaultUI(context, isMyMessage, callback) {

    override fun addBubbleContent(parent: _LinearLayout) {
        val iconSize = parent.dip(48)

        with(parent) {
            verticalLayout {
                ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                    borderSize = 1f
                    radius = dip(8f)

                    // Thumbnail
                    imageView {
                        adjustViewBounds = true
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        // The thumbnail load is started from the sender binding but reads message
                        // at that moment, so the image follows whichever message is bound when
                        // sender changes; a null thumbnailUrl is still passed to the loader.
                        sender.bind { _, _ ->
                            val thumbnailUrl = message?.attachment?.thumbnailUrl
                            SingletonImageLoader.get(context).enqueue(
                                ImageRequest.Builder(context).data(thumbnailUrl).target(this).build()
                            )
                        }
                    }.lparams(matchParent, wrapContent)

                    // Play button overlay
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        background = rippleCircleDrawable {
                            solidColor = R.color.ripple
                        }
                        imageResource = R.drawable.ic_play
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        supportImageTintList = ColorStateList.valueOf(Color.WHITE)

                        // With no message bound the click is ignored, so the listener is never
                        // handed null.
                        onClick {
                            message?.let { m ->
                                callback.onMessageClicked(m)
                            }
                        }

                    }.lparams(iconSize, iconSize) {
                        // Centring inside the rounded frame places the 48dp button over the middle
                        // of the thumbnail, whatever the thumbnail's height.
                        gravity = Gravity.CENTER
                    }
                }.lparams(matchParent, wrapContent)

                // Title
                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    this@ItemMessageVideoUI.text.bind { _, value -> text = value }
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(8)
                }

                // Time
                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textSize = 10f
                    textColorResource = R.color.text_secondary

                    this@ItemMessageVideoUI.time.bind { _, value -> text = value }
                }
                    .lparams(wrapContent, wrapContent) {
                        gravity = Gravity.END
                    }
            }.lparams(matchParent, wrapContent)
        }

    }

}
