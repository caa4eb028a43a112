/*
 * Builds and binds the detail screen for one painting: a large picture, the author's avatar, flag
 * and name, the average rating, the rating count, a description, a date and an interactive rating
 * row. The whole view tree is built once in init, and each child that later needs data is kept in
 * a lateinit field. setPainting detaches the old Metadata's listener, then bindPainting fills
 * every view and registers this object as the new listener. From then on the Metadata pushes
 * rating and selection changes through the MetadataListener callbacks, and bindPainting uses those
 * same callbacks to set the initial state.
 */
package com.norletor.mahak.module.content.ui.view.painting

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import avatar.avatarPlaceholder as resolveFormatCode
import base.BaseItemView
import app.adapter2.SelectionListener
import com.norletor.mahak.module.content.ui.view.content.RateChildUI
import app.config.AppConfig2
import app.base.ui.StringResourceIds
import drawable.DrawableHelper
import layout.DimenUtils
import dsl.ImageUtils
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import layout.LayoutFactory as WidgetFactory
import internals.ContextHelper
import util.Navigator
import helpers.ViewHelper
import coil3.SingletonImageLoader
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import java.util.Locale
import app.content.model2.Metadata
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import scroll.ObservableScrollView
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResIds
import app.base.ui.ThemeResIds
import app.action.AppUtils.instance as AppUtils
import widget.RoundImageView

/**
 * Taps on the picture and ratings entered in the rating row are both passed to callback, paired
 * with the currently bound painting.
 */
class ActivityPaintingUI(
    context: Context,
    private val callback: SelectionListener
) : BaseItemView(context), Metadata.MetadataListener {

    /**
     * The Metadata currently shown, or null while nothing is bound. The click handler, the rating
     * callback and setProgressVisible all read it, so it must be updated before bindPainting runs.
     */
    private var painting: Metadata? = null

    /**
     * Holds the last value given to setProgressVisible. Whether the spinner is visible depends on
     * painting as well.
     */
    private var loading = false

    private val baseSpacing: Float = DimenUtils.dpFloat(context, 8.0F)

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

    private lateinit var progressbar: View

    /**
     * The outer frame that holds the scroll view and the spinner, returned by getRootView.
     */
    private val root: View

    /**
     * Order matters in this block: every lateinit view field is assigned here, and the callbacks
     * and setters below dereference them.
     */
    init {
        val horizontalPadding = DimenUtils.dpInt(context, 8)
        val indicatorSize = DimenUtils.dpInt(context, 24)
        val avatarSize = DimenUtils.dpInt(context, 42)
        // Corner radius for the picture, 8dp, used only for the first four entries of the radii
        // array.
        val rcv = DimenUtils.dpFloat(context, 8.0F)

        val dm: DisplayMetrics = context.resources.displayMetrics
        // The picture's minimum height is 66% of the screen width less 32dp. For example, a 1080px
        // wide screen at density 2.625 gives (1080 - 84) * 0.66 = 657px.
        val imageSize = ((dm.widthPixels - DimenUtils.dpInt(context, 32)) * 0.66F).toInt()

        val frame = ViewFactory.containerFactory().invoke(ContextHelper.create(context, 0))
        ViewStyler.applyStyle(frame, ThemeResIds.background)

        val nestedscroll = ObservableScrollView(ContextHelper.create(ContextHelper.contextOf(frame), 0))
        nestedscroll.setFillViewport(false)

        val mainLayout = LayoutFactory2.columnFactory().invoke(ContextHelper.create(ContextHelper.contextOf(nestedscroll), 0))

        val pic = RoundImageView(ContextHelper.create(ContextHelper.contextOf(mainLayout), 0))
        pic.setRadiuses(floatArrayOf(rcv, rcv, rcv, rcv, 0.0F, 0.0F, 0.0F, 0.0F))
        pic.setAdjustViewBounds(true)
        pic.setMinimumHeight(imageSize)
        pic.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // The transition name is set on the same view that the click handler passes to
        // onItemAction, so the receiver can use it for a shared-element transition.
        pic.setTransitionName("ImagePaint")
        // A tap does nothing unless a painting is bound and its first attachment has a non-null
        // uri. An empty or null attachments list is ignored.
        ViewHelper.onClick(pic) { view ->
            painting?.let { p ->
                p.attachments?.takeIf { it.isNotEmpty() }?.first()?.uri?.let {
                    callback.onItemAction(
                        pic,
                        it
                    )
                }
            }
        }
        ContextHelper.addView(mainLayout, pic)
        imgPic = mainLayout.addChild(
            pic,
            LayoutParamsHelper.fillSize(),
            LayoutParamsHelper.wrapSize()
        )

        // Separator line under the picture; the Yarestan build leaves it out
        if (AppConfig2.appName != AppConfig2.AppBrand.YARESTAN.label) {
            val topImageLine = AppCompatImageView(ContextHelper.create(ContextHelper.contextOf(mainLayout), 0), null, 0)
            ImageUtils.setBackgroundRes(
                topImageLine,
                ImageResourceIds.separator
            )
            // The separator drawable is tinted at runtime with the accent colour, matching the
            // name and rate text.
            topImageLine.setSupportBackgroundTintList(ColorStateList.valueOf(accentColor()))
            ContextHelper.addView(mainLayout, topImageLine)

            val params = LinearLayout.LayoutParams(
                LayoutParamsHelper.fillSize(),
                DimenUtils.dpInt(mainLayout.context, 5)
            ).apply {
                // A negative margin of half the 5dp height pulls the line up by 2.5dp, so it
                // overlaps the picture's bottom edge by half its thickness.
                topMargin = DimenUtils.dpFloatSigned(mainLayout.context, -2.5f)
            }
            topImageLine.setLayoutParams(params)
        }

        val layout = ViewFactory.linearFactory().invoke(ContextHelper.create(ContextHelper.contextOf(mainLayout), 0))
        ViewStyler.setPadding(layout, horizontalPadding)
        layout.setGravity(Gravity.CENTER_VERTICAL)

        // The avatar is a white circle with 5dp inner padding and a 1.5dp elevation, so the loaded
        // image sits inside a visible white ring.
        val avatar = RoundImageView(ContextHelper.create(ContextHelper.contextOf(layout), 0))
        avatar.setCircle(true)
        avatar.setBackground(DrawableHelper.circleDrawable(avatar) {
            setSolidColor(Color.WHITE)
        })
        avatar.setElevation(DimenUtils.dpFloat(avatar.context, 1.5f))
        avatar.setTranslationZ(DimenUtils.dpFloat(avatar.context, 1.5f))
        val padding2 = DimenUtils.dpInt(avatar.context, 5)
        avatar.setPadding(padding2, padding2, padding2, padding2)
        ContextHelper.addView(layout, avatar)
        avatar.setLayoutParams(
            LinearLayout.LayoutParams(avatarSize, avatarSize).apply {
                // Aligned to the top of the row rather than centred, with an 8dp top margin, so it
                // lines up with the name line in the info column.
                gravity = Gravity.TOP

                topMargin = horizontalPadding
            }
        )
        imgAvatar = avatar

        val infoLayout = LayoutFactory2.columnFactory().invoke(ContextHelper.create(ContextHelper.contextOf(layout), 0))
        ViewStyler.setPadding(infoLayout, horizontalPadding)

        // Holds the country flag and the name on one line. The flag is a fixed 24dp square and
        // stays hidden until a matching drawable is found.
        val flagLayout = ViewFactory.linearFactory().invoke(ContextHelper.create(ContextHelper.contextOf(infoLayout), 0))
        flagLayout.setGravity(Gravity.CENTER_VERTICAL)

        val flag = WidgetFactory.imageViewFactory().invoke(ContextHelper.create(ContextHelper.contextOf(flagLayout), 0))
        ContextHelper.addView(flagLayout, flag)
        flag.setLayoutParams(
            LinearLayout.LayoutParams(indicatorSize, indicatorSize).apply {
                setMarginEnd(DimenUtils.dpInt(flagLayout.context, 4))
            }
        )
        imgFlag = flag

        val name = AppCompatTextView(ContextHelper.create(ContextHelper.contextOf(flagLayout), 0))
        ImageUtils.setTextColor(name, accentColor())
        ImageUtils.setBold(name, true)
        ContextHelper.addView(flagLayout, name)
        txtName = flagLayout.addChild(
            name,
            LayoutParamsHelper.wrapSize(),
            LayoutParamsHelper.wrapSize()
        )

        ContextHelper.addView(infoLayout, flagLayout)
        infoLayout.addChild(
            flagLayout,
            LayoutParamsHelper.wrapSize(),
            LayoutParamsHelper.wrapSize()
        )

        val row = ViewFactory.linearFactory().invoke(ContextHelper.create(ContextHelper.contextOf(infoLayout), 0))
        row.setGravity(Gravity.CENTER_VERTICAL)
        // The row is forced left to right so that the pill stays left of the stars, even in
        // right-to-left locales.
        row.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)

        // A rounded, outlined pill with a 30dp corner radius and a 1.5dp stroke. It holds the
        // rating count and the numeric average.
        val pill = ViewFactory.linearFactory().invoke(ContextHelper.create(ContextHelper.contextOf(row), 0))
        pill.setBackground(DrawableHelper.roundDrawable(pill) {
            setCornerRadius(DimenUtils.dpFloat(pill.context, 30f))
            setStrokeWidth(DimenUtils.dpFloat(pill.context, 1.5f))
            setStrokeColor(ThemeResIds.stroke)
        })
        pill.setGravity(Gravity.CENTER_VERTICAL)
        ViewStyler.setPadding(pill, horizontalPadding)
        ViewStyler.setVerticalPadding(pill, DimenUtils.dpInt(pill.context, 2))

        val rateCount = AppCompatTextView(ContextHelper.create(ContextHelper.contextOf(pill), 0))
        ViewStyler.setTextColorRes(rateCount, ThemeResIds.textSecondary)
        rateCount.setTextSize(12f)
        rateCount.setIncludeFontPadding(false)
        ContextHelper.addView(pill, rateCount)
        rateCount.setLayoutParams(
            LinearLayout.LayoutParams(LayoutParamsHelper.wrapSize(), LayoutParamsHelper.wrapSize()).apply {
                setMarginEnd(horizontalPadding)
            }
        )
        txtRateCount = rateCount

        val rate = AppCompatTextView(ContextHelper.create(ContextHelper.contextOf(pill), 0))
        ImageUtils.setTextColor(rate, accentColor())
        rate.setIncludeFontPadding(false)
        ContextHelper.addView(pill, rate)
        txtRate = pill.addChild(
            rate,
            LayoutParamsHelper.wrapSize(),
            LayoutParamsHelper.wrapSize()
        )

        ContextHelper.addView(row, pill)
        pill.setLayoutParams(
            LinearLayout.LayoutParams(LayoutParamsHelper.wrapSize(), LayoutParamsHelper.wrapSize()).apply {
                setMarginEnd(horizontalPadding)
            }
        )

        // A read-only five-star display with a step of 0.1, so an average such as 3.7 shows
        // partial stars. onRateChanged sets its value.
        val indicator = AppCompatRatingBar(ContextHelper.create(ContextHelper.contextOf(row), StyleResIds.ratingIndicator))
        indicator.setStepSize(0.1f)
        indicator.setNumStars(5)
        indicator.setIsIndicator(true)
        ContextHelper.addView(row, indicator)
        ratingIndicator = row.addChild(
            indicator,
            LayoutParamsHelper.wrapSize(),
            LayoutParamsHelper.wrapSize()
        )

        ContextHelper.addView(infoLayout, row)
        row.setLayoutParams(
            LinearLayout.LayoutParams(
                LayoutParamsHelper.wrapSize(),
                LayoutParamsHelper.wrapSize()
            ).apply {
                topMargin = DimenUtils.dpInt(infoLayout.context, 2)
            }
        )

        val desc = AppCompatTextView(ContextHelper.create(ContextHelper.contextOf(infoLayout), 0))
        ImageUtils.setBold(desc, true)
        ContextHelper.addView(infoLayout, desc)
        txtDesc = infoLayout.addChild(
            desc,
            LayoutParamsHelper.wrapSize(),
            LayoutParamsHelper.wrapSize()
        )

        val date = AppCompatTextView(ContextHelper.create(ContextHelper.contextOf(infoLayout), 0))
        date.setTextSize(12F)
        ViewStyler.setTextColorRes(date, ThemeResIds.textSecondary)
        ContextHelper.addView(infoLayout, date)
        txtDate = infoLayout.addChild(
            date,
            LayoutParamsHelper.wrapSize(),
            LayoutParamsHelper.wrapSize()
        )

        ContextHelper.addView(layout, infoLayout)
        layout.addChild(
            infoLayout,
            LayoutParamsHelper.wrapSize(),
            LayoutParamsHelper.wrapSize()
        )

        ContextHelper.addView(mainLayout, layout)
        layout.setLayoutParams(
            LinearLayout.LayoutParams(
                LayoutParamsHelper.fillSize(),
                LayoutParamsHelper.wrapSize()
            ).apply {
                topMargin = horizontalPadding
            }
        )

        if (AppConfig2.appName != AppConfig2.AppBrand.YARESTAN.label) {
            val bottomImageLine = AppCompatImageView(ContextHelper.create(ContextHelper.contextOf(mainLayout), 0), null, 0)
            ImageUtils.setBackgroundRes(
                bottomImageLine,
                ImageResourceIds.separator
            )
            bottomImageLine.setSupportBackgroundTintList(ColorStateList.valueOf(accentColor()))
            ContextHelper.addView(mainLayout, bottomImageLine)

            val params = LinearLayout.LayoutParams(
                LayoutParamsHelper.fillSize(),
                DimenUtils.dpInt(mainLayout.context, 5)
            ).apply {
                topMargin = horizontalPadding
            }

            bottomImageLine.setLayoutParams(params)
        }

        // The lambda forwards a rating entered by the user only while a painting is bound. Ratings
        // made before binding are dropped.
        ratingBar = RateChildUI(context, false) { rate ->
            painting?.let {
                callback.onItemSelected(rate, it)
            }
        }

        mainLayout.addView(ratingBar.getRootView(), LinearLayout.LayoutParams(LayoutParamsHelper.fillSize(), LayoutParamsHelper.wrapSize()).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            bottomMargin = (horizontalPadding)
        })

        ContextHelper.addView(nestedscroll, mainLayout)
        mainLayout.setLayoutParams(
            FrameLayout.LayoutParams(LayoutParamsHelper.fillSize(), LayoutParamsHelper.wrapSize())
        )

        ContextHelper.addView(frame, nestedscroll)
        nestedscroll.setLayoutParams(
            FrameLayout.LayoutParams(LayoutParamsHelper.fillSize(), LayoutParamsHelper.wrapSize()).apply {
                gravity = Gravity.CENTER
            }
        )

        // An indeterminate spinner without intrinsic padding. It is created GONE and shown only
        // through setProgressVisible.
        val progressFactory: (Context) -> MaterialProgressBar = { progressContext ->
            val bar = MaterialProgressBar(progressContext)
            bar.setIndeterminateDrawable(IndeterminateProgressDrawable(progressContext, 2.0F, true, 0.0F, false))
            bar.setUseIntrinsicPadding(false)
            bar
        }
        val progress = progressFactory(ContextHelper.create(ContextHelper.contextOf(frame), 0))
        progress.setVisibility(View.GONE)

        ContextHelper.addView(frame, progress)
        progress.setLayoutParams(
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                // Places the spinner half the picture's minimum height down from the top, so it
                // sits roughly over the middle of the empty picture area.
                topMargin = (imageSize / 2)
            }
        )

        progressbar = progress

        ContextHelper.attachView(context, frame)

        frame.setLayoutParams(
            ViewGroup.MarginLayoutParams(
                LayoutParamsHelper.fillSize(),
                LayoutParamsHelper.fillSize()
            )
        )
        root = frame
    }

    override fun getRootView(): View = root

    /**
     * Called by Metadata, and by bindPainting, with the selection flag. The flag goes to the
     * Boolean setRating overload of the rating row, not the numeric one.
     */
    override fun onSelectedChanged(isRating: Boolean) {
        ratingBar.setRating(isRating)
    }

    override fun onILikedChanged(iLiked: Int?) {
        // Not implemented
    }

    override fun onLikeCountChanged(likeCount: Int) {
        // Not implemented
    }

    /**
     * A count of zero or below yields null, which clears the text. For example, 12 is formatted
     * through the rateCount string resource with "12", and 0 leaves the view blank.
     */
    override fun onRateCountChanged(rateCount: Int) {
        val text = rateCount.takeIf { it > 0 }?.let {
            getContext().getString(StringResourceIds.rateCount, it.toString())
        }
        txtRateCount.setText(text)
    }

    /**
     * A null rate is shown as 0. The text uses Float.toString, so 4.25 shows as "4.25", and the
     * indicator is set to the same value.
     */
    override fun onRateChanged(rate: Float?) {
        val value = rate ?: 0f
        txtRate.setText(value.toString())
        ratingIndicator.rating = value
    }

    /**
     * A null personal rating resets the rating row to 0 through its Int overload.
     */
    override fun onMyRateChanged(myRate: Int?) {
        ratingBar.setRating(myRate ?: 0)
    }

    /**
     * The spinner is shown only when loading is requested and no painting is bound yet. Once
     * bound, a request for true still hides it.
     */
    fun setProgressVisible(value: Boolean) {
        loading = value
        progressbar.setVisibility(
            if (value && painting == null) View.VISIBLE else View.GONE
        )
    }

    /**
     * The old Metadata's listener is cleared only when a different object arrives. Passing the
     * same instance again skips the clear, and bindPainting re-registers this view on it.
     */
    fun setPainting(value: Metadata?) {
        if (this.painting !== value) {
            this.painting?.setListener(null)
        }
        this.painting = value
        bindPainting(value)
    }

    /**
     * Hides the spinner first in every case, since content or an empty state is about to be shown.
     */
    private fun bindPainting(painting: Metadata?) {
        progressbar.setVisibility(View.GONE)
        // With no painting, every view is reset, the rating row gets both its Int and Boolean
        // resets, and the method returns before any listener is registered.
        if (painting == null) {
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            imgFlag.setVisibility(View.GONE)
            txtName.setText(null)
            txtDesc.setText(null)
            txtDate.setText(null)
            txtRate.setText(null)
            txtRateCount.setText(null)
            ratingBar.setRating(0)
            ratingBar.setRating(true)
            ratingIndicator.rating = 0f
            return
        }

        // Uses the same first-attachment rule as the click handler. If attachments are missing or
        // empty, null is passed as the request data.
        val imageUrl = painting.attachments?.takeIf { it.isNotEmpty() }
            ?.first()?.uri
        // The image is loaded through the shared Coil loader into imgPic, with no placeholder, so
        // the picture area stays empty until the load finishes.
        SingletonImageLoader.get(imgPic.context).enqueue(
            ImageRequest.Builder(imgPic.context)
                    .data(imageUrl)
                .target(
                imgPic
            ).apply {
                placeholder(null)
            }
                .build()
        )

        val user = painting.user
        SingletonImageLoader.get(imgAvatar.context).enqueue(
            ImageRequest.Builder(imgAvatar.context)
                    .data(user.avatar)
                .target(
                imgAvatar
            ).apply {
                // The same resolveFormatCode(user) drawable is used while the avatar loads and
                // when it fails.
                placeholder(resolveFormatCode(user))
                error(resolveFormatCode(user))
            }
                .build()
        )
        txtName.setText(user.fullName)

        // The flag is shown only when the country is non-null and a drawable named after it
        // exists. For example, "IR" is looked up as "flag_ir".
        if (user.country == null) {
            imgFlag.setVisibility(View.GONE)
        } else {
            val context = getContext()
            val resId = Navigator.resourceId(
                context,
                "flag_${user.country!!.lowercase(Locale.ENGLISH)}"
            )
            // A resource id of zero or below means no matching drawable, so the flag is hidden
            // rather than showing a stale image.
            if (resId <= 0) {
                imgFlag.setVisibility(View.GONE)
            } else {
                ImageUtils.setImageResource(imgFlag, resId)
                imgFlag.setVisibility(View.VISIBLE)
            }
        }

        // Reuses the listener callbacks to push the initial values, so the first display and later
        // updates follow the same formatting rules.
        onRateChanged(painting.rate)
        onRateCountChanged(painting.rateCount)
        onSelectedChanged(painting.isSelected)
        onMyRateChanged(painting.myRate)

        txtDesc.setText(painting.desc)

        // createdAt is multiplied by 1000 before it is passed to formatDate.
        txtDate.setText(AppUtils.formatDate(painting.createdAt * 1000))

        // Registering comes last, after the views already show the current values. From here on,
        // changes arrive through the callbacks above.
        painting.setListener(this)
    }
}
