/*
 * Builds a bottom sheet that shows one purchasable item with its picture, title, description,
 * prices, an optional off-code entry and a pay-with-wallet choice, and sends the user's choices to
 * a PaymentCallback. All views are built once in the init block, and each one registers an
 * observer on an ObservableState or BooleanState field. After that, the public setters only write
 * those states and never touch views directly. setPaymentable and setUserData both feed
 * updateWalletState with the same pricing choice (off pricing first, else base pricing), so they
 * can be called in any order. Pay and off-code actions only reach the callback once a Paymentable
 * has been set.
 */
package com.norletor.mahak.module.payment.ui.view.purchase

import app.network.ApiConfig
import widget.RoundImageView
import helpers.ViewHelper
import util.Navigator
import state.BooleanState
import state.ObservableState
import coil3.SingletonImageLoader as ImageLoaders
import scroll.ObservableScrollView
import app.base.ui.RippleDrawables as Backgrounds
import res.Colors
import resources.Styles
import layouts.ContainerView as FrameLayoutBuilder
import layouts.ColumnLayout as LinearLayoutBuilder
import layout.ViewFactory as Layouts
import layout.ViewFactory as ViewGroups
import layout.ViewFactory as Views
import layout.LayoutParamsHelper
import layout.ViewStyler as ViewProps
import layout.ViewStyler as TextViewProps
import dimens.DpConverter as Dimensions
import layoutdsl.ViewPaddingHelper as SpaceViews
import org.jetbrains.anko.design._CoordinatorLayout
import internals.ContextHelper as DslInternals
import app.config.AppConfig2
import config.StringRes
import app.markdown.TextStyler
import drawable.DrawableHelper
import drawable.ShapeBuilder
import app.log.AppLogger as Logger
import coil3.request.ImageRequest as LoadRequest
import coil3.request.target
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.module.payment.ui.view.subscribe.SubscribeOffCodeUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import payment.callback.PaymentCallback

/**
 * Sheet UI for a single purchase. Its layout lives in the rootView field and it is driven by the
 * sheet's behavior, which starts hidden and is expanded after the first layout pass.
 */
class SheetPaymentSingleUI(context: Context, private val callback: PaymentCallback) : BottomSheetUI(context) {

    /**
     * Display states read by the observers registered in init. updatePricing writes all but
     * progressState, which is written only by setLoading.
     */
    private val pic = ObservableState<String?>()
    private val title = ObservableState<String?>()
    private val desc = ObservableState<String?>()
    private val finalPrice = ObservableState<String?>()
    private val oldPrice = ObservableState<String?>()
    private val progressState = BooleanState()

    /**
     * Wallet states written only by updateWalletState. walletSufficient drives the checkbox and
     * its label, walletPayable drives the balance text, and walletText holds the balance line.
     */
    private val walletText = ObservableState<String?>(null)
    private val walletSufficient = BooleanState()
    private val walletPayable = BooleanState()

    /**
     * The last values given to setPaymentable and setUserData, kept so that each setter can
     * recompute wallet state using the other one's value.
     */
    private var paymentable: Paymentable? = null
    private var userData: UserData? = null
    private var progressVisible = false

    /**
     * The sheet begins in STATE_HIDDEN and is moved to STATE_EXPANDED by the post in init. With
     * skipCollapsed false and isHideable true, the user can drag it down to collapsed or hidden.
     */
    private val behavior = LockableBottomSheetBehavior<View>().apply {
        isHideable = true
        isFitToContents = false
        skipCollapsed = false
        isDraggable = true
        state = BottomSheetBehavior.STATE_HIDDEN
        addBottomSheetCallback(SheetCallback())
    }

    /**
     * Header frame that holds the round image and progress bar. updateHeaderTranslation shifts it
     * on scroll.
     */
    private val header: ViewGroup
    /**
     * Read by onPayClick to decide whether the wallet is used. setCheckBoxVisibility unchecks it
     * whenever the wallet is not sufficient.
     */
    private var checkBox: CheckBox
    /**
     * Assigned in init through ViewHelper.includeUI, so it is set before any click handler can
     * reach it.
     */
    private lateinit var offCodeUI: SubscribeOffCodeUI

    /**
     * Frame around the "enter off code" text. It is hidden when clicked, and updatePricing sets it
     * again on each pricing update.
     */
    private val offCodeLabel: ViewGroup
    private val rootView: View

    init {
        // Header size in pixels. The header is a 180dp square, and half of it (90dp) is used below
        // as the panel's top margin so that the image overlaps the panel's top edge.
        val _16 = Dimensions.dip(context, 16)
        val _180 = Dimensions.dip(context, 180)
        // Content width is the smaller of the screen width minus 64dp and 296dp. On a 360dp-wide
        // screen that gives 296dp; on a 320dp screen it gives 256dp.
        val contentWidth = Math.min(context.resources.displayMetrics.widthPixels - Dimensions.dip(context, 64), Dimensions.dip(context, 296))

        val root = _CoordinatorLayout(DslInternals.wrapContext(context, 0))
        // Posted so that the state change runs after the root is attached and laid out, letting
        // the sheet move from hidden to expanded.
        root.post { expandBehavior() }

        // Touching outside the sheet content dismisses it
        val dismissArea = Views.view()(DslInternals.wrapContext(DslInternals.contextOf(root), 0)).apply {
            // No click sound when the area outside the sheet content is tapped.
            isSoundEffectsEnabled = false
            ViewHelper.onSafeClick(this) { onDismissClicked() }
        }
        DslInternals.addView(root, dismissArea)
        // Fills the whole coordinator behind the sheet container, so any tap that the container
        // does not consume lands here.
        dismissArea.layoutParams = CoordinatorLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        val container = ViewGroups.frameLayout()(DslInternals.wrapContext(DslInternals.contextOf(root), 0)).apply {
            isSoundEffectsEnabled = false
            // Clickable so that taps inside the sheet are consumed here and do not fall through to
            // the dismiss area behind it.
            isClickable = true
        }

        val scrollView = ObservableScrollView(DslInternals.wrapContext(DslInternals.contextOf(container), 0))
        // Each scroll position from the scroll view is forwarded to move the header along with the
        // content.
        scrollView.setScrollViewCallbacks { updateHeaderTranslation(it) }

        val column = Layouts.verticalLayout()(DslInternals.wrapContext(DslInternals.contextOf(scrollView), 0))
        column.background = DrawableHelper.roundDrawable(column) { applyPanelBackground(column, this) }
        column.gravity = Gravity.CENTER_HORIZONTAL
        // Top padding of 90dp plus 8dp keeps the title just below the lower half of the header
        // image, which overlaps the panel.
        ViewProps.setTopPadding(column, _180 / 2 + Dimensions.dip(column.context, 8))

        val titleView = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(column), 0)).apply {
            ViewProps.setTextAppearanceRes(this, Styles.titleText)
            setTextColor(primaryTextColor())
            // The first text is read straight from the state, and later changes come through the
            // observer on the next line.
            text = title.value
            maxLines = 2
            gravity = Gravity.CENTER
            title.obs { old, value -> bindTitle(this, old, value) }
        }
        DslInternals.addView(column, titleView)
        column.lparams(titleView, contentWidth, LayoutParamsHelper.wrapContent())

        val descView = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(column), 0)).apply {
            // Starts as GONE; bindSubtitle shows it only when the description is non-empty.
            visibility = View.GONE
            text = desc.value
            gravity = Gravity.CENTER
            desc.obs { old, value -> bindSubtitle(this, old, value) }
        }
        DslInternals.addView(column, descView)
        descView.layoutParams = LinearLayout.LayoutParams(contentWidth, LayoutParamsHelper.wrapContent()).apply {
            topMargin = Dimensions.dip(column.context, 8)
        }

        val priceStrip = ViewGroups.linearLayout()(DslInternals.wrapContext(DslInternals.contextOf(column), 0)).apply {
            gravity = Gravity.CENTER
            background = DrawableHelper.roundDrawable(this) { applyPillBackground(this@apply, this) }
            ViewProps.setVerticalPadding(this, Dimensions.dip(this.context, 8))
            ViewProps.setHorizontalPadding(this, _16)
        }

        val oldPriceRow = ViewGroups.linearLayout()(DslInternals.wrapContext(DslInternals.contextOf(priceStrip), 0)).apply {
            gravity = Gravity.CENTER_VERTICAL
            visibility = View.GONE
            // The whole old-price row, including its " | " separator, is shown only when the old
            // price text is non-empty.
            oldPrice.obs { old, value -> updateVisibilityByText(this, old, value) }
        }

        val oldPriceView = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(oldPriceRow), 0)).apply {
            textSize = 24f
            setTextColor(Color.WHITE)
            includeFontPadding = false
            // The previous price is drawn struck through next to the final price.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            oldPrice.obs { old, value -> bindOldPrice(this, old, value) }
        }
        DslInternals.addView(oldPriceRow, oldPriceView)
        oldPriceRow.lparams(oldPriceView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        val separatorView = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(oldPriceRow), 0)).apply {
            textSize = 24f
            setTextColor(Color.WHITE)
            includeFontPadding = false
            text = " | "
        }
        DslInternals.addView(oldPriceRow, separatorView)
        oldPriceRow.lparams(separatorView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        DslInternals.addView(priceStrip, oldPriceRow)
        priceStrip.lparams(oldPriceRow, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        val finalPriceView = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(priceStrip), 0)).apply {
            textSize = 24f
            setTextColor(Color.WHITE)
            includeFontPadding = false
            finalPrice.obs { old, value -> bindPriceText(this, old, value) }
        }
        DslInternals.addView(priceStrip, finalPriceView)
        priceStrip.lparams(finalPriceView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        DslInternals.addView(column, priceStrip)
        priceStrip.layoutParams = LinearLayout.LayoutParams(contentWidth, LayoutParamsHelper.wrapContent()).apply {
            topMargin = Dimensions.dip(column.context, 32)
        }

        val offCodeFrame = ViewGroups.frameLayout()(DslInternals.wrapContext(DslInternals.contextOf(column), 0)).apply {
            visibility = View.GONE
        }

        val offCodeText = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(offCodeFrame), 0)).apply {
            background = Backgrounds.itemBackground(this) { applyItemBackground(this@apply, this) }
            TextViewProps.setTextResource(this, StringRes.enterOffCode)
            ViewProps.setVerticalPadding(this, Dimensions.dip(this.context, 6))
            ViewProps.setHorizontalPadding(this, _16)
            includeFontPadding = false
            ViewProps.setTextColorRes(this, Colors.accentText)
            // Replaces this label with the off-code input, then scrolls to that input and focuses
            // it.
            ViewHelper.onSafeClick(this) { onOffCodeLabelClick(scrollView) }
        }
        DslInternals.addView(offCodeFrame, offCodeText)
        offCodeFrame.lparams(offCodeText, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        DslInternals.addView(column, offCodeFrame)
        offCodeFrame.layoutParams = LinearLayout.LayoutParams(contentWidth, LayoutParamsHelper.wrapContent()).apply {
            topMargin = Dimensions.dip(column.context, 2)
        }
        // Kept in a field so that onOffCodeLabelClick and updatePricing can change its visibility
        // later.
        offCodeLabel = offCodeFrame

        // Codes entered in the included off-code UI go to submitOffCode, which forwards them
        // together with the current Paymentable. The trailing block sets that UI's layout params.
        offCodeUI = ViewHelper.includeUI(column, SubscribeOffCodeUI(context) { code, resultCallback ->
            submitOffCode(code, resultCallback)
        }) {
            setOffCodeWidth(contentWidth, column, this)
        }
        // Stays hidden until the off-code label is clicked.
        offCodeUI.setVisibility(View.GONE)

        val walletRow = ViewGroups.linearLayout()(DslInternals.wrapContext(DslInternals.contextOf(column), 0)).apply {
            gravity = Gravity.CENTER_VERTICAL
            ViewProps.setHorizontalPadding(this, _16)
        }

        checkBox = Views.checkBox(DslInternals.wrapContext(DslInternals.contextOf(walletRow), 0)).apply {
            visibility = View.GONE
            // When the wallet is not sufficient, the checkbox is hidden and also unchecked, so a
            // hidden checkbox never sends true on pay.
            walletSufficient.obs { old, value -> setCheckBoxVisibility(this, old, value) }
        }
        DslInternals.addView(walletRow, checkBox)
        checkBox.layoutParams = LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent()).apply {
            marginEnd = Dimensions.dip(walletRow.context, 2)
        }

        val walletLabel = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(walletRow), 0)).apply {
            visibility = View.GONE
            TextViewProps.setTextResource(this, StringRes.payWithWallet)
            includeFontPadding = false
            // Tapping the label toggles the checkbox, so the label works as a larger touch target
            // for it.
            ViewHelper.onClick(this) { toggleCheckBox() }
            walletSufficient.obs { old, value -> setVisibleByFlag(this, old, value) }
        }
        DslInternals.addView(walletRow, walletLabel)
        walletLabel.layoutParams = LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent()).apply {
            marginEnd = _16
        }

        val walletTextView = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(walletRow), 0)).apply {
            ViewProps.setTextColorRes(this, Colors.secondaryText)
            includeFontPadding = false
            visibility = View.GONE
            walletText.obs { old, value -> bindWalletText(this, old, value) }
            // The balance text follows walletPayable, while the checkbox and label follow
            // walletSufficient. This means the balance can show without the checkbox.
            walletPayable.obs { old, value -> setVisibleByState(this, old, value) }
        }
        DslInternals.addView(walletRow, walletTextView)
        walletRow.lparams(walletTextView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        DslInternals.addView(column, walletRow)
        walletRow.layoutParams = LinearLayout.LayoutParams(contentWidth, LayoutParamsHelper.wrapContent()).apply {
            topMargin = Dimensions.dip(column.context, 8)
        }

        val bottomSpace = SpaceViews.space(column)
        // An 80dp spacer at the end of the column. The pay button overlays the bottom of the
        // container and takes 72dp (52dp tall plus 20dp bottom margin), so the spacer lets the
        // last row scroll clear of it.
        column.lparams(bottomSpace, LayoutParamsHelper.matchParent(), Dimensions.dip(column.context, 80))

        DslInternals.addView(scrollView, column)
        column.layoutParams = FrameLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()).apply {
            // Starts the panel 90dp down, halfway along the 180dp header, which is drawn on top of
            // the panel with 10dp elevation.
            topMargin = _180 / 2
        }

        DslInternals.addView(container, scrollView)
        container.lparams(scrollView, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        val headerFrame = ViewGroups.frameLayout()(DslInternals.wrapContext(DslInternals.contextOf(container), 0)).apply {
            background = DrawableHelper.roundDrawable(this) { applyAvatarBackground(this@apply, this) }
            elevation = Dimensions.dipFloat(this.context, 10f)
        }

        val image = RoundImageView(DslInternals.wrapContext(DslInternals.contextOf(headerFrame), 0)).apply {
            setRadius(Dimensions.dipFloat(this.context, 60f))
            scaleType = ImageView.ScaleType.CENTER_CROP
            pic.obs { old, value -> loadImage(this, old, value) }
            progressState.obs { old, value -> setImageVisibility(this, old, value) }
        }
        DslInternals.addView(headerFrame, image)
        headerFrame.lparams(image, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        // Stroke width 2, rounded cap, no padding, not reversed. ProgressBarFactory is a
        // Context-to-view function, so it is invoked like the other view factories.
        val progressBar = ProgressBarFactory(2f, true, 0f, false)(DslInternals.wrapContext(DslInternals.contextOf(headerFrame), 0)).apply {
            visibility = View.GONE
            progressState.obs { old, value -> setProgressVisibility(this, old, value) }
        }
        DslInternals.addView(headerFrame, progressBar)
        progressBar.layoutParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent()).apply {
            gravity = Gravity.CENTER
        }

        DslInternals.addView(container, headerFrame)
        // The header is added after the scroll view, so it is drawn above the scrolling panel and
        // pinned to the top center of the container.
        headerFrame.layoutParams = FrameLayout.LayoutParams(_180, _180).apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        }
        header = headerFrame

        val payButton = AppCompatTextView(DslInternals.wrapContext(DslInternals.contextOf(container), 0)).apply {
            background = Backgrounds.itemBackground(this) { applyButtonBackground(this@apply, this) }
            includeFontPadding = false
            gravity = Gravity.CENTER
            textSize = 20f
            ViewProps.setHorizontalPadding(this, _16)
            TextViewProps.setTextResource(this, StringRes.pay)
            // The pay button is disabled while progressState is true and enabled again when it
            // goes back to false.
            progressState.obs { old, value -> setEnabledByFlag(this, old, value) }
            ViewHelper.onSafeClick(this) { onPayClick() }
        }
        DslInternals.addView(container, payButton)
        payButton.layoutParams = FrameLayout.LayoutParams(contentWidth, Dimensions.dip(container.context, 52)).apply {
            bottomMargin = Dimensions.dip(container.context, 20)
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }

        DslInternals.addView(root, container)
        container.layoutParams = CoordinatorLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()).apply {
            // Attaching the sheet behavior here is what lets the coordinator drag, expand and hide
            // the container.
            this.behavior = this@SheetPaymentSingleUI.behavior
        }

        // Adds the coordinator as the root, and getView returns it through rootView.
        DslInternals.addRootView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
        rootView = root
    }

    override fun getView(): View = rootView

    override fun getBehavior(): BottomSheetBehavior<*> = behavior

    override fun onHidden() {
        Navigator.hideKeyboard(getContext())
    }

    override fun close() {
        dismiss()
    }

    /**
     * Recomputes the three wallet states. A null user or null pricing clears all three: both flags
     * become false and the text becomes null.
     */
    private fun updateWalletState(userData: UserData?, pricing: Pricing?) {
        if (userData == null || pricing == null) {
            walletSufficient.value = false
            walletPayable.value = false
            walletText.value = null
            return
        }

        // Neither wallet flag can be true unless ApiConfig.isGenericMarket() returns true.
        val isEnableCurrency = ApiConfig.isGenericMarket()
        // True only when the slug of the GOOGLE store entry equals "myket".
        val isMyket = "myket" == AppConfig2.MarketStore.GOOGLE.slug
        // Needs the market flag, isMyket and a wallet amount strictly greater than showPrice. With
        // a wallet of 5000 and a showPrice of 5000 the result is false.
        walletSufficient.value = isEnableCurrency && isMyket && (userData.walletAmount > pricing.showPrice)
        // When isMyket is false, only the market flag matters. When it is true, the same strict
        // amount check as above applies. For example, with the market flag true, isMyket true, a
        // wallet of 6000 and a price of 5000, both flags are true.
        walletPayable.value = isEnableCurrency && (!isMyket || userData.walletAmount > pricing.showPrice)

        // The balance line is the walletBalance string, a colon, the formatted final wallet amount
        // and the currency unit. It is set whenever user and pricing are both present, even if
        // both flags are false.
        walletText.value = "${getContext().getString(StringRes.walletBalance)}: ${Pricing.FORMATTER.format(userData.getWalletAmountFinal())} ${userData.currencyUnit}"
    }

    private fun expandBehavior() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    // Moves the header up together with the scrolled content
    private fun updateHeaderTranslation(scrollY: Int) {
        // Positive scroll moves the header up by the same amount; for example, scrollY 40 gives
        // translationY -40. Zero or negative values reset it to 0.
        header.translationY = if (scrollY > 0) -scrollY.toFloat() else 0f
    }

    private fun onDismissClicked() {
        dismiss()
    }

    private fun updatePricing(current: Paymentable?) {
        // Off pricing wins over base pricing for the wallet check. A null Paymentable yields null,
        // which clears the wallet states.
        val pricing = current?.offPricing ?: current?.pricing
        updateWalletState(userData, pricing)
        // Display states change only when there is a Paymentable with base pricing. Otherwise the
        // views keep whatever they showed before.
        if (current != null) {
            val basePricing = current.pricing
            if (basePricing != null) {
                // Each displayed field comes from the base pricing first and falls back to the
                // Paymentable's own value when the pricing's value is null.
                pic.value = basePricing.pic ?: current.pic
                title.value = basePricing.title ?: current.title
                desc.value = basePricing.desc ?: current.desc
                oldPrice.value = basePricing.getOldPriceFormatted()
                // The final price shown is the off price with its unit when off pricing exists;
                // otherwise it is the base price with its unit.
                finalPrice.value = current.offPricing?.finalPriceWithUnit ?: basePricing.finalPriceWithUnit

                // The off-code label is hidden only when the MYKET store slug equals "myket". It
                // is shown again on every pricing update, even after the user has opened the
                // input.
                offCodeLabel.visibility = if ("myket" == AppConfig2.MarketStore.MYKET.slug) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Through progressState, this swaps the header image for the progress bar and disables the pay
     * button.
     */
    fun setLoading(value: Boolean) {
        progressVisible = value
        progressState.value = value
    }

    /**
     * Stores the item and refreshes both the displayed pricing and the wallet state from it.
     */
    fun setPaymentable(value: Paymentable?) {
        paymentable = value
        updatePricing(value)
    }

    /**
     * Stores the user and recomputes only the wallet state, using the same off-then-base pricing
     * choice as updatePricing.
     */
    fun setUserData(value: UserData?) {
        userData = value
        val pricing = paymentable?.offPricing ?: paymentable?.pricing
        updateWalletState(value, pricing)
    }

    private fun onPayClick() {
        // Nothing is sent when there is no Paymentable or when it has no base pricing, even if off
        // pricing is present.
        val current = paymentable ?: return
        val pricing = current.pricing ?: return
        // Sends the off pricing if present, else the base pricing, along with the item's offCode
        // and whether the wallet checkbox is checked.
        callback.onPlanSelected(current.offPricing ?: pricing, current.offCode, checkBox.isChecked)
    }

    private fun applyPanelBackground(view: LinearLayoutBuilder, shape: ShapeBuilder) {
        shape.topRadius(Dimensions.dipFloat(view.context, 40f))
        shape.solidColor(Colors.surface)
    }

    private fun applyPillBackground(view: LinearLayoutBuilder, shape: ShapeBuilder) {
        shape.radius(Dimensions.dipFloat(view.context, 50f))
        shape.solidColor(Colors.cardBackground)
    }

    private fun bindTitle(view: AppCompatTextView, old: String?, value: String?) {
        view.text = value
    }

    private fun bindSubtitle(view: AppCompatTextView, old: String?, value: String?) {
        // The subtitle is hidden for both null and empty text, not just null.
        view.text = value
        view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateVisibilityByText(view: LinearLayoutBuilder, old: String?, value: String?) {
        // Controls the old-price row, which holds both the struck price and its separator.
        view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindOldPrice(view: AppCompatTextView, old: String?, value: String?) {
        view.text = value
    }

    private fun bindPriceText(view: AppCompatTextView, old: String?, value: String?) {
        view.text = value
    }

    private fun bindWalletText(view: AppCompatTextView, old: String?, value: String?) {
        view.text = value
    }

    private fun applyItemBackground(view: AppCompatTextView, shape: ShapeBuilder) {
        shape.radius(Dimensions.dipFloat(view.context, 40f))
    }

    private fun onOffCodeLabelClick(scrollView: ObservableScrollView) {
        offCodeLabel.visibility = View.GONE
        offCodeUI.setVisibility(View.VISIBLE)
        // Posted so the scroll runs after the newly shown off-code view is laid out and its bottom
        // position is known.
        offCodeUI.getView().post { scrollToOffCode(scrollView) }
    }

    private fun scrollToOffCode(scrollView: ObservableScrollView) {
        Logger.debug("offCodeUI bottom:" + offCodeUI.getView().bottom)
        scrollView.animateScrollTo(
            0,
            offCodeUI.getView().bottom
        )
        // Focus is requested 200ms later, after the animated scroll has had time to start, instead
        // of right away.
        getView().postDelayed({ focusOffCodeInput() }, 200L)
    }

    private fun focusOffCodeInput() {
        offCodeUI.requestInputFocus()
    }

    private fun submitOffCode(code: String, resultCallback: (com.norletor.mahak.core.data.model.Respond<Any?>) -> Unit) {
        // When no Paymentable is set, nothing is sent and resultCallback is never invoked.
        paymentable?.let { callback.onPaymentStarted(it, code, resultCallback) }
    }

    private fun setOffCodeWidth(width: Int, view: LinearLayoutBuilder, params: ViewGroup.MarginLayoutParams) {
        // Gives the included off-code view the same width as the other rows, with a 24dp top gap.
        params.width = width
        params.topMargin = Dimensions.dip(view.context, 24)
    }

    private fun setCheckBoxVisibility(checkBox: CheckBox, old: Boolean, value: Boolean) {
        checkBox.visibility = if (value) View.VISIBLE else View.GONE
        if (!value) {
            // Clears the check when the checkbox is hidden, so onPayClick reads false.
            checkBox.isChecked = false
        }
    }

    private fun toggleCheckBox() {
        checkBox.toggle()
    }

    private fun setVisibleByFlag(view: AppCompatTextView, old: Boolean, value: Boolean) {
        view.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun setVisibleByState(view: AppCompatTextView, old: Boolean, value: Boolean) {
        view.visibility = if (value) View.VISIBLE else View.GONE
    }

    private fun applyAvatarBackground(view: FrameLayoutBuilder, shape: ShapeBuilder) {
        shape.radius(Dimensions.dipFloat(view.context, 60f))
        shape.solidColor(Colors.surface)
    }

    private fun loadImage(img: RoundImageView, old: String?, value: String?) {
        ImageLoaders.get(img.context)
            .enqueue(
                LoadRequest.Builder(img.context).data(value).target(
                    img
                ).build()
            )
    }

    private fun setImageVisibility(img: RoundImageView, old: Boolean, isProgress: Boolean) {
        // Shows the image only when no progress is shown; the progress bar uses the opposite rule.
        img.visibility = if (!isProgress) View.VISIBLE else View.GONE
    }

    private fun setProgressVisibility(
        progress: MaterialProgressBar,
        old: Boolean,
        isProgress: Boolean
    ) {
        progress.visibility = if (isProgress) View.VISIBLE else View.GONE
    }

    private fun applyButtonBackground(view: AppCompatTextView, shape: ShapeBuilder) {
        shape.radius(Dimensions.dipFloat(view.context, 50f))
        shape.strokeWidth(Dimensions.dipFloat(view.context, 3f))
        shape.strokeColor(Colors.stroke)
        shape.solidColor(Colors.surface)
    }

    private fun setEnabledByFlag(view: AppCompatTextView, old: Boolean, value: Boolean) {
        // The flag is inverted: the button is disabled while loading.
        view.isEnabled = !value
    }

    /**
     * Builds a MaterialProgressBar that uses an IndeterminateProgressDrawable with the given
     * stroke, cap, padding and direction.
     */
    class ProgressBarFactory(
        private val strokeWidth: Float,
        private val roundedCap: Boolean,
        private val padding: Float,
        private val reversed: Boolean
    ) : (Context) -> MaterialProgressBar {
        override fun invoke(context: Context) = MaterialProgressBar(context).apply {
            indeterminateDrawable = IndeterminateProgressDrawable(
                context,
                strokeWidth,
                roundedCap,
                padding,
                reversed
            )
            // Turns off the bar's intrinsic padding so the drawable uses the full view bounds,
            // which are centered in the header.
            useIntrinsicPadding = false
        }
    }

}
