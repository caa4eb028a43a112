/*
 * Builds, in code, a list item for a painting: a rounded white card holding the picture, then a
 * row with the author's round avatar, a name line with a country flag, a read-only star rating
 * with its average and count, a hidden description line, and a date line ending in a report icon.
 * The whole view tree is built once in init and kept in itemView, and getView returns that tree.
 * setPainting stores the Metadata and rebinds every visible field, while setPosition only records
 * the index handed back on a tap. Both click handlers read the stored painting when tapped, so a
 * tap before any painting is set, or after it is set to null, does nothing.
 */
package com.norletor.mahak.module.content.ui.view.painting

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import avatar.avatarPlaceholder
import base.BaseItemView
import helpers.ColorHelper
import app.action.AppUtils.instance as AppUtils
import internals.ViewInternals
import util.Navigator
import extensions.onClick
import imageloading.PictureLoaders
import imagerequest.PictureRequest
import imagerequest.errorDrawable
import imagerequest.placeholderDrawable
import imagerequest.target
import dsl.CustomViewFactories
import layouts.ViewFactories
import dsl.ViewGroupFactories
import layout.applyFont
import dimens.dp
import layout.dpf
import layout.horizontalPadding
import layout.innerMargin
import layout.margin
import dsl.matchParent
import layout.setImageResourceGuaranteed
import layout.space
import layout.textAppearance
import layout.textColorResource
import layout.verticalPadding
import dsl.wrapContent
import app.content.model2.Metadata
import base.ColorResIds
import app.base.ui.ImageResourceIds
import app.base.ui.FontResIds
import app.base.ui.ThemeResIds
import drawable.circleDrawable
import drawable.roundDrawable
import app.base.ui.StringResourceIds
import widget.RoundImageView
import java.util.Locale

/**
 * Sizes come from the caller in pixels: itemWidth and itemHeight fix the root's size, and
 * itemWidth also sets the picture card's height. onItemClick receives the bound painting and its
 * position, and onReport receives only the painting.
 */
class ItemPaintingFull(
    context: Context,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val onItemClick: (Metadata, Int) -> Unit,
    private val onReport: (Metadata) -> Unit
) : BaseItemView(context) {
    /**
     * Each of these is assigned inside init, before bindPainting can run.
     */
    private lateinit var imgPic: ImageView
    private lateinit var imgAvatar: ImageView
    private lateinit var imgFlag: ImageView
    private lateinit var txtName: TextView
    private lateinit var rateBar: AppCompatRatingBar
    private lateinit var txtRateAverage: TextView
    private lateinit var txtRateCount: TextView
    private lateinit var txtDesc: TextView
    private lateinit var txtDate: TextView

    /**
     * The currently bound item. Both click handlers check it for null before calling back.
     */
    private var painting: Metadata? = null
    /**
     * The index passed to onItemClick. It stays 0 until setPosition is called.
     */
    private var position: Int = 0

    private val itemView: View

    init {
        val spacing = context.dp(8)
        val sidePadding = context.dp(16)
        val reportIconSize = context.dp(20)
        val flagSize = context.dp(24)
        val avatarSize = context.dp(45)

        val root = CustomViewFactories.verticalLayout(ViewInternals.wrapContext(context, 0))
        // The lambda reads painting and position at tap time, so later setPainting and setPosition
        // calls are seen without re-registering the listener.
        root.onClick { painting?.let { onItemClick(it, position) } }

        val card = ViewGroupFactories.frameLayout(ViewInternals.wrapContext(ViewInternals.contextOf(root), 0))
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        card.background = card.roundDrawable {
            solidColor(-1)
            cornerRadius(card.context.dpf(10f))
        }
        // On Android a view's z is elevation plus translationZ, so the card sits 4.5dp high.
        card.elevation = card.context.dpf(3f)
        card.translationZ = card.context.dpf(1.5f)

        val picture = RoundImageView(ViewInternals.wrapContext(ViewInternals.contextOf(card), 0))
        picture.setRadius(picture.context.dpf(5f))
        picture.scaleType = ImageView.ScaleType.CENTER_CROP
        ViewInternals.addView(card, picture)
        val pictureParams = FrameLayout.LayoutParams(matchParent, matchParent)
        // The picture is inset 5dp on every side and its corners use a 5dp radius, half the card's
        // 10dp, so the card shows as a white frame around the image.
        pictureParams.innerMargin(card.context.dp(5))
        picture.layoutParams = pictureParams
        imgPic = picture

        ViewInternals.addView(root, card)
        // The root is itemWidth wide and the card loses its 8dp margin on each side, so its width
        // is itemWidth - 16dp. Its height is itemWidth - sidePadding, which is the same value. For
        // example, itemWidth 1000px at density 2 gives a 968 by 968 px square card.
        val cardParams = LinearLayout.LayoutParams(matchParent, itemWidth - sidePadding)
        cardParams.margin(spacing)
        card.layoutParams = cardParams

        val infoRow = ViewGroupFactories.linearLayout(ViewInternals.wrapContext(ViewInternals.contextOf(root), 0))
        infoRow.verticalPadding(spacing)
        infoRow.horizontalPadding(sidePadding)
        infoRow.gravity = Gravity.TOP

        val avatar = RoundImageView(ViewInternals.wrapContext(ViewInternals.contextOf(infoRow), 0))
        avatar.background = avatar.circleDrawable {
            solidColor(-1)
        }
        avatar.setCircle(true)
        val avatarPadding = avatar.context.dp(5)
        avatar.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
        // These are raw pixels, unlike the card's dp-scaled values, so the avatar's shadow height
        // changes with screen density.
        avatar.elevation = 5f
        avatar.translationZ = 5f
        ViewInternals.addView(infoRow, avatar)
        val avatarParams = LinearLayout.LayoutParams(avatarSize, avatarSize)
        // Pushes the avatar down to line up with the name row beside it.
        avatarParams.topMargin = spacing
        avatar.layoutParams = avatarParams
        imgAvatar = avatar

        val details = CustomViewFactories.verticalLayout(ViewInternals.wrapContext(ViewInternals.contextOf(infoRow), 0))
        details.horizontalPadding(spacing)

        val nameRow = ViewGroupFactories.linearLayout(ViewInternals.wrapContext(ViewInternals.contextOf(details), 0))
        nameRow.gravity = Gravity.CENTER_VERTICAL

        val flag = ViewFactories.imageView(ViewInternals.wrapContext(ViewInternals.contextOf(nameRow), 0))
        ViewInternals.addView(nameRow, flag)
        val flagParams = LinearLayout.LayoutParams(flagSize, flagSize)
        flagParams.marginEnd = nameRow.context.dp(4)
        flag.layoutParams = flagParams
        imgFlag = flag

        val name = AppCompatTextView(ViewInternals.wrapContext(ViewInternals.contextOf(nameRow), 0))
        name.textAppearance(ThemeResIds.nameTextAppearance)
        name.applyFont(FontResIds.nameFont)
        name.maxLines = 1
        ViewInternals.addView(nameRow, name)
        // lparams hands back the child it lays out, which is what fills the lateinit field.
        txtName = nameRow.lparams(name, wrapContent, wrapContent)

        ViewInternals.addView(details, nameRow)
        details.lparams(nameRow, wrapContent, wrapContent)

        val ratingStyle = ThemeResIds.ratingBarStyle
        val ratingBar = AppCompatRatingBar(ViewInternals.wrapContext(ViewInternals.contextOf(details), ratingStyle))
        // A 0.1 step lets fractional averages fill part of a star. setIsIndicator makes the bar
        // display-only, so a touch cannot change the value.
        ratingBar.stepSize = 0.1f
        ratingBar.numStars = 5
        ratingBar.setIsIndicator(true)
        ViewInternals.addView(details, ratingBar)
        rateBar = details.lparams(ratingBar, wrapContent, wrapContent)

        val ratingPill = ViewGroupFactories.linearLayout(ViewInternals.wrapContext(ViewInternals.contextOf(details), 0))
        ratingPill.background = ratingPill.roundDrawable {
            cornerRadius(ratingPill.context.dpf(30f))
            solidColor(-1)
        }
        ratingPill.gravity = Gravity.CENTER_VERTICAL
        ratingPill.horizontalPadding(spacing)
        ratingPill.verticalPadding(ratingPill.context.dp(2))

        val rateAverage = AppCompatTextView(ViewInternals.wrapContext(ViewInternals.contextOf(ratingPill), 0))
        rateAverage.applyFont(FontResIds.valueFont)
        rateAverage.includeFontPadding = false
        ViewInternals.addView(ratingPill, rateAverage)
        val rateAverageParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        rateAverageParams.marginEnd = spacing
        rateAverage.layoutParams = rateAverageParams
        txtRateAverage = rateAverage

        val rateCount = AppCompatTextView(ViewInternals.wrapContext(ViewInternals.contextOf(ratingPill), 0))
        rateCount.textColorResource(ColorResIds.textSecondary)
        rateCount.textSize = 12f
        rateCount.includeFontPadding = false
        ViewInternals.addView(ratingPill, rateCount)
        txtRateCount = ratingPill.lparams(rateCount, wrapContent, wrapContent)

        ViewInternals.addView(details, ratingPill)
        val ratingPillParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        ratingPillParams.topMargin = details.context.dp(4)
        ratingPill.layoutParams = ratingPillParams

        val desc = AppCompatTextView(ViewInternals.wrapContext(ViewInternals.contextOf(details), 0))
        desc.maxLines = 1
        // Starts GONE, so it takes no space in the column. bindPainting only clears its text and
        // never shows it.
        desc.visibility = View.GONE
        ViewInternals.addView(details, desc)
        txtDesc = details.lparams(desc, wrapContent, wrapContent)

        val dateRow = ViewGroupFactories.linearLayout(ViewInternals.wrapContext(ViewInternals.contextOf(details), 0))
        dateRow.gravity = Gravity.CENTER_VERTICAL

        val date = AppCompatTextView(ViewInternals.wrapContext(ViewInternals.contextOf(dateRow), 0))
        date.textSize = 12f
        date.textColorResource(ColorResIds.textSecondary)
        ViewInternals.addView(dateRow, date)
        txtDate = dateRow.lparams(date, wrapContent, wrapContent)

        // Weighted spacer pushes the report icon to the end of the row
        dateRow.lparamsWithWeight(dateRow.space(), 0, 1, 1f)

        val reportStyle = ThemeResIds.iconButtonStyle
        // The same style resource is given both as the wrapped context's theme and as the default
        // style attribute.
        val report = AppCompatImageView(ViewInternals.wrapContext(ViewInternals.contextOf(dateRow), reportStyle), null, reportStyle)
        report.setImageResourceGuaranteed(ImageResourceIds.icReport)
        // Tints the report icon with a single color for every state.
        report.setSupportImageTintList(ColorStateList.valueOf(ColorHelper.getColor(report.context, ColorResIds.iconTint)))
        // Passes the painting bound at tap time. There is no callback when it is null.
        report.onClick { painting?.let { p -> onReport(p) } }
        ViewInternals.addView(dateRow, report)
        dateRow.lparams(report, reportIconSize, reportIconSize)

        ViewInternals.addView(details, dateRow)
        // The row must match its parent's width, or the weighted spacer would have no free width
        // to fill and the report icon would not reach the end.
        details.lparams(dateRow, matchParent, wrapContent)

        ViewInternals.addView(infoRow, details)
        infoRow.lparams(details, wrapContent, wrapContent)

        ViewInternals.addView(root, infoRow)
        val infoRowParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        infoRowParams.topMargin = spacing
        infoRow.layoutParams = infoRowParams

        ViewInternals.attachToContext(context, root)
        // The root has a fixed itemWidth by itemHeight size plus a 16dp margin on every side.
        val rootParams = ViewGroup.MarginLayoutParams(itemWidth, itemHeight)
        rootParams.margin(root.context.dp(16))
        root.layoutParams = rootParams
        itemView = root
    }

    /**
     * A null painting resets the picture, avatar, flag, name, description, date and stars. The
     * average and count texts keep their old values. A non-null painting starts picture and avatar
     * loads and fills every text field.
     */
    private fun bindPainting(painting: Metadata?) {
        if (painting == null) {
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            imgFlag.setVisibility(View.GONE)
            txtName.text = null
            txtDesc.text = null
            txtDate.text = null
            rateBar.setRating(0f)
            return
        }

        // Takes the uri of the first attachment. It is null when attachments is null or empty.
        val pictureUrl = painting.attachments?.takeIf { it.isNotEmpty() }?.firstOrNull()?.uri
        val pictureLoader = PictureLoaders.get(imgPic.context)
        val pictureRequest = PictureRequest.Builder(imgPic.context).data(pictureUrl).target(imgPic)
        // No placeholder is shown while the painting's picture loads.
        pictureRequest.placeholder(null)
        pictureLoader.enqueue(pictureRequest.build())

        val user = painting.user

        val avatarLoader = PictureLoaders.get(imgAvatar.context)
        val avatarRequest = PictureRequest.Builder(imgAvatar.context).data(user.avatar).target(imgAvatar)
        // The same placeholder built from the user serves both while loading and on a failed load.
        avatarRequest.placeholderDrawable(user.avatarPlaceholder())
        avatarRequest.errorDrawable(user.avatarPlaceholder())
        avatarLoader.enqueue(avatarRequest.build())

        txtName.text = user.firstName

        if (user.country == null) {
            imgFlag.setVisibility(View.GONE)
        } else {
            // The drawable is looked up by name, for example country "DE" gives "flag_de".
            // Locale.ENGLISH keeps the lowercasing from following the device locale; under a
            // Turkish locale, "IT" would otherwise give a dotless ı.
            val res: Int =
                Navigator.getDrawableResId(
                    context, "flag_" + user.country!!.lowercase(
                        Locale.ENGLISH))
            // A non-positive id is treated as "no such flag" and hides the view rather than
            // showing a wrong image.
            if (res <= 0) {
                imgFlag.setVisibility(View.GONE)
            } else {
                imgFlag.setImageResourceGuaranteed(res)
                imgFlag.setVisibility(View.VISIBLE)
            }
        }

        // A null rate becomes 0. The same float fills the stars and, through toString, the average
        // text, so 4.0 is shown as "4.0".
        val rate = painting.rate ?: 0f
        rateBar.rating = rate
        txtRateAverage.text = rate.toString()
        // The count is turned into a string and inserted into a format resource.
        txtRateCount.text = context.getString(
            StringResourceIds.rateCountFormat,
            painting.rateCount.toString()
        )

        // createdAt is multiplied by 1000 before formatting, treating it as seconds and passing
        // milliseconds. For example, 1,700,000,000 becomes 1,700,000,000,000.
        txtDate.text = AppUtils.formatDate(painting.createdAt * 1000)

    }

    /**
     * Returns the same tree built in init on every call.
     */
    override fun getView(): View {
        return itemView
    }

    /**
     * The value is stored before binding, so the click handlers already see the new item once
     * binding finishes.
     */
    fun setPainting(value: Metadata?) {
        painting = value
        bindPainting(painting)
    }

    /**
     * Only records the index for later clicks. Nothing is rebound.
     */
    fun setPosition(value: Int) {
        position = value
    }
}
