/*
 * Builds, in code with the Anko DSL, a scrolling detail screen for one Work: an image card with a
 * play button and info panel, a rating panel, a share button and an optional review bar, all under
 * an overlaid toolbar. The owner feeds the observable properties (image URL, picture URL, panel
 * visibility, review status, enabled state), and the views subscribe to them; the Work listener
 * methods update the rating views. Every click reads the current work at click time and passes it
 * to the MediaPlayerManager callback, or does nothing while work is null. All views are built in
 * init, so the lateinit fields are set once construction returns.
 */
package com.norletor.mahak.view.other.works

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
import backgrounds.itemBackground
import callbacks.MediaPlayerManager
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Rate
import com.norletor.mahak.model.Work
import com.norletor.mahak.model.WorkBase
import com.norletor.mahak.view.general.ToolbarSimpleUI
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import base.MembersView
import org.jetbrains.anko.dip
import viewdsl.dipFloat
import drawable.circleDrawable
import drawables.rippleDrawable
import drawable.roundDrawable
import observable.ObservableBooleanProperty
import observable.ObservableIntProperty
import observable.ObservableStringProperty
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import widget.RoundedFrameLayout
import widget.RoundedImageView
import viewutils.addComponent
import extensions.setOnClick

/**
 * Builds the whole view tree in init and reports user actions through callback; showReviewBar is
 * read only once, while the tree is built, so the review bar cannot be added or removed
 * afterwards.
 */
class ActivityWorkUI(context: Context, val position: Int, showReviewBar: Boolean, val callback: MediaPlayerManager)
    : MembersView(context),
    Work.OnPropertyChangedListener {

    /**
     * Read inside every click handler and in the accept button's enabled rule rather than
     * captured, so assigning a new Work later changes what the callbacks receive.
     */
    var work : Work? = null
    /**
     * Each value emitted here reloads the large image through Coil's load, so setting a new URL
     * replaces the picture.
     */
    val imageCallbacks = ObservableStringProperty()
    /**
     * Controls only whether the play button is visible: a null or empty value hides it, any other
     * value shows it. Playback itself uses work.url.
     */
    val pictureCallbacks = ObservableStringProperty()

    val titleCallbacks = ObservableStringProperty()
    /**
     * Starts false to match the rating panel, which is created GONE; emitting true shows the
     * panel.
     */
    val visibilityCallbacks = ObservableBooleanProperty(false)
    /**
     * Review status for the accept button: 2 shows the accepted label and disables it, 0 and 3
     * show the accept label and enable it, and any other value leaves the button unchanged.
     */
    val statusCallbacks = ObservableIntProperty(0)
    /**
     * Drives both review buttons; for the accept button it is combined with whether the work is
     * published.
     */
    val enabledCallbacks = ObservableBooleanProperty(true)
    lateinit var badgeView : TextView
    lateinit var iconView : ImageView
    lateinit var avatarView : ImageView
    lateinit var titleView : TextView
    lateinit var txtRateScore : TextView
    lateinit var txtRateCount : TextView
    lateinit var ratingBar : WorkRateUI
    lateinit var shareSection : FrameLayout
    lateinit var toolbar : ToolbarSimpleUI

    /**
     * Assigned once in init to the root FrameLayout built below, so it is non-null as soon as the
     * object exists.
     */
    override val rootView: FrameLayout

    init {
        // dip and dipFloat turn dp into pixels for this display's density. Several names differ
        // from their use: TEXTSIZE_TITLE (15dp) serves as the card corner radius, PADDING (16dp)
        // as the star icon size and CORNER_RADIUS (8dp) as a margin.
        val CLAP_SIZE = context.dipFloat(8f)
        val CORNER_RADIUS = context.dip(8)
        val ICON_SIZE = context.dip(24)
        val PANEL_SIZE = context.dip(45)
        val PADDING = context.dip(16)
        val SHARE_SIZE = context.dip(64)
        val TEXTSIZE_TITLE = context.dipFloat(15f)

        // Image height is 66% of the usable screen width
        val width = ((context.resources.displayMetrics.widthPixels - context.dip(32)) * 0.66f).toInt()

        // Children are added in order: scroll view, toolbar, then the optional review bar. A later
        // child draws on top, so the toolbar and review bar float over the scrolling content.
        rootView = context.frameLayout {
            backgroundColorResource = R.color.background

            // Forwards every scroll offset to toolbar. toolbar is assigned only after this scroll
            // view is built, but scroll events arrive only after init finishes, so the lateinit
            // field is set by then.
            ankoView({ ObservableScrollView(it) }, theme = 0) {
                setScrollViewCallbacks(object : ObservableScrollViewCallbacks {
                    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
                        toolbar.onScroll(scrollY)
                    }

                    override fun onDownMotionEvent() {
                    }

                    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {
                    }
                })

                // Stacks the cards vertically; its layoutParams are replaced with FrameLayout
                // params because the scroll view is its parent.
                verticalLayout {
                    // Blank 56dp view pushes the first card down, so it does not start under the
                    // toolbar drawn over the top of the scroll view.
                    view().lparams(matchParent, this.context.dip(56))

                    // Work image with its info panel
                    frameLayout {
                        // -1 is the ARGB int for opaque white. The card gets a 15dp corner radius
                        // and a 6dp shadow offset 2dp downward.
                        background = roundDrawable {
                            radius(TEXTSIZE_TITLE)
                            color = -1
                            shadowRadius = this@frameLayout.context.dipFloat(6f)
                            shadowDx = 0f
                            shadowDy = this@frameLayout.context.dipFloat(2f)
                        }

                        verticalLayout {
                            frameLayout {
                                ankoView({ RoundedImageView(it) }, theme = 0) {
                                    // The first four radii get the card radius and the last four
                                    // are 0f; this pairs with the info panel below, which rounds
                                    // only its bottom.
                                    setRadiuses(floatArrayOf(TEXTSIZE_TITLE, TEXTSIZE_TITLE, TEXTSIZE_TITLE, TEXTSIZE_TITLE, 0f, 0f, 0f, 0f))
                                    scaleType = ImageView.ScaleType.CENTER_CROP
                                    imageCallbacks.observe { _, url -> this.load(url) }
                                    // For a non-null work, the transition name is set to
                                    // "ImageWork" plus the id before the callback runs, so a
                                    // shared-element transition can target this view. Type 0
                                    // passes url and type 1 passes pic. Other types, or a null url
                                    // or pic, do nothing.
                                    setOnClick {
                                        val base: WorkBase? = work
                                        if (base != null) {
                                            this.transitionName = "ImageWork" + base.id
                                            when (base.type) {
                                                0 -> base.url?.let { callback.onImageClick(this, it) }
                                                1 -> base.pic?.let { callback.onImageClick(this, it) }
                                            }
                                        }
                                    }
                                }.lparams(matchParent, width)

                                // Centered 64dp round play button over the image. It starts GONE
                                // and appears only when pictureCallbacks emits a non-empty value;
                                // the unequal left and right padding (4dp and 2dp) shifts the
                                // triangle icon.
                                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                    backgroundResource = R.drawable.shape_circle_white
                                    verticalPadding = this.context.dip(3)
                                    leftPadding = this.context.dip(4)
                                    rightPadding = this.context.dip(2)
                                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                                    imageResource = R.drawable.ic_vector_play3
                                    setSupportImageTintList(ColorStateList.valueOf(textColorPrimary))
                                    visibility = View.GONE
                                    setOnClick {
                                        work?.url?.let { callback.onPlayClick(it) }
                                    }
                                    pictureCallbacks.observe { _, url ->
                                        visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
                                    }
                                }.lparams(SHARE_SIZE, SHARE_SIZE) {
                                    gravity = Gravity.CENTER
                                }

                                // Pill-shaped label in the image's top-start corner with an 8dp
                                // margin. It is created GONE and kept as a field so other code can
                                // fill and show it.
                                badgeView = textView {
                                    background = roundDrawable {
                                        radius(this@textView.context.dipFloat(30f))
                                        color = -1
                                    }
                                    visibility = View.GONE
                                    textSize = 12f
                                    horizontalPadding = this.context.dip(10)
                                    verticalPadding = this.context.dip(2)
                                    includeFontPadding = false
                                    textColor = textColorPrimary
                                    gravity = Gravity.CENTER
                                }.lparams(wrapContent, wrapContent) {
                                    margin = CORNER_RADIUS
                                }
                            }.lparams(matchParent, width)

                            // Info panel under the image; only its bottom corners are rounded, so
                            // it joins the square-bottomed image into one card.
                            linearLayout {
                                background = roundDrawable {
                                    bottomRadius(TEXTSIZE_TITLE)
                                    colorRes(R.color.works_top_bg)
                                }
                                horizontalPadding = this.context.dip(16)
                                verticalPadding = this.context.dip(16)
                                gravity = Gravity.CENTER_VERTICAL

                                // Round icon with a white shadowed circle background, inset 5dp.
                                // It is 45dp square, top-aligned with an 8dp top margin.
                                iconView = imageView {
                                    background = circleDrawable {
                                        color = -1
                                        shadowRadius = this@imageView.context.dipFloat(5f)
                                        shadowDx = 0f
                                        shadowDy = this@imageView.context.dipFloat(3f)
                                        inset = this@imageView.context.dip(5)
                                    }
                                }.lparams(PANEL_SIZE, PANEL_SIZE) {
                                    gravity = Gravity.TOP
                                    topMargin = CORNER_RADIUS
                                    marginEnd = this@linearLayout.context.dip(10)
                                }

                                verticalLayout {
                                    linearLayout {
                                        gravity = Gravity.CENTER_VERTICAL
                                        // 24dp avatar shown left of the single-line bold title.
                                        avatarView = imageView().lparams(ICON_SIZE, ICON_SIZE) {
                                            marginEnd = this@linearLayout.context.dip(4)
                                        }
                                        titleView = textView {
                                            textAppearance = R.style.TextViewAppearance_Bold
                                            textColor = textColorPrimary
                                            singleLine = true
                                            textSize = 14f
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(wrapContent, wrapContent)

                                    linearLayout {
                                        gravity = Gravity.CENTER_VERTICAL
                                        linearLayout {
                                            background = roundDrawable {
                                                radius(this@linearLayout.context.dipFloat(30f))
                                                color = -1
                                            }
                                            gravity = Gravity.CENTER_VERTICAL
                                            horizontalPadding = this.context.dip(8)
                                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                                imageResource = R.drawable.ic_star_16_filled
                                                setSupportImageTintList(ColorStateList.valueOf(textColorPrimary))
                                            }.lparams(PADDING, PADDING) {
                                                marginEnd = this@linearLayout.context.dip(2)
                                            }
                                            // Written by onChangedRate with the rate score, or
                                            // with "0" when there is no rate.
                                            txtRateScore = textView {
                                                textColor = textColorPrimary
                                                textSize = 12f
                                                includeFontPadding = false
                                            }.lparams(wrapContent, wrapContent)
                                            textView {
                                                textColor = textColorPrimary
                                                textSize = 10f
                                                includeFontPadding = false
                                                textResource = R.string.work_rate_star
                                            }.lparams(wrapContent, wrapContent) {
                                                marginStart = CORNER_RADIUS
                                            }
                                        }.lparams(wrapContent, wrapContent)
                                        // Spacer between the rate box and the count text
                                        view().lparams(0, 0, 1f)
                                        // Exposed as a field so other code can set the rate count
                                        // text; this class never writes it.
                                        txtRateCount = textView {
                                            textSize = 12f
                                            textColor = textColorPrimary
                                        }.lparams(wrapContent, wrapContent)
                                    }.lparams(wrapContent, wrapContent) {
                                        topMargin = this@verticalLayout.context.dip(2)
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(matchParent, wrapContent)
                        }.lparams(matchParent, wrapContent)

                        // Divider line across the bottom edge of the image
                        if ("Mahak" != b4.a_2.h(22)) {
                            // The 5dp strip's top margin is the image height minus 2.5dp, so it is
                            // centred on the image's bottom edge. With a 649px image at density 3,
                            // it starts at 649 - 8 = 641px.
                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                backgroundResource = R.drawable.bg_divider
                                setSupportBackgroundTintList(ColorStateList.valueOf(textColorPrimary))
                            }.lparams(matchParent, this.context.dip(5)) {
                                topMargin = width - this@frameLayout.context.dip(2.5f)
                            }
                        }
                    }.lparams(matchParent, wrapContent)

                    // Rating panel
                    frameLayout {
                        background = roundDrawable {
                            radius(TEXTSIZE_TITLE)
                            color = -1
                            shadowRadius = this@frameLayout.context.dipFloat(6f)
                            shadowDx = 0f
                            shadowDy = this@frameLayout.context.dipFloat(2f)
                        }
                        visibility = View.GONE
                        visibilityCallbacks.observe { _, visible ->
                            this.visibility = if (visible) View.VISIBLE else View.GONE
                        }
                        // A chosen rate is forwarded with the current work. A rate picked while
                        // work is null is dropped.
                        ratingBar = WorkRateUI(context) { rate ->
                            work?.let { callback.onRate(rate, it) }
                        }
                        val rateLayout = ratingBar.rootLayout
                        // The rating view gets 16dp top and bottom margins and 28dp side margins.
                        // bottomMargin and rightMargin copy values assigned just before, so those
                        // lines must stay in this order.
                        addView(rateLayout, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = this@frameLayout.context.dip(16)
                            bottomMargin = topMargin
                            leftMargin = this@frameLayout.context.dip(28)
                            rightMargin = leftMargin
                        })
                    }.lparams(matchParent, wrapContent) {
                        topMargin = this@verticalLayout.context.dip(10)
                    }

                    // Share button
                    shareSection = frameLayout {
                        visibility = View.GONE
                        linearLayout {
                            background = roundDrawable {
                                radius(this@linearLayout.context.dipFloat(50f))
                                colorStateRes(R.color.button_camera_state_fill_color)
                                shadowRadius = this@linearLayout.context.dipFloat(6f)
                                shadowDx = 0f
                                shadowDy = this@linearLayout.context.dipFloat(2f)
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            horizontalPadding = this.context.dip(24)
                            setOnClick {
                                work?.let { callback.onShareClick(it) }
                            }
                            textView {
                                textAppearance = R.style.TextViewAppearance_Bold
                                textResource = R.string.work_rate_share_button_label2
                                textColor = textColorPrimary
                                textSize = 14f
                            }.lparams(wrapContent, wrapContent)
                            // Zero width with weight 1 makes the animated star fill the row's
                            // space between the two labels; its 4dp top and bottom margins are set
                            // the same way, by copying.
                            imageView {
                                load(R.drawable.gif_star)
                                scaleType = ImageView.ScaleType.CENTER
                            }.lparams(0, this.context.dip(40), 1f) {
                                topMargin = this@linearLayout.context.dip(4)
                                bottomMargin = topMargin
                            }
                            textView {
                                textAppearance = R.style.TextViewAppearance_Bold
                                textResource = R.string.work_rate_share_button_label3
                                textColor = textColorPrimary
                                textSize = 14f
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent) {
                        topMargin = this@verticalLayout.context.dip(10)
                    }
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent) {
                // Side margins of 10dp inset all cards from the screen edges; the review bar
                // undoes this with negative margins.
                leftMargin = this@frameLayout.context.dip(10)
                rightMargin = leftMargin
            }

            // Added after the scroll view so it draws on top of the content. It is stored in the
            // lateinit field that the scroll callback uses.
            val toolbarUI = ToolbarSimpleUI(context, null)
            addComponent(toolbarUI)
            toolbar = toolbarUI

            // Review bar with reject and accept buttons
            if (showReviewBar) {
                // Floating white bar with 25dp top rounding and a shadow drawn on all sides. It
                // sits at the bottom of the root, over the scroll content.
                frameLayout {
                    background = roundDrawable {
                        color = -1
                        topRadius(this@frameLayout.context.dipFloat(25f))
                        shadowRadius = this@frameLayout.context.dipFloat(10f)
                        shadowDx = 0f
                        shadowDy = 0f
                    }
                    // Clips the row inside it to 25dp corners with no border. The row is placed
                    // start-aligned and vertically centred by the FrameLayout params set below.
                    ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                        setBorderSize(0f)
                        setCornerRadius(this.context.dipFloat(25f))
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            textView {
                                background = itemBackground {
                                    radius(this@textView.context.dipFloat(30f))
                                }
                                minWidth = this.context.dip(50)
                                textAppearance = R.style.TextViewAppearance_Medium
                                textSizeDimen = R.dimen.font_size_large
                                gravity = Gravity.CENTER
                                textColorResource = R.color.blueGray4
                                textResource = R.string.work_review_reject
                                // Follows enabledCallbacks only; unlike the accept button, it
                                // ignores the publish state.
                                enabledCallbacks.observe { _, enabled -> isEnabled = enabled }
                                setOnClick {
                                    // Review code 3 marks the reject action, and 2 marks accept.
                                    // The status values 2 and 3 handled below line up with these
                                    // codes.
                                    work?.let { callback.onReview(3, it) }
                                }
                            }.lparams(wrapContent, wrapContent)
                            // Spacer between the two buttons
                            view().lparams(0, 0, 1f)
                            textView {
                                background = rippleDrawable {
                                    radius(this@textView.context.dipFloat(30f))
                                    colorStateRes(R.color.button_action2_state_color)
                                }
                                minWidth = this.context.dip(128)
                                horizontalPadding = this.context.dip(16)
                                textAppearance = R.style.TextViewAppearance_Medium
                                textSizeDimen = R.dimen.font_size_large
                                gravity = Gravity.CENTER
                                textResource = R.string.work_review_accept
                                textColor = -1
                                // Each status emission sets both the label and isEnabled, which
                                // can override a state set earlier by the enabledCallbacks
                                // observer.
                                statusCallbacks.observe { _, status ->
                                    when (status) {
                                        0 -> {
                                            textResource = R.string.work_review_accept
                                            isEnabled = true
                                        }
                                        2 -> {
                                            textResource = R.string.work_review_accepted
                                            isEnabled = false
                                        }
                                        3 -> {
                                            textResource = R.string.work_review_accept
                                            isEnabled = true
                                        }
                                    }
                                }
                                // Enabled only when enabledCallbacks is true and the work is not
                                // published; a null work counts as unpublished. Both observers
                                // write isEnabled, so whichever fires last decides. For example,
                                // status 2 disables the button, but a later true here re-enables
                                // it for an unpublished work.
                                enabledCallbacks.observe { _, enabled ->
                                    isEnabled = enabled && work?.isPublished != true
                                }
                                setOnClick {
                                    work?.let { callback.onReview(2, it) }
                                }
                            }.lparams(wrapContent, this.context.dip(56))
                        }.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                            gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        }
                    }.lparams(matchParent, this.context.dip(88)) {
                        leftMargin = this@frameLayout.context.dip(24)
                        rightMargin = leftMargin
                    }
                }.lparams(matchParent, wrapContent) {
                    // Negative margins push the bar 10dp past the root's left, right and bottom
                    // edges. Its lower corners and bottom shadow fall off-screen, and only the
                    // rounded top shows.
                    leftMargin = -this@frameLayout.context.dip(10)
                    rightMargin = leftMargin
                    bottomMargin = -this@frameLayout.context.dip(10)
                    gravity = Gravity.BOTTOM
                }
            }
        }.apply {
            // The root fills its parent in both directions.
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    /**
     * A null rate shows a score of "0" and clears the stars. Otherwise the stars show the user's
     * own rate, or 0 when myRate is null, and the text shows score.toString(). For example, myRate
     * null with score 3 gives empty stars and "3".
     */
    override fun onChangedRate(rate: Rate?) {
        if (rate == null) {
            txtRateScore.text = "0"
            ratingBar.setRating(0)
        } else {
            ratingBar.setRating(rate.myRate ?: 0)
            txtRateScore.text = rate.score.toString()
        }
    }

    /**
     * Turns the user's ability to change the star rating on or off, without changing the stars
     * shown.
     */
    override fun onChangedRating(rating: Boolean) {
        ratingBar.isInteractive = rating
    }

    /**
     * Like changes have no view on this screen; the override exists because the listener interface
     * declares it.
     */
    override fun onChangedLike(like: Int?) {
    }

    /**
     * Like counts are not shown on this screen, so this update is ignored.
     */
    override fun onChangedLikeCount(likeCount: Int?) {
    }

}
