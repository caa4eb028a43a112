/*
 * Builds the card for one ContentProgress. The card has a rounded cover image with an
 * average-rating badge in its top end corner, above a row holding the progress text, a flexible
 * spacer, the user's own rate and a rate icon. setContent stores the item and fills the views. The
 * click handler later reads that stored item to open ActivityContent, passing the image view along
 * with the item's id. The card is imageWidth wide, and its image area is imageHeight tall.
 */
package com.norletor.mahak.view.profile

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import app.content.model2.ContentProgress
import org.jetbrains.anko.space
import coil3.load
import coil3.request.crossfade
import coil3.request.placeholder
import com.norletor.mahak.module.content.ui.view.content.ActivityContent
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import drawable.roundDrawable
import extensions.colorOf
import widget.RoundImageView
import widget.RoundedFrameLayout

class ContentProgressItemUI(context: Context, private val imageWidth: Int, private val imageHeight: Int) :
    ContentProgressItemUIBasic(context) {

    private val contentView: View

    /**
     * Last value given to setContent. A click does nothing while this is null, whether no content
     * was ever set or null was set.
     */
    private var content: ContentProgress? = null

    /**
     * These views are assigned while init builds the layout, so bindContent only works after
     * construction.
     */
    private lateinit var imgPic: RoundImageView
    private lateinit var txtProgress: TextView
    private lateinit var txtMyRate: TextView
    private lateinit var txtRate: TextView

    init {
        var l = context.verticalLayout {

            // Ripple background taken from the theme
            val attributes = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
            // Falls back to 0 when the theme lacks the attribute.
            val resourceId = attributes.getResourceId(0, 0)
            // The TypedArray is released right after the single id is read.
            attributes.recycle()
            setBackgroundResource(resourceId)

            setOnClickListener {
                // The image view goes along so the opened screen can use the transition name set
                // in bindContent.
                ActivityContent.start(context, (content ?: return@setOnClickListener).id, imgPic)
            }

            // The frame stacks the rating badge on top of the full-size image and clips both to
            // 5dp corners.
            ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                radius = dip(5f)
                backgroundColor = colorOf(ThemeResIds.imageBackground)
                borderSize = 0f

                imgPic = ankoView({ RoundImageView(it) }, theme = 0) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    radius = dip(5f)
                }.lparams(matchParent, matchParent)

                txtRate = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    background = roundDrawable {
                        cornerRadius(dip(16f))
                        solidColor(Color.WHITE)
                    }
                    textSize = 15f
                    // Hidden until bindContent finds a rate.
                    visibility = View.GONE
                    includeFontPadding = false
                    padding = dip(6)
                }.lparams(wrapContent, wrapContent) {
                    // Pins the badge to the top end corner, 18dp below the top edge.
                    gravity = Gravity.TOP or Gravity.END
                    topMargin = dip(18)
                }

            }.lparams(matchParent, imageHeight)

            linearLayout {

                gravity = Gravity.CENTER_VERTICAL

                padding = dip(4)

                // Progress text stays on one line and is cut with an ellipsis when the row is too
                // narrow.
                txtProgress = ankoView({ AppCompatTextView(it) }, theme = 0) {

                    singleLine = true

                    ellipsize = TextUtils.TruncateAt.END

                    textColorResource = ThemeResIds.progressText

                    textSize = 14f

                }.lparams(wrapContent, wrapContent)

                // Flexible spacer between the two texts
                space().lparams(0, dip(1), 1f)

                txtMyRate = ankoView({ AppCompatTextView(it) }, theme = 0) {

                    singleLine = true

                    ellipsize = TextUtils.TruncateAt.END

                    textColorResource = ThemeResIds.progressText

                    textSize = 14f

                }.lparams(wrapContent, wrapContent)

                imageView {

                    imageResource = ImageResourceIds.rateIcon

                }
            }
        }.apply {
            // Width is fixed to imageWidth, while the height wraps the image area plus the text
            // row.
            layoutParams = ViewGroup.MarginLayoutParams(imageWidth, wrapContent).apply {
                margin = dip(8)
            }
        }

        contentView = l
    }

    private fun bindContent(content: ContentProgress?) {
        // A null value clears the progress text, the image and the badge.
        if (content == null) {

            txtProgress.text = ""
            imgPic.setImageDrawable(null)
            txtRate.visibility = View.GONE

            return
        }

        txtProgress.text = content.progressText
        // Shows 0 when rate or myRate is missing; for example, a null rate gives "0".
        txtMyRate.text = "${content.rate?.myRate ?: 0}"
        // Each card gets its own transition name from the id; for example, id 42 gives "image042".
        imgPic.transitionName = "image0${content.id}"
        imgPic.load(content.pic) {
            // With a null placeholder the image stays empty while loading, then fades in over 150
            // ms.
            placeholder(null as android.graphics.drawable.Drawable?)
            crossfade(150)
        }

        val rate = content.rate
        // The badge is shown only when a rate exists, and it shows the average as plain text.
        if (rate != null) {
            txtRate.text = "${rate.average}"
            txtRate.visibility = View.VISIBLE
        } else {

            txtRate.visibility = View.GONE
        }
    }

    fun setContent(value: ContentProgress?) {
        // The item is stored before binding, so the click handler always opens the item currently
        // shown.
        content = value

        bindContent(value)
    }

    override fun getView(): View {
        return contentView
    }
}
