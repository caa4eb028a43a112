/*
 * Builds the card for one Notation: a cover image on the left, and on the right a header row with
 * the author and the date split by flexible space, over a quote cut to two lines. The card has a
 * rounded, bordered background, 12dp padding on every side and a fixed itemWidth by itemHeight
 * size. It also uses the adapter's shared margin, so it lines up with the adapter's empty
 * placeholders. AdapterNotation calls setNotation for non-null entries, which stores the value and
 * fills the views.
 */
package com.norletor.mahak.view.profile

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import app.content.model2.Notation
import org.jetbrains.anko.space
import org.jetbrains.anko.topPadding
import coil3.load
import coil3.request.crossfade
import coil3.request.placeholder
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import drawable.ShapeBuilder
import drawable.roundDrawable
import util.DateFormatter
import widget.RoundImageView

class NotationItemUI(context: Context, private val itemWidth: Int, private val itemHeight: Int) :
    NotationItemUIBasic(context) {

    private val contentView: View

    private var notation: Notation? = null

    private lateinit var imgPic: RoundImageView
    private lateinit var txtAuthor: TextView
    private lateinit var txtDate: TextView
    private lateinit var txtDesc: TextView

    init {
        // This 12dp value is used for the card padding, the gap after the image and the gap before
        // the date.
        val spacing = context.dip(12)
        var l = context.linearLayout {
            fun applyRoundBackground(shapeBuilder: ShapeBuilder) {
                shapeBuilder.cornerRadius(dip(5f))
                shapeBuilder.fillColor(ThemeResIds.notationItemBackground)
                shapeBuilder.strokeWidth(dip(1f))
                shapeBuilder.strokeColor(ThemeResIds.itemBorder)
            }

            background = roundDrawable {
                applyRoundBackground(this)
            }

            gravity = Gravity.CENTER_VERTICAL

            setPadding(spacing, spacing, spacing, spacing)

            // Image width follows the row height minus the vertical padding
            imgPic = ankoView({ RoundImageView(it) }, theme = 0) {

                // The width set below is (itemHeight − 24dp) × 0.714, where 24dp is the top plus
                // bottom padding. For example, itemHeight 200px at density 1 gives 176 × 0.714 =
                // 125.66, cut to 125px, and CENTER_CROP fills that box.
                scaleType = ImageView.ScaleType.CENTER_CROP
                radius = dip(5f)

            }.lparams(((itemHeight - dip(24)) * 0.714f).toInt(), matchParent) {
                marginEnd = spacing
            }

            verticalLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    // The author stays on one line and takes only the width it needs, and the
                    // spacer pushes the date to the end.
                    txtAuthor = ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = StringResourceIds.authorTextStyle
                        textSize = 12f
                        singleLine = true
                    }.lparams(wrapContent, wrapContent)

                    // Flexible spacer between author and date
                    space().lparams(0, 1, 1f)

                    txtDate = ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = StringResourceIds.authorTextStyle
                        textSize = 12f
                        textSize = 8f
                        textColorResource = ThemeResIds.notationDateText
                        singleLine = true
                    }.lparams(wrapContent, wrapContent) {
                        // Keeps at least 12dp between the author and the date when the author text
                        // is long.
                        marginStart = spacing
                    }
                }.lparams(matchParent, wrapContent)

                txtDesc = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textAppearance = StringResourceIds.descTextStyle
                    textSize = 13f
                    textColorResource = ThemeResIds.notationDescText
                    // The quote is capped at two lines, with a trailing ellipsis if it runs
                    // longer.
                    maxLines = 2
                    ellipsize = TextUtils.TruncateAt.END
                    topPadding = dip(4)
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, wrapContent)


        }.apply {
            // Same size and margin as the adapter's empty card, so real and placeholder cards fill
            // identical slots.
            layoutParams =
                ViewGroup.MarginLayoutParams(itemWidth, itemHeight)
                    .apply { margin = dip(AdapterNotation.DEFAULT_MARGIN_DP) }
        }

        contentView = l
    }

    private fun bindNotation(notation: Notation?) {
        // A null value clears all three texts and the image.
        if (notation == null) {

            txtAuthor.text = ""
            txtDate.text = ""
            txtDesc.text = ""
            imgPic.setImageDrawable(null)

            return
        }

        txtAuthor.text = notation.contentAuthor
        // createdAt is multiplied by 1000 before formatting; for example, 90 becomes 90000.
        txtDate.text = DateFormatter.format(notation.createdAt * 1000)
        txtDesc.text = notation.quote
        imgPic.load(notation.contentPic) {
            // With a null placeholder the image stays empty while loading, then fades in over 150
            // ms.
            placeholder(null as android.graphics.drawable.Drawable?)
            crossfade(150)
        }
    }

    fun setNotation(value: Notation?) {
        notation = value

        bindNotation(value)
    }

    override fun getView(): View {
        return contentView
    }
}
