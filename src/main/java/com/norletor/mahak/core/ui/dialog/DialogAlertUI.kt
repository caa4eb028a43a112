/*
 * Builds an alert dialog's content as a centered vertical LinearLayout from a DialogAlert.Builder:
 * an icon, a title, a message or custom view, and a row of up to two buttons. Each part is always
 * added, and its visibility depends on whether the matching builder field is set, so unused parts
 * stay GONE. Both button clicks run the builder's action and then call onDismiss when
 * isAutoDismiss is set. The whole tree is built in init, and getRootView returns its root.
 */
package com.norletor.mahak.core.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.TextViewCompat

import com.norletor.mahak.R
import drawable.DrawableHelper
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

import base.MembersView


class DialogAlertUI(context: Context, val data: DialogAlert.Builder, val onDismiss: () -> Unit) : MembersView(context) {
    val root: LinearLayout

    init {
        // dip turns dp into pixels for the display density. For example, 8 dp at a density of 2.0
        // gives 16 px.
        val padding8 = context.dip(8)
        val padding16 = context.dip(16)
        val padding72 = context.dip(72)
        val view = _LinearLayout(AnkoInternals.wrapContextIfNeeded(context, 0)).apply { orientation = LinearLayout.VERTICAL } as View
        val container = view as _LinearLayout
        container.gravity = Gravity.CENTER_HORIZONTAL
        val padding24 = container.context.dip(24)
        container.setPadding(padding24, padding24, padding24, padding24)

        val iconView = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(container), 0), null, 0)
        // An iconRes of 0 means no icon. The image view is still added, but as GONE.
        iconView.visibility = if (data.iconRes == 0)
            View.GONE
        else
            View.VISIBLE
        iconView.setImageResource(data.iconRes)
        AnkoInternals.addView(container, iconView)

        val textFactory = { ctx: Context -> TextView(ctx) }
        val titleView = textFactory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(container), 0)) as View
        val title = titleView as TextView
        TextViewCompat.setTextAppearance(title, R.style.TextViewAppearance_Bold)
        title.text = data.title
        title.setTextColor(data.titleColor)
        title.textSize = 18f
        title.setPadding(padding8, padding8, padding8, padding8)
        val titleText = data.title
        // The title is hidden when it is null or empty, so a dialog without a title keeps no empty
        // gap for it.
        title.visibility = if (!titleText.isNullOrEmpty())
            View.VISIBLE
        else
            View.GONE
        AnkoInternals.addView(container, titleView)
        val titleParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        titleParams.topMargin = padding8

        // applies the title's layout params and creates the message view
        (titleView as TextView).layoutParams = titleParams
        val messageView = textFactory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(container), 0)) as View
        val message = messageView as TextView
        TextViewCompat.setTextAppearance(message, R.style.TextViewAppearance)
        message.text = data.message
        message.setTextColor(data.messageColor)
        message.gravity = Gravity.CENTER
        // A custom view replaces the message. The message shows only when there is no custom view
        // and its text is non-empty.
        message.visibility = if (data.customView == null && !data.message.isNullOrEmpty())
            View.VISIBLE
        else
            View.GONE
        AnkoInternals.addView(container, messageView)
        (messageView as TextView).layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

        // The custom view is added after the message and before the button row. It must not
        // already have a parent, because ViewGroup.addView throws in that case.
        data.customView?.let {
            container.addView(it)
        }

        val buttonsView = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(container), 0)) as View
        val buttons = buttonsView as _LinearLayout
        buttons.gravity = Gravity.CENTER_VERTICAL
        // TextUtils.isEmpty treats null and "" alike. The button row is hidden only when both
        // labels are empty.
        val hasRight = !TextUtils.isEmpty(data.positiveText)
        val hasLeft = !TextUtils.isEmpty(data.negativeText)
        buttons.visibility = if (hasLeft or hasRight)
            View.VISIBLE
        else
            View.GONE

        val leftView = textFactory.invoke(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(buttons), 0)) as View
        val left = leftView as TextView
        left.visibility = if (hasLeft)
            View.VISIBLE
        else
            View.GONE
        TextViewCompat.setTextAppearance(left, R.style.TextViewAppearance)
        left.text = data.negativeText
        left.setTextColor(data.negativeColor)
        left.minWidth = padding72
        // The first call sets 16 on the left and right, and the second sets 8 on the top and
        // bottom, so the net padding is 16/8/16/8.
        left.setPadding(padding16, left.paddingTop, padding16, left.paddingBottom)
        left.setPadding(left.paddingLeft, padding8, left.paddingRight, padding8)
        left.gravity = Gravity.CENTER
        // The negative button's background gets a 40 dp radius and a 1 dp stroke in negativeColor,
        // with no fill color set.
        left.background = DrawableHelper.rippleDrawable(left) { radius(context.dip(40)); strokeWidth(context.dip(1)); strokeColor(data.negativeColor) }
        // The action runs before dismissal. When negativeAction is null, the click still dismisses
        // if isAutoDismiss is set.
        left.setOnClickListener { data.negativeAction?.invoke(); if (data.isAutoDismiss) onDismiss() }
        AnkoInternals.addView(buttons, leftView)
        val leftParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        leftParams.leftMargin = padding8
        leftParams.rightMargin = padding8

        (leftView as TextView).layoutParams = leftParams
        val rightView = textFactory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(buttons), 0)) as View
        val right = rightView as TextView
        // The positive button hides independently of the negative one, so a dialog may show only
        // one button.
        right.visibility = if (!hasRight)
            View.GONE
        else
            View.VISIBLE
        TextViewCompat.setTextAppearance(right, R.style.TextViewAppearance)
        right.text = data.positiveText
        right.setTextColor(data.positiveColor)
        right.minWidth = padding72
        right.setPadding(padding16, right.paddingTop, padding16, right.paddingBottom)
        right.setPadding(right.paddingLeft, padding8, right.paddingRight, padding8)
        right.gravity = Gravity.CENTER
        // The AND keeps the RGB bits and limits alpha to at most 0x22. For example, 0xFF2196F3
        // becomes 0x222196F3, a faint tint of the positive color.
        right.background = DrawableHelper.rippleDrawable(right) { radius(context.dip(40)); color(data.positiveColor and 0x22FFFFFF) }
        right.setOnClickListener { data.positiveAction?.invoke(); if (data.isAutoDismiss) onDismiss() }
        AnkoInternals.addView(buttons, rightView)
        val rightParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        rightParams.leftMargin = padding8
        rightParams.rightMargin = padding8
        (rightView as TextView).layoutParams = rightParams

        AnkoInternals.addView(container, buttonsView)
        val buttonsParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // The button row gets 24 dp above and below, separating it from the text and the dialog
        // edge.
        val margin = container.dip(24)
        buttonsParams.topMargin = margin
        buttonsParams.bottomMargin = margin
        (buttonsView as LinearLayout).layoutParams = buttonsParams

                AnkoInternals.addView(context, view)
        val layout = view as LinearLayout
        // The root wraps its content in both directions.
        layout.layoutParams = ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        root = layout
    }

    override fun getRootView(): View? {
        return root
    }
}
