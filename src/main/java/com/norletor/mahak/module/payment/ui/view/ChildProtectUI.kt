/*
 * Builds an arithmetic check: it shows a random sum of two small operands, reads the typed answer
 * from a number field, and reports to onCheckResult whether it matched. A BooleanState drives the
 * error label: every edit hides it and a wrong submit shows it. The whole view tree is built once
 * in init and handed out by getView. Submitting happens either through the keyboard's done key or
 * an outside call to submit.
 */
package com.norletor.mahak.module.payment.ui.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import app.config.ResourceIds
import drawable.roundDrawable
import kotlin.random.Random
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import state.BooleanState
import base.BaseItemView

/**
 * UI for a simple addition verification to prevent children from accessing payment.
 */
class ChildProtectUI(
    context: Context,
    private val onCheckResult: (Boolean) -> Unit
) : BaseItemView(context) {

    private val rootView: View
    /**
     * The expected sum, set in init to a value from 2 to 18. The -1 only holds before the equation
     * text view is built.
     */
    private var prefilledAnswer: Int = -1
    /**
     * The last parsed input. Blank or non-numeric text gives 0, which never equals an expected sum
     * of at least 2, so a blank submit fails.
     */
    private var userAnswer: Int = 0
    /**
     * true makes the error label visible and false hides it.
     */
    private val isConditionMet = BooleanState()

    init {
        rootView = context.verticalLayout {
            gravity = Gravity.CENTER
            ankoView({ AppCompatTextView(it) }, 0) {
                gravity = Gravity.CENTER
                textResource = ResourceIds.childProtectTitle
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(16)
            }
            ankoView({ AppCompatTextView(it) }, 0) {
                // Forcing LTR keeps the equation in left-to-right order under a right-to-left
                // locale.
                layoutDirection = View.LAYOUT_DIRECTION_LTR
                textAppearance = StringResourceIds.equation
                textSize = 42f
                textColor = primaryTextColor()
                // two random operands; the expected answer is their sum
                val n1 = Random.nextInt(1, 10)
                // nextInt's upper bound is exclusive, so each operand is 1 to 9. For example, 4
                // and 7 give the text "4 + 7 = ?" and an expected answer of 11.
                val n2 = Random.nextInt(1, 10)
                prefilledAnswer = n1 + n2
                text = "$n1 + $n2 = ?"
            }.lparams(wrapContent, wrapContent) {
                topMargin = dip(18)
            }
            ankoView({ AppCompatEditText(it) }, 0) {
                background = roundDrawable {
                    cornerRadius = dip(8f)
                    strokeWidth = dip(1.5f)
                    strokeColor = ThemeResIds.inputBorder
                }
                gravity = Gravity.CENTER
                // The done action is paired with the listener below, which turns that key press
                // into submit. The flag stops the keyboard from taking the whole screen in
                // landscape.
                imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE
                inputType = InputType.TYPE_CLASS_NUMBER

                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        submit()
                        true
                    } else {
                        false
                    }
                }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Any edit hides the error label before the new text is parsed.
                        isConditionMet.post(false)
                        // Trimmed text is parsed as an Int: " 12" gives 12, while "" or digits
                        // that overflow Int give null and fall back to 0.
                        userAnswer = s?.trim()?.toString()?.toIntOrNull() ?: 0

                    }

                })
                requestFocus()
            }.lparams(matchParent, dip(56))
            ankoView({ AppCompatTextView(it) }, 0) {
                textSize = 12f
                includeFontPadding = false
                textColorResource = ThemeResIds.errorText
                textResource = ResourceIds.wrongCalculation

                visibility = View.INVISIBLE
                // The label follows the state on each post, so it reappears only after a later
                // wrong submit.
                isConditionMet.observe { _, isError ->
                    visibility = if (isError) View.VISIBLE else View.INVISIBLE
                }

            }.lparams(wrapContent, wrapContent)
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun getView(): View {
        return rootView
    }

    fun submit() {
        // The result reaches the caller only through the callback. A wrong answer shows the error
        // label first, then the callback runs with false.
        onCheckResult(checkAnswer())
    }

    private fun checkAnswer(): Boolean {
        val isCorrect = userAnswer == prefilledAnswer
        if (!isCorrect) {
            isConditionMet.post(true)
        }
        return isCorrect
    }

}
