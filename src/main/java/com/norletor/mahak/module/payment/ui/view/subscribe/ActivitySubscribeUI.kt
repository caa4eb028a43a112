/*
 * Builds the subscription purchase screen in code with Anko and keeps it in sync through
 * observable state holders. Data enters through the userData and subscriptions setters. When the
 * context is a LifecycleActivity, the init block feeds these setters from the view model's flows
 * on the main thread. Each setter pushes values into the state fields, and every view registered
 * with observe in init repaints itself. Tapping a plan sets selectedSubscription; its setter
 * derives the final and discounted prices and enables the buy button. A discount code goes through
 * the view model and replaces the selection with a repriced copy. The lateinit views are assigned
 * in init and must exist before any setter that touches them runs.
 */
package com.norletor.mahak.module.payment.ui.view.subscribe

import activity.LifecycleActivity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import base.applyTextColors
import callbacks.ToolbarContentsCallback
import coil3.asDrawable
import coil3.load
import coil3.request.target
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.model.Subscription
import app.config.AnimIds
import app.config.AppConfig2 as AppConfig
import app.resources.ids.StringIds
import res.ColorIds
import app.resources.ids.DrawableIds
import app.config.StyleIds
import drawable.roundDrawable
import extensions.includeUI
import extensions.onClick
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import app.log.AppLogger as Logger
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.px2dip
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import progress.rainbowCircleProgress
import scroll.ObservableScrollView
import spans.applyHighlightSpan
import state.BooleanState
import state.FloatState
import state.IntState
import state.ObservableState
import state.StringState
import extensions.launchTask
import app.extensions.withMainContext as onMain
import app.payment.PaymentViewModel
import state.getValue
import state.setValue
import widget.RoundImageView
import views.SubscribeView

/**
 * Primary constructor takes the view model and the toolbar callback. The same callback also
 * receives onPurchase when the buy button is tapped.
 */
class ActivitySubscribeUI(context: Context, private val viewModel: PaymentViewModel, callback: ToolbarContentsCallback): BaseActivity(context){
    /**
     * Root frame, assigned once in init. It stacks the scroll content, the toolbar drawn over it
     * and the bottom purchase bar.
     */
    override val rootView: View

    /**
     * Holds the avatar URL that the round profile image loads. It is exposed as placeholderText.
     */
    private val title: StringState = StringState("-")
    private val fullName: StringState = StringState()
    /**
     * Remaining subscription time as a float. Values from 0 up to but not including 1 choose the
     * under-a-day message, and 0 or less hides the reminder line.
     */
    private val reminderState: FloatState = FloatState()
    /**
     * Drives the rainbow ring around the avatar and is exposed as loadingProgress.
     */
    private val reminderProgressState: FloatState = FloatState()
    private val walletAmountState: IntState = IntState()
    private val currencyUnitState: StringState = StringState()
    /**
     * The price rows, the buy button and the bottom bar all observe this. Null keeps purchasing
     * disabled.
     */
    private val selectedSubscriptionState: ObservableState<Subscription?> = ObservableState<Subscription?>(null)
    /**
     * Final price of the selected plan's pricing, or 0 when nothing is selected.
     */
    private val finalPriceState: IntState = IntState()
    /**
     * Discounted final price. It falls back to the plain final price when the plan has no
     * offPricing.
     */
    private val offPriceState: IntState = IntState()

    private val fetchingState = BooleanState()
    /**
     * Delegates to fetchingState, so assigning it shows or hides the spinner over the avatar.
     */
    private var isFetchingUserData: Boolean by fetchingState

    /**
     * Every assignment, including those made by applyOffCode and the item clicks, fans out to the
     * dependent states. For example, pricing.finalPrice 120000 with no offPricing gives 120000 for
     * both finalPriceState and offPriceState, while null gives 0 for both.
     */
    private var selectedSubscription: Subscription? = null
        set(value) {
            // The field is stored before the states change, so observers that read
            // selectedSubscription directly already see the new value.
            field = value
            selectedSubscriptionState.value = value
            val finalPrice = value?.pricing?.finalPrice ?: 0
            finalPriceState.value = finalPrice
            offPriceState.value = value?.offPricing?.finalPrice ?: finalPrice

            // offCodeUI is lateinit, so this setter must not run before init includes it. The OK
            // image shows when the plan is a direct payment or when the MYKET slug differs from
            // the literal it is compared with.
            offCodeUI.showOKImage(value?.isDirectPayment == true ||
                    "myket" != AppConfig.MarketStore.MYKET.slug)
        }

    /**
     * Assigning rebuilds the plan list through renderSubscriptions, which needs lytSubscriptions
     * to exist first.
     */
    var subscriptions: List<Subscription> = emptyList()
        set(value) {
            field = value
            renderSubscriptions(value)
        }

    /**
     * Null resets wallet, reminder and progress to zero and clears the name, currency and avatar
     * URL.
     */
    var userData: UserData? = null
        set(value) {
            field = value
            walletAmountState.value = value?.walletAmount ?: 0
            currencyUnitState.value = value?.currencyUnit
            // A missing value gives 0f, which hides the reminder line.
            reminderState.value = value?.subscribeReminde?.toFloat() ?: 0f
            reminderProgressState.value = value?.subscribeRemindeProgress ?: 0f
            fullName.value = value?.fullName
            title.value = value?.avatar
        }

    private lateinit var lytSubscriptions: LinearLayout

    private lateinit var offCodeUI: SubscribeOffCodeUI

    private lateinit var toolbar: ToolbarSubscribeUI

    /**
     * Convenience constructor. The context must be a FragmentActivity for PaymentViewModel.create,
     * or the cast throws. The SubscribeView serves as the toolbar callback.
     */
    constructor(context: Context, view: SubscribeView) : this(context, PaymentViewModel.create(context as FragmentActivity), view)

    // The page's states under the names ActivitySubscribe sets.
    var walletAmount by walletAmountState
    var currencyUnit by currencyUnitState
    /**
     * Converts to and from whole days. Setting 3 stores 3.0f, and a stored 0.6f reads back as 0.
     */
    var remainingDays: Int get() = reminderState.value.toInt(); set(days) { reminderState.value = days.toFloat() }
    var loadingProgress by reminderProgressState
    var titleText by fullName
    var placeholderText by title
    /**
     * Shares fetchingState with isFetchingUserData, so either name toggles the avatar spinner.
     */
    var progressVisible by fetchingState
    /**
     * A null code is ignored. Otherwise the given pricing is applied to the current selection, the
     * same way a successful server check does.
     */
    fun applyDiscountCode(code: String?, pricing: Pricing?) { if (code != null) applyOffCode(pricing, code) }

    init {

        // Side of the avatar frame in pixels. It is reused for the frame's width and height and
        // for the image radius.
        val profileBorder = context.dip(76)

        rootView = context.frameLayout {

            val scrollView = ankoView({ ObservableScrollView(it) }, theme = 0) {
                isFillViewport = true
                // toolbar is assigned later in init. The callback only reaches it once scrolling
                // happens and marks it scrolled for any offset above 0.
                setScrollViewCallbacks { scrollY ->
                    toolbar.setScrolled(scrollY > 0)
                }

                verticalLayout {

                    padding = dip(32)
                    clipChildren = false
                    clipToPadding = false

                    // The 56dp gap keeps the profile row below the toolbar that is layered over
                    // the scroll view.
                    space().lparams(matchParent, dip(56))

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        clipChildren = false

                        frameLayout {
                            // White (-1) rounded background with a 10dp shadow dropped 3dp.
                            background = roundDrawable {
                                hasShadow = true
                                color = -1
                                shadowRadius = dip(10f)
                                shadowDy = dip(3f)
                                shadowDx = 0f
                            }
                            // The ring fills the frame and starts empty until
                            // reminderProgressState emits.
                            rainbowCircleProgress {
                                setProgress(0f)
                                setStroke(dip(5f))
                                reminderProgressState.observe { _, progress ->
                                    setProgress(progress)
                                }
                            }.lparams(matchParent, matchParent)

                            ankoView({ RoundImageView(it) }, theme = 0) {
                                // px2dip turns the pixel size back into dp; for example, 152px at
                                // density 2 gives 76.
                                setRadius(px2dip(profileBorder))
                                title.observe { _, url ->
                                    load(url) {
                                        // Falls back to the default avatar resource whenever the
                                        // load fails.
                                        target(
                                            onError = {
                                                imageResource = DrawableIds.DEFAULT_AVATAR
                                            },
                                            onSuccess = {
                                                setImageDrawable(it.asDrawable(resources))
                                            }
                                        )
                                    }
                                }
                            }.lparams(matchParent, matchParent) {
                                // The 5dp inset leaves the ring visible around the image.
                                margin = dip(5)
                            }

                            // Indeterminate spinner over the avatar with a 5f stroke, rounded
                            // ends, no padding and no reversal. It is visible only while fetching.
                            ankoView(ProgressBarFactory(5f, true, 0f, false), theme = 0) {
                                visibility = View.GONE
                                fetchingState.observe { _, fetching ->
                                    visibility = if (fetching) View.VISIBLE else View.GONE
                                }
                            }.lparams(matchParent, matchParent)
                        }.lparams(profileBorder, profileBorder) {
                            // overlap the avatar with the start edge
                            marginStart = -dip(10)
                            marginEnd = dip(5)
                        }

                        verticalLayout {
                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = StyleIds.TEXT_TITLE
                                textSize = 14f
                                textColor = highlightColor()
                                // Shows the current name at once, and the observer then keeps it
                                // updated.
                                text = fullName.value
                                fullName.observe { _, name ->
                                    text = name
                                }
                            }

                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = StyleIds.TEXT_TITLE
                                textSize = 14f
                                textColorResource = ColorIds.REMINDER_TEXT
                                // Hidden until reminderState is above 0.
                                visibility = View.GONE

                                // For example, reminder 3.7 gives days "3" and the days message,
                                // and a user at level 50 or above also gets "3" enlarged 1.28x and
                                // highlighted. Reminder 0.4 gives days "0" and the under-a-day
                                // message.
                                reminderState.observe { _, reminder ->
                                    if (reminder > 0f) {
                                        val days = reminder.toInt().toString()
                                        val message: String
                                        // start and end stay 0 for the plain messages, so the end
                                        // > start check adds no spans.
                                        var start = 0
                                        var end = 0
                                        // userData is read when the reminder changes, so the level
                                        // check uses whatever user data was set last.
                                        val data = userData
                                        // users from level 50 get the number highlighted
                                        if (reminder >= 1f) {
                                            if (data != null && data.userLevel >= 50) {
                                                // The trailing space after the number is part of the
                                                // formatted argument, not of the highlighted range.
                                                message = context.getString(StringIds.REMINDER_DAYS_HIGH_LEVEL, "$days ")
                                                start = message.indexOf(days)
                                                end = start + days.length
                                            } else {
                                                message = context.getString(StringIds.REMINDER_DAYS, "$days ")
                                            }
                                        } else {
                                            if (data != null && data.userLevel >= 50) {
                                                message = context.getString(StringIds.REMINDER_UNDER_DAY_HIGH_LEVEL)
                                                // Searches the under-a-day message for the "0"
                                                // produced by truncating the reminder.
                                                start = message.indexOf(days)
                                                end = start + days.length
                                            } else {
                                                message = context.getString(StringIds.REMINDER_UNDER_DAY)
                                            }
                                        }
                                        val builder = SpannableStringBuilder(message)
                                        if (end > start) {
                                            // Both spans cover exactly the number's characters.
                                            builder.setSpan(RelativeSizeSpan(1.28f), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                            builder.applyHighlightSpan(start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                        }
                                        text = builder
                                        visibility = View.VISIBLE
                                    } else {
                                        visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }.lparams(wrapContent, wrapContent)

                    // separator
                    view {
                        backgroundColorResource = ColorIds.DIVIDER
                    }.lparams(matchParent, dip(1)) {
                        topMargin = dip(22)
                        // Spacing around the divider under the profile row.
                        bottomMargin = dip(16)
                    }

                    // lyt purchases
                    lytSubscriptions = verticalLayout {
                        // This animation is replayed by renderSubscriptions after each rebuild.
                        layoutAnimation = AnimationUtils.loadLayoutAnimation(context, AnimIds.SUBSCRIPTIONS_LAYOUT)
                    }.lparams(matchParent, wrapContent)

                    // The off-code panel asks the view model to check a code against the selected
                    // plan's product code. With no selection the request is skipped and
                    // resultCallback is never called.
                    offCodeUI = includeUI(SubscribeOffCodeUI(context) { code, resultCallback ->
                        val subscription = selectedSubscription
                        if (subscription != null) {
                            viewModel.applyOffCode(subscription.pricing.productCode, code) { respond ->
                                resultCallback(respond)
                                // The panel receives the response first, and only a success
                                // reprices the selection with the returned pricing.
                                if (respond.isSuccess) {
                                    applyOffCode(respond.data, code)
                                }
                            }
                        }
                    }) {
                        topMargin = dip(24)
                    }
                    offCodeUI.setVisibility(View.GONE)

                    verticalLayout {

                        // separator
                        view {
                            backgroundColorResource = ColorIds.DIVIDER
                        }.lparams(matchParent, dip(1)) {
                            topMargin = dip(24)
                            bottomMargin = dip(16)
                        }

                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textAppearance = StyleIds.TEXT_TITLE
                            textSize = 14f
                            textResource = StringIds.GET_FREE_SUBSCRIBE_DATE
                        }.lparams(wrapContent, wrapContent)

                        linearLayout {

                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = StyleIds.TEXT_BODY
                                textSize = 12f
                                textColorResource = ColorIds.MARINE
                                textResource = StringIds.POINT
                            }.lparams(wrapContent, wrapContent)

                            // Weighted empty space pushes the value to the far end of the row; the
                            // later rows do the same.
                            space().lparams(0, 1, 1f)

                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = StyleIds.TEXT_BODY
                                textSize = 12f
                                textColorResource = ColorIds.MARINE
                                text = "-"

                                // Shows the undiscounted finalPrice with its currency unit,
                                // unformatted. When there is no pricing the text is cleared rather
                                // than set to "-".
                                selectedSubscriptionState.observe { _, subscription ->
                                    val pricing = subscription?.pricing
                                    text = if (pricing != null) {
                                        "%s %s".format(pricing.finalPrice, pricing.currencyUnit)
                                    } else {
                                        null
                                    }
                                }
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, wrapContent) {
                            topMargin = dip(8)
                        }

                        linearLayout {

                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = StyleIds.TEXT_BODY
                                textSize = 12f
                                textColorResource = ColorIds.MARINE
                                textResource = StringIds.OFF_PRICE
                            }.lparams(wrapContent, wrapContent)

                            space().lparams(0, 1, 1f)

                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = StyleIds.TEXT_BODY
                                textSize = 12f
                                textColorResource = ColorIds.MARINE
                                text = "-"

                                // Shows the discount amount finalOff through Pricing.FORMATTER, or
                                // "-" when the plan has no offPricing.
                                selectedSubscriptionState.observe { _, subscription ->
                                    val offPricing = subscription?.offPricing
                                    text = if (offPricing != null) {
                                        "%s %s".format(Pricing.FORMATTER.format(offPricing.finalOff), offPricing.currencyUnit)
                                    } else {
                                        "-"
                                    }
                                }
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, wrapContent) {
                            topMargin = dip(8)
                        }

                        linearLayout {
                            visibility = View.GONE

                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = StyleIds.TEXT_BODY
                                textSize = 12f
                                textColorResource = ColorIds.MARINE
                                textResource = StringIds.AMOUNT_BALANCED
                            }.lparams(wrapContent, wrapContent)

                            space().lparams(0, 1, 1f)

                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = StyleIds.TEXT_BODY
                                textSize = 12f
                                textColorResource = ColorIds.MARINE
                                text = "-"
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, wrapContent) {
                            topMargin = dip(8)
                        }

                        linearLayout {

                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = StyleIds.TEXT_BODY
                                textSize = 12f
                                textColor = highlightColor()
                                textResource = StringIds.CODE
                            }.lparams(wrapContent, wrapContent)

                            space().lparams(0, 1, 1f)

                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textAppearance = StyleIds.TEXT_BODY
                                textSize = 12f
                                textColor = highlightColor()
                                text = "-"

                                // Payable amount: offPriceState formatted with the selected plan's
                                // currency. It reads selectedSubscription directly, which is safe
                                // because the setter stores it before updating offPriceState.
                                offPriceState.observe { _, price ->
                                    val pricing = selectedSubscription?.pricing
                                    text = if (pricing != null) {
                                        "%s %s".format(Pricing.FORMATTER.format(price), pricing.currencyUnit)
                                    } else {
                                        "-"
                                    }
                                }
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(matchParent, wrapContent) {
                            topMargin = dip(8)
                        }
                    }

                    // The 110dp gap lets the last rows scroll clear of the 81dp bottom bar.
                    space().lparams(matchParent, dip(110))
                }.apply {
                    layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                }
            }
            scrollView.lparams(matchParent, matchParent)

            // Added after the scroll view, so the toolbar draws over it.
            toolbar = includeUI(ToolbarSubscribeUI(context, callback))

            // Bottom purchase bar pinned to the frame's bottom edge. It stays disabled until a
            // plan is selected.
            linearLayout {

                background = roundDrawable {
                    colorResource = ColorIds.BOTTOM_BAR_BACKGROUND
                    topRadius = dip(28f)
                }

                gravity = Gravity.CENTER_VERTICAL

                isEnabled = false

                padding = dip(24)

                selectedSubscriptionState.observe { _, subscription ->
                    isEnabled = subscription != null
                }

                // Price block, shown only while a plan is selected.
                verticalLayout {
                    visibility = View.GONE
                    selectedSubscriptionState.observe { _, subscription ->
                        visibility = if (subscription != null) View.VISIBLE else View.GONE
                    }

                    ankoView({ AppCompatTextView(it) }, theme = 0) {
                        textAppearance = StyleIds.TEXT_BODY
                        textSize = 12f
                        textColor = -1
                        textResource = StringIds.CODE
                    }.lparams(wrapContent, wrapContent)

                    linearLayout {
                        gravity = Gravity.BOTTOM

                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textAppearance = StyleIds.TEXT_EMPHASIS
                            textSize = 24f
                            textColor = -1
                            text = "0"
                            // Shows the undiscounted final price, not offPriceState.
                            finalPriceState.observe { _, price ->
                                text = Pricing.FORMATTER.format(price)
                            }
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = dip(4)
                        }

                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            textAppearance = StyleIds.TEXT_BODY
                            textSize = 12f
                            textColor = -1
                            selectedSubscriptionState.observe { _, subscription ->
                                text = subscription?.pricing?.currencyUnit
                            }
                        }.lparams(wrapContent, wrapContent)

                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(3)
                        marginStart = dip(5)
                    }

                }.lparams(wrapContent, wrapContent)

                space().lparams(0, 1, 1f)

                // Buy button, enabled only while a plan is selected.
                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    background = roundDrawable {
                        radius = dip(40f)
                        colorResource = ColorIds.BUY_BUTTON_BACKGROUND
                    }
                    textAppearance = StyleIds.TEXT_EMPHASIS
                    applyTextColors(ColorIds.BUY_BUTTON_TEXT_DEFAULT)
                    textResource = StringIds.BUY
                    textSize = 18f
                    minWidth = dip(112)
                    minHeight = dip(48)
                    padding = dip(16)
                    verticalPadding = dip(4)
                    applyTextColors(ColorIds.BUY_BUTTON_TEXT)
                    gravity = Gravity.CENTER
                    isEnabled = false

                    selectedSubscriptionState.observe { _, subscription ->
                        isEnabled = subscription != null
                    }

                    // The selection is read at tap time, so any applied off code and repriced copy
                    // is what reaches callback.onPurchase.
                    onClick {
                        val subscription = selectedSubscription
                        if (subscription != null) {
                            callback.onPurchase(subscription)
                        }
                    }
                }.lparams(wrapContent, wrapContent)

            }.lparams(matchParent, dip(81)) {
                gravity = Gravity.BOTTOM
            }

            (context as? LifecycleActivity)?.lifecycleScope?.let { scope ->

                scope.launchTask {
                    // The flows are collected only when the context is a LifecycleActivity. Each
                    // value is assigned on the main thread because the setters update views.
                    viewModel.userDataFlow.collect { data ->
                        onMain { userData = data }
                    }
                }

                scope.launchTask {
                    viewModel.subscriptionFlow.collect { items ->
                        onMain { subscriptions = items }
                    }
                }

                scope.launchTask {
                    // Only FetchState.Loading counts as fetching, and any other state hides the
                    // spinner.
                    viewModel.fetchState.collect { state ->
                        onMain { isFetchingUserData = state is FetchState.Loading }
                    }
                }
            }

        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }

    }

    /**
     * Finds the plan in subscriptions with the same id as the selection and replaces the selection
     * with a copy carrying the code and the new pricing. It keeps the old pricing when item is
     * null, and changes nothing when no plan is selected.
     */
    private fun applyOffCode(item: Pricing?, offCode: String) {
        val subscription = selectedSubscription
        if (subscription != null) {
            subscriptions.forEach {
                if (it.id == subscription.id) {
                    // directPayment is set on the listed plan itself before the copy is made.
                    if (item?.directPayment == 1) {
                        it.directPayment = 1
                    }
                    // Assigning through the setter refreshes the prices, the OK image and every
                    // dependent view.
                    selectedSubscription = it.copy(
                        offCode = offCode,
                        pricing = item ?: it.pricing
                    )
                }
            }
        }
    }

    /**
     * Clears the list at once, then after 250 ms, through runDelayed, adds one ItemSubscriptionUI
     * per plan and replays the layout animation. An empty list leaves the layout empty.
     */
    private fun renderSubscriptions(subs: List<Subscription>) {
        lytSubscriptions.removeAllViews()
        runDelayed(250L) {
            var selectedView: View? = null
            val layout = lytSubscriptions
            // Only the first item is created with isFirst set to true.
            var isFirst = true
            subs.forEach { subscription ->
                Logger.log("subscription title:" + subscription.title)
                layout.includeUI(ItemSubscriptionUI(layout.context, isFirst, subscription) { view ->
                    selectedView?.isSelected = false
                    view.isSelected = true
                    selectedView = view
                    selectedSubscription = subscription
                })
                if (isFirst) {
                    isFirst = false
                }
            }
            layout.startLayoutAnimation()
        }
    }

    /**
     * Builds a MaterialProgressBar with an IndeterminateProgressDrawable, so that ankoView can
     * call it as a view factory.
     */
    class ProgressBarFactory(private val strokeWidth: Float, private val isRounded: Boolean, private val padding: Float, private val isReversed: Boolean):
            Function1<Context, MaterialProgressBar> {
        override fun invoke(it: Context): MaterialProgressBar {
            return MaterialProgressBar(it).apply {
                // The qualifier makes this read the factory's padding rather than the padding
                // property of the progress bar being configured.
                indeterminateDrawable = IndeterminateProgressDrawable(it, strokeWidth, isRounded, this@ProgressBarFactory.padding, isReversed)
                setUseIntrinsicPadding(false)
            }
        }
    }
}
