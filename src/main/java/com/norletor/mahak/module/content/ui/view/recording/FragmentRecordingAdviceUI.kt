/*
 * Builds the recording advice screen in code as one FrameLayout and returns it through
 * contentView(). Children are stacked in the order they are added: a header image cropped to its
 * bottom, a column with the title and four icon-and-text tips in a wrapping flexbox, a rounded
 * confirm button at the bottom that calls RecordingPageCallback.onAdviceConfirmed(), and a help
 * bar added last so it draws on top. Everything is built once in init.
 */
package com.norletor.mahak.module.content.ui.view.recording

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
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

class FragmentRecordingAdviceUI(
    context: Context,
    callback: RecordingPageCallback
) : BaseItemView(context) {

    private val contentView: View
    /**
     * A getter, not a stored value: each use calls themeColor() again, so each view below reads
     * the colour when it is built.
     */
    private val tintColor: Int get() = themeColor()
    /**
     * Returns the root assigned at the end of init; the val has no initializer, so that assignment
     * has to stay in init.
     */
    override fun contentView(): View = contentView

    init {
        val smallPadding = context.dip(8)
        val mediumPadding = context.dip(16)
        val itemWidth = context.dip(130)

        val root = context.frameLayout {
            ankoView({ CropImageView(it) }, theme = 0) {
                imageResource = ImageResourceIds.recording_header
                scaleType = ImageView.ScaleType.MATRIX
                // With a MATRIX scale type the crop type decides placement, keeping the bottom
                // centre of the header visible when its shape differs from the view's.
                setCropType(CropImageView.CropType.CENTER_BOTTOM)
            }.lparams(matchParent, wrapContent)

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textAppearance = ResourceIds.title_text_appearance
                    textSize = 32f
                    textColor = tintColor
                    gravity = Gravity.CENTER
                    textResource = StringResourceIds.recording_advice_title
                }.lparams(wrapContent, wrapContent)

                val flexboxLayout = FlexboxLayout(context)
                flexboxLayout.flexWrap = FlexWrap.WRAP
                flexboxLayout.alignItems = AlignItems.CENTER
                // 1..<5 runs i = 1, 2, 3, 4, so four tips are built and the else branches below
                // serve i = 4.
                for (i in 1..<5) {
                    val itemLayout = LinearLayout(context)
                    itemLayout.orientation = LinearLayout.VERTICAL
                    itemLayout.gravity = Gravity.CENTER_HORIZONTAL
                    itemLayout.imageView {
                        imageResource = when (i) {
                            1 -> ImageResourceIds.recording_advice_icon1
                            2 -> ImageResourceIds.recording_advice_icon2
                            3 -> ImageResourceIds.recording_advice_icon3
                            else -> ImageResourceIds.recording_advice_icon4
                        }
                    }
                    itemLayout.ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textSize = 16f
                        textColorResource = ThemeResIds.recording_text_color
                        gravity = Gravity.CENTER
                        textResource = when (i) {
                            1 -> StringResourceIds.recording_advice_item1
                            2 -> StringResourceIds.recording_advice_item2
                            3 -> StringResourceIds.recording_advice_item3
                            else -> StringResourceIds.recording_advice_item4
                        }
                    }
                    // Each tip is 130dp wide with a 16dp margin on every side, so it takes 162dp
                    // of row width; with FlexWrap.WRAP, a 360dp row holds two tips and the other
                    // two wrap to a second row.
                    val itemParams = FlexboxLayout.LayoutParams(itemWidth, wrapContent)
                    itemParams.margin = mediumPadding
                    flexboxLayout.addView(itemLayout, itemParams)
                }
                val flexboxParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
                flexboxParams.topMargin = mediumPadding
                addView(flexboxLayout, flexboxParams)
            }.lparams(matchParent, wrapContent) {
                // Starts the column 100dp below the top of the frame, which it shares with the
                // header image.
                topMargin = dip(100)
            }

            ankoView({ AppCompatTextView(it) }, theme = 0) {
                background = roundDrawable {
                    // 28dp is half of the 56dp minimum height, so at that height both ends of the
                    // button are full semicircles.
                    radius = dip(28f)
                    fillColor = tintColor
                    stroke = dip(3f)
                    strokeColor = Color.WHITE
                }
                gravity = Gravity.CENTER
                minHeight = dip(56)
                minWidth = dip(168)
                textSize = 18f
                textColor = tintColor
                textResource = StringResourceIds.recording_advice_confirm
                onClick { callback.onAdviceConfirmed() }
            }.lparams(wrapContent, wrapContent) {
                // In the FrameLayout this pins the button to the bottom centre, 48dp up, however
                // tall the tips column grows.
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
                // Moves the 56dp bar down by the status bar height so the help icon is not drawn
                // under the status bar.
                topMargin = context.statusBarHeight
            }
        }
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        contentView = root
    }
}
