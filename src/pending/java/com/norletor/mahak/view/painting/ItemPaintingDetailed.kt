/*
 * Builds, in code, a white rounded card that shows one painting and its rating, and keeps the
 * card's texts and stars in step with property-change callbacks from the painting's Metadata. The
 * init block creates the whole view tree once and stores the views that later change in lateinit
 * fields, so those fields are ready as soon as construction ends. Tapping the image passes the
 * first attachment's URI to the PaintingCallback, and star changes go to a RateChangeListener
 * built around this item. The card is exposed through root for the BaseItem base class.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar

import base.BaseItem

import callback.PaintingCallback
import callback.RateChangeListener

import clicks.onViewClick

import com.norletor.mahak.BuildConfig
import com.norletor.mahak.R
import com.norletor.mahak.model.Metadata

import drawable.circleDrawable
import drawable.roundDrawable

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import style.applyRateStyle
import style.applyTitleStyle

import widget.RoundedFrame
import widget.RoundedView

class ItemPaintingDetailed(context: Context, val callback: PaintingCallback) : BaseItem(context),
    Metadata.OnPropertyChangedListener {
    /**
     * Assigned exactly once, to the finished card at the end of init.
     */
    val containerView: RoundedFrame
    /**
     * While this is null, or has no attachments, tapping the image does nothing.
     */
    var painting: Metadata? = null
    /**
     * Read only to build the image's transition name, so it should differ between items shown
     * together.
     */
    var paintingIndex: Int = 0
    lateinit var image: ImageView
    lateinit var txtDate: TextView
    lateinit var thumb: ImageView
    lateinit var ratingBar: AppCompatRatingBar
    lateinit var txtCount: TextView
    lateinit var txtRate: TextView
    lateinit var txtRateCount: TextView
    lateinit var txtLabel: TextView
    lateinit var avatar: ImageView
    lateinit var bottomBar: LinearLayout
    lateinit var roundImage: RoundedView
    lateinit var txtRecommend: TextView

    override fun onChangedMyRate(value: Int?) {
        // A null rate of the user's own shows zero stars.
        ratingBar.rating = value?.toFloat() ?: 0f
    }

    override fun onChangedRate(value: Float?) {
        // A null rate sets the text to null, so the view shows nothing.
        txtRate.text =
            value?.let { ctx.getString(R.string.painting_rate_value, it.toString()) }
    }

    override fun onChangedLikeCount(value: Int) {
    }

    override fun onChangedRateCount(value: Int) {
        // Counts of zero or less clear the text. A count of 12 fills the painting_rate_count
        // string with "12".
        txtRateCount.text = value.takeIf { it > 0 }
            ?.let { ctx.getString(R.string.painting_rate_count, it.toString()) }
    }

    override fun onChangedRating(value: Boolean) {
        // The bar accepts input only while the flag is false.
        ratingBar.isEnabled = !value
    }

    override fun onChangedLike(value: Int?) {
    }

    /**
     * BaseItem gets the card built in init as its view.
     */
    override val root: View
        get() = containerView

    init {
        context.dip(8f)
        val margin = context.dip(8)
        val roundImageSize = context.dip(36)
        val thumbSize = context.dip(24)
        val avatarSize = context.dip(42)

        // Theme 0 keeps the context's own theme. The card has an 8dp corner radius and no border.
        containerView = context.ankoView({ RoundedFrame(it) }, 0) {
            radius = dip(8f)
            frameBackgroundColor = Color.WHITE
            borderSize = 0f

            verticalLayout {
                image = imageView {
                    adjustViewBounds = true
                    onViewClick {
                        // Only the first attachment is used. The transition name carries
                        // paintingIndex, so each item's image gets its own name before the
                        // callback starts the opening.
                        painting?.attachments?.takeIf { it.isNotEmpty() }?.get(0)?.uri?.let { uri ->
                            this@imageView.transitionName = "ImagePaint$paintingIndex"
                            callback.openImage(this@imageView, uri)
                        }
                    }
                }.lparams(matchParent, wrapContent)

                // Divider is shown in every flavor except Yarestan
                if (!BuildConfig.FLAVOR.equals("Yarestan")) {
                    ankoView({ AppCompatImageView(it).apply { backgroundResource = R.drawable.bg_divider } }, 0) {
                        supportBackgroundTintList = ColorStateList.valueOf(themeColor)
                    }.lparams(matchParent, dip(5))
                }

                linearLayout {
                    padding = margin
                    gravity = Gravity.CENTER_VERTICAL
                    avatar = imageView {
                        background = circleDrawable {
                            // -1 is opaque white in ARGB, so the circle behind the avatar is
                            // white. The 4dp padding keeps the image inside that circle.
                            color = -1
                        }
                        val inset = dip(4)
                        setPadding(inset, inset, inset, inset)
                    }.lparams(avatarSize, avatarSize) {
                        gravity = Gravity.TOP
                    }
                    verticalLayout {
                        padding = margin
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            thumb = imageView {
                            }.lparams(thumbSize, thumbSize) {
                                marginEnd = dip(4)
                            }
                            txtLabel = textView {
                                // Resolve the theme's primary color
                                val array = context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                                // If colorPrimary does not resolve, the fallback 0 gives
                                // transparent text. The array is recycled right after the read
                                // because it must not be used afterwards.
                                val color = array.getColor(0, 0)
                                array.recycle()
                                setTextColor(color)
                                applyTitleStyle()
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent)

                        linearLayout {
                            gravity = Gravity.CENTER
                            txtRate = textView {
                                applyRateStyle(themeColor)
                            }.lparams(wrapContent, wrapContent) {
                                // The local 8dp margin separates the average rate from its count
                                // on the same row.
                                marginEnd = margin
                            }
                            txtRateCount = textView {
                                textColorResource = R.color.blueGray3
                                textSize = 12f
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent)

                        txtDate = textView {
                            applyTitleStyle()
                        }.lparams(wrapContent, wrapContent)
                        txtCount = textView {
                            textSize = 12f
                            textColorResource = R.color.blueGray2
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(wrapContent, wrapContent)

                }.lparams(matchParent, wrapContent) {
                    topMargin = margin
                }

                // This second divider, placed after the info row, follows the same flavor rule as
                // the first.
                if (!BuildConfig.FLAVOR.equals("Yarestan")) {
                    ankoView({ AppCompatImageView(it).apply { backgroundResource = R.drawable.bg_divider } }, 0) {
                        supportBackgroundTintList = ColorStateList.valueOf(themeColor)
                    }.lparams(matchParent, dip(5))
                }

                // A step size of 1 with five stars allows only whole ratings from 0 to 5.
                ratingBar = ankoView({ AppCompatRatingBar(it, null, R.attr.ratingBar40Style) }, 0) {
                    stepSize = 1f
                    numStars = 5
                    onRatingBarChangeListener = RateChangeListener(this@ItemPaintingDetailed)
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    bottomMargin = dip(16)
                }

                // The bar starts GONE, and nothing in this class makes it visible. Callers can
                // reach it through the bottomBar field.
                bottomBar = linearLayout {
                    background = roundDrawable {
                        color = -1
                        radius = dip(6f)
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    visibility = View.GONE
                    roundImage = ankoView({ RoundedView(it) }, 0) {
                        radius = dip(6f)
                    }.lparams(roundImageSize, roundImageSize) {
                        leftMargin = margin
                        rightMargin = margin
                    }

                    verticalLayout {
                        // This text view has no field, so this class never changes its text after
                        // it is built.
                        textView {
                            textColorResource = R.color.blueGray2
                        }.lparams(wrapContent, wrapContent)
                        txtRecommend = textView {
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent)

                }.lparams(matchParent, dip(52)) {
                    // The prefix this is needed because the local val margin hides the Anko
                    // property. It sets all four margins to 8dp.
                    this.margin = margin
                }

            }.lparams(matchParent, wrapContent)

        }.apply {
            // These parameters are set on the card itself, so it keeps an 8dp margin when it is
            // added to a parent that uses margin layout parameters.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                this.margin = dip(8)
            }
        }
    }

}
