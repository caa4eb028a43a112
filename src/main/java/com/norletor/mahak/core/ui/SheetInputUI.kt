/*
 * Builds a bottom-sheet form with a label above a rounded text field, an error line, and cancel
 * and submit buttons, and wires them together through two boolean states and two text flows. Each
 * edit trims the text, runs condition on it and stores it only when it passes. The submit button
 * is enabled only while the input is valid and no submission is running. Clicking submit locks
 * both buttons and passes the stored input to result along with a callback; that callback must run
 * to unlock the buttons and, on failure, to show the respond message under the field.
 */
package com.norletor.mahak.core.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import drawable.roundDrawable
import state.BooleanState
import state.ReportPostStateFlow
import app.base.ui.TextStyleIds
import app.base.ui.ThemeResIds
import backgrounds.itemBackground
import extensions.onClick
import app.config.ResourceIds
import com.norletor.mahak.core.data.model.Respond
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * نمای ورود متن در باتم شیت: خطا + لغو/ثبت.
 */
open class SheetInputUI(
    context: Context,
    edtSet: EditText.() -> Unit,
    btnLabel: CharSequence?,
    condition: (String) -> Boolean,
    onCancel: () -> Unit,
    result: (String, (Respond<Any?>) -> Unit) -> Unit
) : BaseItemView(context) {

    /**
     * Drives the enabled state of both buttons. It is set true on submit and returns to false only
     * inside the result callback.
     */
    private val isSubmitting = BooleanState()
    private val isValid = BooleanState()

    private val hintText = ReportPostStateFlow<CharSequence?>(null)
    private val errorText = ReportPostStateFlow<CharSequence?>(null)

    /**
     * Holds the last trimmed text that passed condition. Later edits that fail do not clear it,
     * but they disable the submit button.
     */
    private var input = ""

    private val rootView: View

    override fun getRootView(): View = rootView

    init {
        val space = context.dip(8)
        val buttonPadding = context.dip(16)
        val buttonMinWidth = context.dip(72)
        val labelMargin = context.dip(21)
        rootView = context.verticalLayout {
            padding = dip(24)
            ankoView(::AppCompatTextView, theme = 0) {
                textAppearance = TextStyleIds.caption
                textSize = 12f
                textColor = currentHintTextColor
                // The label uses its own hint color, and its text comes from hintText, which the
                // text watcher sets.
                hintText.observe { _, hint -> text = hint }
            }.lparams(wrapContent, wrapContent) {
                marginStart = labelMargin
            }
            ankoView(::AppCompatEditText, theme = 0) {
                background = roundDrawable {
                    radius(dip(42f))
                    solidColor(ThemeResIds.inputBackground)
                }
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        // Any edit clears a previous submit error.
                        errorText.value = null
                        val trimmed = editable?.trim()?.toString()
                        // A null editable resets the label but leaves isValid and input unchanged.
                        if (trimmed == null) {
                            hintText.value = null
                            return
                        }
                        // Example: typing "  ab " trims to "ab", shows the hint as the label and
                        // calls condition("ab"). Clearing the field hides the label and calls
                        // condition("").
                        hintText.value = if (trimmed.isNotEmpty()) hint else null
                        isValid.value = condition(trimmed)
                        // Only input that passes the condition can be submitted
                        if (isValid.value) input = trimmed
                    }

                    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
                })
                imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_GO
                minHeight = dip(48)
                gravity = Gravity.CENTER
                // Applied last, so the caller's settings can override the IME options, minimum
                // height and gravity set above.
                edtSet()
            }.lparams(matchParent, wrapContent)
            ankoView(::AppCompatTextView, theme = 0) {
                textAppearance = TextStyleIds.caption
                textSize = 12f
                textColorResource = ThemeResIds.errorColor
                errorText.observe { _, error -> text = error }
            }.lparams(wrapContent, wrapContent) {
                marginStart = labelMargin
            }
            linearLayout {
                ankoView(::AppCompatTextView, theme = 0) {
                    background = itemBackground {
                        radius(dip(40f))
                        strokeWidth(context.dip(1.5f))
                        strokeColor(ThemeResIds.buttonStroke)
                    }
                    minWidth = buttonMinWidth
                    padding = buttonPadding
                    verticalPadding = space
                    setSingleLine(true)
                    gravity = Gravity.CENTER
                    textResource = ResourceIds.cancel
                    // Cancel stays disabled while a submission is running.
                    isSubmitting.observe { _, submitting -> isEnabled = !submitting }
                    onClick { onCancel() }
                }.lparams(wrapContent, wrapContent) {
                    horizontalMargin = space
                }
                ankoView(::AppCompatTextView, theme = 0) {
                    background = itemBackground {
                        radius(dip(40f))
                        strokeWidth(context.dip(1.5f))
                        strokeColor(ThemeResIds.buttonStroke)
                    }
                    minWidth = buttonMinWidth
                    padding = buttonPadding
                    verticalPadding = space
                    gravity = Gravity.CENTER
                    isEnabled = false
                    text = btnLabel
                    // Two observers are needed because either state can change. The button is
                    // enabled only when the input is valid and no submission is running; for
                    // example, valid true with submitting true keeps it disabled.
                    isSubmitting.observe { _, submitting -> isEnabled = !submitting && isValid.value }
                    isValid.observe { _, valid -> isEnabled = valid && !isSubmitting.value }
                    onClick {
                        errorText.value = null
                        isSubmitting.value = true
                        // Both buttons stay locked until this callback runs. On success nothing
                        // else changes; on failure respond.message appears in the error line.
                        result(input) { respond ->
                            isSubmitting.value = false
                            if (!respond.isSuccess) errorText.value = respond.message
                        }
                    }
                }.lparams(wrapContent, wrapContent) {
                    horizontalMargin = space
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(24)
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }

    }

}
