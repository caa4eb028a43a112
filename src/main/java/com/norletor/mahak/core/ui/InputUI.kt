/*
 * Builds a one-line input row: a rounded box holding an EditText and a submit button, with an
 * error label beneath it. Each edit clears the error, checks the trimmed text with condition and
 * stores it when accepted. The button is enabled only while the text is valid and no submit is
 * running. A click hands the stored text to result together with a callback. That callback ends
 * loading, then hides the whole row on success or shows the returned message. The second
 * constructor only resolves a string resource for the label.
 */
package com.norletor.mahak.core.ui

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.core.data.model.Respond
import drawable.DrawableHelper
import layouts.ColumnLayout
import layouts.ContainerView
import layout.DimenUtils
import layout.LayoutFactory
import layout.LayoutParamsHelper
import dsl.SystemServices
import app.markdown.TextStyler
import layout.ViewFactory
import layout.ViewStyler
import helpers.ViewHelper
import base.BaseItemView
import base.ViewUtils
import res.Colors
import res.TextStyles
import state.BooleanState
import state.ReportPostStateFlow
import strings.Strings
import internals.ContextHelper

open class InputUI : BaseItemView {
    /**
     * Loading and validity together drive the button's enabled state through the observers set up
     * in the constructor.
     */
    private val isLoading = BooleanState()
    private val isValid = BooleanState()
    /**
     * Holds the text shown under the input. Null means no error is shown.
     */
    private val errorState = ReportPostStateFlow<CharSequence?>(null)
    /**
     * Last text that passed condition, already trimmed. This is what a click submits.
     */
    private var inputText = ""
    /**
     * Kept so requestEditTextForomKeyboard can focus the field after construction.
     */
    private lateinit var edtText: EditText
    private val rootView: View

    constructor(
        context: Context,
        edtSet: (EditText) -> Unit,
        btnLabel: CharSequence?,
        condition: (checkValidity: String) -> Boolean,
        result: (
            inputText: String,
            onDone: (Respond<Any?>) -> Unit,
        ) -> Unit,
    ) : super(context) {
        // Indents the error label by 21dp so it lines up roughly with the text inside the rounded
        // box.
        val errorMarginStart = DimenUtils.dip(context, 21)
        val root = ViewFactory.verticalLayout()(ContextHelper.wrapContext(context, 0)) as ColumnLayout

        // Input box
        val inputBox = LayoutFactory.frameLayout()(
            ContextHelper.wrapContext(ContextHelper.contextOf(root), 0)
        ) as ContainerView
        // Pill-shaped box with a 32dp corner radius, filled with the theme color at a reduced
        // alpha.
        inputBox.background = DrawableHelper.roundDrawable(inputBox) {
            cornerRadius(DimenUtils.dipF(inputBox.context, 32f))
            solidColor(themeColor())
            setAlpha(20)
        }

        // Edittext
        val edt = AppCompatEditText(ContextHelper.wrapContext(ContextHelper.contextOf(inputBox), 0))
        // Clearing the default background drops the EditText's own underline, so only the rounded
        // box shows.
        edt.background = null
        ViewStyler.textAppearance(edt, TextStyles.body)
        TextStyler.textColor(edt, themeColor())
        edt.textSize = 14f
        edt.minHeight = DimenUtils.dip(edt.context, 42)
        TextStyler.hintResource(edt, Strings.inputHint)
        edt.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable?) {
                    // Any edit wipes a previous submit error right away, before validation runs.
                    errorState.set(null)
                    // Leading and trailing spaces are stripped before checking, so "  abc " is
                    // tested and stored as "abc".
                    editable?.trim()?.toString()?.let { text ->
                        isValid.set(condition(text))
                        // inputText changes only when the text is valid. After the user makes it
                        // invalid, it still holds the last valid value, but the button is
                        // disabled.
                        if (isValid.getValue()) {
                            inputText = text
                        }
                    }
                }
            }
        )
        // Sets a Go action key and keeps the keyboard from switching to fullscreen extract mode.
        edt.imeOptions = EditorInfo.IME_ACTION_GO or EditorInfo.IME_FLAG_NO_FULLSCREEN
        // The caller's hook runs after the defaults above, so it can override input type, hint or
        // styling before the field is attached.
        edtSet(edt)
        ContextHelper.addView(inputBox, edt)
        val edtParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        LayoutParamsHelper.horizontalMargin(edtParams, DimenUtils.dip(inputBox.context, 16))
        edt.layoutParams = edtParams
        edtText = edt

        // Btn
        val btn = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(inputBox), 0))
        btn.background = DrawableHelper.roundDrawable(btn) {
            cornerRadius(DimenUtils.dipF(btn.context, 32f))
            fillRes(Colors.primary)
        }
        ViewStyler.textAppearance(btn, TextStyles.body)
        ViewStyler.horizontalPadding(btn, DimenUtils.dip(btn.context, 16))
        ViewStyler.verticalPadding(btn, DimenUtils.dip(btn.context, 6))
        btn.includeFontPadding = false
        btn.gravity = Gravity.CENTER
        TextStyler.textColor(btn, Color.WHITE)
        btn.textSize = 14f
        btn.minHeight = DimenUtils.dip(btn.context, 42)
        btn.minWidth = DimenUtils.dip(btn.context, 64)
        // Starts disabled until the state observers below decide otherwise.
        btn.isEnabled = false
        btn.text = btnLabel

        // Both observers apply the same rule, valid and not loading, each reading the other state.
        // The button is therefore correct whichever state changes last.
        isLoading.observe { _, loading ->
            btn.isEnabled = !loading && isValid.getValue()
        }
        isValid.observe { _, valid ->
            btn.isEnabled = valid && !isLoading.getValue()
        }
        ViewHelper.onClick(btn) {
            // A new submit clears any earlier error, and loading disables the button to block
            // double taps.
            errorState.set(null)
            isLoading.set(true)
            // The caller must invoke the callback to end loading. Otherwise the button stays
            // disabled.
            result(inputText) { respond ->
                isLoading.set(false)
                if (respond.isSuccess) {
                    // On success the whole row, including the error label, is hidden rather than
                    // reset.
                    ViewUtils.setVisible(root, false)
                } else {
                    // On failure the response message appears in the error label and the button
                    // re-enables if the text is still valid.
                    errorState.set(respond.message)
                }
            }
        }
        ContextHelper.addView(inputBox, btn)
        val btnParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        // The button sits at the end of the box, centered vertically, over the same frame as the
        // text field.
        btnParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        btn.layoutParams = btnParams
        ContextHelper.addView(root, inputBox)

        // Error Label
        val errorLabel = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        ViewStyler.textAppearance(errorLabel, TextStyles.caption)
        errorLabel.textSize = 12f
        ViewStyler.textColorResource(errorLabel, Colors.error)
        // Setting errorState to null empties the label, which is how edits and new submits clear
        // it.
        errorState.observe { _, new ->
            errorLabel.text = new
        }
        ContextHelper.addView(root, errorLabel)
        val errorParams = LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        // Applies the 21dp start margin computed at the top of the constructor.
        errorParams.marginStart = errorMarginStart
        errorLabel.layoutParams = errorParams

        ContextHelper.attachRoot(context, root)
        val rootLayout = root as LinearLayout
        // The row fills the parent's width and wraps its height.
        rootLayout.layoutParams = ViewGroup.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
        rootView = rootLayout
    }

    override
    fun getRootView(): View {
        return rootView
    }

    fun requestEditTextForomKeyboard() {
        // Focus must move to the field first, because the keyboard is shown for the focused view.
        edtText.requestFocus()
        SystemServices.inputMethodManager(context).showSoftInput(edtText, 1)
    }

    /**
     * Resolves the label from a string resource and delegates everything else to the main
     * constructor.
     */
    constructor(
        context: Context,
        edtSet: (EditText) -> Unit,
        btnLabelRes: Int,
        condition: (checkValidity: String) -> Boolean,
        result: (
            inputText: String,
            onDone: (Respond<Any?>) -> Unit,
        ) -> Unit,
    ) : this(
        context = context,
        edtSet = edtSet,
        btnLabel = context.getString(btnLabelRes),
        condition = condition,
        result = result
    )
}
