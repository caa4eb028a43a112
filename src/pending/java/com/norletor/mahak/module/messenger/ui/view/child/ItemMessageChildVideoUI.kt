/*
 * Builds the content area of a video message bubble. It is a column holding a frame with the
 * thumbnail and a centered 48dp play button, then a full-width 5dp strip, then a padded block with
 * the message text and its time. Every view is filled by observers on the inherited messageState
 * and timeState, so a new message reloads the thumbnail through Coil and redraws the text without
 * rebuilding the layout. The play button does not play anything here. It passes the message
 * currently bound to the view to callback.onMessageClicked.
 */
package com.norletor.mahak.module.messenger.ui.view.child

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import app.markdown.TextStyler
import coil3.load
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import drawable.DrawableHelper
import helpers.ViewHelper
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ItemMessageChildVideoUI(
    context: Context,
    isMyMessage: Boolean,
    callback: MessageActionListener
) : ItemMessageChildUI(context, isMyMessage, callback) {

    override fun buildContentLayout(parent: _LinearLayout) {
        with(parent) {

            // Converted to pixels once and used for both width and height, so the circular ripple
            // stays round.
            val buttonLayoutSize = context.dip(48)

            // ---------------------------------------------------------------------------
            // 1️⃣ ROOT ColumnLayout
            // ---------------------------------------------------------------------------
            verticalLayout {

                // ---------------------------------------------------------------------------
                // 2️⃣ IMAGE + CONTROL CONTAINER
                // ---------------------------------------------------------------------------

                frameLayout {

                    // preview image
                    imageView {
                        // With wrap_content on this image and on its frame, adjustViewBounds and
                        // FIT_CENTER let the thumbnail's aspect ratio set the frame's size. The
                        // play button is then centered over whatever shape the image has.
                        adjustViewBounds = true
                        scaleType = ImageView.ScaleType.FIT_CENTER

                        // Runs on every messageState change. When there is no message or no
                        // attachment, null is passed to load rather than the call being skipped.
                        messageState.observe { _, new ->
                            load(new?.attachment?.thumbnailUrl)
                        }
                    }.lparams(wrapContent, wrapContent)

                    // play button
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        // Gives the button circular touch feedback in the theme's rippleColor,
                        // drawn behind the icon.
                        background = DrawableHelper.rippleCircleDrawable(this) {
                            colorAttr(ThemeResIds.rippleColor)
                        }
                        imageResource = ImageResourceIds.icPlay
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        // The icon tint is fixed to white and does not follow the theme.
                        supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                        ViewHelper.setOnClick(this) {
                            // message is read when the click happens, not when the view is built,
                            // so a reused view reports the message it shows now. A click does
                            // nothing while message is null.
                            message?.let { msg -> callback.onMessageClicked(msg) }
                        }
                    }.lparams(buttonLayoutSize, buttonLayoutSize) {
                        // Gravity inside the FrameLayout centers the button over the thumbnail.
                        gravity = Gravity.CENTER
                    }

                }.lparams(wrapContent, wrapContent)

                // A full-width strip 5dp tall with a rounded background separates the preview from
                // the text block.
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
                        // Starts hidden so an empty text takes no space before the first message
                        // arrives; the observer below decides visibility from then on.
                        visibility = View.GONE

                        // The formatted text is set even when it is null or empty. The view is
                        // hidden only when the text is null or empty.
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

                        // The timeState value is shown exactly as it arrives, with no formatting
                        // here.
                        timeState.observe { o, n ->
                            text = n
                        }

                    }.lparams(wrapContent, wrapContent)
                }.lparams(wrapContent, wrapContent)

            }.lparams(wrapContent, wrapContent)
        }
    }
}
