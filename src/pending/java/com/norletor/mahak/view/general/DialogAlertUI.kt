package com.norletor.mahak.view.general

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.s0_2

import com.norletor.mahak.R
import com.norletor.mahak.model.ViewDimens

import d5.UriStringBuilder

import dc.ShapeBuilder

import dj.ViewAdder

import e6.DialogAlert
import e6.LeftButtonBackground
import e6.LeftButtonClick
import e6.RightButtonBackground
import e6.RightButtonClick

import g2.StringFormatter

import base.MembersView

import p2.ChildViews

/**
 * Builds the dialog body from data. Every part whose data is empty or zero is left in place but
 * set to GONE.
 */
class DialogAlertUI(context: Context, val data: DialogAlert.Data, val onDismiss: () -> Unit) : MembersView(context) {
    val root: LinearLayout

    init {
        val padding8 = an.g_2.p(context, 8)
        val padding16 = an.g_2.p(context, 16)
        val padding72 = an.g_2.p(context, 72)
        val view = no.a_2.a_6.invoke(oo.a_2.d(context, 0)) as View
        val container = view as no.h_2
        container.gravity = Gravity.CENTER_HORIZONTAL
        val padding24 = an.g_2.p(container.context, 24)
        container.setPadding(padding24, padding24, padding24, padding24)

        val iconView = AppCompatImageView(oo.a_2.d(oo.a_2.c(container), 0), null, 0)
        // An icon of 0 means no icon, and the view is hidden.
        iconView.visibility = if (data.icon == 0)
            View.GONE
        else
            View.VISIBLE
        w1.a_2.g(iconView, data.icon)
        oo.a_2.b(container, iconView)

        val textFactory = no.b_2.h_4
        val titleView = UriStringBuilder.createChild(container, 0, textFactory) as View
        val title = titleView as TextView
        o_2.a0(title, R.style.TextViewAppearance_Bold)
        title.text = data.title
        w1.a_2.i(title, data.titleColor)
        title.textSize = 18f
        title.setPadding(padding8, padding8, padding8, padding8)
        val titleText = data.title
        // A null or empty title hides the title row.
        title.visibility = if (!titleText.isNullOrEmpty())
            View.VISIBLE
        else
            View.GONE
        oo.a_2.b(container, titleView)
        val titleParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        titleParams.topMargin = padding8

        // applies the title's layout params and creates the message view
        val messageView = s0_2.d(titleView as TextView, titleParams, container, 0, textFactory) as View
        val message = messageView as TextView
        o_2.a0(message, R.style.TextViewAppearance)
        message.text = data.message
        w1.a_2.i(message, data.messageColor)
        message.gravity = Gravity.CENTER
        // A custom view replaces the message: the message stays hidden whenever customView is set,
        // even if message text is given.
        message.visibility = if (data.customView == null && !data.message.isNullOrEmpty())
            View.VISIBLE
        else
            View.GONE
        oo.a_2.b(container, messageView)
        no.h_2.a(messageView as TextView, WRAP_CONTENT, WRAP_CONTENT)

        data.customView?.let {
            // The custom view sits between the message and the buttons. A View can have only one
            // parent, so one customView already attached elsewhere cannot be added here.
            container.addView(it)
        }

        val buttonsView = ChildViews.createChild(container, 0, no.c_2.c_4) as View
        val buttons = buttonsView as no.h_2
        buttons.gravity = Gravity.CENTER_VERTICAL
        val hasRight = !TextUtils.isEmpty(data.rightText)
        val hasLeft = !TextUtils.isEmpty(data.leftText)
        // The whole row is hidden only when both labels are empty; each button also hides itself.
        buttons.visibility = if (hasLeft or hasRight)
            View.VISIBLE
        else
            View.GONE

        val leftView = textFactory.invoke(oo.a_2.d(oo.a_2.c(buttons), 0)) as View
        val left = leftView as TextView
        left.visibility = if (hasLeft)
            View.VISIBLE
        else
            View.GONE
        o_2.a0(left, R.style.TextViewAppearance)
        left.text = data.leftText
        w1.a_2.i(left, data.leftTextColor)
        // A 72-unit minimum width keeps short labels such as a two-letter answer from giving a
        // tiny tap target.
        left.minWidth = padding72
        o_2.X(left, padding16)
        o_2.e0(left, padding8)
        left.gravity = Gravity.CENTER
        left.background = ShapeBuilder.createBackground(left, LeftButtonBackground(context, left))
        ViewAdder.setClickAction(left, LeftButtonClick(this))
        oo.a_2.b(buttons, leftView)
        val leftParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // 8 on each side of both buttons, so they end up 16 apart.
        leftParams.leftMargin = padding8
        leftParams.rightMargin = padding8

        // As with the title, this applies leftParams to the left button before the right one is
        // created.
        val rightView = s0_2.d(leftView as TextView, leftParams, buttons, 0, textFactory) as View
        val right = rightView as TextView
        right.visibility = if (!hasRight)
            View.GONE
        else
            View.VISIBLE
        o_2.a0(right, R.style.TextViewAppearance)
        right.text = data.rightText
        w1.a_2.i(right, data.rightTextColor)
        right.minWidth = padding72
        o_2.X(right, padding16)
        o_2.e0(right, padding8)
        right.gravity = Gravity.CENTER
        right.background = ShapeBuilder.createBackground(right, RightButtonBackground(context, right))
        ViewAdder.setClickAction(right, RightButtonClick(this))
        oo.a_2.b(buttons, rightView)
        val rightParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        rightParams.leftMargin = padding8
        rightParams.rightMargin = padding8
        (rightView as TextView).layoutParams = rightParams

        oo.a_2.b(container, buttonsView)
        val buttonsParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // The same 24-unit margin above and below keeps the button row clear of the content and
        // the dialog edge.
        val margin = ViewDimens.viewDip(container, "context", 24)
        buttonsParams.topMargin = margin
        buttonsParams.bottomMargin = margin
        (buttonsView as LinearLayout).layoutParams = buttonsParams

        oo.a_2.a(context, view)
        val layout = view as LinearLayout
        StringFormatter.applyLayoutParams(WRAP_CONTENT, WRAP_CONTENT, layout)
        root = layout
    }

    override fun getRootView(): View {
        return root
    }
}
