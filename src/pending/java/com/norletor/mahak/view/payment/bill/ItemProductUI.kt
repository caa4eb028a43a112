/*
 * Builds one bill row in code: a 32dp rounded image followed by a column of name, discount and
 * price texts, all inside a clickable horizontal layout. Callers fill the row by writing into the
 * four observable binders, whose bind callbacks set the image or text of the matching view. They
 * also set product, which a row click passes on. The built layout is kept in rootLayout and
 * returned by getView.
 */
package com.norletor.mahak.view.payment.bill

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import drawable.roundDrawable
import com.norletor.mahak.R
import com.norletor.mahak.model.Product
import extensions.onClick
import base.MembersView
import widget.RoundedImageView
import java.text.DecimalFormat
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import p5.ObservableInt
import observable.ObservableValue

/**
 * priceFormat turns each bound Int price into text, and onItemClick receives the current product
 * when the row is clicked.
 */
class ItemProductUI(
    context: Context,
    val priceFormat: DecimalFormat,
    val onItemClick: (Product) -> Unit
) : MembersView(context) {

    val rootLayout: LinearLayout


    //Variabels
    var product: Product? = null


    //Binders


    val nameBinders = ObservableValue<String>()
    val discountBinders = ObservableValue<String>()
    /**
     * Starts at 0, and each bound value goes through priceFormat, so with a pattern such as
     * "#,###" a value of 12500 shows as "12,500".
     */
    val priceBinders = ObservableInt(0)
    val checkBinders = ObservableValue<Drawable>()


    init {


        val padding = context.dip(8)

        val checkWidth = context.dip(32)

        val layout = context.linearLayout {
            // Resolves the theme's selectable item background
            val attributes = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
            // getResourceId returns 0 when the attribute does not resolve, and
            // setBackgroundResource(0) then leaves the row without a background. The TypedArray is
            // recycled right after the read because it is a pooled object.
            val resourceId = attributes.getResourceId(0, 0)
            attributes.recycle()
            setBackgroundResource(resourceId)
            gravity = Gravity.CENTER_VERTICAL
            this.padding = dip(4)
            onClick {
                product?.run(onItemClick)
            }
            ankoView({ RoundedImageView(it) }, theme = 0) {
                background = roundDrawable {
                    solidColorResource = R.color.divider3
                    size = dip(1)
                }
                this.padding = dip(1)
                radius = dip(8f)
                checkBinders.bind { setImageDrawable(it) }
            }.lparams(checkWidth, checkWidth) {
                // The 8dp end margin keeps the 32dp square image apart from the text column.
                marginEnd = padding
            }


            verticalLayout {
                textView {
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    textSize = 14f

                    nameBinders.bind { text = it }
                }.lparams(wrapContent, wrapContent)
                textView {
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    textColorResource = R.color.blueGray4
                    textSize = 14f

                    // The discount and price lines both start GONE, so binding text to them does
                    // not by itself make them visible.
                    visibility = View.GONE
                    discountBinders.bind { text = it }
                }.lparams(wrapContent, wrapContent)

                textView {
                    singleLine = true
                    textSize = 16f
                    visibility = View.GONE

                    // Shows the price through the given format
                    priceBinders.bind { price ->
                        text = priceFormat.format(price)
                    }

                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, wrapContent)
        }

        // These margin params give each row 8dp above and below, which takes effect only inside a
        // parent that honours MarginLayoutParams.
        layout.layoutParams =
            ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                val verticalMargin = layout.dip(8)

                topMargin = verticalMargin
                bottomMargin = verticalMargin
            }
        rootLayout = layout


    }


    override fun getView(): View = rootLayout
}
