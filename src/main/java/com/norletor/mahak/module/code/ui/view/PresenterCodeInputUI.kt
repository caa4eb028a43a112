/*
 * Shows a single-line, left-to-right text field of at most 15 characters and turns its text into a
 * RoleClassifier on every edit. Each change parses the whole current text, stores the result in
 * `code` and passes it to onChangedValue, so callers are told about every edit, including ones
 * that give null. The caller's modifier runs after the default styling and the listener are set,
 * so it can override any of them.
 */
package com.norletor.mahak.module.code.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import app.config.ResourceIds
import dsl.applyTextAppearance
import dimens.dp
import dsl.matchParent
import dsl.setPadding
import dsl.wrapContent
import app.extensions.addMaxLength
import base.BaseItemView
import app.user.RoleClassifier
import internals.ContextHelper

class PresenterCodeInputUI(
    context: Context,
    modifier: EditText.() -> Unit,
    onChangedValue: (RoleClassifier?) -> Unit
) : BaseItemView(context) {

    /**
     * Null until the first text change; after that it always holds the result of the latest parse,
     * so it matches the last value sent to onChangedValue.
     */
    var code: RoleClassifier? = null

    override fun getView(): View = inputView

    private val inputView: View = AppCompatEditText(ContextHelper.wrap(context, 0)).apply {
        // Forced left-to-right so the code reads the same way even when the app runs in a
        // right-to-left locale.
        layoutDirection = View.LAYOUT_DIRECTION_LTR

        minimumHeight = this.context.dp(56)
        gravity = Gravity.CENTER
        setSingleLine(true)
        setPadding(this.context.dp(8))
        applyTextAppearance(ResourceIds.textMedium)
        imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN

        textSize = 18f

        // Typed text is capped at 15 characters, so parse never gets a longer string from this
        // field.
        addMaxLength(15)

        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The whole text is parsed again on each edit. If the editable is null, parse is
                // skipped and code becomes null.
                code = editable?.toString()?.let { RoleClassifier.parse(it) }

                onChangedValue(code)
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Applied last so the caller's settings, such as the rounded background set by the sheet,
        // replace the defaults above.
        modifier(this)

        ContextHelper.onViewCreated(context, this)
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
    }
}
