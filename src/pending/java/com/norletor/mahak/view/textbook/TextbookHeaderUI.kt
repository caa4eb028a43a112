/*
 * Builds a header for a textbook: a frame, hidden at first, holding a round action button, a round
 * play button stacked over it and a bottom row with download-count and file-size labels. The
 * action button's variant is chosen once from the age group, and its clicks go to the callback's
 * onClickButton. The play button plays the stream of whatever textbook is currently set. The
 * public fields let the owner fill the labels, set the textbook and reveal the buttons, which
 * start at zero scale. getView returns the built frame.
 */
package com.norletor.mahak.view.textbook

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import callbacks.MediaPlayerManager
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Textbook
import com.norletor.mahak.view.custom.ButtonActionAdaultUI
import com.norletor.mahak.view.custom.ButtonActionChildUI
import com.norletor.mahak.view.custom.ButtonActionUI
import base.MembersView
import dimens.dpToPx
import drawable.circleDrawable
import extensions.colorStateListRes
import extensions.onClick
import extensions.resColor
import layoutext.spacer
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import ui.AppContextHolder
import widgets.appCompatImageView
import widgets.appCompatTextView

class TextbookHeaderUI(ctx: Context, ageGroup: Int, private val callback: MediaPlayerManager) :
    MembersView(ctx) {

    /**
     * This is the book whose stream the play button starts. While it is null, or its stream is
     * null, tapping the play button does nothing.
     */
    var textbook: Textbook? = null
    lateinit var downloadCountView: AppCompatTextView
    lateinit var fileSizeView: TextView
    lateinit var btnAction: ButtonActionUI
    lateinit var btnStream: FrameLayout

    private val root = ctx.frameLayout {
        val spSmall = dpToPx(ctx, 4)
        val spMedium = dpToPx(ctx, 12)
        val buttonSize = dpToPx(ctx, 108)
        val radius = dpToPx(ctx, 8f)

        visibility = View.GONE

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            horizontalPadding = dpToPx(context, 8)

            downloadCountView = appCompatTextView {
                padding = spMedium
                textColorResource = R.color.blueGray3
                textSize = 12f
                gravity = Gravity.CENTER_VERTICAL
                setSupportCompoundDrawablesTintList(ColorStateList.valueOf(context.resColor(R.color.blueGray3)))
                compoundDrawablePadding = spSmall
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_vector_download_12dp,
                    0
                )
                // The label shows unless the "show_download_count" flag in the "Mahak" preferences
                // is false, and a missing key counts as true. The flag is read only once, when the
                // view is built, so a later change needs a new header.
                visibility =
                    if (AppContextHolder.context.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                            .getBoolean("show_download_count", true)
                    ) View.VISIBLE else View.GONE
            }

            // The spacer takes all spare width (weight 1), pushing the file-size label to the far
            // end of the row.
            spacer().lparams(0, dpToPx(context, 1), 1f)

            fileSizeView = textView {
                padding = spMedium
                textSize = 12f
                textColorResource = R.color.blueGray3
                // This follows the same rule as the download count, keyed on "show_file_size" and
                // also read only at build time.
                visibility =
                    if (AppContextHolder.context.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                            .getBoolean("show_file_size", true)
                    ) View.VISIBLE else View.GONE
            }
        }.lparams(matchParent, wrapContent) {
            // The row sits along the bottom edge of the frame, below the horizontally centered
            // buttons.
            gravity = Gravity.BOTTOM
        }

        // Child age groups get the child-styled button and all others get the adult one. Both
        // forward clicks to callback.onClickButton and receive the same size and margin.
        btnAction = if (AgeGroup.isChild(ageGroup))
            ButtonActionChildUI(
                context = ctx,
                callback = callback::onClickButton,
                widthHeight = buttonSize,
                margin = radius
            )
        else
            ButtonActionAdaultUI(
                context = ctx,
                callback = callback::onClickButton,
                widthHeight = buttonSize,
                margin = radius
            )

        // The action button is added before the play button. The play button is added later with
        // the same size and centering, so wherever both are visible it draws on top.
        addView(btnAction.getView(), FrameLayout.LayoutParams(buttonSize, buttonSize).also {
            it.gravity = Gravity.CENTER_HORIZONTAL
        })
        btnAction.getView().visibility = View.GONE

        btnStream = frameLayout {
            visibility = View.GONE

            // play icon takes 79% of the inner circle, halved
            val size = (((buttonSize - 2 * radius) * 0.79f).toInt() * 0.5f).toInt()

            // The white circle is inset by radius, the same value passed to the action button as
            // its margin, so the two circles line up.
            background = circleDrawable {
                color = Color.WHITE
                margin = radius
            }
            // The click passes the context together with the book's title, description and picture
            // to the stream's play call.
            onClick {
                textbook?.let { book ->
                    book.stream?.play(
                        ctx,
                        book.title,
                        book.desc,
                        book.pic
                    )
                }
            }

            // At density 1 the icon is 36 px: 108 − 2×8 = 92, then 92 × 0.79 = 72.68, truncated to
            // 72, then halved to 36.
            appCompatImageView {
                supportImageTintList = ctx.colorStateListRes(R.color.button_action4_state_color)
                imageResource = R.drawable.ic_vector_play2_36
            }.lparams(size, size) {
                gravity = Gravity.CENTER
            }
        }.lparams(buttonSize, buttonSize) { gravity = Gravity.CENTER_HORIZONTAL }

        // Both buttons start at zero scale, and the action button is also GONE. Neither shows
        // until its scale, and for the action button its visibility, is raised.
        btnAction.getView().scaleX = 0f; btnAction.getView().scaleY = 0f
        btnStream.scaleX = 0f; btnStream.scaleY = 0f
    }.apply {
        // This gives the root the full width of its parent and the height of its content.
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
    }

    override fun getView(): View = root
}
