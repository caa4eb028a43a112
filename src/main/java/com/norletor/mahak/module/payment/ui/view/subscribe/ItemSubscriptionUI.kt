/*
 * Builds one selectable plan row once, in the constructor, as an Anko view tree. The left column
 * holds the title and a discount badge. The right column holds the final price, the struck-through
 * old price and the currency unit, with an optional description below. Taps go to the given
 * listener, and a selected row fires one deferred click. There are no update methods, so a changed
 * subscription needs a new instance.
 */
package com.norletor.mahak.module.payment.ui.view.subscribe

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.norletor.mahak.R
import com.norletor.mahak.model.Subscription
import drawables.createBackground
import listeners.setClickListener
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import base.MembersView
import base.setTextColorStateList
import views.SubscriptionClickListener

/**
 * The constructor parameters are not stored as properties and are read only while the layout is
 * built.
 */
class ItemSubscriptionUI(context: Context, selected: Boolean, subscription: Subscription, listener: SubscriptionClickListener) : MembersView(context) {

    /**
     * The outer layout wraps the clickable row and the optional description.
     */
    val layout: LinearLayout = context.verticalLayout {

        linearLayout {
            background = createBackground {
                cornerRadius = dip(12).toFloat()
            }
            horizontalPadding = dip(18)
            verticalPadding = dip(18)
            // The listener is set on the inner row, so taps on the description below are not
            // handled by it.
            setClickListener(listener)
            gravity = Gravity.CENTER_VERTICAL
            verticalLayout {
                textView{
                    textAppearance = R.style.TextViewAppearance_Bold
                    textSize = 18f
                    includeFontPadding = false
                    // The colour comes from a state list, so the title changes with the row's view
                    // state.
                    setTextColorStateList(R.color.button_action6_state_color)
                    text = subscription.title
                }.lparams(wrapContent, wrapContent)
                textView{
                    background = createBackground {
                        cornerRadius = dip(4).toFloat()
                    }
                    horizontalPadding = dip(8)
                    verticalPadding = dip(2)
                    includeFontPadding = false
                    textAppearance = R.style.TextViewAppearance_Regular
                    textSize = 12f
                    textColor = Color.WHITE
                    // The badge shows only when off > 0. Its text is always set. For example, off
                    // = 20 formats the label with "20".
                    visibility = if (subscription.pricing.off > 0)
                        View.VISIBLE
                    else
                        View.GONE
                    text = context.getString(R.string.subscribe_off_label, "${subscription.pricing.off}")
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(6)
                }
            }.lparams(0, wrapContent, 1f)

            linearLayout {
                gravity = Gravity.CENTER_VERTICAL

                verticalLayout {
                    gravity = Gravity.END
                    textView{
                        textAppearance = R.style.TextViewAppearance_Bold
                        textSize = 18f
                        includeFontPadding = false
                        setTextColorStateList(R.color.button_action6_state_color)
                        text = subscription.pricing.finalPriceFormatted
                    }.lparams(wrapContent, wrapContent)
                    textView{
                        textAppearance = R.style.TextViewAppearance_Medium
                        textSize = 14f
                        includeFontPadding = false
                        // The old price shows only with a discount. If getOldPriceFormatted
                        // returns null, the text is null.
                        visibility = if (subscription.pricing.off > 0)
                            View.VISIBLE
                        else
                            View.GONE
                        text = subscription.pricing.getOldPriceFormatted()?.let{
                            val spannable = SpannableStringBuilder()
                            // Exclusive-exclusive over the whole appended string strikes through
                            // every character of the old price.
                            spannable.append(it, StrikethroughSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannable
                        }
                    }.lparams(wrapContent, wrapContent) {
                        // The negative margin pulls the old price 4dp up toward the final price.
                        topMargin = -dip(4)
                    }
                }.lparams(wrapContent, wrapContent) {
                    // Leaves a gap between the price column and the currency unit.
                    marginEnd = dip(8)
                }

                textView {
                    textAppearance = R.style.TextViewAppearance_Medium
                    textSize = 14f
                    textColor = secondaryTextColor
                    text = subscription.pricing.currencyUnit
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent)
        }.lparams(matchParent, wrapContent)

        // The description row is added only when desc is non-null and non-empty.
        if(subscription.desc.isNullOrEmpty().not()){
            textView{
                text = subscription.desc
                textSize = 11f
                horizontalPadding = dip(4)
                verticalPadding = dip(4)
                textColorResource = R.color.blueGray4
            }.lparams(wrapContent, wrapContent)
        }

        // Preselected items trigger their click once laid out
        if(selected)
            // post defers the call until the current UI-thread work finishes. The view passed is
            // the outer vertical layout, not the inner clickable row.
            post { listener.onClick(this) }

    }.apply {
        // The margins apply to the outer layout. The bottom margin copies the already-set top
        // margin, giving 4dp on both sides.
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
            topMargin = dip(4)
            bottomMargin = topMargin
        }
    }

    override fun getView(): View = layout
}
