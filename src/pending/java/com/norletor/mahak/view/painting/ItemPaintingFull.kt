/*
 * Builds a painting card in code. A white rounded frame holds a poster image, and below it a row
 * has a round icon next to a column with a title, a rating, a subtitle/detail pill and two hidden
 * text views. The constructor's `w` sets the poster frame height and, with `h`, the root's size.
 * Callers fill the exposed views and set `metadata` and `position`. A tap on the root reads both
 * at that moment and passes them to `onItemClick`.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import base.MembersView
import extensions.onClick
import com.norletor.mahak.R
import com.norletor.mahak.model.Metadata
import org.jetbrains.anko.dip
import dimens.dp
import drawable.circleDrawable
import drawable.roundDrawable
import widget.RoundedImageView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class ItemPaintingFull(
    c: Context, w: Int, h: Int, val onItemClick: (metadata: Metadata, position: Int) -> Unit
) : MembersView(c) {

    /**
     * Stays null until a caller binds an item; while it is null, taps on the card do nothing.
     */
    var metadata: Metadata? = null
    /**
     * Sent back to `onItemClick` with `metadata`; it defaults to 0, so an unbound index is
     * reported as 0.
     */
    var position: Int = 0
    /**
     * Every lateinit view below is assigned inside `init`, so it is ready to use as soon as the
     * constructor returns.
     */
    lateinit var posterView: RoundedImageView
    lateinit var paintingImage: ImageView
    lateinit var arrowIcon: ImageView
    lateinit var titleView: TextView
    lateinit var ratingBar: AppCompatRatingBar
    lateinit var subtitleView: TextView
    lateinit var detailView: TextView
    lateinit var hiddenTitleView: TextView
    lateinit var hiddenDetailView: TextView
    override val root: LinearLayout

    init {
        // `dip` turns dp into pixels for the current density; at density 2, `basePad` is 16px and
        // `sidePad` is 32px.
        val basePad = c.dip(8)
        val sidePad = c.dip(16)
        val arrorSize = c.dip(24)
        val imageHeight = c.dip(45)

        root = c.verticalLayout {
            onClick {
                // The values are read when the tap happens, not at construction, so after
                // rebinding the card reports the new item and position.
                metadata?.apply {
                    // The qualified `this` is needed because inside `apply` the plain receiver is
                    // the `Metadata`.
                    this@ItemPaintingFull.onItemClick(this, this@ItemPaintingFull.position)
                }
            }
            frameLayout {
                background = roundDrawable {
                    color = Color.WHITE
                    radius = context.dp(10f)
                }
                // The shadow from elevation plus translationZ follows the rounded white
                // background, which gives the view its outline.
                elevation = context.dp(3f)
                translationZ = context.dp(1.5f)

                /** Poster Wrapper*/
                posterView = ankoView({ RoundedImageView(it) }, theme = 0) {
                    // The 5dp margin and the smaller 5dp corner radius keep the poster inside the
                    // card's 10dp rounded edge.
                    radius = context.dp(5f)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(matchParent, matchParent) { margin = context.dip(5) }
            }.lparams(matchParent, (w - sidePad)) {
                // The frame height is `w - sidePad`; for example, w = 360px at density 2 gives 360
                // − 32 = 328px.
                leftMargin = basePad
                rightMargin = basePad
            }

            /** Bottom Part Wrapper*/
            linearLayout {
                verticalPadding = basePad
                horizontalPadding = sidePad
                gravity = Gravity.TOP

                /** Painting Icon */
                paintingImage = imageView {
                    background = circleDrawable {
                        color = Color.WHITE
                    }
                    padding = context.dip(5)
                    // These elevation values are raw pixels, while the card above converts its
                    // values from dp.
                    elevation = 5f
                    translationZ = 5f
                }.lparams(imageHeight, imageHeight) {
                    topMargin = basePad
                }

                /** Details Wrapper */
                verticalLayout {
                    horizontalPadding = basePad
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        // No image is set here, so the icon stays blank until a caller assigns
                        // one.
                        arrowIcon = imageView {}.lparams(arrorSize, arrorSize) {
                            marginEnd = context.dip(4)
                        }

                        /** Title View */
                        titleView = textView {
                            textAppearance = R.style.TextViewAppearance_Bold
                            customFont()
                            maxLines = 1
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(wrapContent, wrapContent)

                    /** ratingBar*/
                    ratingBar = ankoView({ AppCompatRatingBar(it, null, R.attr.ratingBar16Style) }, theme = 0) {
                        // A step of 0.1 lets fractional ratings such as 3.7 show as partly filled
                        // stars; `isIndicator` makes the bar display-only.
                        stepSize = 0.1f
                        numStars = 5
                        isIndicator = true
                    }.lparams(wrapContent, wrapContent)

                    /** Paint Details Wrapper */
                    linearLayout {
                        // The 30dp radius is larger than half the pill's height, so the ends
                        // become full semicircles.
                        background = roundDrawable {
                            radius = context.dp(30f)
                            color = Color.WHITE
                        }
                        gravity = Gravity.CENTER_VERTICAL
                        horizontalPadding = basePad
                        verticalPadding = context.dip(2)
                        subtitleView = textView {
                            customFont()
                            // Turning off font padding keeps the text close to the pill's 2dp
                            // vertical padding.
                            includeFontPadding = false
                        }.lparams(wrapContent, wrapContent){
                            marginEnd = basePad
                        }

                        detailView = textView {
                            textColorResource = R.color.blueGray2
                            textSize = 12f
                            includeFontPadding = false
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = context.dip(4)
                    }

                    /** Hidden Title View */
                    hiddenTitleView = textView {
                        maxLines = 1
                        // `GONE` views take no space in the column until a caller makes them
                        // visible.
                        visibility = View.GONE
                    }.lparams(wrapContent, wrapContent)

                    hiddenDetailView = textView() {
                        textSize = 12f
                        textColorResource = R.color.blueGray2
                        visibility = View.GONE
                    }.lparams(wrapContent, wrapContent)
                }.lparams(wrapContent, wrapContent)

            }.lparams(matchParent, wrapContent) {
                topMargin = basePad
            }
        }.apply {
            // The root's size is set to `w` × `h` directly, with 16dp of margin on each side.
            layoutParams = ViewGroup.MarginLayoutParams(w, h).apply {
                horizontalMargin = context.dip(16)
            }
        }
    }
}
