/*
 * Builds the subscription purchase screen in code and updates it from a few state holders. A
 * scrolling column holds an avatar header with a remaining-days line, an empty list container, an
 * off-code section and a purchase summary, and one root frame also holds a toolbar and a bottom
 * bar with the payable amount and a pay button. The init block links each view to the holders
 * declared as fields by passing handlers to their a method, and each handler receives the new
 * value as its second argument. bindSubscription is the only writer of selectedSubscription and
 * passes the plan and its two prices to those holders. applyDiscountCode rebinds the selected plan
 * with an off code, and the pay and off-code actions reach the SubscribeCallback only while a plan
 * is selected.
 */
package com.norletor.mahak.view.payment.subscribe

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.o_2

import ce.y_2

import com.norletor.mahak.R
import com.norletor.mahak.model.Pricing
import com.norletor.mahak.model.Subscription
import com.norletor.mahak.core.data.model.UserData

import e6.d0_2
import e6.g0_2
import e6.w0_2

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import payment.SubscribeCallback
import payment.SubscribeImageListener
import payment.SubscribeScrollCallbacks

/**
 * Owns the whole view tree. init builds it once and C0 hands it out. The same callback receives
 * onPay and onApplyOffCode from this class and is also passed to ToolbarSubscribeUI.
 */
class ActivitySubscribeUI(
    context: Context,
    callback: SubscribeCallback
) : gj.a_2(context) {

    /**
     * Only bindSubscription writes this. The pay click, the off-code lambda, applyDiscountCode and
     * the payment row read it, and each of them does nothing or shows "-" while it is null.
     */
    var selectedSubscription: Subscription? = null
        private set

    /**
     * Read each time the remainingDays handler runs, to pick a label. A userLevel of 50 or more
     * gets subscribe_remain_day_label, and a lower level or a null userData gets
     * subscribe_support_remain_day_label. Set it before a remaining-days value arrives, or the
     * label already shown keeps the old choice.
     */
    var userData: UserData? = null

    /**
     * Its handler in init treats each received value as an image URL for the avatar.
     */
    val placeholderText = p5.h_2("-")
    val titleText = p5.h_2()
    /**
     * Values above zero show the remaining-days line, and zero or any negative value hides it.
     */
    val remainingDays = p5.e_2(0)
    /**
     * Its handler copies each received value into the avatar ring drawable's e field and redraws
     * it, so this holder drives the ring's progress.
     */
    val messageText = p5.d_2()
    val totalDays = p5.e_2(0)
    val subscriptionState = p5.h_2()
    /**
     * Holds the selected plan for display. Its handlers fill the total and discount rows and set
     * the currency text. They also show the price block and enable the bottom bar and pay button
     * only while the value is non-null.
     */
    val loadingState = p5.g_2<Subscription?>(null)
    val priceState = p5.e_2(0)
    /**
     * The payable amount shown in the summary's payment row and in the bottom bar.
     * bindSubscription fills it with the off price when there is one, or with the plain price
     * otherwise.
     */
    val offPriceState = p5.e_2(0)

    /**
     * Its handler shows the avatar's progress bar while the value is true and hides it while
     * false. The initial false matches the bar being built as GONE.
     */
    val fetchingNodesStateProxy = p5.c_2(false)

    /**
     * A delegated property, so reads and writes go through fetchingNodesStateProxy's getValue and
     * setValue rather than a backing field.
     */
    var isFetchingUserData: Boolean by fetchingNodesStateProxy

    /**
     * applyDiscountCode searches this list by id. A selected plan that has no entry here is never
     * rebound with an off code.
     */
    var subscriptions: List<Subscription> = emptyList()

    /**
     * The vertical list built in init with the fast bottom-up layout animation. init adds no
     * children to it, so its rows come from whoever fills it.
     */
    lateinit var lotteryContainer: LinearLayout
        private set

    lateinit var offCodeUI: SubscribeOffCodeUI
        private set

    lateinit var toolbarUI: ToolbarSubscribeUI

    /**
     * Assigned once at the end of init, after every child is attached, and returned by C0.
     */
    private val rootView: FrameLayout

    /**
     * Each view is created by invoking a factory with a context taken from its parent. It is then
     * filled with its own children, attached with oo.a_2.b, and given layout params. Sizes of -1
     * and -2 are MATCH_PARENT and WRAP_CONTENT.
     */
    init {
        val avatarSize = an.g_2.p(context, 76)
        val frameFactory = no.c_2.a_6
        val root = frameFactory.invoke(oo.a_2.d(context, 0)) as View
        val rootFrame = root as no.f_2
        val scrollView = w0_2(oo.a_2.d(oo.a_2.c(rootFrame), 0))
        scrollView.isFillViewport = true
        scrollView.setScrollViewCallbacks(SubscribeScrollCallbacks(this))
        val verticalFactory = no.a_2.a_6
        val content = verticalFactory.invoke(oo.a_2.d(oo.a_2.c(scrollView), 0)) as View
        val contentLayout = content as no.h_2
        o_2.X(contentLayout, an.g_2.p(contentLayout.context, 32))
        // Clipping is turned off here and in the header so that children drawn past their bounds
        // stay visible, such as the avatar pulled outward by its negative start margin.
        contentLayout.clipChildren = false
        contentLayout.clipToPadding = false
        no.h_2.a(fb.d_2.Z(contentLayout), -1, an.g_2.p(contentLayout.context, 56))

        // The header with avatar and remaining days is hidden for the MadreseHefz app
        val showHeader = "Mahak" != "MadreseHefz"
        val linearFactory = no.c_2.c_4
        val header = linearFactory.invoke(oo.a_2.d(oo.a_2.c(contentLayout), 0)) as View
        val headerLayout = header as no.h_2
        // 16 is Gravity.CENTER_VERTICAL, which centres the avatar and the text column vertically
        // in the header row.
        headerLayout.gravity = 16
        headerLayout.clipChildren = false
        headerLayout.visibility = if (showHeader) View.VISIBLE else View.GONE

        val avatar = frameFactory.invoke(oo.a_2.d(oo.a_2.c(headerLayout), 0)) as View
        val avatarFrame = avatar as no.f_2
        avatarFrame.background = y_2.u(avatarFrame) {
            q = true
            m = -1
            s = an.g_2.q(avatarFrame.context, 10f)
            u = an.g_2.q(avatarFrame.context, 3f)
            t = 0f
        }
        // A ring drawable that fills the avatar frame. It starts at progress e = 0, gets the same
        // stroke width on its f field and on a, takes its bounds through a(bounds), and is redrawn
        // after each change.
        no.f_2.a(g0_2.b(avatarFrame) {
            val progressDrawable = this
            e = 0f
            invalidateSelf()
            val strokeWidth = an.g_2.q(avatarFrame.context, 5f)
            f = strokeWidth
            a.strokeWidth = strokeWidth
            a(bounds)
            invalidateSelf()
            // Each value received by messageText becomes the ring's progress, so the ring redraws
            // whenever that holder reports.
            messageText.a { _, progress ->
                progressDrawable.e = progress
                progressDrawable.invalidateSelf()
            }
        }, -1, -1)
        val avatarImage = h5.c_2(oo.a_2.d(oo.a_2.c(avatarFrame), 0))
        avatarImage.setRadius(an.g_2.r(avatarImage.context, avatarSize))
        // Each URL received builds a new request that targets avatarImage, attaches
        // SubscribeImageListener, and enqueues it on the loader for the image's context. Nothing
        // here cancels an earlier request.
        placeholderText.a { _, url ->
            val imageLoader = r3.a_2.g(avatarImage.context)
            val request = b4.h_2.a_2(avatarImage.context)
            request.c = url
            request.g(avatarImage)
            request.h(SubscribeImageListener(this@ActivitySubscribeUI, avatarImage, avatarImage))
            imageLoader.a(request.a())
        }
        oo.a_2.b(avatarFrame, avatarImage)
        val imageParams = FrameLayout.LayoutParams(-1, -1)
        a4.e_2.j(imageParams, an.g_2.p(avatarFrame.context, 5))
        avatarImage.layoutParams = imageParams
        val progressView = d0_2(5.0f, true, 0.0f, false).invoke(oo.a_2.d(oo.a_2.c(avatarFrame), 0)) as View
        val progressBar = progressView as MaterialProgressBar
        progressBar.visibility = View.GONE
        fetchingNodesStateProxy.a { _, isFetching ->
            progressBar.visibility = if (isFetching) View.VISIBLE else View.GONE
        }
        oo.a_2.b(avatarFrame, progressView)
        no.f_2.a(progressView, -1, -1)
        oo.a_2.b(headerLayout, avatar)
        val avatarParams = LinearLayout.LayoutParams(avatarSize, avatarSize)
        // The negative start margin pulls the avatar past the header's start edge. It stays
        // visible only because clipping is disabled on the header and the content column.
        avatarParams.marginStart = -an.g_2.p(headerLayout.context, 10)
        avatarParams.marginEnd = an.g_2.p(headerLayout.context, 5)
        avatar.layoutParams = avatarParams

        val details = verticalFactory.invoke(oo.a_2.d(oo.a_2.c(headerLayout), 0)) as View
        val detailsLayout = details as no.h_2
        val textFactory = no.b_2.h_4
        val rowTitle = textFactory.invoke(oo.a_2.d(oo.a_2.c(detailsLayout), 0)) as TextView
        o_2.a0(rowTitle, R.style.TextViewAppearance_Medium)
        rowTitle.textSize = 14f
        w1.a_2.i(rowTitle, g_3)
        rowTitle.text = titleText.b
        titleText.a { _, title -> rowTitle.text = title }
        oo.a_2.b(detailsLayout, rowTitle)
        val remainingDaysText = textFactory.invoke(oo.a_2.d(oo.a_2.c(detailsLayout), 0)) as TextView
        o_2.a0(remainingDaysText, R.style.TextViewAppearance_Medium)
        remainingDaysText.textSize = 14f
        o_2.b0(remainingDaysText, R.color.profile2_header_bg)
        remainingDaysText.visibility = View.GONE
        // Example: for 12 with userLevel 60, daysText is "12". The label is built from "12 " and
        // the span covers the first "12" found in it. A value of 0 hides the line and leaves the
        // old text in place.
        remainingDays.a { _, newValue ->
            if (newValue > 0) {
                val daysText = newValue.toString()
                val user = userData
                val daysLabel =
                    if (user != null && user.userLevel >= 50) context.getString(R.string.subscribe_remain_day_label, "$daysText ")
                    else context.getString(R.string.subscribe_support_remain_day_label, "$daysText ")
                val daysStart = daysLabel.indexOf(daysText)
                val daysEnd = daysText.length + daysStart
                val daysSpannable = SpannableStringBuilder(daysLabel)
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. It enlarges only the day count, by a
                // factor of 1.28, and the fi.j_2 span applies to the same range.
                daysSpannable.setSpan(RelativeSizeSpan(1.28f), daysStart, daysEnd, 33)
                daysSpannable.setSpan(fi.j_2(), daysStart, daysEnd, 33)
                remainingDaysText.text = daysSpannable
                remainingDaysText.visibility = View.VISIBLE
            } else {
                remainingDaysText.visibility = View.GONE
            }
        }
        oo.a_2.b(detailsLayout, remainingDaysText)
        oo.a_2.b(headerLayout, details)
        oo.a_2.b(contentLayout, header)
        no.h_2.a(header, -2, -2)

        val viewFactory = no.b_2.a_6
        val headerDivider = viewFactory.invoke(oo.a_2.d(oo.a_2.c(contentLayout), 0)) as View
        // The divider3 colour is applied only when the header shows, but the view and its 22 and
        // 16 margins are added either way.
        if (showHeader) {
            o_2.V(headerDivider, R.color.divider3)
        }
        oo.a_2.b(contentLayout, headerDivider)
        val headerDividerParams = LinearLayout.LayoutParams(-1, an.g_2.p(contentLayout.context, 1))
        headerDividerParams.topMargin = an.g_2.p(contentLayout.context, 22)
        headerDividerParams.bottomMargin = an.g_2.p(contentLayout.context, 16)
        headerDivider.layoutParams = headerDividerParams

        val list = verticalFactory.invoke(oo.a_2.d(oo.a_2.c(contentLayout), 0)) as View
        (list as no.h_2).layoutAnimation =
            AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom_fast)
        oo.a_2.b(contentLayout, list)
        val listLayout = list as LinearLayout
        listLayout.layoutParams = LinearLayout.LayoutParams(-1, -2)
        lotteryContainer = listLayout

        // The off-code section passes each entered code and its result callback to
        // callback.onApplyOffCode along with the selected plan. With no plan selected, the code is
        // dropped and resultCallback is never called.
        val offCode = SubscribeOffCodeUI(context) { code, resultCallback ->
            val subscription = selectedSubscription
            if (subscription != null) {
                callback.onApplyOffCode(subscription, code, resultCallback)
            }
        }
        dj.h_2.a(contentLayout, offCode) {
            topMargin = an.g_2.p(contentLayout.context, 24)
        }
        offCodeUI = offCode
        offCode.E0(8)

        // Purchase details
        val summary = verticalFactory.invoke(oo.a_2.d(oo.a_2.c(contentLayout), 0)) as View
        val summaryLayout = summary as no.h_2
        val summaryDivider = viewFactory.invoke(oo.a_2.d(oo.a_2.c(summaryLayout), 0)) as View
        o_2.V(summaryDivider, R.color.divider3)
        oo.a_2.b(summaryLayout, summaryDivider)
        val summaryDividerParams = LinearLayout.LayoutParams(-1, an.g_2.p(summaryLayout.context, 1))
        summaryDividerParams.topMargin = an.g_2.p(summaryLayout.context, 24)
        summaryDividerParams.bottomMargin = an.g_2.p(summaryLayout.context, 16)
        summaryDivider.layoutParams = summaryDividerParams
        val detailsTitle = textFactory.invoke(oo.a_2.d(oo.a_2.c(summaryLayout), 0)) as TextView
        o_2.a0(detailsTitle, R.style.TextViewAppearance_Medium)
        detailsTitle.textSize = 14f
        w1.a_2.j(detailsTitle, R.string.subscribe_purchase_details)
        oo.a_2.b(summaryLayout, detailsTitle)
        no.h_2.a(detailsTitle, -2, -2)

        val totalRow = linearFactory.invoke(oo.a_2.d(oo.a_2.c(summaryLayout), 0)) as View
        val totalRowLayout = totalRow as no.h_2
        val totalLabel = textFactory.invoke(oo.a_2.d(oo.a_2.c(totalRowLayout), 0)) as TextView
        o_2.a0(totalLabel, R.style.TextViewAppearance_Regular)
        totalLabel.textSize = 12f
        o_2.b0(totalLabel, R.color.blueGray4)
        w1.a_2.j(totalLabel, R.string.subscribe_purchase_total_order)
        oo.a_2.b(totalRowLayout, totalLabel)
        no.h_2.a(totalLabel, -2, -2)
        no.h_2.b(fb.d_2.Z(totalRowLayout), 0, 1)
        val totalValue = textFactory.invoke(oo.a_2.d(oo.a_2.c(totalRowLayout), 0)) as TextView
        o_2.a0(totalValue, R.style.TextViewAppearance_Regular)
        totalValue.textSize = 12f
        o_2.b0(totalValue, R.color.blueGray4)
        totalValue.text = "-"
        // Shows finalPrice and the currency unit as given, without Pricing.FORMATTER. A null plan
        // or a null pricing sets the text to null rather than "-".
        loadingState.a { _, subscription ->
            val pricing = subscription?.pricing
            totalValue.text = if (pricing != null) "%s %s".format(pricing.finalPrice, pricing.currencyUnit) else null
        }
        oo.a_2.b(totalRowLayout, totalValue)
        no.h_2.a(totalValue, -2, -2)
        oo.a_2.b(summaryLayout, totalRow)
        val totalRowParams = LinearLayout.LayoutParams(-1, -2)
        totalRowParams.topMargin = an.g_2.p(summaryLayout.context, 8)
        totalRow.layoutParams = totalRowParams

        val discountRow = linearFactory.invoke(oo.a_2.d(oo.a_2.c(summaryLayout), 0)) as View
        val discountRowLayout = discountRow as no.h_2
        val discountLabel = textFactory.invoke(oo.a_2.d(oo.a_2.c(discountRowLayout), 0)) as TextView
        o_2.a0(discountLabel, R.style.TextViewAppearance_Regular)
        discountLabel.textSize = 12f
        o_2.b0(discountLabel, R.color.blueGray4)
        w1.a_2.j(discountLabel, R.string.subscribe_purchase_total_discounts)
        oo.a_2.b(discountRowLayout, discountLabel)
        no.h_2.a(discountLabel, -2, -2)
        no.h_2.b(fb.d_2.Z(discountRowLayout), 0, 1)
        val discountValue = textFactory.invoke(oo.a_2.d(oo.a_2.c(discountRowLayout), 0)) as TextView
        o_2.a0(discountValue, R.style.TextViewAppearance_Regular)
        discountValue.textSize = 12f
        o_2.b0(discountValue, R.color.blueGray4)
        discountValue.text = "-"
        // Example: an offPricing with finalOff 50000 shows FORMATTER's form of 50000 followed by
        // its currency unit. A null plan or a null offPricing falls back to "-".
        loadingState.a { _, subscription ->
            val offPricing = subscription?.offPricing
            discountValue.text = if (offPricing != null) {
                "%s %s".format(Pricing.FORMATTER.format(offPricing.finalOff), offPricing.currencyUnit)
            } else {
                "-"
            }
        }
        oo.a_2.b(discountRowLayout, discountValue)
        no.h_2.a(discountValue, -2, -2)
        oo.a_2.b(summaryLayout, discountRow)
        val discountRowParams = LinearLayout.LayoutParams(-1, -2)
        discountRowParams.topMargin = an.g_2.p(summaryLayout.context, 8)
        discountRow.layoutParams = discountRowParams

        val vatRow = linearFactory.invoke(oo.a_2.d(oo.a_2.c(summaryLayout), 0)) as View
        val vatRowLayout = vatRow as no.h_2
        vatRowLayout.visibility = View.GONE
        val vatLabel = textFactory.invoke(oo.a_2.d(oo.a_2.c(vatRowLayout), 0)) as TextView
        o_2.a0(vatLabel, R.style.TextViewAppearance_Regular)
        vatLabel.textSize = 12f
        o_2.b0(vatLabel, R.color.blueGray4)
        w1.a_2.j(vatLabel, R.string.subscribe_purchase_vat)
        oo.a_2.b(vatRowLayout, vatLabel)
        no.h_2.a(vatLabel, -2, -2)
        no.h_2.b(fb.d_2.Z(vatRowLayout), 0, 1)
        val vatValue = textFactory.invoke(oo.a_2.d(oo.a_2.c(vatRowLayout), 0)) as TextView
        o_2.a0(vatValue, R.style.TextViewAppearance_Regular)
        vatValue.textSize = 12f
        o_2.b0(vatValue, R.color.blueGray4)
        vatValue.text = "-"
        oo.a_2.b(vatRowLayout, vatValue)
        no.h_2.a(vatValue, -2, -2)
        oo.a_2.b(summaryLayout, vatRow)
        val vatRowParams = LinearLayout.LayoutParams(-1, -2)
        vatRowParams.topMargin = an.g_2.p(summaryLayout.context, 8)
        vatRow.layoutParams = vatRowParams

        val paymentRow = linearFactory.invoke(oo.a_2.d(oo.a_2.c(summaryLayout), 0)) as View
        val paymentRowLayout = paymentRow as no.h_2
        val paymentLabel = textFactory.invoke(oo.a_2.d(oo.a_2.c(paymentRowLayout), 0)) as TextView
        o_2.a0(paymentLabel, R.style.TextViewAppearance_Regular)
        paymentLabel.textSize = 12f
        w1.a_2.i(paymentLabel, g_3)
        w1.a_2.j(paymentLabel, R.string.subscribe_payment_amount_label)
        oo.a_2.b(paymentRowLayout, paymentLabel)
        no.h_2.a(paymentLabel, -2, -2)
        no.h_2.b(fb.d_2.Z(paymentRowLayout), 0, 1)
        val paymentValue = textFactory.invoke(oo.a_2.d(oo.a_2.c(paymentRowLayout), 0)) as TextView
        o_2.a0(paymentValue, R.style.TextViewAppearance_Regular)
        paymentValue.textSize = 12f
        w1.a_2.i(paymentValue, g_3)
        paymentValue.text = "-"
        // The currency comes from selectedSubscription, not from the handler's argument.
        // bindSubscription assigns that field before updating offPriceState, so the unit matches
        // the plan being bound. Without a pricing, the row shows "-" even when the amount is
        // non-zero.
        offPriceState.a { _, amount ->
            val pricing = selectedSubscription?.pricing
            paymentValue.text = if (pricing != null) {
                "%s %s".format(Pricing.FORMATTER.format(amount), pricing.currencyUnit)
            } else {
                "-"
            }
        }
        oo.a_2.b(paymentRowLayout, paymentValue)
        no.h_2.a(paymentValue, -2, -2)
        oo.a_2.b(summaryLayout, paymentRow)
        val paymentRowParams = LinearLayout.LayoutParams(-1, -2)
        paymentRowParams.topMargin = an.g_2.p(summaryLayout.context, 8)
        paymentRow.layoutParams = paymentRowParams
        oo.a_2.b(contentLayout, summary)

        no.h_2.a(fb.d_2.Z(contentLayout), -1, an.g_2.p(contentLayout.context, 110))
        oo.a_2.b(scrollView, content)
        content.layoutParams = FrameLayout.LayoutParams(-1, -2)
        oo.a_2.b(rootFrame, scrollView)
        no.f_2.a(scrollView, -1, -1)

        val toolbar = ToolbarSubscribeUI(context, callback)
        dj.h_2.e(rootFrame, toolbar)
        this.toolbarUI = toolbar

        // Bottom bar with the payable amount and the payment button
        val bottomBar = linearFactory.invoke(oo.a_2.d(oo.a_2.c(rootFrame), 0)) as View
        val bottomBarLayout = bottomBar as no.h_2
        bottomBarLayout.background = y_2.u(bottomBarLayout) {
            d(R.color.button_action2_state_color)
            j(an.g_2.q(bottomBarLayout.context, 28f))
        }
        bottomBarLayout.gravity = 16
        // Starts disabled and is enabled by the loadingState handler below only while a plan is
        // bound, so its state-colour background follows plan selection.
        bottomBarLayout.isEnabled = false
        o_2.X(bottomBarLayout, an.g_2.p(bottomBarLayout.context, 24))
        loadingState.a { _, subscription -> bottomBarLayout.isEnabled = subscription != null }

        val priceContainer = verticalFactory.invoke(oo.a_2.d(oo.a_2.c(bottomBarLayout), 0)) as View
        val priceContainerLayout = priceContainer as no.h_2
        // Hidden until a plan is bound, so the bottom bar shows only the pay button before that.
        priceContainerLayout.visibility = View.GONE
        loadingState.a { _, subscription ->
            priceContainerLayout.visibility = if (subscription != null) View.VISIBLE else View.GONE
        }
        val amountLabel = textFactory.invoke(oo.a_2.d(oo.a_2.c(priceContainerLayout), 0)) as TextView
        o_2.a0(amountLabel, R.style.TextViewAppearance_Regular)
        amountLabel.textSize = 12f
        w1.a_2.i(amountLabel, -1)
        w1.a_2.j(amountLabel, R.string.subscribe_payment_amount_label)
        oo.a_2.b(priceContainerLayout, amountLabel)
        no.h_2.a(amountLabel, -2, -2)

        val amountRow = linearFactory.invoke(oo.a_2.d(oo.a_2.c(priceContainerLayout), 0)) as View
        val amountRowLayout = amountRow as no.h_2
        // 80 is Gravity.BOTTOM. It lines up the large amount and the smaller currency text along
        // their bottom edges.
        amountRowLayout.gravity = 80
        val amountText = textFactory.invoke(oo.a_2.d(oo.a_2.c(amountRowLayout), 0)) as TextView
        o_2.a0(amountText, R.style.TextViewAppearance_Bold)
        amountText.textSize = 24f
        w1.a_2.i(amountText, -1)
        // The bottom bar shows the formatted off price and takes its unit from the separate
        // currencyText. The summary row instead joins the two into one string.
        offPriceState.a { _, amount -> amountText.text = Pricing.FORMATTER.format(amount) }
        oo.a_2.b(amountRowLayout, amountText)
        val amountTextParams = LinearLayout.LayoutParams(-2, -2)
        amountTextParams.marginEnd = an.g_2.p(amountRowLayout.context, 4)
        amountText.layoutParams = amountTextParams
        val currencyText = textFactory.invoke(oo.a_2.d(oo.a_2.c(amountRowLayout), 0)) as TextView
        o_2.a0(currencyText, R.style.TextViewAppearance_Regular)
        currencyText.textSize = 12f
        w1.a_2.i(currencyText, -1)
        loadingState.a { _, subscription -> currencyText.text = subscription?.pricing?.currencyUnit }
        oo.a_2.b(amountRowLayout, currencyText)
        no.h_2.a(currencyText, -2, -2)
        oo.a_2.b(priceContainerLayout, amountRow)
        val amountRowParams = LinearLayout.LayoutParams(-2, -2)
        amountRowParams.topMargin = an.g_2.p(priceContainerLayout.context, 3)
        amountRowParams.marginStart = an.g_2.p(priceContainerLayout.context, 5)
        amountRow.layoutParams = amountRowParams
        oo.a_2.b(bottomBarLayout, priceContainer)
        no.h_2.a(priceContainer, -2, -2)
        no.h_2.b(fb.d_2.Z(bottomBarLayout), 0, 1)

        val payButton = textFactory.invoke(oo.a_2.d(oo.a_2.c(bottomBarLayout), 0)) as TextView
        payButton.background = y_2.u(payButton) {
            j(an.g_2.q(payButton.context, 40f))
            d(R.color.button_action3_state_color)
        }
        o_2.a0(payButton, R.style.TextViewAppearance_Bold)
        gj.e_2.c(payButton, R.color.text_state_light_color)
        w1.a_2.j(payButton, R.string.payment_button_label)
        payButton.textSize = 18f
        payButton.minWidth = an.g_2.p(payButton.context, 112)
        payButton.minHeight = an.g_2.p(payButton.context, 48)
        o_2.X(payButton, an.g_2.p(payButton.context, 16))
        o_2.e0(payButton, an.g_2.p(payButton.context, 4))
        gj.e_2.c(payButton, R.color.state_color_primary)
        // 17 is Gravity.CENTER, which centres the label inside the button's minimum width and
        // height.
        payButton.gravity = 17
        payButton.isEnabled = false
        loadingState.a { _, subscription -> payButton.isEnabled = subscription != null }
        // The click reads selectedSubscription when it happens. A click while no plan is bound
        // does nothing, even though the button is normally disabled then.
        dj.h_2.h(payButton) {
            val subscription = selectedSubscription
            if (subscription != null) {
                callback.onPay(subscription)
            }
        }
        oo.a_2.b(bottomBarLayout, payButton)
        no.h_2.a(payButton, -2, -2)
        oo.a_2.b(rootFrame, bottomBar)
        val bottomBarParams = FrameLayout.LayoutParams(-1, an.g_2.p(rootFrame.context, 81))
        // The bar is pinned to the bottom of the root frame and overlaps the scroll view, which
        // fills the whole frame.
        bottomBarParams.gravity = 80
        bottomBar.layoutParams = bottomBarParams

        oo.a_2.a(context, root)
        val rootLayout = root as FrameLayout
        rootLayout.layoutParams = ViewGroup.LayoutParams(-1, -1)
        rootView = rootLayout
    }

    /**
     * Returns the same root frame that init built, with no new inflation on each call.
     */
    override fun C0(): View = rootView

    // Re-binds the selected plan with the applied off code and its pricing
    fun applyDiscountCode(code: String?, pricing: Pricing?) {
        // Does nothing when no plan is selected. The copy is made from the matching entry in
        // subscriptions, not from selectedSubscription, so any earlier off code is replaced, and
        // passing null for both arguments clears it. If several entries share the id, each one is
        // bound in turn and the last one stays selected.
        val subscription = selectedSubscription ?: return
        for (sub in subscriptions) {
            if (sub.id == subscription.id) {
                bindSubscription(sub.copy(offCode = code, offPricing = pricing))
            }
        }
    }

    /**
     * Records the plan first, so handlers that read selectedSubscription see the new plan.
     * Example: a finalPrice of 500000 with an off finalPrice of 450000 sets priceState to 500000
     * and offPriceState to 450000. With no offPricing, both get 500000. A null plan gives 0 to
     * both, and loadingState then disables the bottom bar and the pay button.
     */
    fun bindSubscription(subscription: Subscription?) {
        selectedSubscription = subscription
        loadingState.b(subscription)
        val price = subscription?.pricing?.finalPrice ?: 0
        priceState.b(price)
        val offPrice = subscription?.offPricing?.finalPrice ?: price
        offPriceState.b(offPrice)
        // Off codes are offered for direct payments, and always outside the myket store
        offCodeUI.F0(subscription != null && subscription.isDirectPayment || "bazar" != "myket")
    }
}
