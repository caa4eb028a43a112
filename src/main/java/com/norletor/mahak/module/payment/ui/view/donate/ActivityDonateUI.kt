/*
 * Builds, in code, a donation page: a scrolling column with a title, a picture or video, a
 * collapsible description, extra pictures, preset amount buttons and an amount field, under an
 * overlaid toolbar and a pay button pinned to the bottom. The whole view tree is built once when
 * the object is constructed, so the lateinit views are set before any method runs. A Donate given
 * to setDonate fills the views through bind. Preset buttons and typed input both reach showAmount,
 * which stores the amount, reformats the field and recomputes amountValid. amountValid drives the
 * pay button's enabled state, a tap hands the current amount to the pay callback, and scrolling
 * fades in the toolbar background through onScrollChanged.
 */
package com.norletor.mahak.module.payment.ui.view.donate

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil3.load
import com.norletor.mahak.model.Donate
import base.BaseItemView
import component.applyStyle
import design.createViewRippleDrawable
import drawable.roundDrawable
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import java.text.DecimalFormat
import app.log.AppLogger as Logger
import player.VideoPlayer
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import scroll.ObservableScrollView
import state.BooleanState
import textutil.realLineCount
import util.color
import extensions.setOnClick
import util.setOnTap
import extensions.statusBarHeight
import com.cesards.cropimageview.CropImageView
import widget.RoundImageView
import widget.RoundedFrameLayout
import design.R as DesignR
import strings.R as StringsR
import video.R as VideoR

/**
 * The pay callback receives the amount held when the button is tapped; the button is enabled only
 * while that amount is between 10,000 and 30,000,000 and no submission is in progress.
 */
@SuppressLint("UnsafeOptInUsageError")
class ActivityDonateUI(
    context: Context,
    val videoPlayer: VideoPlayer,
    private val pay: (Int) -> Unit
) : BaseItemView(context) {

    /**
     * The number currently shown in the field, with 0 meaning the field is empty; only showAmount
     * writes it.
     */
    private var amount = 0
    /**
     * Kept so that showAmount can recompute validity without re-enabling the button during a
     * submission.
     */
    private var submitting = false
    /**
     * The JVM setter of this property would otherwise be named setDonate and clash with the
     * setDonate function below. Assigning the property only stores the value, while setDonate also
     * binds it to the views.
     */
    @set:JvmName("putDonate") var donate: Donate? = null
    private var showProgress: Boolean = false

    //ui
    private val contentWidth by lazy {
        // Screen width less 16dp on each side; for example, 1080px at 3x density gives 1080 - 96 =
        // 984px.
        context.resources.displayMetrics.widthPixels - context.dip(32)
    }

    /**
     * A third of the content width (984 gives 327), used as the height of each extra picture.
     */
    private val imgHeight = (contentWidth * 0.333f).toInt()

    private lateinit var titleText: TextView
    private lateinit var picture: ImageView
    lateinit var videoView: PlayerView
    private lateinit var descriptionText: TextView
    private lateinit var moreText: TextView
    private lateinit var extraPicsLayout: ViewGroup
    private lateinit var amountsLayout: LinearLayout
    private lateinit var amountEdit: EditText
    /**
     * Feeds the pay button's enabled state through its listener; it starts false because amount
     * starts at 0.
     */
    private val amountValid = BooleanState()
    private var toolbarAlpha = 0
    private lateinit var toolbar: ToolbarDonateUI
    /**
     * Added to the top spacer so that content starts below the status bar and the overlaid
     * toolbar.
     */
    private val topOffset by lazy { statusBarHeight(context) }
    /**
     * The scroll distance over which the toolbar background goes from transparent to opaque.
     */
    private val toolbarThreshold by lazy { context.dip(20) }
    /**
     * A buffer reused by showAmount for each formatted value instead of building a new string.
     */
    private val amountText = SpannableStringBuilder()
    private val currency = context.getString(StringsR.string.currency)
    /**
     * Groups thousands and appends a space plus the currency text, so 50000 becomes "50,000 "
     * followed by the currency. Digits and separators follow the default locale's symbols, and
     * showAmount relies on that single space when it places the cursor.
     */
    private val amountFormat = DecimalFormat("#,### $currency")
    lateinit var progressBar: MaterialProgressBar

    companion object {
        // Nd takes every script's digits, so the locale's formatted digits (Persian in "fa") stay.
        private val nonDigitPattern = Regex("[^\\p{Nd}]")
    }

    /**
     * Layers, back to front: background image, scrolling content, toolbar, a white strip and the
     * pay button at the bottom, then a centered progress bar.
     */
    private val rootView: View = run {
        val dp8 = context.dip(8)
        val dp16 = context.dip(16)
        val dp24 = context.dip(24)
        val dp32 = context.dip(32)
        context.frameLayout {
            background = roundDrawable {
                fillColor = Color.WHITE
            }
            // The decorative background keeps its bottom edge visible when cropped to the frame's
            // width.
            ankoView({ CropImageView(it) }, 0) {
                imageResource = DesignR.drawable.donate_background
                scaleType = ImageView.ScaleType.MATRIX
                setCropType(CropImageView.CropType.CENTER_BOTTOM)
            }.lparams(matchParent, wrapContent)
            // Scroll offsets go to onScrollChanged, which fades the toolbar in.
            ankoView({ ObservableScrollView(it) }, 0) {
                isFillViewport = true
                setScrollViewCallbacks { this@ActivityDonateUI.onScrollChanged(it) }
                verticalLayout {
                    // Leaves 60dp plus the status bar height so that the first content sits below
                    // the overlaid toolbar.
                    space().lparams(matchParent, dip(60) + topOffset)
                    titleText = ankoView({ AppCompatTextView(it) }, 0) {
                        textAppearance = DesignR.style.TitleText
                        textColor = defaultTextColor()
                        padding = dp16
                    }.lparams(wrapContent, wrapContent)
                    // Holds the picture with the video on top of it. The frame is sized below to
                    // the content width by 0.562 of it (984 gives 553), centered, with 32dp below.
                    ankoView({ RoundedFrameLayout(it) }, 0) {
                        setBorderSize(0f)
                        radius = dip(10f)
                        picture = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }.lparams(contentWidth, matchParent)
                        // Stays hidden until bind receives a donate with a non-empty video.
                        videoView = include<PlayerView>(VideoR.layout.player_view) {
                            hideController()
                            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
                            visibility = View.GONE
                            videoPlayer.addListener(VideoStateListener(this))
                            post {
                                player = videoPlayer
                            }
                        }
                    }.layoutParams = LinearLayout.LayoutParams(
                        contentWidth,
                        (contentWidth * 0.562f).toInt()
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                        bottomMargin = dp32
                    }
                    descriptionText = ankoView({ AppCompatTextView(it) }, 0) {
                        // Collapsed to five lines; the more button appears only when the text
                        // needs more than that.
                        maxLines = 5
                        ellipsize = TextUtils.TruncateAt.END
                        padding = dp16
                    }
                    moreText = ankoView({ AppCompatTextView(it) }, 0) {
                        backgroundResource = DesignR.drawable.more_background
                        textResource = StringsR.string.more
                        textColorResource = DesignR.color.more_text
                        textSize = 18f
                        setPadding(dp8, dp8, dp8, dp8)
                        visibility = View.GONE
                        setOnClick {
                            // Expands the description to 200 lines and hides the button, so the
                            // expansion cannot be undone from here.
                            descriptionText.maxLines = 200
                            visibility = View.GONE
                        }
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            wrapContent,
                            wrapContent
                        ).apply {
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                    }
                    // Filled by bind with one rounded picture per extra URL, or hidden when there
                    // are none.
                    extraPicsLayout = verticalLayout {
                        padding = dp16
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            matchParent,
                            wrapContent
                        ).apply {
                            bottomMargin = dp32
                        }
                    }
                    // Filled by bind with one tappable pill per preset amount.
                    amountsLayout = verticalLayout {
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            matchParent,
                            wrapContent
                        ).apply {
                            topMargin = dp24
                            horizontalMargin = dp32
                        }
                    }
                    linearLayout {
                        // Keeps this row left to right even when the rest of the page follows a
                        // right-to-left locale.
                        layoutDirection = View.LAYOUT_DIRECTION_LTR
                        gravity = Gravity.CENTER_VERTICAL
                        amountEdit = ankoView({ AppCompatEditText(it) }, 0) {
                            background = roundDrawable {
                                setStrokeColorRes(DesignR.color.input_border)
                                setStrokeWidth(dip(1f))
                                cornerRadius = context.dip(10f)
                            }
                            gravity = Gravity.CENTER
                            // A number keyboard limits typing, but the listener below still strips
                            // every non-digit, including the currency suffix and separators that
                            // showAmount writes.
                            inputType = InputType.TYPE_CLASS_NUMBER
                            imeOptions =
                                EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_FULLSCREEN
                            textSize = 17f
                            hintResource = StringsR.string.amount_hint
                            addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(
                                    s: CharSequence,
                                    start: Int,
                                    count: Int,
                                    after: Int
                                ) {
                                }

                                override fun onTextChanged(
                                    s: CharSequence,
                                    start: Int,
                                    before: Int,
                                    count: Int
                                ) {
                                    // Each change reformats the whole field: for example, typing 5
                                    // after "50,000" gives "50,0005 " plus the currency, which is
                                    // read as 500005 and rewritten as "500,005 " plus the
                                    // currency.
                                    Logger.debug("on text changed: $s")
                                    // detach while rewriting the text to avoid re-entering this callback
                                    removeTextChangedListener(this)
                                    // A digit string too long for an Int yields null here and,
                                    // like an emptied field, clears the amount.
                                    val newAmount =
                                        s.toString().replace(nonDigitPattern, "")
                                            .toIntOrNull()
                                    // With no digits left, the field is cleared and the amount
                                    // becomes 0.
                                    if (newAmount != null) {
                                        Logger.debug("extracted amount: $newAmount")
                                        // An equal value leaves the text as the user edited it, so
                                        // deleting only a separator or the suffix is not
                                        // reformatted.
                                        if (newAmount != amount) {
                                            // Values above 30,000,000 are clamped to that maximum,
                                            // so a ninth typed digit snaps the field back to the
                                            // maximum.
                                            showAmount(
                                                if (newAmount > 30_000_000)
                                                    30_000_000
                                                else newAmount
                                            )
                                        }
                                    } else showAmount(0)
                                    // Re-attached only after showAmount has set the new text, so
                                    // the rewrite does not trigger this callback again.
                                    addTextChangedListener(this)
                                }

                                override fun afterTextChanged(s: Editable) {
                                }

                            })
                        }.lparams(matchParent, dip(48))
                    }.apply {
                        layoutParams = LinearLayout.LayoutParams(
                            matchParent,
                            wrapContent
                        ).apply {
                            topMargin = dip(8)
                            horizontalMargin = dp32
                        }
                    }
                    // Bottom room so that the last content can scroll clear of the pay button and
                    // the white strip.
                    space().lparams(matchParent, dip(110))
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)
            // Added over the scroll view; its background starts transparent and is set by
            // onScrollChanged.
            toolbar = ToolbarDonateUI(context)
            addView(
                toolbar.getView(),
                ViewGroup.MarginLayoutParams(matchParent, wrapContent)
            )
            // A 48dp white strip at the bottom that hides content scrolling behind the lower half
            // of the pay button.
            view {
                backgroundColor = Color.WHITE
            }.apply {
                layoutParams = FrameLayout.LayoutParams(matchParent, dip(48)).apply {
                    gravity = Gravity.BOTTOM
                }
            }
            // The pay button, floating 20dp above the bottom with 32dp side margins.
            ankoView({ RoundedFrameLayout(it) }, 0) {
                radius = dip(28f)
                backgroundColor = color(DesignR.color.button_background)
                setBorderSize(3f)
                borderColor = color(DesignR.color.button_border)

                ankoView({ AppCompatTextView(it) }, 0) {
                    background = createViewRippleDrawable()
                    textAppearance = DesignR.style.ButtonText
                    textResource = StringsR.string.donate
                    textSize = 20f
                    gravity = Gravity.CENTER
                    includeFontPadding = false
                    applyStyle(DesignR.color.button_text)
                    // Starts in step with amountValid, then follows every change to it through the
                    // listener.
                    isEnabled = amountValid.value
                    amountValid.addListener { _, isValid ->
                        isEnabled = isValid
                    }
                    setOnTap {
                        pay(amount)
                    }
                }.lparams(matchParent, matchParent)
            }.apply {
                layoutParams = FrameLayout.LayoutParams(matchParent, dip(48)).apply {
                    horizontalMargin = dip(32)
                    bottomMargin = dip(20)
                    gravity = Gravity.BOTTOM
                }
            }
            // Hidden until setShowProgress asks for it while no donate is bound.
            progressBar = ankoView({
                MaterialProgressBar(it).apply {
                    indeterminateDrawable = IndeterminateProgressDrawable(it, 2.0f, true, 0f, false)
                    setUseIntrinsicPadding(false)
                }
            }, 0) {
                visibility = View.GONE
            }.apply {
                layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                    gravity = Gravity.CENTER
                }
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * A null donate is stored but leaves the views showing whatever was bound last.
     */
    fun setDonate(donate: Donate?) {
        this.donate = donate
        if (donate != null)
            donate.bind()
    }

    /**
     * The bar shows only while no donate is bound; bind hides it again, so a late donate wins over
     * a pending progress request.
     */
    fun setShowProgress(show: Boolean) {
        showProgress = show
        progressBar.visibility =
            if (showProgress && donate == null) View.VISIBLE else View.GONE
    }

    /**
     * Uses the same range check as showAmount, so the button is re-enabled after a submission only
     * if the current amount is still valid.
     */
    fun setSubmitting(submitting: Boolean) {
        this.submitting = submitting
        amountValid.value = !submitting && amount in 10_000..30_000_000
    }

    override fun getView(): View = rootView

    // The page's views and actions under the names ActivityDonate uses.
    val rootLayout get() = rootView
    val txtTitle get() = titleText
    val imgPic get() = picture
    val txtDesc get() = descriptionText
    val lessMoreTextView get() = moreText
    val lytExtraPics get() = extraPicsLayout
    val lytAmounts get() = amountsLayout
    val thumbnailHeight get() = imgHeight
    /**
     * Goes through showAmount, exactly as tapping a preset pill does.
     */
    fun selectAmount(item: Donate.Amount) = showAmount(item.value)
    fun updatePayButtonEnabled(submitting: Boolean) = setSubmitting(submitting)

    /**
     * Rebinding is repeatable: the amount pills and non-empty extra pictures are cleared before
     * being re-added, and the video view is hidden when there is no video.
     */
    private fun Donate.bind() {
        progressBar.visibility = View.GONE
        titleText.text = title
        picture.load(pic)
        if (!video.isNullOrEmpty()) {
            // The media item is only set on the shared player here; preparing and playing it are
            // left to the code that owns the player.
            videoPlayer.setMediaItem(MediaItem.fromUri(video!!))
            videoView.visibility = View.VISIBLE
        } else videoView.visibility = View.GONE
        descriptionText.text = description
        // Posted because the line count is known only after the new text has been laid out.
        descriptionText.post {
            moreText.visibility =
                if (descriptionText.realLineCount() > 5) View.VISIBLE else View.GONE
        }
        // Old pictures are removed only in this branch; otherwise the layout is hidden with its
        // previous children kept.
        if (!extraPic.isNullOrEmpty()) {
            extraPicsLayout.removeAllViews()
            extraPicsLayout.visibility = View.VISIBLE
            extraPic?.forEach { url ->
                extraPicsLayout.addView(
                    RoundImageView(themedContext()).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setRadius(dip(10f))
                        load(url)
                    },
                    LinearLayout.LayoutParams(matchParent, imgHeight).apply {
                        verticalMargin = themedContext().dip(8)
                    }
                )
            }
        } else extraPicsLayout.visibility = View.GONE
        // Each pill shows the item's title but passes its value, so the field shows the formatted
        // value rather than the title.
        amountsLayout.removeAllViews()
        amounts?.forEach { item ->
            amountsLayout.ankoView({ AppCompatTextView(it) }, 0) {
                background = roundDrawable {
                    fillColorRes = DesignR.color.amount_background
                    cornerRadius = context.dip(28f)
                }
                textAppearance = DesignR.style.ButtonText
                applyStyle(DesignR.color.amount_text)
                text = item.title
                gravity = Gravity.CENTER

                setOnClick {
                    showAmount(item.value)
                }
            }.apply {
                layoutParams = LinearLayout.LayoutParams(matchParent, dip(48)).apply {
                    verticalMargin = dip(8)
                }
            }
        }
    }

    /**
     * Between zero and the threshold, alpha grows linearly with the scroll: with a 60px threshold,
     * scrollY 30 gives 255 × 0.5 = 127. The shadow appears only once the threshold is reached.
     */
    private fun onScrollChanged(scrollY: Int) {
        if (scrollY <= 0) {
            toolbar.setBackgroundAlpha(0)
            toolbar.setShadowVisible(false)
        } else if (scrollY < toolbarThreshold) {
            toolbarAlpha = (255 * (scrollY.toFloat() / toolbarThreshold)).toInt()
            toolbar.setBackgroundAlpha(toolbarAlpha)
            toolbar.setShadowVisible(false)
        } else if (scrollY >= toolbarThreshold) {
            toolbar.setBackgroundAlpha(255)
            toolbar.setShadowVisible(true)
        }
    }

    /**
     * Setting the text fires the amount watcher when this is called from a pill or from
     * selectAmount; the watcher reads back the same number, so it does not rewrite the field
     * again.
     */
    private fun showAmount(newAmount: Int) {
        amount = newAmount
        amountValid.value = !submitting && amount in 10_000..30_000_000
        amountText.replace(
            0, amountText.length,
            if (amount > 0) amountFormat.format(amount) else ""
        )
        amountEdit.setText(amountText)
        // place the cursor before the currency suffix
        if (amountText.isNotEmpty())
            // Puts the cursor right after the last digit, before the space and the currency text.
            // For "50,000 " plus a currency of length n, the length is 7 + n, so the cursor goes
            // to position 6.
            amountEdit.setSelection(amountText.length - currency.length - 1)
    }

    /**
     * Registered on the shared player while the layout is built, holding the video view it was
     * created with.
     */
    private class VideoStateListener(private val videoView: View) : Player.Listener {

        override fun onPlaybackStateChanged(state: Int) {
            if (state != 2 && state != 3) {
                return
            }
            videoView.visibility
        }
    }

}
