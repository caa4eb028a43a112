/*
 * Builds, in code, a card for one quote: a rounded white panel with a quote icon and the quote
 * text, a hidden row with like and share controls, and an avatar block that overlaps the panel's
 * bottom edge. The init block creates every view once and keeps references to the ones that
 * change. setNotation then fills those views from a Notation, or clears them for null. The like
 * and share taps pass the last bound notation to the QuoteCallback, and the like tap also passes
 * the index from setIndex, so a reused view should get both calls.
 */
package com.norletor.mahak.module.content.ui.view.notation

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import base.BaseItemView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import app.action.AppUtils
import drawable.circleDrawable
import java.util.Locale
import app.content.model2.Notation
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import app.ui2.AgeGroupTitles
import app.quote.ui.QuoteCallback
import app.base.ui.ColorResourceIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import ui.roundStrokeDrawable
import util.Navigator
import extensions.onClick
import extensions.onSingleClick as onSafeClick
import util.DateFormatter
import widget.RoundImageView

/**
 * itemWidth sets the card's width, and itemHeight sets the panel's height and the vertical offsets
 * of the other two rows.
 */
class ItemQuoteUI(
    context: Context,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val callback: QuoteCallback
) : BaseItemView(context) {

    override fun getView(): View = rootView

    /**
     * rootView is assigned once in init, and getView hands out the same instance every time.
     */
    private val rootView: View
    private lateinit var txtQuote: TextView
    private lateinit var imgLike: AppCompatImageView
    private lateinit var txtLikeCount: TextView
    private lateinit var imgAvatar: ImageView
    private lateinit var imgFlag: ImageView
    private lateinit var txtName: TextView
    private lateinit var txtDate: TextView

    /**
     * The click handlers read the last bound value from here, so taps do nothing until a non-null
     * notation is set.
     */
    private var notation: Notation? = null

    /**
     * Stays 0 until setIndex is called, and is sent with every like change.
     */
    private var index = 0

    fun setNotation(value: Notation?) {
        notation = value
        bind(value)
    }

    fun setIndex(value: Int) {
        index = value
    }

    /**
     * For null, the texts and images are cleared so a reused card shows no earlier content, and
     * the method returns before anything else is bound.
     */
    private fun bind(value: Notation?) {
        if (value == null) {
            imgAvatar.setImageDrawable(null)
            imgFlag.setImageDrawable(null)
            imgLike.setImageDrawable(null)
            txtName.text = null
            txtDate.text = null
            txtQuote.text = null
            txtLikeCount.text = null
            return
        }

        val user = value.user

        val avatarUrl = user.avatar
        val imageLoader = SingletonImageLoader.get(imgAvatar.context)
        // The load is queued and runs asynchronously. The placeholder and the error image are the
        // same resource, chosen from age group and gender, so a missing or failed avatar falls
        // back to that picture.
        imageLoader.enqueue(
            ImageRequest.Builder(imgAvatar.context)
                .data(avatarUrl)
                .target(imgAvatar)
                .apply {
                    placeholder(AgeGroupTitles.INSTANCE.getTitleResFor(user.ageGroup, user.gender))
                    error(AgeGroupTitles.INSTANCE.getTitleResFor(user.ageGroup, user.gender))
                }
                .build()
        )

        txtName.text = user.fullName

        // A null country hides the flag. Otherwise the code is turned into a drawable name, for
        // example "US" becomes "flag_us".
        val countryFlagPosition = user.country
        when {
            countryFlagPosition == null -> imgFlag.visibility = View.GONE

            else -> {
                val id = Navigator.getDrawableId(context,
                    ("flag_" + countryFlagPosition.lowercase(Locale.ENGLISH))
                )
                when {
                    // A non-positive id is treated as no matching flag drawable, so the flag is
                    // hidden.
                    id <= 0 -> imgFlag.visibility = View.GONE

                    else -> {
                        imgFlag.imageResource = id
                        imgFlag.visibility = View.VISIBLE
                    }
                }
            }
        }

        // createdAt is multiplied by 1000 before formatting, so 1,700,000,000 becomes
        // 1,700,000,000,000.
        txtDate.text = DateFormatter.format(value.createdAt * 1000)
        txtQuote.text = value.quote

        // Only iLiked == 1 shows the liked icon, and every other value shows the plain like icon.
        imgLike.imageResource = if (value.iLiked == 1) ImageResourceIds.likedIcon else ImageResourceIds.likeIcon
        // A null likeCount leaves the count text empty.
        txtLikeCount.text = value.likeCount?.toString()
    }

    /**
     * This is wired to the share icon in init, and it forwards the notation to onQuoteShared.
     */
    private fun onAvatarClick() {
        notation?.apply {
            callback.onQuoteShared(this)
        }
    }

    private fun onLikeClick() {
        notation?.apply {
            // The index lets the callback tell which item's favourite state changed.
            callback.onQuoteFavoriteChanged(this, index)
        }
    }

    init {
        // These sizes are converted to pixels for the current screen density.
        val dp4 = context.dip(4)
        val dp8 = context.dip(8)
        val dp16 = context.dip(16)
        val dp24 = context.dip(24)
        val avatarSize = context.dip(65)
        val dp20 = context.dip(20)

        // The frame layout stacks its three children from the top, so each row's top margin
        // decides where it sits.
        rootView = context.frameLayout {
            verticalLayout {
                background = context.roundStrokeDrawable {
                    solidColor = Color.WHITE
                    cornerRadius = dip(8f).toFloat()
                }

                gravity = Gravity.CENTER_HORIZONTAL

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = ImageResourceIds.quoteIcon
                    // The quote icon is tinted with the secondary text colour.
                    supportImageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this.context, ColorResourceIds.textSecondary)
                    )
                }.lparams {
                    topMargin = dp16
                }

                txtQuote = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    gravity = Gravity.CENTER
                    // Long quotes are cut to five lines and end with an ellipsis.
                    maxLines = 5
                    ellipsize = TextUtils.TruncateAt.END
                    setPadding(dp16, dp16, dp16, dp16)
                }.lparams {
                    topMargin = dp8
                    horizontalMargin = dp8
                    bottomMargin = dp16
                }
            }.lparams(matchParent, itemHeight)

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // The row is created hidden. Its top margin of itemHeight + 8dp places it just
                // below the panel.
                visibility = View.GONE

                imgLike = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    // Resolves the borderless selectable background from the theme and recycles
                    // the TypedArray. getResourceId returns 0 if the attribute is missing.
                    val backgroundResource = this.context.obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackgroundBorderless))
                        .run {
                            val resourceId = getResourceId(0, 0)
                            recycle()
                            resourceId
                        }
                    setBackgroundResource(backgroundResource)
                    onClick { onLikeClick() }
                }.lparams {
                    horizontalMargin = dp4
                }

                txtLikeCount = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textColorResource = ColorResourceIds.textSecondary
                    textSize = 15f
                    padding = dip(6)
                }.lparams(wrapContent, wrapContent)

                // spacer that pushes the share icon to the end
                view().lparams(0, 1, 1f)

                val iconButtonTheme = ThemeResIds.iconButton
                // iconButtonTheme is passed both as the style argument and as the theme of the
                // share icon.
                ankoView({ AppCompatImageView(it, null, iconButtonTheme) }, theme = iconButtonTheme) {
                    imageResource = ImageResourceIds.shareIcon
                    supportImageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this.context, ColorResourceIds.iconTint)
                    )
                    onSafeClick { onAvatarClick() }
                }.lparams(dp20, dp20)
            }.lparams(width = matchParent) {
                topMargin = itemHeight + dp8
            }

            verticalLayout {
                padding = dp8
                gravity = Gravity.CENTER_HORIZONTAL

                // The avatar is drawn as a circle over a white circular background with 10dp
                // padding. Elevation and translationZ lift it above the panel.
                imgAvatar = ankoView({ RoundImageView(it) }, theme = 0) {
                    background = circleDrawable {
                        solidColor = Color.WHITE
                    }
                    setCircle(true)

                    val avatarPadding = dip(10)
                    setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
                    elevation = dip(1.5f).toFloat()
                    translationZ = dip(1.5f).toFloat()
                }.lparams(avatarSize, avatarSize)

                linearLayout {
                    imgFlag = imageView()
                        .lparams(dp24, dp24) {
                            marginEnd = dp8
                        }

                    verticalLayout {
                        txtName = ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textColorResource = ColorResourceIds.textPrimary
                            singleLine = true
                        }.lparams(wrapContent, wrapContent)

                        txtDate = ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textSize = 13f
                            textColorResource = ColorResourceIds.textTertiary
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(wrapContent, wrapContent)
                }.lparams {
                    topMargin = dp4
                }
            }.lparams(width = matchParent) {
                // The block starts half an avatar height above the panel's bottom edge. For
                // example, an itemHeight of 300px and an avatarSize of 130px give a margin of
                // 235px, so the avatar overlaps the panel's edge.
                topMargin = itemHeight - avatarSize / 2
            }
        }.apply {
            // The root is itemWidth wide and wraps its height. An 8dp margin on every side is
            // stored in MarginLayoutParams for the parent to apply.
            layoutParams = ViewGroup.MarginLayoutParams(itemWidth, wrapContent).apply {
                margin = dip(8)
            }
        }
    }
}
