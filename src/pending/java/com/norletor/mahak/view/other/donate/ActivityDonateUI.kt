/*
 * Builds the donation screen in code with Anko, inside a FrameLayout whose children are stacked in
 * the order they are added. A background image sits at the bottom, then a scroll view with the
 * content column and the amount field. Over those come a toolbar, a white bottom strip, a rounded
 * pay button and a hidden, centered progress bar. Text typed into the amount field goes through
 * AmountWatcher, which keeps only digits and passes the number to setAmount. setAmount reformats
 * the field and sets enabledState, which the pay button follows through PayEnabledObserver. The
 * button is enabled only for amounts from 10,000 to 30,000,000, and setLoading can hold it
 * disabled.
 */
package com.norletor.mahak.view.other.donate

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
import base.MembersView
import base.setTextColorStateList
import com.norletor.mahak.R
import com.norletor.mahak.model.Donate
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.ui.PlayerView
import common.ProgressBarFactory
import drawable.createDrawable
import eb.k_2
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import java.text.DecimalFormat
import jb.r_2
import listeners.AmountBackground
import listeners.DonateScrollCallbacks
import listeners.MoreClickListener
import listeners.PayClickListener
import listeners.PayEnabledObserver
import n9.g1_2
import n9.t0_2
import n9.u0_2
import n9.u1_2
import n9.v1_2
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import player.VideoPlayer
import state.MutableObservable
import tasks.PlayerViewTask
import utils.resolveColor
import extensions.setOnClick
import utils.setOnClickAction
import extensions.statusBarHeight
import widget.RoundedFrameLayout

/**
 * videoPlayer receives a PlaybackStateListener for the PlayerView built in init.
 */
class ActivityDonateUI(
    context: Context,
    private val videoPlayer: VideoPlayer,
    private val amountCallback: (Int) -> Unit
) : MembersView(context) {

    var donate: Donate? = null
    /**
     * Last value passed to setAmount, as plain digits without formatting; 0 stands for an empty
     * field.
     */
    private var currentAmount = 0
    /**
     * One buffer reused for every amount; setAmount replaces all of its content each time.
     */
    private val amountBuilder = SpannableStringBuilder()


    /**
     * Starts false, so the pay button is disabled until a valid amount is entered.
     */
    private val enabledState = MutableObservable(false)
    /**
     * Set in init to a third of the thumbnail width; for a 984 px width this gives 327 px.
     */
    private val thumbnailHeight: Int
    private val sideMargin = context.dip(20)
    private val currencyUnit = context.getString(R.string.payment_currency_unit)
    /**
     * Groups thousands and adds a space plus the currency unit after the number, e.g. 25000
     * becomes "25,000 " followed by the unit.
     */
    private val amountFormat = DecimalFormat("#,### $currencyUnit")

    private var titleView: TextView? = null
    private var thumbnailView: ImageView? = null

    private var playerView: PlayerView? = null

    private var descriptionView: TextView? = null
    private var moreButton: TextView? = null

    private var tagsContainer: LinearLayout? = null
    private var amountContainer: LinearLayout? = null
    private lateinit var edtAmount: EditText
    private lateinit var toolbar: ToolbarDonateUI

    private lateinit var progressBar: MaterialProgressBar
    override fun getView(): View = rootLayout
    private val rootLayout: FrameLayout

    // region Edit Text
    companion object {
        /**
         * Trace for value 50000: currentAmount becomes 50000 and enabledState becomes true, since
         * 50000 is within 10,000..30,000,000. The field then shows "50,000 " plus the unit. For
         * value 0 the buffer is cleared, enabledState becomes false and no selection is set.
         * currentAmount is updated before setText, so a watcher that is still attached reads the
         * same digits, finds them equal to currentAmount and stops without recursing.
         */
        fun setAmount(ui: ActivityDonateUI, value: Int) {
            ui.currentAmount = value
            ui.enabledState.set(value in 10_000..30_000_000)
            ui.amountBuilder.apply {
                replace(
                    0,
                    length,
                    if (value > 0) ui.amountFormat.format(value) else ""
                )
            }
            ui.edtAmount.setText(ui.amountBuilder)
            if (ui.amountBuilder.isNotEmpty()) {
                // A non-empty buffer always ends with a space and the unit, so this puts the caret
                // right after the last digit; new digits are then typed before the unit.
                ui.edtAmount.setSelection(ui.amountBuilder.length - ui.currencyUnit.length - 1)
            }
        }

        private val nonDigitRegex = Regex("[^\\p{Nd}]")
    }

    /**
     * Clearing the loading state re-enables the button only if the current amount is still within
     * the valid range.
     */
    fun setLoading(isLoading: Boolean) {
        enabledState.set(
                !isLoading && currentAmount in 10_000..30_000_000
            )
    }
    /**
     * Example: the field shows "5,000 " plus the unit and the user types another 0 at the caret.
     * The digits "50000" are extracted, setAmount(50000) runs, and the field becomes "50,000 "
     * plus the unit. A digit string beyond the Int range parses to null and is handled like an
     * empty field.
     */
    inner class AmountWatcher : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            zp.a_2.a.e("on text changed: $s")
            // Detached so that setText inside setAmount does not re-enter this method; it is
            // re-attached at the end.
            edtAmount.removeTextChangedListener(this)
            val amount = nonDigitRegex.replace(s.toString(), "").toIntOrNull()
            if (amount != null) {
                val intAmount = amount.toInt()
                zp.a_2.a.e("extracted amount: $intAmount")
                if (intAmount != currentAmount) {
                    // Values above the cap are clamped, e.g. 45,000,000 becomes 30,000,000. Values
                    // below 10,000 are kept but leave the pay button disabled.
                    setAmount(
                        this@ActivityDonateUI,
                        if (intAmount > 30_000_000) 30_000_000 else intAmount
                    )
                }
            } else if (currentAmount != 0) setAmount(this@ActivityDonateUI, 0)
            edtAmount.addTextChangedListener(this)
        }

        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    }
    // endregion

    class PlaybackStateListener(playerView: PlayerView) : g1_2.c_2 {
        private val view: View = playerView

        override fun Y(playbackState: Int) {
            // buffering or ready: the visibility is only read
            if (playbackState == 2 || playbackState == 3) {
                view.visibility
            }
        }

        override fun A0(isPlaying: Boolean) {}
        override fun M(repeatMode: Int) {}
        override fun N(shuffleModeEnabled: Boolean) {}
        override fun O(timeline: u1_2, reason: Int) {}
        override fun Q(mediaMetadata: u0_2) {}
        override fun R(commands: g1_2.a_2) {}
        override fun S(value: Boolean) {}
        override fun U(value: Int, flag: Boolean) {}
        override fun V(mediaItem: t0_2, reason: Int) {}
        override fun W(error: n9.m_2) {}
        override fun b0(error: n9.m_2) {}
        override fun c(parameters: r_2) {}
        override fun e0(isPlaying: Boolean) {}
        override fun g0(value: Int, flag: Boolean) {}
        override fun i(value: Int) {}
        override fun i0(reason: Int, oldPosition: g1_2.d_2, newPosition: g1_2.d_2) {}
        override fun j(cues: ua.c_2) {}
        override fun k() {}
        override fun k0(parameters: n9.f1_2) {}
        override fun l0(cues: List<*>) {}
        override fun m0(info: n9.l_2) {}
        override fun n0(value: Int, flag: Boolean) {}
        override fun o(metadata: Metadata) {}
        override fun p0(attributes: k_2) {}
        override fun t(value: Int) {}
        override fun u() {}
        override fun v0(width: Int, height: Int) {}
        override fun w0(tracks: v1_2) {}
        override fun x(value: Boolean) {}
        override fun z0(player: g1_2, events: g1_2.b_2) {}
    }

    init {
        // Screen width minus 32dp; at density 3 on a 1080 px screen this is 1080 - 96 = 984 px.
        val thumbnailWidth = context.resources.displayMetrics.widthPixels - context.dip(32)
        val aspectRatio = 0.333F
        thumbnailHeight = (thumbnailWidth * aspectRatio).toInt()
        val topInset = statusBarHeight(context)
        context.dip(4)
        val padding8 = context.dip(8)
        val padding16 = context.dip(16)
        val margin24 = context.dip(24)
        val margin32 = context.dip(32)

        rootLayout = context.frameLayout {
            backgroundColorResource = R.color.background
            ankoView({ c6.b_2(it) }, 0) {
                imageResource = R.drawable.pic_bg_sky
                scaleType = ImageView.ScaleType.MATRIX
                setCropType(c6.b_2.a_2.CENTER_BOTTOM)
            }.lparams(matchParent, wrapContent)
            ankoView({ e6.w0_2(it) }, 0) {
                isFillViewport = true
                setScrollViewCallbacks(DonateScrollCallbacks(this@ActivityDonateUI, 0))
                verticalLayout {
                    // The toolbar is added later as a sibling on top of this scroll view, so the
                    // column starts 60dp plus the status-bar inset down.
                    space().lparams(matchParent, dip(60) + topInset)
                    titleView = textView {
                        textAppearance = R.style.TextViewAppearance_Toolbar
                        textColor = Color.WHITE
                        padding = padding16
                    }.lparams(wrapContent, wrapContent)
                    ankoView({ RoundedFrameLayout(it) }, 0) {
                        setBorderSize(0F)
                        setRadius(dip(10F).toFloat())
                        thumbnailView = imageView {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }.lparams(thumbnailWidth, matchParent)
                        // The player starts GONE so that the thumbnail image shows in the frame.
                        // post queues PlayerViewTask on the UI thread to run after init returns.
                        playerView = include<PlayerView>(R.layout.player_video_simple) {
                            showController()
                            // fill
                            setResizeMode(3)
                            visibility = View.GONE
                            videoPlayer.addListener(PlaybackStateListener(this))
                            post(PlayerViewTask(this, 14, this@ActivityDonateUI))
                        }
                    }.lparams(thumbnailWidth, (thumbnailWidth * 0.562F).toInt()) {
                        gravity = Gravity.CENTER_HORIZONTAL
                        bottomMargin = margin32
                    }

                    descriptionView = textView {
                        maxLines = 5
                        ellipsize = TextUtils.TruncateAt.END
                        padding = padding16
                    }
                    // The button starts hidden; MoreClickListener receives both this UI and the
                    // button.
                    moreButton = textView {
                        backgroundResource = R.drawable.bg_item_round_selector
                        textResource = R.string.more
                        textColorResource = R.color.blueGray4
                        textSize = 18F
                        setPadding(padding8, padding8, padding8, padding8)
                        visibility = View.GONE
                        setOnClick(MoreClickListener(this@ActivityDonateUI, this))
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    tagsContainer = verticalLayout {
                        padding = padding16
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = margin32
                    }
                    amountContainer = verticalLayout {
                    }.lparams(matchParent, wrapContent) {
                        topMargin = margin24
                        leftMargin = margin32
                        rightMargin = margin32
                    }
                    linearLayout {
                        // Forced left-to-right, so the amount row keeps the same direction under
                        // right-to-left locales.
                        layoutDirection = View.LAYOUT_DIRECTION_LTR
                        gravity = Gravity.CENTER_VERTICAL
                        edtAmount = editText {
                            background = createDrawable(this, AmountBackground(context, this))
                            gravity = Gravity.CENTER
                            // The keyboard offers digits, but the field also holds grouping
                            // separators and the unit, which AmountWatcher strips out.
                            inputType = InputType.TYPE_CLASS_NUMBER
                            imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE
                            textSize = 17F
                            hintResource = R.string.payment_button_desired_amount
                            addTextChangedListener(AmountWatcher())
                        }.lparams(matchParent, dip(48))
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dip(8)
                        leftMargin = margin32
                        rightMargin = margin32
                    }
                    // Trailing space lets the last content scroll above the overlaid pay button,
                    // which takes 48dp plus a 20dp bottom margin.
                    space().lparams(matchParent, dip(110))
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }.lparams(matchParent, matchParent)
            toolbar = ToolbarDonateUI(context)
            addView(toolbar.root, ViewGroup.MarginLayoutParams(matchParent, wrapContent))
            // A 48dp white strip pinned to the bottom, drawn over the scroll content and under the
            // pay button.
            view {
                backgroundColor = Color.WHITE
            }.lparams(matchParent, dip(48)) {
                gravity = Gravity.BOTTOM
            }
            ankoView({ RoundedFrameLayout(it) }, 0) {
                setRadius(dip(28F).toFloat())
                setFrameBackgroundColor(resolveColor(R.color.background4))
                setBorderSize(3F)
                setBorderColor(resolveColor(R.color.red_light))
                textView {
                    // Resolves the theme's selectableItemBackground to a resource id, with 0 if it
                    // is absent. The TypedArray must be recycled once it has been read.
                    val array = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
                    val resourceId = array.getResourceId(0, 0)
                    array.recycle()
                    setBackgroundResource(resourceId)
                    textAppearance = R.style.TextViewAppearance_Medium
                    textResource = R.string.payment_button_label
                    textSize = 20F
                    gravity = Gravity.CENTER
                    includeFontPadding = false
                    setTextColorStateList(R.color.text_state_color_primary)
                    // Copies the current value so the button starts in the matching state; later
                    // changes arrive through PayEnabledObserver.
                    isEnabled = enabledState.value
                    enabledState.observe(PayEnabledObserver(this))
                    setOnClickAction(PayClickListener(this@ActivityDonateUI))
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, dip(48)) {
                leftMargin = dip(32)
                rightMargin = leftMargin
                bottomMargin = dip(20)
                gravity = Gravity.BOTTOM
            }
            progressBar = ankoView(ProgressBarFactory(0F, true, 0F, false), 0) {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
        }
        // Sets the root to fill its parent in both directions.
        rootLayout.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }
}
