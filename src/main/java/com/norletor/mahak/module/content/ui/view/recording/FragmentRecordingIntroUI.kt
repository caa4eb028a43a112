/*
 * Builds the recording intro screen in code as one FrameLayout returned by contentView(), layered
 * like the advice screen: cropped header image, a centred content column, a rounded confirm button
 * at the bottom and a help bar added last. The column holds an illustration, the title,
 * instruction text, a divider shown for all but one brand, and guidance text. Tapping the button
 * calls RecordingPageCallback.onIntroConfirmed(); everything is built once in init.
 */
package com.norletor.mahak.module.content.ui.view.recording

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import app.config.AppConfig2
import app.base.ui.StringResourceIds
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import recording.RecordingPageCallback
import app.base.ui.ImageResourceIds
import app.config.ResourceIds
import app.base.ui.ThemeResIds
import drawable.roundDrawable
import extensions.onClick
import extensions.onTap
import utils.openHelpPage
import extensions.statusBarHeight
import com.cesards.cropimageview.CropImageView

class FragmentRecordingIntroUI(
    context: Context,
    callback: RecordingPageCallback
) : BaseItemView(context) {

    private val contentView: View
    /**
     * Recomputed through themeColor() on every read, so the title, divider tint and button fill
     * each fetch it when built.
     */
    private val tintColor: Int get() = themeColor()
    override fun contentView(): View = contentView

    init {
        val smallPadding = context.dip(8)
        val largePadding = context.dip(32)

        val root = context.frameLayout {
            ankoView({ CropImageView(it) }, theme = 0) {
                imageResource = ImageResourceIds.recording_header
                scaleType = ImageView.ScaleType.MATRIX
                setCropType(CropImageView.CropType.CENTER_BOTTOM)
            }.lparams(matchParent, wrapContent)

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                imageView {
                    imageResource = ImageResourceIds.recording_intro_image
                }.lparams {
                    marginStart = dip(76)
                    // START gravity on this child overrides the column's CENTER_HORIZONTAL, so the
                    // image sits 76dp in from the start edge instead of centred; in right-to-left
                    // layouts START and marginStart move to the right side.
                    gravity = Gravity.START
                }

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textAppearance = ResourceIds.title_text_appearance
                    textSize = 32f
                    textColor = tintColor
                    gravity = Gravity.CENTER
                    textResource = StringResourceIds.recording_intro_title
                }.lparams(wrapContent, wrapContent) {
                    topMargin = smallPadding
                    // The 16dp side margins keep a long title, which wraps within its wrapContent
                    // width, away from the screen edges.
                    horizontalMargin = dip(16)
                }

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    gravity = Gravity.CENTER
                    // The 32dp inner padding plus the 16dp margin keeps the instruction text 48dp
                    // from each side.
                    horizontalPadding = largePadding
                    textColorResource = ThemeResIds.recording_text_color
                    textResource = StringResourceIds.recording_intro_instruction
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(16)
                    horizontalMargin = dip(16)
                }

                // The divider is added only when the configured app name differs from the YARESTAN
                // brand label; for that brand the guidance text follows the instruction directly.
                if (AppConfig2.instance.appName != AppConfig2.AppBrand.YARESTAN.label) {
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        backgroundResource = ImageResourceIds.recording_divider
                        // Tints the divider drawable with the theme colour, so one drawable works
                        // for any theme.
                        supportBackgroundTintList = ColorStateList.valueOf(tintColor)
                    }.lparams(dip(58), dip(5)) {
                        topMargin = dip(16)
                        bottomMargin = smallPadding
                    }
                }

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    gravity = Gravity.CENTER
                    horizontalPadding = largePadding
                    textColorResource = ThemeResIds.recording_text_color
                    textResource = StringResourceIds.recording_intro_guidance
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, wrapContent)

            ankoView({ AppCompatTextView(it) }, theme = 0) {
                background = roundDrawable {
                    // Half of the 56dp minimum height, giving fully rounded ends at that height.
                    radius = dip(28f)
                    fillColor = tintColor
                    stroke = dip(3f)
                    strokeColor = Color.WHITE
                }
                textAppearance = ResourceIds.title_text_appearance
                gravity = Gravity.CENTER
                minHeight = dip(56)
                minWidth = dip(168)
                textColor = Color.WHITE
                textResource = StringResourceIds.recording_intro_confirm
                // Confirming is reported only through the callback; this view does not change
                // itself in response.
                onClick { callback.onIntroConfirmed() }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = dip(48)
            }

            // Top bar with the help icon, placed below the status bar
            linearLayout {
                horizontalPadding = smallPadding
                gravity = Gravity.CENTER_VERTICAL
                val iconStyle = ResourceIds.toolbar_icon_style
                ankoView({ AppCompatImageView(it, null, iconStyle) }, theme = iconStyle) {
                    imageResource = ImageResourceIds.ic_help
                    setPadding(smallPadding, smallPadding, smallPadding, smallPadding)
                    onTap { context.openHelpPage() }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, dip(56)) {
                // Keeps the help bar below the status bar; as the last child it draws over the
                // header and content.
                topMargin = context.statusBarHeight
            }
        }
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        contentView = root
    }
}
