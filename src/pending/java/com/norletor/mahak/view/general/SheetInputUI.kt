/*
 * Text input sheet built as one vertical layout: a label line, an edit text, a red error line, and
 * a row with cancel and action buttons. The observable fields couple the parts. Each edit stores
 * the text in value, runs condition on non-empty text, publishes the result to errorText, and
 * recomputes confirmEnabled. The action button is enabled only while both cancelEnabled and
 * confirmEnabled hold. cancelEnabled starts false, so callers must switch it on before either
 * button works. A click on the action button hands the current value to actionClicked.
 */
package com.norletor.mahak.view.general

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import backgrounds.editTextBackground
import backgrounds.stateBackground
import base.MembersView
import com.norletor.mahak.R
import listeners.setClickAction
import observable.ObservableValue
import observable.ObservableValueAccumulate
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import shapes.actionButtonDrawable
import shapes.buttonBackground
import shapes.cancelButtonDrawable

open class SheetInputUI constructor(
    context: Context,
    sheetEditTextConfig: EditText.() -> Unit,
    sheetActionText: String,
    condition: (String) -> CharSequence?,
    cancelAction: () -> Unit,
    actionClicked: (String) -> Unit
) : MembersView(context) {

    /**
     * cancelEnabled does double duty. It drives the cancel button and also gates the action
     * button, alongside confirmEnabled.
     */
    val cancelEnabled = ObservableValue(false)
    val confirmEnabled = ObservableValue(false)
    /**
     * Despite its name, inputText feeds the label above the field, while errorText feeds the red
     * line below it. Both start null.
     */
    val inputText = ObservableValueAccumulate<CharSequence>(null)
    val errorText = ObservableValueAccumulate<CharSequence>(null)
    /**
     * Holds the latest field text and is never null. Only the watcher writes it, through the
     * private setter.
     */
    var value = ""
        private set

    val layout: LinearLayout

    override val contentView: View
        get() = layout

    init {
        val padding8 = context.dip(8)
        val padding16 = context.dip(16)
        val button72 = context.dip(72)
        val errorMargin = context.dip(21)
        layout = context.verticalLayout {
            horizontalPadding = dip(24)

            textView {
                textAppearance = R.style.TextViewAppearance_Regular
                textSize = 12F
                textColor = secondaryTextColor
                inputText.observe { text = it }
            }.lparams(wrapContent, wrapContent) {
                marginStart = errorMargin
            }

            editText {
                background = stateBackground(this) { editTextBackground(this@editText) }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        value = s?.toString() ?: ""
                        // Example: "" skips condition, so error is null and confirm is off. "  "
                        // runs condition, but confirm stays off because the text is blank. "abc"
                        // with condition returning "too short" shows that error and keeps confirm
                        // off.
                        val error = if (value.isEmpty()) null else condition(value)
                        errorText.value = error
                        confirmEnabled.value = value.isNotBlank() && error == null
                    }
                })
                imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_GO
                minHeight = dip(48)
                gravity = Gravity.CENTER
                // Runs last, so the caller's configuration can override the background, IME
                // options, height and gravity set above.
                sheetEditTextConfig.invoke(this)
            }.lparams(matchParent, wrapContent)

            textView {
                textAppearance = R.style.TextViewAppearance_Regular
                textSize = 12F
                textColorResource = R.color.red_normal
                errorText.observe { text = it }
            }.lparams(wrapContent, wrapContent) {
                marginStart = errorMargin
            }

            linearLayout {
                textView {
                    background = buttonBackground(this) { cancelButtonDrawable(context, this@textView) }
                    minWidth = button72
                    horizontalPadding = padding16
                    verticalPadding = padding8
                    setSingleLine(true)
                    gravity = Gravity.CENTER
                    textResource = R.string.cancel
                    cancelEnabled.observe { isEnabled = it }
                    setClickAction {
                        cancelAction()
                    }
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = padding8
                    rightMargin = padding8
                }

                textView {
                    background = buttonBackground(this) { actionButtonDrawable(context, this@textView) }
                    minWidth = button72
                    horizontalPadding = padding16
                    verticalPadding = padding8
                    gravity = Gravity.CENTER
                    // Starts disabled. Each observer below combines its new value with the current
                    // value of the other flag. Example: confirmEnabled turning true while
                    // cancelEnabled is false keeps the button disabled.
                    isEnabled = false
                    text = sheetActionText
                    cancelEnabled.observe { isEnabled = it && confirmEnabled.value }
                    confirmEnabled.observe { isEnabled = it && cancelEnabled.value }
                    setClickAction {
                        // The click is forwarded only while the button is enabled, so
                        // actionClicked never sees text that failed condition.
                        if (it.isEnabled) {
                            actionClicked(value)
                        }
                    }
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = padding8
                    rightMargin = padding8
                }
            }.lparams(matchParent, wrapContent) {
                topMargin = dip(24)
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }
}
