/*
 * Builds, in code, a large card for one campaign work inside a scrolling container, and fills it
 * from a `Work` whenever the bound item changes. The card has a media area with an image, two
 * centered icons and a publish-state badge. Below that are an author panel, a rating card and a
 * publish button. `onWorkChanged` routes the item's URL into one of three `ObservableState`
 * holders according to `item.type`, and the views subscribed to those holders show or hide
 * themselves. Clicks read the current `work` and `index` from the base class and forward them to
 * `WorkSetListener`. All views are created in the `init` block, which must finish before
 * `onWorkChanged` touches the `lateinit` fields.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import app.campaign3.WorkSetListener
import coil3.load
import coil3.request.error
import coil3.request.placeholder
import com.norletor.mahak.core.data.model.Rate
import app.action.AppUtils
import com.norletor.mahak.BuildConfig
import app.base.ui.StringResourceIds
import org.jetbrains.anko.*
import viewdsl.customView
import dimens.dp
import dimens.dpFloat
import dsl.matchParent
import dsl.wrapContent
import widget.RoundImageView
import java.util.Locale
import app.campaign.model.Work
import avatar.avatarPlaceholder as avatarFallback
import app.base.ui.ImageResourceIds
import app.config.ResourceIds
import app.base.ui.ThemeResIds
import drawable.circleDrawable
import drawable.roundDrawable
import state.ObservableState
import util.Navigator
import extensions.includeUI
import extensions.onClick
import scroll.ObservableScrollView

/**
 * `type` is compared with 1 to decide whether the publish button may appear. `picHeight` sets the
 * height of the media frame and its image, and it also places the divider line on the media area's
 * bottom edge.
 */
internal class ItemWorkBigUI(context: Context, private val type: Int,
                             picHeight: Int, private val callback: WorkSetListener) : ItemWorkSimpleUI(context) {
    /**
     * Assigned while the `init` block builds the layout; `onWorkChanged` dereferences these fields
     * without checks.
     */
    private lateinit var imgAvatar: ImageView
    private lateinit var imgFlag: ImageView
    private lateinit var txtName: TextView
    private lateinit var txtRateScore: TextView
    private lateinit var txtDate: TextView
    private lateinit var ratingBar: WorkRateUI
    private lateinit var lytRatePublish: ViewGroup
    private lateinit var publishStateUI: WorkPublishStateUI
    /**
     * Set in `init` to 8dp converted to pixels.
     */
    private val cornerRadius: Float
    /**
     * These holders are declared above the `init` block, so they already exist when the views
     * inside it subscribe to them. `avatarBinding` drives the large media image, not `imgAvatar`.
     */
    private val avatarBinding = ObservableState<String?>()
    private val firstIconBinding = ObservableState<String?>()
    private val thirdIconBinding = ObservableState<String?>()
    private val root: View
    /**
     * Returns the scroll view built in `init`, so every call returns the same instance.
     */
    override fun getRootView(): View {
        return root
    }

    /**
     * A null item resets every field: text is cleared, stars are set to zero and disabled, all
     * three bindings are emptied so their views hide, and the flag and publish row are hidden.
     */
    override fun onWorkChanged(item: Work?) {
        if (item == null){
            imgAvatar.setImageDrawable(null)
            txtName.text = null
            txtDate.text = null
            txtRateScore.text = null
            ratingBar.setRating(0)
            ratingBar.setStarsEnabled(
                value = false
            )
            avatarBinding.set(null)
            firstIconBinding.set(null)
            thirdIconBinding.set(null)
            lytRatePublish.isVisible = false
            imgFlag.isVisible = false
            publishStateUI.setPublishState(null)
            return
        }
        // type
        when(item.type){
            0 -> {
                avatarBinding.set(item.url)
                firstIconBinding.set(null)
                thirdIconBinding.set(null)
            }
            1 -> {
                firstIconBinding.set(item.url)
                avatarBinding.set(item.thumbnail)
                thirdIconBinding.set(null)
            }
            2 -> {
                thirdIconBinding.set(item.url)
                firstIconBinding.set(null)
                avatarBinding.set(null)
            }
            else -> {
                avatarBinding.set(null)
                firstIconBinding.set(null)
                thirdIconBinding.set(null)
            }
        }
        // user
        with(item.user){
            // The user's fallback drawable is used both while loading and when loading fails.
            imgAvatar.load(avatar) {
                placeholder(avatarFallback(this@with))
                error(avatarFallback(this@with))
            }
            txtName.text = fullName

            val countryName = country
            if (countryName == null) {
                imgFlag.isVisible = false
            } else {
                // The flag is looked up by resource name; country "IR" becomes "flag_ir".
                // `Locale.ENGLISH` keeps lowercasing independent of the device locale, which
                // matters for letters such as "I" in Turkish.
                val flagRes = Navigator.getDrawableId(context,
                    "flag_" + countryName.lowercase(Locale.ENGLISH)
                )
                // An id of zero or below is treated as not found, and the flag is hidden instead
                // of showing a wrong image.
                if (flagRes <= 0) {
                    imgFlag.isVisible = false
                } else {
                    imgFlag.imageResource = flagRes
                    imgFlag.isVisible = true
                }
            }
        }
        // publish this work
        lytRatePublish.isVisible = !(
                !item.isPublished  || type != 1 || !callback.isEditable())
        publishStateUI.setPublishState(item.publishState)
        // Stars accept input only when the item is not flagged.
        setRatingBarEnabled(item.isFlagged)
        bindRate(item.rate)
        // `createdAt` is multiplied by 1000 before formatting, so 1700000000 is passed on as
        // 1700000000000.
        txtDate.text = AppUtils.instance.formatDate(item.createdAt *1000)
    }

    /**
     * With no rate, the score text shows "0" and no stars are filled. Otherwise, the stars show
     * the user's own rate, with a missing rate counting as 0, and the text shows `rate.score`. The
     * two can differ.
     */
    private fun bindRate(rate: Rate?) {
        if (rate == null){
            txtRateScore.text = "0"
            ratingBar.setRating(0)
        }else{
            // set rate
            ratingBar.setRating(rate.myRate ?:0)
            txtRateScore.text = rate.score.toString()
        }
    }

    /**
     * Inverts the flag so that a flagged work cannot be rated again.
     */
    private fun setRatingBarEnabled(isFlagged: Boolean) {
        ratingBar.setStarsEnabled(value = !isFlagged)
    }

    init {
        // values
        cornerRadius = context.dpFloat(8f)
        val smallMargin = context.dp(8)
        val smallLayoutSize = context.dp(24)
        val largeLayoutSize = context.dp(45)
        val starIconSize = context.dp(16)
        val avatarImgSize = context.dp(64)
        val radius = context.dpFloat(15f)
        // The whole card is the single child of an `ObservableScrollView`, so content taller than
        // the screen can scroll.
        root = context.ankoView({ ObservableScrollView(it) }, 0) {
            verticalLayout content@{
                frameLayout card@{
                    // White rounded background with a horizontal shadow offset of 6dp and a blur
                    // of 2dp.
                    background = roundDrawable {
                        setRadius(radius)
                        setSolidColor(Color.WHITE)
                        setShadowDx(this@card.context.dpFloat(6f))
                        setShadowDy(0f)
                        setShadowRadius(this@card.context.dpFloat(2f))
                    }
                    verticalLayout {
                        // media area: work image, centered media icons and publish state
                        frameLayout media@{
                            customView({ RoundImageView(it) }, 0) image@{
                                // The first four values get the radius and the last four get zero.
                                // This matches the panel below, whose bottom corners are the
                                // rounded ones.
                                setRadiuses(floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f))
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                isVisible = false
                                // Shown only for a non-empty value. The same value is then loaded
                                // into the image, so each emission replaces the previous picture.
                                avatarBinding.bind { _, v ->
                                    isVisible = !v.isNullOrEmpty()
                                    load(v)
                                }
                                // The transition name includes the item index, so "ImageWork3" is
                                // used for index 3 and each list item has its own name. Type 0
                                // opens `url` and type 1 opens `thumbnail`, the same value
                                // `onWorkChanged` put into `avatarBinding`; any other type does
                                // nothing.
                                onClick {
                                    this@ItemWorkBigUI.work?.let { item ->
                                        // show this item
                                        transitionName = "ImageWork${this@ItemWorkBigUI.index}"
                                        callback.let { call ->
                                            when(item.type){
                                                0 -> item.url?.let { call.onViewAction(this, it) }
                                                1 -> item.thumbnail?.let { call.onViewAction(this, it) }
                                            }
                                        }
                                    }
                                }
                            }.lparams(matchParent, picHeight)
                            // Centered 64dp icon that becomes visible only when `firstIconBinding`
                            // holds a value, which happens for type-1 items. A tap passes the work
                            // URL to `onCampaignOpened`.
                            customView({ AppCompatImageView(it, null, 0) }, 0) {
                                backgroundResource = ImageResourceIds.iconBackground
                                verticalPadding = this.context.dp(3)
                                leftPadding = this.context.dp(4)
                                rightPadding = this.context.dp(2)
                                scaleType = ImageView.ScaleType.CENTER_INSIDE
                                imageResource = ImageResourceIds.mediaIcon
                                // Tints the icon with the theme accent color.
                                supportImageTintList = ColorStateList.valueOf(accentColor)
                                isVisible = false
                                onClick {
                                    this@ItemWorkBigUI.work?.url?.let {
                                        callback.onCampaignOpened(
                                            it
                                        )
                                    }
                                }
                                firstIconBinding.bind { _, v ->
                                    isVisible = !v.isNullOrEmpty()
                                }
                            }.lparams(avatarImgSize, avatarImgSize) {
                                gravity = Gravity.CENTER
                            }
                            // Same styling as the previous icon, but driven by `thirdIconBinding`,
                            // which is set for type-2 items. A tap passes the URL to
                            // `onTextAction` instead.
                            customView({ AppCompatImageView(it, null, 0) }, 0) {
                                backgroundResource = ImageResourceIds.iconBackground
                                verticalPadding = this.context.dp(3)
                                leftPadding = this.context.dp(4)
                                rightPadding = this.context.dp(2)
                                scaleType = ImageView.ScaleType.CENTER_INSIDE
                                imageResource = ImageResourceIds.mediaIcon
                                supportImageTintList = ColorStateList.valueOf(accentColor)
                                isVisible = false
                                onClick {
                                    this@ItemWorkBigUI.work?.url?.let {
                                        callback.onTextAction(
                                            it
                                        )
                                    }
                                }
                                thirdIconBinding.bind { _, v ->
                                    isVisible = !v.isNullOrEmpty()
                                }
                            }.lparams(avatarImgSize, avatarImgSize) {
                                gravity = Gravity.CENTER
                            }
                            // The layout params are cast to `FrameLayout.LayoutParams` because
                            // only that type has `gravity`. The badge is pinned to the bottom
                            // center, 8dp above the image edge.
                            publishStateUI = includeUI(WorkPublishStateUI(context)) {
                                (this as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                                bottomMargin = this@media.context.dp(8)
                            }
                        }.lparams(matchParent, picHeight)
                        linearLayout panel@{
                            // Only the bottom corners are rounded, so the panel joins the image's
                            // rounded top to form one card.
                            background = roundDrawable {
                                bottomCornerRadius = radius
                                setColorRes(ThemeResIds.cardBackground)
                            }
                            horizontalPadding = this.context.dp(16)
                            verticalPadding = this.context.dp(16)
                            gravity = Gravity.CENTER_VERTICAL
                            // The 3dp padding lets the white shadowed circle show as a ring around
                            // the circular avatar image.
                            imgAvatar = customView({ RoundImageView(it) }, 0) avatar@{
                                background = circleDrawable {
                                    setSolidColor(Color.WHITE)
                                    setShadowDx(this@avatar.context.dpFloat(5f))
                                    setShadowDy(0f)
                                    setShadowRadius(this@avatar.context.dpFloat(3f))
                                    val padding = this@avatar.context.dp(3)
                                    this@avatar.setPadding(padding, padding, padding, padding)
                                }
                                isCircle = true
                                scaleType = ImageView.ScaleType.CENTER_CROP
                            }.lparams(largeLayoutSize, largeLayoutSize) {
                                gravity = Gravity.TOP
                                topMargin = smallMargin
                                marginEnd = this@panel.context.dp(10)
                            }
                            verticalLayout info@{
                                linearLayout nameRow@{
                                    gravity = Gravity.CENTER_VERTICAL
                                    // A 24dp square, hidden or filled per item by `onWorkChanged`
                                    // from the user's country.
                                    imgFlag = imageView {
                                    }.lparams(smallLayoutSize, smallLayoutSize) {
                                        marginEnd = this@nameRow.context.dp(4)
                                    }
                                    txtName = customView({ AppCompatTextView(it) }, 0) {
                                        textAppearance = ResourceIds.textAppearanceFarsi
                                        textColor = accentColor
                                        singleLine = true
                                        textSize = 14f
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(wrapContent, wrapContent)
                                // rate
                                linearLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    // Pill-shaped white chip made of a star icon, the numeric
                                    // score and a label.
                                    linearLayout ratePill@{
                                        background = roundDrawable {
                                            setRadius(this@ratePill.context.dpFloat(30f))
                                            setSolidColor(Color.WHITE)
                                        }
                                        gravity = Gravity.CENTER_VERTICAL
                                        horizontalPadding = this.context.dp(8)
                                        customView({ AppCompatImageView(it, null, 0) }, 0) {
                                            imageResource = ImageResourceIds.icStar
                                            supportImageTintList = ColorStateList.valueOf(accentColor)
                                        }.lparams(starIconSize, starIconSize) {
                                            marginEnd = this@ratePill.context.dp(2)
                                        }
                                        txtRateScore = customView({ AppCompatTextView(it) }, 0) {
                                            textColor = accentColor
                                            textSize = 12f
                                            includeFontPadding = false
                                        }.lparams(wrapContent, wrapContent)
                                        customView({ AppCompatTextView(it) }, 0) {
                                            textColor = accentColor
                                            textSize = 10f
                                            includeFontPadding = false
                                            textResource = StringResourceIds.rateLabel
                                        }.lparams(wrapContent, wrapContent) {
                                            marginStart = smallMargin
                                        }
                                    }.lparams(wrapContent, wrapContent)
                                    // A zero-width space with weight 1 takes the leftover width
                                    // between the rate pill and the date.
                                    space().lparams(0, 1, 1f)
                                    txtDate = customView({ AppCompatTextView(it) }, 0) {
                                        textSize = 12f
                                        textColor = accentColor
                                    }.lparams(wrapContent, wrapContent)
                                }.lparams(wrapContent, wrapContent) {
                                    topMargin = this@info.context.dp(2)
                                }
                            }.lparams(matchParent, wrapContent)
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent)
                    // The divider is added only when the build flavor differs from the one named
                    // here.
                    if (BuildConfig.FLAVOR != "Yarestan"){
                        customView({ AppCompatImageView(it, null, 0) }, 0) {
                            backgroundResource = ImageResourceIds.imageDivider
                            supportBackgroundTintList = ColorStateList.valueOf(accentColor)
                        }.lparams(matchParent, this@card.context.dp(5)) {
                            // The margin equals `picHeight` minus 2.5dp, which centers the 5dp
                            // line on the media bottom edge. At density 2 with a `picHeight` of
                            // 600px, the margin is 595px and the line covers 595–605px.
                            topMargin = picHeight - this@card.context.dip(2.5f)
                        }
                    }
                }.lparams(matchParent, wrapContent)
                frameLayout ratingContainer@{
                    background = roundDrawable {
                        setRadius(radius)
                        setSolidColor(Color.WHITE)
                        setShadowDx(this@ratingContainer.context.dpFloat(6f))
                        setShadowDy(0f)
                        setShadowRadius(this@ratingContainer.context.dpFloat(2f))
                    }
                    // The rating listener forwards the new rate together with the current work and
                    // its index. It does nothing while no work is bound.
                    ratingBar = WorkRateUI(context) { rate ->
                        this@ItemWorkBigUI.work?.let {
                            callback.onWorkRangeChanged(rate
                                , it, this@ItemWorkBigUI.index)
                        }
                    }
                    // Centered horizontally, with 16dp side margins and 28dp vertical margins
                    // inside its white card.
                    addView(ratingBar.getRootView(), LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                        horizontalMargin = this@ratingContainer.context.dp(16)
                        verticalMargin = this@ratingContainer.context.dp(28)
                    })
                }.lparams(matchParent, wrapContent) {
                    topMargin = this@content.context.dp(10)
                }
                // Hidden until `onWorkChanged` decides that the publish conditions hold.
                lytRatePublish = frameLayout publish@{
                    isVisible = false
                    linearLayout publishButton@{
                        background = roundDrawable {
                            setRadius(this@publishButton.context.dpFloat(50f))
                            setStrokeColorRes(ThemeResIds.buttonStroke)
                            setShadowDx(this@publishButton.context.dpFloat(6f))
                            setShadowDy(0f)
                            setShadowRadius(this@publishButton.context.dpFloat(2f))
                        }
                        gravity = Gravity.CENTER_VERTICAL
                        horizontalPadding = this.context.dp(24)
                        // A tap hands the current work to `onWorkSelected`; nothing happens if no
                        // work is bound.
                        onClick {
                            this@ItemWorkBigUI.work?.let {
                                callback.onWorkSelected(it)
                            }
                        }
                        customView({ AppCompatTextView(it) }, 0) {
                            textAppearance = ResourceIds.textAppearanceFarsi
                            textResource = StringResourceIds.publishPrefix
                            textColor = accentColor
                            textSize = 14f
                        }.lparams(wrapContent, wrapContent)
                        // The icon takes all the width left between the prefix and suffix texts
                        // and is drawn centered at its own size.
                        imageView {
                            load(ImageResourceIds.publishIcon)
                            scaleType = ImageView.ScaleType.CENTER
                        }.lparams(0, this.context.dp(40), 1f) {
                            horizontalMargin = this@publishButton.context.dp(4)
                        }
                        customView({ AppCompatTextView(it) }, 0) {
                            textAppearance = ResourceIds.textAppearanceFarsi
                            textResource = StringResourceIds.publishSuffix
                            textColor = accentColor
                            textSize = 14f
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent)
                }.lparams(matchParent, wrapContent) {
                    topMargin = this@content.context.dp(10)
                }
            }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        }.also { scrollView ->
            scrollView.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent).apply {
                verticalMargin = scrollView.context.dp(10)
            }
        }
    }
}
