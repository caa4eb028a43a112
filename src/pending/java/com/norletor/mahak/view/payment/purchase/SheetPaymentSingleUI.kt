/*
 * Builds a bottom sheet in code that offers a single purchase. A round image sits over a card
 * holding a title, a description, old and final prices, an off-code entry and a wallet row, and a
 * pay button is pinned below them. Each shown value lives in an observable property, and observers
 * registered in init push every new value into its views, so callers only set properties. bind
 * stores the Paymentable, refreshes the wallet row through updateWallet and fills the properties
 * from its pricing. Off-code checks and payment go out through the PaymentCallback, and
 * getBehavior hands the sheet's drag behaviour to BottomSheetUI.
 */
package com.norletor.mahak.view.payment.purchase

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.o_2
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.norletor.mahak.R
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.norletor.mahak.view.payment.subscribe.SubscribeOffCodeUI
import com.google.android.material.bottomsheet.BottomSheetBehavior

import customview.CallbackScrollView
import customview.ProgressBarFactory
import customview.RootCoordinatorLayout

import org.jetbrains.anko.dip
import dimens.dipF

import drawable.roundDrawable

import extensions.hideKeyboard
import extensions.includeUI
import extensions.onClick
import extensions.onSafeClick

import imageloader.ImageLoaders
import imagerequest.RequestTargets
import widget.RoundedImageView

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import observable.ObservableBooleanProperty
import observable.ObservableStringProperty

import payment.PaymentCallback

import request.ImageRequest

import backgrounds.itemBackground

import spacing.addSpace

import textformat.TextBinder

import textview.setTextColorValue
import textview.setTextRes
import textview.titleTextColor

import viewdsl.ViewDsl

import viewfactory.Containers
import viewfactory.FrameLayouts
import viewfactory.Layouts
import viewfactory.LinearLayouts
import viewfactory.Widgets

import kotlin.math.min

/**
 * Builds its whole view tree in init, so rootView and behavior are set before getView or
 * getBehavior can be called.
 */
class SheetPaymentSingleUI(context: Context, private val callback: PaymentCallback) :
    BottomSheetUI(context) {

    val rootView: RootCoordinatorLayout

    private val pic = ObservableStringProperty()

    private val title = ObservableStringProperty()
    private val desc = ObservableStringProperty()

    private val finalPrice = ObservableStringProperty()
    private val oldPrice = ObservableStringProperty()

    private val loading = ObservableBooleanProperty(false)

    /**
     * Gets a fresh LockableBottomSheetBehavior in init, which is attached to the sheet's
     * CoordinatorLayout params at the end of init.
     */
    private var behavior: LockableBottomSheetBehavior<View>

    private lateinit var imageContainer: FrameLayout

    /**
     * Read when the pay button or the wallet label is tapped, so the pay call gets whatever the
     * box shows at tap time.
     */
    private lateinit var walletCheckBox: CheckBox
    private val walletText = ObservableStringProperty(null as String?)
    /**
     * walletVisible shows or hides both the checkbox and its label, while walletCheckVisible
     * controls only the credit text.
     */
    private val walletVisible = ObservableBooleanProperty(false)
    private val walletCheckVisible = ObservableBooleanProperty(false)

    private lateinit var offCodeLabel: FrameLayout
    lateinit var offCodeUI: SubscribeOffCodeUI
    /**
     * The click handlers read this when tapped rather than when built, so they act on the most
     * recently bound item.
     */
    var paymentable: Paymentable? = null
    var userData: UserData? = null

    init {
        val padding = context.dip(16)
        context.dip(64)
        val sizeImage = context.dip(180)
        context.dip(20)
        // Keeps 32dp free on each side but never exceeds 296dp; on a 411dp-wide screen, 411 − 64 =
        // 347, so the width is 296dp.
        val contentWidth =
            min(context.resources.displayMetrics.widthPixels - context.dip(64), context.dip(296))

        behavior = LockableBottomSheetBehavior<View>().apply {
            J(true)
            I = false
            H = false
            I(true)
            L(5)
            z(BottomSheetUI.SheetCallback())
        }

        val root = RootCoordinatorLayout(ViewDsl.wrapContext(context, 0))
        root.post(androidx.activity.g_2(23, this))

        // Area outside the sheet; a tap on it closes the sheet
        val touchOutside = Widgets.view.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(root), 0)) as View
        touchOutside.isSoundEffectsEnabled = false
        touchOutside.onSafeClick { hideSheet() }
        ViewDsl.addChild(root, touchOutside)
        RootCoordinatorLayout.configureChild(touchOutside)

        val sheet = Layouts.frameLayout.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(root), 0)) as FrameLayout
        sheet.isSoundEffectsEnabled = false
        // Being clickable, the sheet takes taps that land on it, so they do not fall through to
        // the outside view added beneath it.
        sheet.isClickable = true

        val scroll = CallbackScrollView(ViewDsl.wrapContext(ViewDsl.contextOf(sheet), 0))
        scroll.setScrollViewCallbacks(o6.b_2(this@SheetPaymentSingleUI, 3))

        val card = Containers.verticalLayout.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(scroll), 0)) as LinearLayout
        card.background = card.roundDrawable {
            topRadius(card.context.dipF(40f))
            color(R.color.background)
        }
        card.gravity = 1
        // Half of the 180dp image, so 90dp; the card is pushed down by this much so the image
        // straddles its top edge.
        val imageOverlap = sizeImage / 2
        o_2.d0(card, card.context.dip(8) + imageOverlap)

        val titleView = Widgets.textView.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(card), 0)) as TextView
        o_2.a0(titleView, R.style.TextViewAppearance_Title_Bold)
        titleView.setTextColorValue(titleTextColor)
        titleView.text = title.value
        titleView.maxLines = 2
        titleView.gravity = 17
        title.observe { _, value -> titleView.text = value }
        ViewDsl.addChild(card, titleView)
        LinearLayouts.setSize(titleView, contentWidth, -2)

        val descView = Widgets.textView.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(card), 0)) as TextView
        descView.visibility = View.GONE
        descView.text = desc.value
        descView.gravity = 17
        // Null or empty text hides the view entirely, so an item without a description leaves no
        // blank row.
        desc.observe { _, value ->
            TextBinder.setText(descView, value)
            descView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        ViewDsl.addChild(card, descView)
        // The description is 8dp wider than the other rows, which use contentWidth.
        LinearLayouts.setSize(descView, card.context.dip(8) + contentWidth, -2)

        val priceBox = Layouts.horizontalLayout.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(card), 0)) as LinearLayout
        priceBox.gravity = 17
        priceBox.background = priceBox.roundDrawable {
            radius(priceBox.context.dipF(50f))
            color(R.color.red_light)
        }
        o_2.e0(priceBox, priceBox.context.dip(8))
        o_2.X(priceBox, padding)

        val oldPriceBox = Layouts.horizontalLayout.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(priceBox), 0)) as LinearLayout
        oldPriceBox.gravity = 16
        oldPriceBox.visibility = View.GONE
        // When there is no old price, this box hides both the struck-through price and the " | "
        // separator, so only the final price shows.
        oldPrice.observe { _, value ->
            oldPriceBox.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        val oldPriceView = Widgets.textView.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(oldPriceBox), 0)) as TextView
        oldPriceView.textSize = 24f
        oldPriceView.setTextColorValue(-1)
        oldPriceView.includeFontPadding = false
        // strike-through
        oldPriceView.paintFlags = oldPriceView.paintFlags or 0x10
        oldPrice.observe { _, value -> oldPriceView.text = value }
        ViewDsl.addChild(oldPriceBox, oldPriceView)
        LinearLayouts.setSize(oldPriceView, -2, -2)

        val separatorView = Widgets.textView.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(oldPriceBox), 0)) as TextView
        separatorView.textSize = 24f
        separatorView.setTextColorValue(-1)
        separatorView.includeFontPadding = false
        separatorView.text = " | "
        ViewDsl.addChild(oldPriceBox, separatorView)
        LinearLayouts.setSize(separatorView, -2, -2)

        ViewDsl.addChild(priceBox, oldPriceBox)
        LinearLayouts.setSize(oldPriceBox, -2, -2)

        val finalPriceView = Widgets.textView.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(priceBox), 0)) as TextView
        finalPriceView.textSize = 24f
        finalPriceView.setTextColorValue(-1)
        finalPriceView.includeFontPadding = false
        finalPrice.observe { _, value -> finalPriceView.text = value }
        ViewDsl.addChild(priceBox, finalPriceView)
        LinearLayouts.setSize(finalPriceView, -2, -2)

        ViewDsl.addChild(card, priceBox)
        priceBox.layoutParams = LinearLayout.LayoutParams(contentWidth, -2).apply {
            topMargin = card.context.dip(32)
        }

        val offCodeFrame = Layouts.frameLayout.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(card), 0)) as FrameLayout
        offCodeFrame.visibility = View.GONE

        val offCodeText = Widgets.textView.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(offCodeFrame), 0)) as TextView
        offCodeText.background = offCodeText.itemBackground {
            radius(offCodeText.context.dipF(40f))
        }
        offCodeText.setTextRes(R.string.payment_off_code_label)
        o_2.e0(offCodeText, offCodeText.context.dip(6))
        o_2.X(offCodeText, padding)
        offCodeText.includeFontPadding = false
        o_2.b0(offCodeText, R.color.text_2_color)
        // Swaps the off-code label for the input form; offCodeLabel and offCodeUI are lateinit,
        // but both are assigned in init before any tap can run this.
        offCodeText.onSafeClick {
            offCodeLabel.visibility = View.GONE
            offCodeUI.setVisibility(View.VISIBLE)
            // Posting waits until the newly shown form has been laid out, so fullScroll reaches
            // the real bottom, including the input.
            offCodeUI.inputView.post {
                scroll.fullScroll(View.FOCUS_DOWN)
            }
        }
        ViewDsl.addChild(offCodeFrame, offCodeText)
        FrameLayouts.setSize(offCodeText, -2, -2)

        ViewDsl.addChild(card, offCodeFrame)
        offCodeFrame.layoutParams = LinearLayout.LayoutParams(contentWidth, -2).apply {
            topMargin = card.context.dip(2)
        }
        offCodeLabel = offCodeFrame

        // Forwards the entered code with the bound item; when nothing is bound, the request is
        // dropped here and resultCallback is not invoked.
        val offCode = SubscribeOffCodeUI(context) { code, resultCallback ->
            val current = paymentable
            if (current != null) {
                this@SheetPaymentSingleUI.callback.checkOffCode(current, code, resultCallback)
            }
        }
        card.includeUI(offCode) {
            this.width = contentWidth
            topMargin = card.context.dip(24)
        }
        offCodeUI = offCode
        offCode.setVisibility(View.GONE)

        val walletRow = Layouts.horizontalLayout.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(card), 0)) as LinearLayout
        walletRow.gravity = 16
        o_2.X(walletRow, padding)

        val checkBox = Widgets.checkBox.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(walletRow), 0)) as CheckBox
        checkBox.visibility = View.GONE
        // Hiding the box also unchecks it, so a hidden wallet option can never send true to pay.
        walletVisible.observe { _, visible ->
            checkBox.visibility = if (visible) View.VISIBLE else View.GONE
            if (!visible) {
                checkBox.isChecked = false
            }
        }
        ViewDsl.addChild(walletRow, checkBox)
        checkBox.layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
            marginEnd = walletRow.context.dip(2)
        }
        walletCheckBox = checkBox

        val walletLabel = Widgets.textView.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(walletRow), 0)) as TextView
        walletLabel.visibility = View.GONE
        walletLabel.setTextRes(R.string.payment_button_wallet_label)
        walletLabel.includeFontPadding = false
        // Tapping the label toggles the checkbox, giving a larger touch target.
        walletLabel.onClick { walletCheckBox.toggle() }
        walletVisible.observe { _, visible ->
            walletLabel.visibility = if (visible) View.VISIBLE else View.GONE
        }
        ViewDsl.addChild(walletRow, walletLabel)
        walletLabel.layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
            marginEnd = padding
        }

        val walletCreditView = Widgets.textView.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(walletRow), 0)) as TextView
        o_2.b0(walletCreditView, R.color.blueGray5)
        walletCreditView.includeFontPadding = false
        walletCreditView.visibility = View.GONE
        walletText.observe { _, value -> walletCreditView.text = value }
        walletCheckVisible.observe { _, visible ->
            walletCreditView.visibility = if (visible) View.VISIBLE else View.GONE
        }
        ViewDsl.addChild(walletRow, walletCreditView)
        LinearLayouts.setSize(walletCreditView, -2, -2)

        ViewDsl.addChild(card, walletRow)
        walletRow.layoutParams = LinearLayout.LayoutParams(contentWidth, -2).apply {
            topMargin = card.context.dip(8)
        }

        // Reserves 80dp at the end of the scroll content, because the pay button pinned over it
        // takes 52dp plus a 20dp margin, or 72dp, so the last row can scroll clear of it.
        val bottomSpace = card.addSpace()
        LinearLayouts.setSize(bottomSpace, -1, card.context.dip(80))

        ViewDsl.addChild(scroll, card)
        // The card starts imageOverlap below the top of the scroll, while the image frame is
        // pinned to the top of the sheet, so the top half of the image sits above the card's
        // rounded edge.
        card.layoutParams = FrameLayout.LayoutParams(-1, -2).apply {
            topMargin = imageOverlap
        }
        ViewDsl.addChild(sheet, scroll)
        FrameLayouts.setSize(scroll, -1, -1)

        val imageFrame = Layouts.frameLayout.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(sheet), 0)) as FrameLayout
        imageFrame.background = imageFrame.roundDrawable {
            radius(imageFrame.context.dipF(60f))
            color(R.color.background)
        }
        imageFrame.elevation = imageFrame.context.dipF(10f)

        val image = RoundedImageView(ViewDsl.wrapContext(ViewDsl.contextOf(imageFrame), 0))
        image.setRadius(image.context.dipF(60f))
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Each new pic value starts a fresh load into the same view; the url is passed as given,
        // null included.
        pic.observe { _, url ->
            val imageLoader = ImageLoaders.get(image.context)
            val request = ImageRequest.Builder(image.context)
            request.data = url
            RequestTargets.load(request, image, imageLoader)
        }
        // While loading, the image is hidden and the progress bar registered below takes its place
        // in the same frame.
        loading.observe { _, isLoading ->
            image.visibility = if (!isLoading) View.VISIBLE else View.GONE
        }
        ViewDsl.addChild(imageFrame, image)
        FrameLayouts.setSize(image, -1, -1)

        val progressBar = ProgressBarFactory(0f, true, 0f, false)
            .invoke(ViewDsl.wrapContext(ViewDsl.contextOf(imageFrame), 0)) as MaterialProgressBar
        progressBar.visibility = View.GONE
        loading.observe { _, isLoading ->
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        ViewDsl.addChild(imageFrame, progressBar)
        progressBar.layoutParams = FrameLayout.LayoutParams(-2, -2).apply {
            gravity = 17
        }

        ViewDsl.addChild(sheet, imageFrame)
        // Gravity 49 is top and centre-horizontal, so the image stays at the top centre of the
        // sheet and does not scroll with the card.
        imageFrame.layoutParams = FrameLayout.LayoutParams(sizeImage, sizeImage).apply {
            gravity = 49
        }
        imageContainer = imageFrame

        val payButton = Widgets.textView.invoke(ViewDsl.wrapContext(ViewDsl.contextOf(sheet), 0)) as TextView
        payButton.background = payButton.itemBackground {
            radius(payButton.context.dipF(50f))
            strokeWidth = payButton.context.dipF(3f)
            strokeColor(R.color.button_action2_state_color)
            color(R.color.background)
        }
        payButton.includeFontPadding = false
        payButton.gravity = 17
        payButton.textSize = 20f
        o_2.X(payButton, padding)
        payButton.setTextRes(R.string.payment_button_label)
        // Disabling the button while loading blocks a second pay request until loading is cleared.
        loading.observe { _, isLoading -> payButton.isEnabled = !isLoading }
        // Does nothing unless an item with pricing is bound, and it prefers the discounted pricing
        // if an off code has produced one.
        payButton.onSafeClick {
            paymentable?.let { current ->
                current.pricing?.let { pricing ->
                    this@SheetPaymentSingleUI.callback.pay(
                        current.offPricing ?: pricing,
                        current.offCode,
                        walletCheckBox.isChecked,
                    )
                }
            }
        }
        ViewDsl.addChild(sheet, payButton)
        // Gravity 81 is bottom and centre-horizontal; because the button is a direct child of the
        // sheet and not of the scroll view, it stays fixed while the card scrolls.
        payButton.layoutParams = FrameLayout.LayoutParams(contentWidth, sheet.context.dip(52)).apply {
            bottomMargin = sheet.context.dip(20)
            gravity = 81
        }

        ViewDsl.addChild(root, sheet)
        val sheetParams = CoordinatorLayout.LayoutParams(-1, -2)
        // The behavior on these layout params is what lets the CoordinatorLayout drag, expand and
        // hide the sheet.
        sheetParams.behavior = behavior
        sheet.layoutParams = sheetParams

        ViewDsl.prepareRoot(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
        rootView = root
    }

    override fun getView(): View = rootView

    override fun getBehavior(): BottomSheetBehavior<*> = behavior

    /**
     * Closes the soft keyboard, which the off-code input may have opened, once the sheet is
     * hidden.
     */
    override fun onHidden() {
        hideKeyboard(context)
    }

    /**
     * Shows the wallet row only when both arguments are present; otherwise it clears all three
     * wallet properties, which also hides and unchecks the box.
     */
    fun updateWallet(pricing: Pricing?, userData: UserData?) {
        when (userData != null && pricing != null) {
            true -> {
                // flavor and market checks
                walletVisible.set(!("Nova" == "Orbit") && "bazar" == "google" && userData!!.walletAmount > pricing!!.showPrice)
                walletCheckVisible.set(!("Nova" == "Orbit") && !("Nova" == "Lumen") && !("Nova" == "Vesta") && (!("bazar" == "google") || userData!!.walletAmount > pricing!!.showPrice))
                // The credit shows walletAmountFinal, formatted by Pricing.FORMATTER, followed by
                // the currency unit, whereas the comparisons above use walletAmount.
                walletText.set(context.getString(R.string.wallet_credit) + ": " + Pricing.FORMATTER.format(userData!!.walletAmountFinal) + " " + userData.currencyUnit)
            }
            false -> {
                walletVisible.set(false)
                walletCheckVisible.set(false)
                walletText.set(null as String?)
            }
        }
    }

    /**
     * userData is read here, not passed in, so it must be assigned before bind for the wallet row
     * to reflect it.
     */
    fun bind(paymentable: Paymentable?) {
        this.paymentable = paymentable
        updateWallet(
            paymentable?.let { (it.offPricing ?: it.pricing) }, userData
        )
        if (paymentable != null) {
            val pricing = paymentable.pricing
            // When the item or its pricing is null, the title, description, prices and image keep
            // whatever the previous bind set.
            if (pricing != null) {
                // Values on the pricing take precedence, and the Paymentable's own pic, title and
                // desc are used only when the pricing leaves them null.
                pic.set(pricing.pic ?: paymentable.pic)
                title.set(
                    pricing.title ?: paymentable.title
                )
                desc.set(
                    pricing.desc ?: paymentable.desc
                )

                oldPrice.set(pricing.oldPriceFormatted)
                // The final price comes from the discounted pricing when present, while the old
                // price always comes from the base pricing.
                finalPrice.set(paymentable.offPricing?.finalPriceWithUnit ?: pricing.finalPriceWithUnit)
                // With the literals as written, "bazar" == "myket" is false, so the off-code label
                // is made visible on every bind that has pricing.
                offCodeLabel.visibility =
                    if (!("bazar" == "myket")) View.VISIBLE else View.GONE
            }
        }
    }
}
