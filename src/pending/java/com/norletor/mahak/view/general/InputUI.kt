/*
 * Builds an off-code entry field: a frame holding an EditText with a submit button laid over its
 * end, and a red hint line below. State moves through three observables, textChangedCallback,
 * enabledCallback and hintState, each with an observer bound to the submit button or the hint
 * view. Text changes reach OffCodeTextWatcher together with this view and the length condition.
 * Clicks go to SubmitClick, which carries onSubmit and the container.
 */
package com.norletor.mahak.view.general

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.o_2
import androidx.activity.result.c_2

import ce.DrawableBuilder

import com.norletor.mahak.R
import com.norletor.mahak.view.content.ContentDimens
import com.norletor.mahak.view.payment.subscribe.SubscribeOffCodeUI

import builders.UriStringBuilder

import clicks.ViewAdder

import e6.EnabledObserver
import e6.HintStateObserver
import e6.InputBackground
import e6.OffCodeTextWatcher
import e6.SubmitButtonBackground
import e6.SubmitClick
import e6.TextChangedObserver

import base.MembersView

import childviews.ChildViews

import p5.ObservableFlag
import observable.ObservableProperty

open class InputUI(
    context: Context,
    edtSet: SubscribeOffCodeUI.OffCodeInputSetup,
    condition: SubscribeOffCodeUI.OffCodeLengthCheck,
    onSubmit: Function2<*, *, *>?
) : MembersView(context) {
    val root: LinearLayout
    /**
     * Both flags start false. Their observers are attached in init, so they only react to changes
     * made after construction.
     */
    val textChangedCallback = ObservableFlag(false)
    val enabledCallback = ObservableFlag(false)
    val hintState = ObservableProperty<CharSequence?>(null)
    var offCode : String = ""
    lateinit var codeInput : EditText
    override fun getRootView(): View {
        return root
    }

    init {
        val btnText = context.getString(R.string.subscribe_purchase_enter_off_code)
        val padding21 = an.g_2.p(context, 21)
        val view = no.a_2.a_6.invoke(oo.a_2.d(context, 0)) as View
        val container = view as no.h_2

        val frameView = c_2.b(container, 0, no.c_2.a_6) as View
        val frame = frameView as no.f_2
        // InputBackground receives both the frame and this view to build the frame's background.
        frame.background = DrawableBuilder.createBackground(frame, InputBackground(frame, this))

        val inputView = no.b_2.d_4.invoke(oo.a_2.d(oo.a_2.c(frame), 0)) as View
        val input = inputView as EditText
        // Clearing the EditText background leaves only the frame's background behind the field.
        input.background = null
        o_2.a0(input, R.style.TextViewAppearance_Medium)
        w1.a_2.i(input, defaultTextColor)
        input.textSize = 14f
        input.minHeight = an.g_2.p(input.context, 42)
        w1.a_2.f(input, R.string.subscribe_purchase_off_code_label)
        // The watcher is added before edtSet runs, so any text that edtSet puts into the field
        // already passes through the watcher.
        input.addTextChangedListener(OffCodeTextWatcher(this, condition))
        // no fullscreen editor, "go" action
        input.imeOptions = 33554434
        // edtSet gets the EditText before it is attached, letting callers adjust it during
        // construction.
        edtSet.invoke(input)
        oo.a_2.b(frame, inputView)
        val inputParams: ViewGroup.MarginLayoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        inputParams.leftMargin = ContentDimens.viewDip(frame, "context", 16)
        // The right margin copies the left one, so the field is inset 16 on both sides.
        inputParams.rightMargin = inputParams.leftMargin
        (inputView as EditText).layoutParams = inputParams
        codeInput = inputView

        // The same text factory builds both the submit button and the hint view.
        val textFactory = no.b_2.h_4
        val submitView = ChildViews.createFrameChild(frame, 0, textFactory) as View
        val submit = submitView as TextView
        submit.background = DrawableBuilder.createBackground(submit, SubmitButtonBackground(submit))
        o_2.a0(submit, R.style.TextViewAppearance_Medium)
        o_2.X(submit, an.g_2.p(submit.context, 16))
        o_2.e0(submit, an.g_2.p(submit.context, 6))
        submit.includeFontPadding = false
        submit.gravity = Gravity.CENTER
        w1.a_2.i(submit, -1)
        submit.textSize = 14f
        submit.minHeight = an.g_2.p(submit.context, 42)
        submit.minWidth = an.g_2.p(submit.context, 64)
        // The submit button starts disabled, so presses do nothing until it is enabled.
        submit.isEnabled = false
        submit.text = btnText
        textChangedCallback.addObserver(TextChangedObserver(submit, this))
        enabledCallback.addObserver(EnabledObserver(submit, this))
        ViewAdder.setClickHandler(submit, SubmitClick(this, onSubmit, container))
        oo.a_2.b(frame, submitView)
        val submitParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // In the FrameLayout the submit button sits at the end, vertically centered, drawn over
        // the field's trailing area.
        submitParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        (submitView as TextView).layoutParams = submitParams

        oo.a_2.b(container, frameView)

        // The hint is shown under the frame, with a start margin of padding21, in red_normal. Its
        // text is driven by hintState.
        val hintView = UriStringBuilder.createChild(container, 0, textFactory) as View
        val hint = hintView as TextView
        o_2.a0(hint, R.style.TextViewAppearance_Regular)
        hint.textSize = 12f
        o_2.b0(hint, R.color.red_normal)
        hintState.addObserver(HintStateObserver(hint))
        oo.a_2.b(container, hintView)
        val hintParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        hintParams.marginStart = padding21
        (hintView as TextView).layoutParams = hintParams

        oo.a_2.a(context, view)
        val layout = view as LinearLayout
        // The root takes the full width and wraps its height.
        layout.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        root = layout
    }
}
