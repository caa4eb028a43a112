/*
 * Builds and fills one large card row for a work: an image area with an optional play button and a
 * review badge, an author strip with avatar, flag, name, score and date, a star rating bar, and a
 * button for sharing a rating. The init block builds the whole view tree once with Anko and keeps
 * handles to the views that bindWork later changes. The image and the play button follow values
 * pushed into ValueBinders rather than being set directly. bindWork maps a Work's type and user
 * onto these views, then sends the rating state through onChangedRate and onChangedRating, the
 * same methods that later property changes use, with each bound work getting a BoundListener that
 * drops events unless its work is still the one in boundWork. Clicks read the current data and
 * pass the work or its URLs to the WorkItemCallback.
 */
package com.norletor.mahak.view.other.works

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
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat

import binder.ValueBinder

import callback.WorkItemCallback

import coil.load

import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.Work

import viewdsl.dipFloat

import drawable.circleDrawable
import drawable.roundDrawable

import extensions.getDrawableId
import extensions.onClick

import widget.RoundedImageView

import java.util.Locale

import layout.ItemFrameLayout

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import utils.AppUtils

/**
 * viewType picks which extras appear: only when it is 1 can the review badge and the rate-share
 * button show. padding is used as the height of the image area and to place the divider at that
 * image's lower edge.
 */
class ItemWorkBigUI(
    context: Context,
    private val viewType: Int,
    padding: Int,
    private val callback: WorkItemCallback,
) : ItemWorkSimpleUI(context), Work.OnPropertyChangedListener
{
    // Holds the URL the main image should load; each setValue in bindWork drives the coil load
    // bound in init.
    private val imageUrlBinder = ValueBinder<String>()
    // A non-empty value here makes the play button visible, and null or empty hides it; bindWork
    // only fills it for type 1 works.
    private val playUrlBinder = ValueBinder<String>()
    // bindWork sets this for type 2 works and clears it otherwise; no view in this class is bound
    // to it.
    private val gifUrlBinder = ValueBinder<String>()

    // The work this row currently shows, so listeners left on earlier works stay silent.
    private var boundWork: Work? = null

    // These handles are assigned inside init through the also blocks as each view is built, so
    // they are ready before bindWork can run.
    private lateinit var imgAvatar: RoundedImageView
    private lateinit var txtName: TextView
    private lateinit var imgFlag: ImageView
    private lateinit var txtDate: TextView
    private lateinit var ratingBar: WorkRateUI
    private lateinit var txtRateScore: TextView
    private lateinit var txtPublishState: TextView
    private lateinit var lytRatePublish: FrameLayout

    // The outer ItemFrameLayout returned by getRootView; it is built once and reused for every
    // work bound to this row.
    private val rootView: ItemFrameLayout

    init
    {
        // with(context) lets dip, dipFloat and the Anko builders resolve against this context; the
        // value of the last expression, the configured ItemFrameLayout, becomes rootView.
        rootView = with(context)
        {
            dipFloat(8f)
            val pad0 = dip(8)
            val pad2 = dip(24)
            val pad3 = dip(45)
            val pad4 = dip(16)
            val pad8 = dip(64)
            val round = dipFloat(15f)

            // The root holds a single vertical stack: the work card, then the rating card, then
            // the hidden rate-share frame.
            ankoView({ ItemFrameLayout(it) }, 0) {

                verticalLayout {

                    //lytWork
                    frameLayout {

                        // Same rounded white shadowed shape as the rating card further down, so
                        // the two cards look alike.
                        background = roundDrawable {
                            all(round)
                            color = Color.WHITE
                            shadowRadius = dipFloat(6f)
                            shadowDx = 0f
                            shadowDy = dipFloat(2f)
                        }

                        verticalLayout {

                            //lytImage
                            frameLayout {

                                //image
                                ankoView({ RoundedImageView(it) }, 0) {

                                    // The first four radii get the corner size and the last four
                                    // get zero, so only one side of the image is rounded, matching
                                    // the card's corners.
                                    setRadiuses(floatArrayOf(round, round, round, round, 0f, 0f, 0f, 0f))
                                    scaleType = ImageView.ScaleType.CENTER_CROP

                                    // The lambda ignores its first argument and loads the second,
                                    // so a null value passes null to coil's load.
                                    imageUrlBinder
                                        .bindToSingle { _: String?, newUrl: String? ->

                                            load(newUrl)
                                        }

                                    // The view's transitionName is set from position before the
                                    // callback gets this view, so the name is in place when the
                                    // callback uses it.
                                    onClick()
                                    { _: View ->

                                        data?.also { work: Work ->

                                            transitionName = "ImageWork$position"
                                            // For type 0 the image itself is the content URL; for
                                            // type 1 the image shows the pic thumbnail, so that is
                                            // what is passed. Any other type, or a null URL, makes
                                            // the click do nothing.
                                            when (work.type) {
                                                0 -> work.url?.also { url: String ->

                                                    callback.onImageClick(this, url)
                                                }
                                                1 -> work.pic?.also { pic: String ->

                                                    callback.onImageClick(this, pic)
                                                }
                                            }
                                        }
                                    }

                                }.lparams(matchParent, padding)
                                {}

                                //btnPlay
                                ankoView({ AppCompatImageView(it).apply { setBackgroundResource(R.drawable.shape_circle_white) } }, 0) {

                                    // verticalPadding sets top and bottom to 3dp, then
                                    // bottomPadding overrides the bottom, giving top 3dp, bottom
                                    // 4dp, left 2dp around the play icon.
                                    verticalPadding = dip(3)
                                    bottomPadding = dip(4)
                                    leftPadding = dip(2)
                                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                                    setImageResource(R.drawable.ic_vector_play3)
                                    // themeColor comes from the superclass; the play icon, rate
                                    // star and texts all take this tint.
                                    supportImageTintList = ColorStateList.valueOf(themeColor)
                                    visibility = View.GONE

                                    // Passes work.url, the same value bindWork puts into
                                    // playUrlBinder for type 1, the only type that makes this
                                    // button visible.
                                    onClick()
                                    { _: View ->

                                        data?.also { work: Work ->

                                            work.url?.also { url: String ->

                                                callback.onPlayClick(url)
                                            }
                                        }
                                    }

                                    // Example: a type 1 work with url "v" makes the button
                                    // VISIBLE; binding a type 0 work sets null, so it goes back to
                                    // GONE.
                                    playUrlBinder.bindToSingle { _: String?, newUrl: String? ->

                                        visibility = if (newUrl.isNullOrEmpty())
                                        {
                                            View.GONE
                                        }
                                        else
                                        {
                                            View.VISIBLE
                                        }
                                    }

                                }.lparams(pad8, pad8)
                                {

                                    gravity = Gravity.CENTER
                                }

                                //txtPublishState
                                textView {

                                    // Starts hidden; bindWork shows it only for viewType 1 with
                                    // publishState 0.
                                    background = roundDrawable {
                                        all(dipFloat(30f))
                                        color = Color.WHITE
                                    }
                                    visibility = View.GONE
                                    textSize = 12f
                                    horizontalPadding = dip(10)
                                    verticalPadding = dip(2)
                                    includeFontPadding = false
                                    textColor = themeColor
                                    gravity = Gravity.CENTER

                                }.lparams(
                                    wrapContent, wrapContent
                                )
                                {

                                    margin = pad0
                                }
                                    .also {

                                        // Stored as a field so bindWork can change its text and
                                        // visibility.
                                        txtPublishState = it
                                    }

                            }.lparams(matchParent, padding)
                            {}

                            //lytInfo
                            linearLayout {

                                // Only the top corners are rounded, so this strip forms the upper
                                // edge of the info section under the image.
                                background = roundDrawable {
                                    topCorner(round)
                                    colorRes(R.color.works_top_bg)
                                }
                                horizontalPadding = dip(16)
                                verticalPadding = dip(16)
                                gravity = Gravity.CENTER_VERTICAL

                                //imgAvatar
                                ankoView({ RoundedImageView(it) }, 0) {
                                    // The circle drawable behind it adds a white ring with a
                                    // shadow, and shadowPadding leaves room for that shadow inside
                                    // the 45dp square.
                                    isCircle = true

                                    background = circleDrawable {

                                        color = Color.WHITE
                                        shadowRadius = dipFloat(5f)
                                        shadowDx = 0f
                                        shadowDy = dipFloat(3f)
                                        shadowPadding = dip(5)
                                    }

                                }.lparams(pad3, pad3)
                                {

                                    gravity = Gravity.TOP
                                    topMargin = pad0
                                    marginEnd = dip(10)
                                }
                                    .also {

                                        this.imgAvatar = it
                                    }

                                //lytData
                                verticalLayout {

                                    // First row: flag then name; the flag is hidden by bindWork
                                    // when the user has no country or no matching flag drawable.
                                    linearLayout {

                                        gravity = Gravity.CENTER_VERTICAL

                                        //imgFlag
                                        imageView {

                                        }.lparams(pad2, pad2)
                                        {

                                            marginEnd = dip(4)
                                        }
                                            .also {

                                                imgFlag = it
                                            }

                                        //txtName
                                        textView {
                                            TextViewCompat.setTextAppearance(this, R.style.TextViewAppearance_Bold)
                                            textColor = themeColor
                                            singleLine = true
                                            textSize = 14f
                                        }.lparams(wrapContent, wrapContent)
                                            .also {

                                                txtName = it
                                            }

                                    }.lparams(wrapContent, wrapContent)
                                    {}

                                    linearLayout {

                                        gravity = Gravity.CENTER_VERTICAL

                                        //lytRateData
                                        linearLayout {
                                            // Pill-shaped white badge grouping the star, the
                                            // numeric score and the star label.
                                            background = roundDrawable {
                                                all(dipFloat(30f))
                                                color = Color.WHITE
                                            }
                                            gravity = Gravity.CENTER_VERTICAL
                                            horizontalPadding = dip(8)

                                            //imgRate
                                            ankoView({ AppCompatImageView(it).apply { setImageResource(R.drawable.ic_star_16_filled) } }, 0)
                                            {

                                                supportImageTintList = ColorStateList.valueOf(themeColor)

                                            }.lparams(pad4, pad4)
                                            {

                                                marginEnd = dip(2)
                                            }

                                            //txtRateScore
                                            textView {
                                                textColor = themeColor
                                                textSize = 12f
                                                includeFontPadding = false
                                            }.lparams(wrapContent, wrapContent)
                                                .also {

                                                    // Filled by onChangedRate with rate.score, or "0"
                                                    // when there is no rate.
                                                    txtRateScore = it
                                                }

                                            //txtRateText
                                            textView {
                                                textColor = themeColor
                                                textSize = 10f
                                                includeFontPadding = false
                                                setText(R.string.work_rate_star)
                                            }
                                                .lparams(wrapContent, wrapContent)
                                                {

                                                    marginStart = pad0
                                                }

                                        }.lparams(wrapContent, wrapContent)
                                        {}

                                        space().lparams(0, wrapContent)
                                        {

                                            weight = 1f
                                        }

                                        //txtDate
                                        textView {
                                            textColor = themeColor
                                            textSize = 12f
                                        }.lparams(wrapContent, wrapContent)
                                            .also {

                                                txtDate = it
                                            }

                                    }.lparams(wrapContent, wrapContent)
                                    {

                                        topMargin = dip(2)
                                    }

                                }.lparams(matchParent, wrapContent)
                                {}

                            }.lparams(matchParent, wrapContent)
                            {}

                        }.lparams(matchParent, wrapContent)
                        {}

                        // Divider under the image, left out for the Yarestan flavor
                        if ("Mahak" != "Yarestan")
                        {
                            // Drawn after the card's content inside the same frame, so it sits on
                            // top of the image; it is tinted with themeColor.
                            ankoView({ AppCompatImageView(it).apply { setBackgroundResource(R.drawable.bg_divider) } }, 0)
                            {

                                supportBackgroundTintList = ColorStateList.valueOf(themeColor)

                            }.lparams(matchParent, dip(5))
                            {

                                // Centres the 5dp divider on the image's bottom edge. Example:
                                // padding 200px with dip(2.5f) giving 5px places it from 195px to
                                // 205px.
                                topMargin = padding - dip(2.5f)
                            }
                        }

                    }.lparams(matchParent, wrapContent)
                    {}

                    //lytRate
                    frameLayout {

                        // Second card, holding only the WorkRateUI whose picks are forwarded
                        // through callback.onRate with the current work.
                        background = roundDrawable {
                            all(round)
                            color = Color.WHITE
                            shadowRadius = dipFloat(6f)
                            shadowDx = 0f
                            shadowDy = dipFloat(2f)
                        }

                        //ratingBar
                        addView(WorkRateUI(context) { score: Int ->

                            data?.also { work: Work ->

                                callback.onRate(score, work)
                            }

                        }.also()
                        {

                            // Kept so onChangedRate and onChangedRating can update the bar; only
                            // its rootLayout is added to this frame.
                            ratingBar = it
                        }.rootLayout, LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply
                        {

                            // Even margins: 16dp above and below, 28dp on each side.
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = dip(16)
                            bottomMargin = topMargin
                            leftMargin = dip(28)
                            rightMargin = leftMargin
                        })

                    }.lparams(matchParent, wrapContent)
                    {

                        topMargin = dip(10)
                    }

                    //lytRatePublish
                    frameLayout {

                        // Hidden until bindWork finds a published work, viewType 1 and
                        // callback.canPublishRate() all true.
                        visibility = View.GONE

                        linearLayout {

                            background = roundDrawable {
                                all(dipFloat(50f))
                                colorListRes(R.color.button_camera_state_fill_color)
                                shadowRadius = dipFloat(6f)
                                shadowDx = 0f
                                shadowDy = dipFloat(2f)
                            }

                            gravity = Gravity.CENTER_VERTICAL
                            horizontalPadding = dip(24)

                            // Does nothing when no work is bound, because data is read at click
                            // time.
                            onClick()
                            { _: View ->

                                data?.also { work: Work ->

                                    callback.onPublishRateClick(work)
                                }

                            }

                            textView()
                            {

                                TextViewCompat.setTextAppearance(this, R.style.TextViewAppearance_Bold)
                                setText(R.string.work_rate_share_button_label2)
                                textColor = themeColor
                                textSize = 14f

                            }.lparams(wrapContent, wrapContent)
                            {}

                            // Width 0 with weight 1 makes the animated star take all space left
                            // between the two labels.
                            imageView()
                            {
                                load(R.drawable.gif_star)
                                scaleType = ImageView.ScaleType.CENTER
                            }.lparams(
                                0,
                                dip(40),
                                1f
                            )
                            {

                                topMargin = dip(4)
                                bottomMargin = topMargin
                            }

                            textView()
                            {
                                TextViewCompat.setTextAppearance(this, R.style.TextViewAppearance_Bold)
                                setText(R.string.work_rate_share_button_label3)
                                textColor = themeColor
                                textSize = 14f

                            }.lparams(wrapContent, wrapContent)
                            {}

                        }.lparams(matchParent, wrapContent)
                        {}

                    }.lparams(matchParent, wrapContent)
                    {
                        topMargin = dip(10)
                    }
                        .also { view ->

                            lytRatePublish = view
                        }

                }.also { rootWork ->

                    rootWork.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        -2
                    )

                }

            }.apply {

                // Gives the whole row 10dp side margins; the parent layout has to honour
                // MarginLayoutParams for these to apply.
                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    leftMargin = dip(10)
                    rightMargin = leftMargin
                }
            }

        }

    }

    // Always the same rootView instance built in init.
    override fun getRootView(): View
    {
        return rootView
    }

    // Sets boundWork first, so listeners left on earlier works see the change and stop forwarding
    // before any view is touched.
    override fun bindWork(work: Work?)
    {
        boundWork = work
        // With null, every view goes back to an empty state: binders cleared, texts and avatar
        // removed, rating zeroed and marked not rated, and the flag, badge and rate-share frame
        // hidden.
        if (work == null)
        {
            imgAvatar.setImageDrawable(null)
            txtName.text = null
            txtDate.text = null
            txtRateScore.text = null
            ratingBar.setRate(0)
            ratingBar.setRated(false)
            imageUrlBinder.setValue(null)
            playUrlBinder.setValue(null)
            gifUrlBinder.setValue(null)
            lytRatePublish.isVisible = false
            imgFlag.isVisible = false
            txtPublishState.isVisible = false
        }
        else
        {
            // Each branch sets all three binders so nothing stays from the previous work. Example:
            // type 1 puts url into the play binder and pic into the image binder; unknown types
            // clear all three.
            when (work.type)
            {
                0 ->
                {
                    imageUrlBinder.setValue(work.url)
                    playUrlBinder.setValue(null)
                    gifUrlBinder.setValue(null)
                }
                1 ->
                {
                    playUrlBinder.setValue(work.url)
                    imageUrlBinder.setValue(work.pic)
                    gifUrlBinder.setValue(null)
                }
                2 ->
                {
                    gifUrlBinder.setValue(work.url)
                    playUrlBinder.setValue(null)
                    imageUrlBinder.setValue(null)
                }
                else ->
                {
                    imageUrlBinder.setValue(null)
                    playUrlBinder.setValue(null)
                    gifUrlBinder.setValue(null)
                }
            }

            // The avatar loads through coil with the user's default icon as placeholder, so a
            // missing avatar still shows an icon.
            work.user.also { user: UserData ->

                imgAvatar.load(user.avatar)
                {
                    placeholder(user.defaultIconResId)
                }

                txtName.text = user.fullName

                if (user.country == null)
                    imgFlag.isVisible = false
                else
                {
                    // Builds a drawable name from the lower-cased country, e.g. "IR" gives
                    // "flag_ir"; Locale.ENGLISH keeps the lower-casing independent of the device
                    // locale.
                    context.getDrawableId(
                        "flag_" + user.country!!.lowercase(
                            Locale.ENGLISH
                        ))
                    .also { flagID ->

                        if (flagID <= 0)
                            // A result of zero or less is treated as no flag found, and the flag
                            // is hidden rather than showing an old one.
                            imgFlag.isVisible = false
                        else
                        {
                            imgFlag.setImageResource(flagID)
                            imgFlag.isVisible = true
                        }
                    }
                }

            }

            // All three conditions must hold; viewType is checked first, before
            // callback.canPublishRate() is asked.
            lytRatePublish.isVisible = (work.isPublished) && (viewType == 1) && callback.canPublishRate()

            when (viewType)
            {
                1 ->
                {
                    // Only publishState 0 shows the badge, with the review text; every other state
                    // hides it.
                    when (work.publishState)
                    {
                        0 ->
                        {
                            txtPublishState.text = context.getString(R.string.work_publish_state_review)
                            txtPublishState.isVisible = true
                        }
                        else -> txtPublishState.isVisible = false
                    }
                }
                else ->
                {
                    txtPublishState.isVisible = false
                }
            }

            // Runs the listener methods directly so the initial rating state takes the same path
            // as later changes.
            onChangedRating(work.isRating)
            onChangedRate(work.rate)

            // createdAt is multiplied by 1000 as a Long before formatting, e.g. 1000 becomes
            // 1_000_000, so AppUtils.formatDateEn1 receives milliseconds.
            txtDate.text = AppUtils.formatDateEn1(
                work.createdAt * 1000L
            )

            // A new BoundListener is made for every bind, tied to this exact work instance.
            work.setPropertyChangedListener(BoundListener(work))
        }
    }

    // Like state and like count have no view in this layout, so both changes are ignored.
    override fun onChangedLike(likeState: Int?)
    {

    }

    override fun onChangedLikeCount(likeCount: Int?)
    {

    }

    // A null rate shows "0" and clears the bar; otherwise the bar shows the user's own rate, or 0
    // when myRate is null, and the text shows the overall score.
    override fun onChangedRate(rate: Rate?)
    {
        if (rate == null)
        {
            txtRateScore.text = "0"
            ratingBar.setRate(0)
        }
        else
        {
            ratingBar.setRate(rate.myRate ?: 0)
            txtRateScore.text = rate.score.toString()
        }
    }

    // Called both from bindWork and from BoundListener when the work's rating flag changes.
    override fun onChangedRating(isContentRating: Boolean)
    {
        ratingBar.setRating(isContentRating)
    }

    // Forwards changes only while its work is still the one bound to this row.
    private inner class BoundListener(private val work: Work) : Work.OnPropertyChangedListener
    {
        // Like events are dropped, matching the empty handlers on the outer class.
        override fun onChangedLike(likeState: Int?) {}
        override fun onChangedLikeCount(likeCount: Int?) {}
        override fun onChangedRate(rate: Rate?)
        {
            // Compares by identity, so an equal but different Work object bound later still
            // silences this listener, and after a null bind nothing passes through.
            if (boundWork === work) this@ItemWorkBigUI.onChangedRate(rate)
        }
        override fun onChangedRating(isContentRating: Boolean)
        {
            if (boundWork === work) this@ItemWorkBigUI.onChangedRating(isContentRating)
        }
    }

}
