package com.norletor.mahak.module.payment.ui.view.wallet.billing

import android.content.Context
import android.support.v4.media.session.e_2
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import base.MembersView
import builders.UriStringBuilder
import com.norletor.mahak.R
import com.norletor.mahak.model.Pricing
import dimens.DpConverter
import gravity.GravityBuilders
import layouts.LayoutBuilders
import observable.ObservableIntProperty
import observables.ObservableLongProperty
import observable.ObservableStringProperty
import textstyles.TextViewStyles
import utils.DateUtils
import viewdsl.FrameLayoutContainer
import viewdsl.LinearLayoutContainer
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import dsl.ViewGroupFactories
import hierarchy.ViewHierarchy

/**
 * Billing row with a title, an amount line and a time line. Callers set the three observables, and
 * the listeners below rewrite the matching text views.
 */
class ItemWalletBillingUI(ctx: Context) : MembersView(ctx) {

    val titleObservable = ObservableStringProperty()

    val timeObservable = ObservableLongProperty()

    /**
     * Only the price is given a starting value, 0. Title and time get none here.
     */
    val priceObservable = ObservableIntProperty(0)

    val rootLayout: FrameLayout

    init {

        val margin8 = DpConverter.toPx(ctx, 8)
        val margin24 = DpConverter.toPx(ctx, 24)

        val root = ViewGroupFactories.FRAME_LAYOUT.invoke(ViewHierarchy.wrapContext(ctx, 0)) as View
        val frame = root as FrameLayoutContainer

        o_2.X(frame, margin8)

        o_2.e0(frame, DpConverter.toPx(frame.context, 24))

        val verticalLayout = UriStringBuilder.createChildLayout(frame, 0, LinearLayoutFactories.VERTICAL_LAYOUT) as LinearLayoutContainer

        o_2.X(verticalLayout, margin8)

        // title
        val titleView = UriStringBuilder.createChildText(verticalLayout, 0, ViewFactories.TEXT_VIEW) as TextView

        o_2.a0(titleView, R.style.TextViewAppearance_Medium)

        titleView.textSize = 14F

        TextViewStyles.applyTextColor(titleView, primaryTextColor)

        titleObservable.addListener { _, it ->

            titleView.text = it
        }

        ViewHierarchy.addChild(verticalLayout, titleView)

        // amount row
        val amountRow = LayoutBuilders.createLayout(verticalLayout, 0, ViewGroupFactories.LINEAR_LAYOUT) as LinearLayoutContainer

        val amountLabel = GravityBuilders.createWithGravity(amountRow, 16, amountRow, 0, ViewFactories.TEXT_VIEW) as TextView

        o_2.a0(amountLabel, R.style.TextViewAppearance_Medium)

        amountLabel.textSize = 14F

        o_2.b0(amountLabel, R.color.blueGray4)

        TextViewStyles.setTextResource(amountLabel, R.string.bill_amount_label)

        ViewHierarchy.addChild(amountRow, amountLabel)

        // -2 is WRAP_CONTENT for both sides. The 24dp end margin keeps the label apart from its
        // value.
        val amountLabelParams = LinearLayout.LayoutParams(-2, -2)
        amountLabelParams.marginEnd = margin24
        amountLabel.layoutParams = amountLabelParams

        val amountView = ViewFactories.TEXT_VIEW.invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(amountRow), 0)) as TextView

        o_2.a0(amountView, R.style.TextViewAppearance_Medium)

        amountView.textSize = 14F

        TextViewStyles.applyDefaultTextColor(amountView)

        amountView.ellipsize = TextUtils.TruncateAt.END

        // Every price change goes through the shared Pricing formatter rather than being shown as
        // a raw integer.
        priceObservable.addListener { _, it ->

            amountView.text = Pricing.FORMATTER.format(it)

        }

        ViewHierarchy.addChild(amountRow, amountView)

        ViewHierarchy.addChild(verticalLayout, amountRow)

        // time row
        val timeRow = LayoutBuilders.createLayout(verticalLayout, 0, ViewGroupFactories.LINEAR_LAYOUT) as LinearLayoutContainer

        val timeLabel = GravityBuilders.createWithGravity(timeRow, 16, timeRow, 0, ViewFactories.TEXT_VIEW) as TextView

        o_2.a0(timeLabel, R.style.TextViewAppearance_Medium)

        timeLabel.textSize = 14F

        o_2.b0(timeLabel, R.color.blueGray4)

        TextViewStyles.setTextResource(timeLabel, R.string.bill_time_label)

        ViewHierarchy.addChild(timeRow, timeLabel)

        val timeLabelParams = LinearLayout.LayoutParams(-2, -2)
        timeLabelParams.marginEnd = margin24
        timeLabel.layoutParams = timeLabelParams

        val timeView = ViewFactories.TEXT_VIEW.invoke(ViewHierarchy.wrapContext(ViewHierarchy.getContext(timeRow), 0)) as TextView

        o_2.a0(timeView, R.style.TextViewAppearance_Medium)

        timeView.textSize = 14F

        TextViewStyles.applyDefaultTextColor(timeView)

        timeView.ellipsize = TextUtils.TruncateAt.END

        // The observable holds seconds, but DateUtils.formatDate is given milliseconds, so 90
        // becomes 90000. The product is a Long, so large timestamps do not overflow.
        timeObservable.addListener { _, it ->

            // seconds to milliseconds
            val remainingTime = it * 1000L

            timeView.text = DateUtils.formatDate(remainingTime)

        }

        ViewHierarchy.addChild(timeRow, timeView)

        ViewHierarchy.addChild(verticalLayout, timeRow)

        ViewHierarchy.addChild(frame, verticalLayout)

        // -1 and -2 make the column fill the frame's width and wrap its height. This runs after
        // the column has been added to the frame.
        FrameLayoutContainer.applyLayoutParams(verticalLayout as LinearLayout, -1, -2)

        ViewHierarchy.attachToContext(ctx, root)

        val rootFrame = root as FrameLayout

        e_2.b(-1, -2, rootFrame)

        // Assigned last, so rootView only ever returns the fully built and attached frame.
        rootLayout = rootFrame
    }

    override val rootView: View
        get() = rootLayout

}
