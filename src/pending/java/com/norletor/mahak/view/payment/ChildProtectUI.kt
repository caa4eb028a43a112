/*
 * Shows a child-protection check for a payment sheet: a title, a randomly generated addition
 * question, a numeric input and a hidden error line, all centered in a vertical layout. During
 * init the sum of two random numbers is stored in expectedAnswer. onAnswer(true) is called when
 * the input matches that sum, either while the user types or on the Done action. A wrong answer
 * submitted with Done increments attempts and sets wrongListeners to true, and an observer set up
 * in init turns that into a visible error message.
 */
package com.norletor.mahak.view.payment

import dimens.DpConverter
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.fragment.app.s0_2
import ce.BackgroundBuilder
import com.norletor.mahak.R
import com.norletor.mahak.model.DimensionUtils
import com.norletor.mahak.view.payment.purchase.SheetPaymentSingle
import builders.UriStringBuilder
import base.MembersView
import kk.EditTextViews
import nk.RandomNumbers
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.WidgetFactories
import hierarchy.ViewHierarchy
import observable.ObservableValue
import w1.ViewProperties

class ChildProtectUI(
        context: SheetPaymentSingle,
        val onAnswer: (Boolean) -> Unit
) : MembersView(context) {

    val rootLayout: LinearLayout
    /**
     * Holds n1 + n2 once init runs; -1 is only the value before the question is generated.
     */
    var expectedAnswer = -1
    /**
     * Counts wrong answers submitted with the Done action; typing a wrong value without submitting
     * it does not count.
     */
    var attempts = 0

    /**
     * Observable flag for a wrong answer; the error text observes it, so setting it to true from
     * anywhere shows the message.
     */
    val wrongListeners = ObservableValue(false)

    init {

        val root = LinearLayoutFactories.VERTICAL_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as ContentView
        root.gravity = Gravity.CENTER

        val textViewFactory = WidgetFactories.TEXT_VIEW

        val titleView = UriStringBuilder.createView(root, 0, textViewFactory) as TextView
        titleView.gravity = Gravity.CENTER
        ViewProperties.setTextResource(titleView, R.string.wallet_child_protect_title)
        ViewHierarchy.addView(root, titleView)
        val titleParams = LinearLayout.LayoutParams(-2, -2)
        titleParams.topMargin = DimensionUtils.dpOf(root, "context", 16)

        // Applies the title's params and creates the question view
        val questionView = s0_2.d(titleView, titleParams, root, 0, textViewFactory) as TextView
        // Forced left-to-right so the equation keeps the order n1 + n2 = ? even when the layout
        // direction is right-to-left.
        questionView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        o_2.a0(questionView, R.style.TextViewAppearance_Bold)
        questionView.textSize = 42f
        ViewProperties.setTypeface(questionView, typeface)
        val random = RandomNumbers.instance
        val n1 = random.next()
        val n2 = random.next()
        // For example, if next() returns 3 and then 4, the question reads "3 + 4 = ?" and
        // expectedAnswer is 7.
        expectedAnswer = n1 + n2
        questionView.text = "$n1 + $n2 = ?"
        ViewHierarchy.addView(root, questionView)
        val questionParams = LinearLayout.LayoutParams(-2, -2)
        questionParams.topMargin = DimensionUtils.dpOf(root, "context", 18)
        questionView.layoutParams = questionParams

        val answerInput = EditTextViews.create(root, 0, WidgetFactories.EDIT_TEXT) as EditText
        // BackgroundBuilder receives a lambda that reports whether the input currently has focus.
        answerInput.background = BackgroundBuilder.build(answerInput) { answerInput.hasFocus() }
        answerInput.gravity = Gravity.CENTER
        // Done is requested as the keyboard action, and the no-fullscreen flag keeps the keyboard
        // from taking over the whole screen.
        answerInput.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE
        answerInput.inputType = InputType.TYPE_CLASS_NUMBER
        answerInput.setOnEditorActionListener { view, _, _ ->
            val answer = view.text.toString().toIntOrNull() ?: -1
            if (answer == expectedAnswer) {
                onAnswer(true)
            } else {
                attempts++
                wrongListeners.value = true
            }
            // Returning true marks the editor action as handled.
            true
        }
        answerInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Checks after every edit, so a correct answer is accepted without pressing Done;
            // wrong values here neither count as attempts nor show the error.
            override fun afterTextChanged(s: Editable?) {
                val answer = s?.toString()?.toIntOrNull() ?: -1
                if (answer == expectedAnswer) {
                    onAnswer(true)
                }
            }
        })
        answerInput.requestFocus()
        ViewHierarchy.addView(root, answerInput)
        ContentView.lparams(answerInput, -1, DpConverter.dp(root.context, 56))

        val errorView = textViewFactory.invoke(
            ViewHierarchy.wrapContext(ViewHierarchy.getContext(root), 0)) as TextView
        errorView.textSize = 12f
        errorView.includeFontPadding = false
        o_2.b0(errorView, R.color.errorColor)
        ViewProperties.setTextResource(errorView, R.string.wallet_child_protect_wrong)
        // INVISIBLE rather than GONE keeps the error line's space reserved, so the layout does not
        // shift when the message appears.
        errorView.visibility = View.INVISIBLE
        // The observer copies every change of wrongListeners onto the error view's visibility.
        wrongListeners.observe { wrong ->
            errorView.visibility = if (wrong) View.VISIBLE else View.INVISIBLE
        }
        ViewHierarchy.addView(root, errorView)
        ContentView.lparams(errorView, -2, -2)

        ViewHierarchy.addToContext(context, root)
        // Full width (-1), with the height wrapping the content (-2).
        root.layoutParams = ViewGroup.LayoutParams(-1, -2)
        rootLayout = root
    }

    override fun getLayout(): View {
        return rootLayout
    }
}
