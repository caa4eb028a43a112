/*
 * Builds and binds one card in a painting list: the picture, the author's avatar with an optional
 * country flag, the author's name, the average rating with its count and star indicator, the
 * description, the date, an action icon and a row for the user's own rating. The init block builds
 * the whole view tree once. Each later assignment of `painting` refills the widgets and registers
 * this view as that Metadata's listener, so later rating changes arrive through the same
 * on*Changed methods that binding uses. Clicks are forwarded to PaintingCallback together with the
 * bound painting and the caller-set `position`.
 */
package com.norletor.mahak.module.content.ui.view.painting

import app.adapter2.PaintingCallback
import avatar.avatarPlaceholder
import base.BaseItemView
import app.config.AppConfig2
import config.R as ConfigR
import util.Navigator
import extensions.onClick
import app.log.AppLogger
import app.content.model2.Metadata
import drawable.circleDrawable
import drawable.roundDrawable
import theme.R
import dimens.dp
import dimens.dpFloat as dpF
import org.jetbrains.anko.dip as dpToInt
import viewdsl.weightView as verticalSpace
import app.action.AppUtils.instance as AppUtils
import widget.RoundImageView
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import coil3.load
import coil3.request.error
import coil3.request.placeholder
import com.norletor.mahak.module.content.ui.view.content.RateChildUI
import java.util.Locale
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * picMinHeight is given straight to the picture's minimumHeight, so it is in pixels; callback
 * receives the picture, action-icon and rating-row events.
 */
class ItemPaintingBig(ctx: Context,
    private val picMinHeight :Int ,
    private val callback: PaintingCallback
) : BaseItemView(ctx) , Metadata.MetadataListener {

    /**
     * The setter detaches this view only when a different instance is assigned, and bindPainting
     * then re-registers it. Assigning the same object again just rebinds it, and null blanks the
     * card.
     */
    var painting: Metadata? = null
        set(value) {
            // Without this, a Metadata that has moved to another row would keep pushing rate
            // updates into this card.
            if (field !== value) field?.setListener(null)
            field = value
            bindPainting(value)
        }

    /**
     * Never changed by the painting setter, so the owner must keep it current. It feeds the
     * picture's transition name and the rating callback.
     */
    var position: Int = 0

    private lateinit var imgPic: ImageView
    private lateinit var imgAvatar: ImageView
    private lateinit var imgFlag: ImageView
    private lateinit var txtName: TextView
    private lateinit var txtRateCount: TextView
    private lateinit var txtRate: TextView
    private lateinit var ratingIndicator: RatingBar
    private lateinit var txtDesc: TextView
    private lateinit var txtDate: TextView
    private lateinit var ratingBar: RateChildUI

    private val radius = ctx.dpF(8f)

    /**
     * Built once in init and handed out by getRoot().
     */
    private val root: View

    init {

        val avatarSize = ctx.dp(50)
        val space = ctx.dp(8)
        val flagSize = ctx.dp(24)
        val actionSize = ctx.dp(20)
        val corner = ctx.dpF(8f)

        // FrameLayout draws its children in the order they are added, so the white rounded shadow
        // view sits beneath the content column.
        root = ctx.frameLayout {

            view {
                background = roundDrawable {
                    cornerRadius = corner
                    color = Color.WHITE
                    shadowRadius = context.dpF(2f)
                    shadowDx = 0f
                    shadowDy = context.dpF(2f)
                }
            }

            verticalLayout{
                padding = context.dp(2)

                imgPic = ankoView({ RoundImageView(it) }, theme = 0) {
                    // The first four radius values get the card corner and the last four get zero,
                    // so only one edge of the picture is rounded, to match the card.
                    setRadiuses(floatArrayOf(corner, corner, corner, corner, 0f, 0f, 0f, 0f))
                    // The image loads with no placeholder, so this height keeps the card from
                    // collapsing while the picture is empty.
                    minimumHeight = picMinHeight
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    onClick { onPicClick(this) }

                }.lparams(width = matchParent, height = wrapContent)
                // Divider strip under the picture, not shown in the Yarestan app
                if (AppConfig2.appName != AppConfig2.AppBrand.YARESTAN.label) {
                    // The negative top margin of -2.5dp pulls the 5dp strip up by half its height,
                    // so it overlaps the bottom of the picture.
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        backgroundResource = R.drawable.divider_strip
                        supportBackgroundTintList = ColorStateList.valueOf(primaryColor())
                    }.lparams(width = matchParent, height = context.dp(5)) { topMargin = context.dpToInt(-2.5f) }
                }


                linearLayout {

                    padding = space
                    gravity = Gravity.CENTER_VERTICAL

                    // The padding leaves a 5dp white circular ring around the photo. Elevation and
                    // translationZ add up to a 3dp lift.
                    imgAvatar = ankoView({ RoundImageView(it) }, theme = 0) {
                        background = circleDrawable {
                            color = Color.WHITE
                        }
                        setCircle(true)
                        elevation = context.dpF(1.5f)
                        translationZ = context.dpF(1.5f)
                        val avatarPadding = context.dp(5)
                        setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
                    }.lparams(width = avatarSize, height = avatarSize) { gravity = Gravity.TOP; topMargin = space }

                    verticalLayout {
                        padding = space

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // Left bare here; bindPainting sets its image and visibility.
                            imgFlag = imageView {

                            }.lparams(width = flagSize, height = flagSize) { marginEnd = context.dp(4) }

                            txtName = ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textColor = primaryColor()
                                singleLine = true
                            }.lparams(width = wrapContent, height = wrapContent)


                        }.lparams(width = wrapContent, height = wrapContent)

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // Forced left-to-right so the count/average pill stays before the
                            // stars even in right-to-left locales.
                            layoutDirection = View.LAYOUT_DIRECTION_LTR

                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL
                                background = roundDrawable {
                                    cornerRadius = context.dpF(30f)
                                    strokeWidth = context.dpF(1.5f)
                                    strokeColorRes = R.color.rate_stroke
                                }
                                padding = space
                                horizontalPadding = context.dp(2)
                                txtRateCount = ankoView({ AppCompatTextView(it) }, theme = 0) {
                                    textColorResource = R.color.text_secondary
                                    textSize = 12f
                                    includeFontPadding = false
                                }.lparams(width = wrapContent, height = wrapContent){ marginEnd = space}
                                txtRate = ankoView({ AppCompatTextView(it) }, theme = 0) {
                                    textColor = primaryColor()
                                    includeFontPadding = false

                                }.lparams(width = wrapContent, height = wrapContent)
                            }.lparams(width = wrapContent, height = wrapContent) { marginEnd = space }
                            // A step of 0.1 shows fractional averages, e.g. 3.7 fills three stars
                            // and most of the fourth. Indicator mode stops the user from changing
                            // it.
                            ratingIndicator = ankoView({ AppCompatRatingBar(it) }, theme = R.style.RatingIndicator) {
                                stepSize = 0.1f
                                numStars = 5
                                setIsIndicator(true)

                            }.lparams(width = wrapContent, height = wrapContent)
                        }.lparams(width = wrapContent, height = wrapContent) { topMargin = context.dp(2) }
                        txtDesc = ankoView({ AppCompatTextView(it) }, theme = 0) {
                            maxLines = 2
                            includeFontPadding = false

                        }.lparams(width = wrapContent, height = wrapContent) { topMargin = context.dp(2) }


                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            txtDate = ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textSize = 12f
                                textColorResource = R.color.text_secondary

                            }.lparams(width = wrapContent, height = wrapContent)

                            // This zero-width view with weight 1 takes all the spare width and
                            // pushes the action icon to the row's end.
                            verticalSpace().lparams(width = 0, height = 1, weight = 1f)
                            ankoView({ AppCompatImageView(it, null, R.style.ActionIcon) }, theme = R.style.ActionIcon) {
                                imageResource = R.drawable.ic_action
                                supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.icon_tint))
                                onClick { onPaintingClick(this) }
                            }.lparams(width = actionSize, height = actionSize)

                        }.lparams(width = matchParent, height = wrapContent)

                    }.lparams(width = matchParent, height = wrapContent)


                }.lparams(width = matchParent, height = wrapContent) { topMargin = space }

                // A second strip above the rating row, hidden under the same brand check as the
                // first.
                if (AppConfig2.appName != AppConfig2.AppBrand.YARESTAN.label) {
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        backgroundResource = R.drawable.divider_strip
                        supportBackgroundTintList = ColorStateList.valueOf(primaryColor())
                    }.lparams(width = matchParent, height = context.dp(5)) { topMargin = space }
                }

                // Rating events that come before any painting is bound are dropped. Otherwise the
                // row's value, the painting and this row's position go to onItemChanged.
                ratingBar = RateChildUI(ctx, false) { pos ->
                    val painting = painting ?: return@RateChildUI
                    callback.onItemChanged(pos, painting, position)
                }
                addView(ratingBar.getRoot(), LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    gravity = Gravity.CENTER_HORIZONTAL
                    bottomMargin = space
                })

            }.lparams(width = matchParent, height = wrapContent)

        }.apply {
            // These params give the card an 8dp margin on every side inside whatever list parent
            // holds it.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply { margin = context.dp(8) }
        }


    }

    /**
     * Uses the Boolean overload of setRating, which is distinct from the Int overload that
     * onMyRateChanged uses.
     */
    override fun onSelectedChanged(isRating: Boolean) {
        ratingBar.setRating(isRating)
    }

    /**
     * Does nothing when no painting is bound. Otherwise it asks the callback to remove the item.
     */
    private fun onPaintingClick(imageView: ImageView) {
        painting?.let { callback.onItemRemoved(it) }
    }

    override fun getRoot(): View {
        return root
    }


    /**
     * Acts only when a painting is bound and its first attachment has a non-null uri. The
     * transition name adds the position, e.g. row 3 becomes "ImagePaint3", so each row's picture
     * carries a distinct name for a shared-element transition.
     */
    private fun onPicClick(imageView: RoundImageView) {
        val painting = painting ?: return

        // takeIf turns an empty list into null before get(0), so a painting with no attachments
        // ends here instead of throwing.
        val imgLink = painting.attachments?.takeIf { it.isNotEmpty() }?.get(0)?.uri?: return
        imageView.transitionName = "ImagePaint"+position
        callback.onItemAction(imageView, imgLink)
    }

    private fun bindPainting(painting: Metadata?) {

        // Every widget is reset so a reused card shows no data from its previous painting.
        if (painting == null) {
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            imgFlag.visibility = View.GONE
            txtName.text = null
            txtDesc.text = null
            txtDate.text = null
            txtRate.text = null
            txtRateCount.text = null
            ratingBar.setRating(0)
            ratingBar.setRating(true)
            ratingIndicator.rating = 0f
            AppLogger.log("painting is null")
            return
        }

        // Same first-attachment lookup as onPicClick. A missing uri is still passed to load, with
        // no placeholder drawable.
        val imgPicUrl = painting.attachments?.takeIf { it.isNotEmpty() }?.get(0)?.uri
        imgPic.load(imgPicUrl) {
            placeholder(null)
        }
        val avatarUrl: String? = painting.user.avatar

        // The generated placeholder covers both the loading state and a failed or missing avatar.
        imgAvatar.load(avatarUrl) {
            placeholder(painting.user.avatarPlaceholder())
            error(painting.user.avatarPlaceholder())
        }

        txtName.text = painting.user.fullName
        if (painting.user.country == null) {
            imgFlag.visibility = View.GONE
        } else {
            // English lowercasing keeps the resource name the same under locales with special case
            // rules, e.g. "DE" gives "flag_de". A result of 0 or less is treated as no such
            // drawable, and the flag is hidden.
            val flagRes = Navigator.getDrawableId(getContext(), "flag_" + painting.user.country!!.lowercase(Locale.ENGLISH))
            if (flagRes <= 0) {
                imgFlag.visibility = View.GONE
            } else {
                imgFlag.imageResource = flagRes
                imgFlag.visibility = View.VISIBLE
            }
        }
        // The listener callbacks do the initial rendering, so the first bind and later updates
        // format values the same way.
        onRateChanged(painting.rate)
        onRateCountChanged(painting.rateCount)
        onSelectedChanged(painting.isSelected)
        onMyRateChanged(painting.myRate)


        txtDesc.text = painting.desc
        // createdAt is multiplied by 1000 before formatting, e.g. 90 becomes 90000.
        txtDate.text = AppUtils.formatDate(painting.createdAt.times(1000))
        // Registered only after every widget has been filled from this painting.
        painting.setListener(this)
    }

    override fun onRateCountChanged(rateCount: Int) {
        var rateCountStr: String? = null
        // A count of zero or less leaves the text null, so no count is shown. A positive count,
        // e.g. 12, is inserted into the fText string as "12".
        if (rateCount>0){
            rateCountStr = getContext().getString(ConfigR.string.fText,rateCount.toString())
        }
        txtRateCount.text = rateCountStr
    }

    override fun onRateChanged(rate: Float?) {
        // A null rate is shown as 0.0. The text is Float.toString without rounding, e.g. 4.25
        // shows as "4.25", while the stars show the same value in 0.1 steps.
        val value = (rate?:0f)
        txtRate.text = value.toString()
        ratingIndicator.rating = value
    }

    override fun onMyRateChanged(myRate: Int?) {
        // A null own rating resets the row to 0.
        ratingBar.setRating((myRate?:0))
    }

    /**
     * The card has no like widgets, so like updates are ignored.
     */
    override fun onLikeCountChanged(likeCount: Int) {
    }

    /**
     * Ignored for the same reason as the like count.
     */
    override fun onILikedChanged(iLiked: Int?) {
    }

}
