/*
 * Builds the header of a content screen as a frame with two children: a row, pinned to the bottom,
 * holding a download-count label and a file-size label, and a square action button centred
 * horizontally at the top. Each label's visibility is read once from the "Mahak" shared
 * preferences while the view is built, and the button's class is chosen from the age argument. The
 * labels and the button are kept in fields, so their text, visibility and scale can be changed
 * after construction.
 */
package com.norletor.mahak.view.content

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import base.ContentUI
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.view.custom.ButtonActionAdaultUI
import com.norletor.mahak.view.custom.ButtonActionChildUI
import com.norletor.mahak.view.custom.ButtonActionUI
import dimens.dp
import dimens.dpf
import helpers.color
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import ui.AppContextHolder

/**
 * The age argument is used only during init to pick the button class and is not stored; callback
 * is kept as a property and its onClickButton is handed to whichever button is built.
 */
class ContentHeaderUI(
    context: Context,
    age: Int,
    val callback: ContentHeaderCallback
) : ContentUI(context) {

    /**
     * These fields are assigned inside the layout block in init, so reading them before init
     * finishes throws.
     */
    lateinit var downloadCountView: AppCompatTextView
    lateinit var fileSizeView: TextView
    lateinit var btnAction: ButtonActionUI

    override val rootView: FrameLayout

    init {
        val margin4 = context.dp(4)
        val margin12 = context.dp(12)
        val buttonSize = context.dp(108)
        val corner8 = context.dpf(8f)

        rootView = context.frameLayout {

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                verticalPadding = this.context.dp(8)

                // An AppCompatTextView is created here instead of a plain textView so that
                // supportCompoundDrawablesTintList is available to tint the icon.
                downloadCountView = ankoView({ AppCompatTextView(it) }, theme = 0) {

                    horizontalPadding = margin12
                    textColorResource = R.color.blueGray3
                    textSize = 12f

                    gravity = Gravity.CENTER_VERTICAL

                    // The icon gets the same blueGray3 colour as the text, so label and icon
                    // match.
                    supportCompoundDrawablesTintList = ColorStateList.valueOf(this.context.color(R.color.blueGray3))

                    compoundDrawablePadding = margin4

                    // The arguments are left, top, right, bottom, so the download icon is drawn to
                    // the right of the count, margin4 away from it.
                    setCompoundDrawablesWithIntrinsicBounds(
                        0, 0,
                        R.drawable.ic_vector_download_12dp, 0
                    )

                    // The preference is read only here, at construction; a later change to
                    // show_download_count does not affect an existing header. A missing key
                    // defaults to true, so the label shows.
                    visibility =
                        if (AppContextHolder.context.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                                .getBoolean("show_download_count", true))
                            View.VISIBLE
                        else
                            View.GONE
                }

                view().lparams(width = 0, height = this.context.dp(1))

                fileSizeView = textView {
                    horizontalPadding = margin12
                    textSize = 12f
                    textColorResource = R.color.blueGray3
                    // Same rule as the download count, with key show_file_size: read once, visible
                    // when the key is missing.
                    visibility =
                        if (AppContextHolder.context.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                                .getBoolean("show_file_size", true))
                            View.VISIBLE
                        else
                            View.GONE
                }
            }.lparams(width = matchParent, height = wrapContent) {
                // The frame is as tall as its tallest child, usually the 108 dp button, and this
                // row sits at the bottom of that height while the button sits at the top, so the
                // two can overlap.
                gravity = Gravity.BOTTOM
            }

            // Both button classes get the same click handler, size and 8 dp corner radius; only
            // the class differs with age.
            btnAction = if (AgeGroup.isChild(age)) {
                ButtonActionChildUI(context, callback::onClickButton, buttonSize, corner8)
            } else {
                ButtonActionAdaultUI(context, callback::onClickButton, buttonSize, corner8)
            }
            // The button is added with an explicit 108 x 108 dp square layout, centred
            // horizontally.
            addView(btnAction.rootView, FrameLayout.LayoutParams(buttonSize, buttonSize).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            })
            // The button starts at zero scale, so it takes space in layout but draws nothing until
            // its scale is set above zero.
            btnAction.rootView.scaleX = 0f
            btnAction.rootView.scaleY = 0f
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

}
