/*
 * Builds a rounded card that shows one painting: its main picture, the author's avatar, name and
 * flag, the average rating and rating count, a description and date, a star bar for the user's own
 * rating, and an optional linked-content row. The whole view tree is created once in the init
 * block, and its widgets are kept in fields. Assigning painting fills those widgets and then
 * registers the card as the painting's MetadataListener, so later changes to the model reach the
 * same widgets through the listener methods. User actions on the picture, the more button and the
 * star bar are passed to the PaintingCallback.
 */
package com.norletor.mahak.module.content.ui.view.painting

import app.adapter2.PaintingCallback
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import avatar.avatarPlaceholder
import base.BaseItemView
import coil3.load
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import app.config.AppConfig2
import config.R as ConfigR
import app.content.model2.Metadata
import org.jetbrains.anko.ankoView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import drawable.circleDrawable
import drawable.roundDrawable
import util.DateFormatter
import ui.R
import util.Navigator
import extensions.onClick
import widget.RoundImageView
import widget.RoundedFrameLayout
import java.util.Locale

/**
 * Can be reused for different paintings. At any time it stays registered as a listener only on the
 * painting it currently shows.
 */
class ItemPaintingDetailed(context: Context , private val callback: PaintingCallback) : BaseItemView(context) , Metadata.MetadataListener {

    /**
     * The old painting's listener is cleared only when a different object is assigned, so it stops
     * writing into this card. Assigning the same object again skips that step but still rebinds
     * the card and registers it again.
     */
    var painting: Metadata? = null
        set(value) {
            if (field !== value) field?.setListener(null)
            field = value
            bindingDetailedPainting(value)
        }
    /**
     * Sent with star-bar changes and used to build the picture's transition name. The owner must
     * set it, and it defaults to 0.
     */
    var position: Int = 0

    private val cornerRadius : Float = context.dip(8f).toFloat()

    private lateinit var imgPic : ImageView
    private lateinit var imgAvatar : ImageView
    private lateinit var imgFlag : ImageView
    private lateinit var txtName : TextView
    private lateinit var txtRate : TextView
    private lateinit var txtRateCount : TextView
    private lateinit var txtDesc : TextView
    private lateinit var txtDate : TextView
    private lateinit var ratingBar : AppCompatRatingBar
    private lateinit var imgContent : ImageView
    private lateinit var txtContent : TextView
    private lateinit var lytContent : ViewGroup
    /**
     * Assigned once in init and returned by getView. Every lateinit widget field is set while this
     * tree is built, so binding can only run after construction.
     */
    private val rootView: View
    override fun getView(): View = rootView

    init {
        val p8 = context.dip(8)
        val p20 = context.dip(20)
        val p36 = context.dip(36)
        val p24 = context.dip(24)
        val p42 = context.dip(42)

        // -1 as a colour int is opaque white.
        rootView = context.ankoView({ RoundedFrameLayout(it) }, theme = 0) {
            radius = dip(8f).toFloat()
            backgroundColor = -1
            borderSize = 0f

            verticalLayout {

                imgPic = imageView {
                    adjustViewBounds = true
                    onClick {
                        // Does nothing unless the first attachment has a uri. The transition name
                        // is set before the callback runs, so the view passed on already carries a
                        // name that differs for each position.
                        painting?.attachments?.takeIf { it.isNotEmpty() }?.get(0)?.uri?.let { url ->
                            transitionName = "ImagePaint$position"
                            callback.onItemAction(this, url)
                        }
                    }
                }.lparams(matchParent, wrapContent)

                // Divider line, left out for one app brand
                if (AppConfig2.appName != AppConfig2.AppBrand.YARESTAN.label) {
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        backgroundResource = R.drawable.bg_divider
                        supportBackgroundTintList = ColorStateList.valueOf(themeColor())
                    }.lparams(matchParent, dip(5))
                }

                linearLayout {
                    padding = p8
                    gravity = Gravity.CENTER_VERTICAL

                    // The 4dp padding inside the white circle background leaves a white ring
                    // around the avatar image.
                    imgAvatar = ankoView({ RoundImageView(it) }, theme = 0) {
                        background = circleDrawable { solidColor(-1) }
                        isCircle = true
                        val avatarPadding = dip(4)
                        setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
                    }.lparams(p42, p42) {
                        gravity = Gravity.TOP
                    }

                    verticalLayout {
                        padding = p8

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            imgFlag = imageView().lparams(p24, p24) {
                                marginEnd = dip(4)
                            }

                            txtName = ankoView({ AppCompatTextView(it) }, theme = 0) {
                                // Reads colorPrimary from this view's theme, and falls back to 0
                                // if the attribute is missing. The TypedArray has to be recycled
                                // once the colour has been read.
                                val attributes = this.context.obtainStyledAttributes(intArrayOf(androidx.appcompat.R.attr.colorPrimary))
                                val color = attributes.getColor(0, 0)
                                attributes.recycle()
                                textColor = color
                                singleLine = true
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent)

                        linearLayout {
                            gravity = Gravity.CENTER

                            txtRate = ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textColor = themeColor()
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = p8
                            }

                            txtRateCount = ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textColorResource = R.color.text_hint
                                textSize = 12f
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent)

                        txtDesc = ankoView({ AppCompatTextView(it) }, theme = 0) {
                            singleLine = true
                        }.lparams(wrapContent, wrapContent)

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            txtDate = ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textSize = 12f
                                textColorResource = R.color.text_secondary
                            }.lparams(wrapContent, wrapContent)

                            // The weight of 1 takes up the free width, which pushes the more
                            // button to the end of the row.
                            space().lparams(0, 1, 1f)

                            ankoView({ AppCompatImageView(it, null, R.style.SmallIconButton) }, theme = R.style.SmallIconButton) {
                                imageResource = R.drawable.ic_more
                                supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.icon_tint))
                                onClick {
                                    // Despite its icon, this button reports the painting through
                                    // onItemRemoved. Nothing is sent while no painting is bound.
                                    painting?.let { callback.onItemRemoved(it) }
                                }
                            }.lparams(p20, p20)
                        }.lparams(matchParent, wrapContent)
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, wrapContent) {
                    topMargin = p8
                }

                // Divider line, left out for one app brand
                if (AppConfig2.appName != AppConfig2.AppBrand.YARESTAN.label) {
                    ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                        backgroundResource = R.drawable.bg_divider
                        supportBackgroundTintList = ColorStateList.valueOf(themeColor())
                    }.lparams(matchParent, dip(5))
                }

                // With steps of 1 and 5 stars, a rating is a whole number from 0 to 5, so
                // rating.toInt() loses nothing.
                ratingBar = ankoView({ AppCompatRatingBar(it) }, theme = R.style.RatingBarStyle) {
                    stepSize = 1f
                    numStars = 5
                    setOnRatingBarChangeListener { _, rating, fromUser ->
                        if (fromUser) {
                            // Only changes made by the user are sent on. Setting the rating in
                            // onMyRateChanged fires this listener too, with fromUser false, and
                            // without the check that change would be echoed back to the callback.
                            painting?.let { callback.onItemChanged(rating.toInt(), it, position) }
                        }
                    }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    bottomMargin = dip(16)
                }

                // Stays hidden until binding finds a positive contentId.
                lytContent = linearLayout {
                    background = roundDrawable {
                        solidColor(-1)
                        radius(dip(6f).toFloat())
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    visibility = View.GONE

                    imgContent = ankoView({ RoundImageView(it) }, theme = 0) {
                        radius = dip(6f).toFloat()
                    }.lparams(p36, p36) {
                        margin = p8
                    }

                    verticalLayout {
                        // Label above the content text
                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textColorResource = R.color.text_secondary
                        }.lparams(wrapContent, wrapContent)

                        txtContent = ankoView({ AppCompatTextView(it) }, theme = 0) {
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, dip(52)) {
                    horizontalMargin = p8
                }
            }.lparams(matchParent, wrapContent)
        }.apply {
            // Gives the card 8dp side margins inside its parent.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                horizontalMargin = dip(8)
            }
        }
    }

    private fun bindingDetailedPainting(painting: Metadata?){
        // A null painting clears every widget and disables the star bar, so nothing from a
        // previously bound painting stays on screen. It returns before setListener, so no model is
        // watched.
        if (painting == null) {
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            imgFlag.visibility = View.GONE
            imgContent.setImageDrawable(null)
            lytContent.visibility = View.GONE
            txtName.text = null
            txtDesc.text = null
            txtDate.text = null
            txtRate.text = null
            txtRateCount.text = null
            txtContent.text = null
            ratingBar.rating = 0f
            ratingBar.isEnabled = false
            return
        }

        // This is null when attachments is null or empty. It uses the same rule as the click
        // handler, so the picture shown is the one that gets opened.
        val picUrl = painting.attachments?.takeIf { it.isNotEmpty() }?.get(0)?.uri
        imgPic.load(picUrl) {
            placeholder(null)
            crossfade(200)
        }

        val user = painting.user
        imgAvatar.load(user.avatar) {
            placeholder(avatarPlaceholder(user))
            error(avatarPlaceholder(user))
        }
        txtName.text = user.fullName

        if (user.country == null) {
            imgFlag.visibility = View.GONE
        } else {
            // Flag drawables are named after the lower-case country code
            val flagId = Navigator.getDrawableId(context, "flag_" + user.country!!.lowercase(Locale.ENGLISH))
            // A non-positive id is treated as no matching flag, and the flag is hidden instead of
            // showing a wrong image.
            if (flagId <= 0) {
                imgFlag.visibility = View.GONE
            } else {
                imgFlag.imageResource = flagId
                imgFlag.visibility = View.VISIBLE
            }
        }

        // The listener methods are called directly, so the first bind and later model updates
        // format the text in the same way.
        onRateChanged(painting.rate)
        onRateCountChanged(painting.rateCount)
        onSelectedChanged(painting.isSelected)
        onMyRateChanged(painting.myRate)

        txtDesc.text = painting.desc
        // The date is in seconds
        txtDate.text = DateFormatter.format(painting.createdAt * 1000)

        if (painting.contentId > 0L) {
            lytContent.visibility = View.VISIBLE
            txtContent.text = painting.contentTitle
            imgContent.load(painting.contentPic)
        } else {
            lytContent.visibility = View.GONE
        }

        // Registered last, after all widgets show this painting's current values, so later
        // callbacks only apply changes on top of them.
        painting.setListener(this)
    }

    override fun onSelectedChanged(isRating: Boolean) {
        // The star bar can be used only while the flag is false. While it is true, the user cannot
        // change their rating.
        ratingBar.isEnabled = !isRating
    }

    /**
     * Like events have no widget in this layout, so they are ignored.
     */
    override fun onILikedChanged(iLiked: Int?) {}

    override fun onLikeCountChanged(likeCount: Int) {}

    override fun onRateCountChanged(rateCount: Int) {
        // A count of 0 or less clears the text. A count of 12 is formatted as the string "12" into
        // rate_count_format.
        txtRateCount.text = rateCount.takeIf { it > 0 }?.let { context.getString(ConfigR.string.rate_count_format, it.toString()) }
    }

    override fun onRateChanged(rate: Float?) {
        // A null rate clears the text. A rate of 4.5f is inserted as "4.5", using Float.toString,
        // so no rounding is applied.
        txtRate.text = rate?.let { context.getString(ConfigR.string.rate_format, it.toString()) }
    }

    override fun onMyRateChanged(myRate: Int?) {
        // A null own rating shows 0 stars.
        ratingBar.rating = myRate?.toFloat() ?: 0f
    }
}
