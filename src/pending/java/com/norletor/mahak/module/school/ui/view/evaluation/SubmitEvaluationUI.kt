package com.norletor.mahak.module.school.ui.view.evaluation

import app.base.ui.StringResourceIds
import Nb.Evaluation
import Nb.EvaluationForm
import util.Navigator
import extensions.onClick
import state.BooleanState
import Th.setChildrenEnabled
import drawable.roundDrawable
import scroll.ObservableScrollView
import app.extensions.addMaxLength
import android.content.Context
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import app.base.ui.LayoutResourceIds
import app.base.ui.MiscResIds
import app.base.ui.StyleResIds
import app.base.ui.ThemeResIds
import backgrounds.itemBackground
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import cl.x0_2
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dl.l_2
import el.a_2
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import m2.D0_2
import m2.b0_2
import kotlin.math.min

/**
 * Bottom sheet that builds one Evaluation from a chosen form field, a value and an optional
 * description, then passes it to submit. All input is written into the single draft instance.
 */
internal class SubmitEvaluationUI(
    context: Context,
    submit: (Evaluation) -> Unit
) : BottomSheetUI(context) {
    private val canSubmit: BooleanState = BooleanState()
    /**
     * The same instance is edited in place and handed to submit on every click; nothing here
     * resets it between submissions.
     */
    private var draft = Evaluation()
    private val submitting: BooleanState = BooleanState()

    private var sheetBehavior: LockableBottomSheetBehavior<View>
    private lateinit var progress: View
    private lateinit var spinnerFields: Spinner
    private lateinit var spinnerValue: Spinner
    private lateinit var edtValue: EditText
    private lateinit var edtDesc: EditText
    private lateinit var fieldsLayout: ViewGroup

    private val rootView: View

    init {
        sheetBehavior = LockableBottomSheetBehavior<View>().apply {
            O0(true)
            J0(false)
            V0(false)
            L0(false)
            M0(true)
            state = BottomSheetBehavior.STATE_HIDDEN
            c0(BottomSheetUI.SheetCallback())
        }
        val dm = context.resources.displayMetrics
        // The sheet width is the smaller of the screen width and this limit, so on wide screens
        // the sheet stays narrow and centred.
        val mw = min(dm.widthPixels, s0_2.c(context, 360))
        // Used both as the card's shadow radius and as its negative bottom margin, so the card's
        // bottom edge and shadow sit below the sheet.
        val offset = s0_2.c(context, 36)

        val rootLayout = l_2.n().invoke(a_2.e(context, 0))
        // The behavior starts hidden, so expanding is posted until after the first layout; the
        // sheet then opens from hidden to expanded.
        rootLayout.post { expandSheet() }

        val sheetLayout = l0_2.G().invoke(a_2.e(a_2.d(rootLayout), 0))

        val cardLayout = l0_2.G().invoke(a_2.e(a_2.d(sheetLayout), 0))
        cardLayout.background = cardLayout.roundDrawable {
            cornerRadius(s0_2.d(cardLayout.context, 40f))
            fillColor(ThemeResIds.sheetBackground)
            shadowRadius(offset)
            shadowDx(0f)
            shadowDy(0f)
        }

        val contentLayout = d_2.g().invoke(a_2.e(a_2.d(cardLayout), 0))

        // Card background
        val headerLayout = l0_2.G().invoke(a_2.e(a_2.d(contentLayout), 0))
        headerLayout.background = headerLayout.roundDrawable {
            cornerRadius(s0_2.d(headerLayout.context, 40f))
            fillColor(ThemeResIds.sheetBackground)
        }
        q0_2.i(headerLayout, s0_2.c(headerLayout.context, 26))
        q0_2.b(headerLayout, s0_2.c(headerLayout.context, 16))

        val titleTv = AppCompatTextView(a_2.e(a_2.d(headerLayout), 0))
        q0_2.f(titleTv, StyleResIds.titleAppearance)
        titleTv.textSize = 30f
        v0_2.f(titleTv, titleStyle)
        titleTv.includeFontPadding = false
        v0_2.g(titleTv, StringResourceIds.RATE)
        a_2.c(headerLayout, titleTv)
        titleTv.layoutParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }

        val progressSize = s0_2.c(headerLayout.context, 28)
        val indi = MaterialProgressBar(a_2.e(a_2.d(headerLayout), 0)).apply {
            setIndeterminateDrawable(IndeterminateProgressDrawable(context, 2.0f, true, 0.0f, false))
            setUseIntrinsicPadding(false)
        }
        indi.visibility = View.GONE
        submitting.observe { _, isSubmitting ->
            indi.visibility = if (isSubmitting) View.VISIBLE else View.GONE
        }
        a_2.c(headerLayout, indi)
        indi.layoutParams = FrameLayout.LayoutParams(progressSize, progressSize).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            p0_2.c(this, s0_2.c(headerLayout.context, 16))
        }
        progress = indi

        a_2.c(contentLayout, headerLayout)
        contentLayout.run { headerLayout.a(p0_2.a(), p0_2.b()) }

        val scrollView = ObservableScrollView(a_2.e(a_2.d(contentLayout), 0))
        scrollView.overScrollMode = View.OVER_SCROLL_NEVER

        val fieldsLayoutTmp = d_2.g().invoke(a_2.e(a_2.d(scrollView), 0))
        q0_2.c(fieldsLayoutTmp, s0_2.c(fieldsLayoutTmp.context, 32))
        q0_2.b(fieldsLayoutTmp, s0_2.c(fieldsLayoutTmp.context, 128))
        fieldsLayoutTmp.gravity = Gravity.CENTER_HORIZONTAL
        submitting.observe { _, isSubmitting ->
            fieldsLayoutTmp.setChildrenEnabled(!isSubmitting)
        }

        val fieldSpinner = Spinner(a_2.e(a_2.d(fieldsLayoutTmp), StyleResIds.spinnerTheme))
        fieldSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                av: AdapterView<*>?,
                v: View?,
                pos: Int,
                id: Long
            ) {
                // pos indexes the evaluations list directly because the adapter is built from that
                // list in the same order. The spinner only has items once evaluation is set, and a
                // Spinner reports its initial position 0 as a selection, so the first field is
                // written into draft without user action.
                val field = evaluation!!.evaluations[pos]
                draft.apply {
                    this.id = field.id
                    this.title = field.title
                }
                if (field.type == EvaluationForm.FieldType.typeOne) {
                    edtValue.visibility = View.GONE
                    spinnerValue.visibility = View.VISIBLE
                } else if (field.type == EvaluationForm.FieldType.defaultType) {
                    spinnerValue.visibility = View.GONE
                    edtValue.visibility = View.VISIBLE
                } else if (field.type == EvaluationForm.FieldType.typeTwo) {

                } else if (field.type == EvaluationForm.FieldType.typeThree) {

                }
            }

            override fun onNothingSelected(av: AdapterView<*>?) = Unit
        }
        a_2.c(fieldsLayoutTmp, fieldSpinner)
        fieldSpinner.layoutParams = LinearLayout.LayoutParams(
            p0_2.a(),
            s0_2.c(fieldsLayoutTmp.context, 56)
        ).apply {
            topMargin = s0_2.c(fieldsLayoutTmp.context, 22)
        }
        spinnerFields = fieldSpinner

        val valueSpinner = Spinner(a_2.e(a_2.d(fieldsLayoutTmp), StyleResIds.spinnerTheme))
        valueSpinner.visibility = View.GONE
        valueSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                av: AdapterView<*>?,
                v: View?,
                pos: Int,
                id: Long
            ) {
                // This spinner gets an adapter only when descriptiveItems is non-null, so a
                // selection implies that list exists and pos indexes it. The chosen item's id is
                // stored as text in draft.value.
                val items = evaluation!!.descriptiveItems!!
                val item = items[pos]
                draft.apply {
                    value = item.id.toString()
                }
                updateSubmitState()
            }

            override fun onNothingSelected(av: AdapterView<*>?) = Unit
        }
        a_2.c(fieldsLayoutTmp, valueSpinner)
        valueSpinner.layoutParams = LinearLayout.LayoutParams(
            p0_2.a(),
            s0_2.c(fieldsLayoutTmp.context, 56)
        ).apply {
            topMargin = s0_2.c(fieldsLayoutTmp.context, 30)
        }
        spinnerValue = valueSpinner

        val valueEdit = AppCompatEditText(a_2.e(a_2.d(fieldsLayoutTmp), 0))
        valueEdit.apply {
            background = roundDrawable {
                radius(s0_2.d(context, 28f))
                color(ThemeResIds.inputBackground)
            }
            minimumHeight = s0_2.c(context, 56)
            gravity = Gravity.CENTER
            q0_2.c(this, s0_2.c(context, 16))
            imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_FULLSCREEN
            inputType = InputType.TYPE_CLASS_NUMBER
            maxLines = 1
            q0_2.h(this, MiscResIds.textSize)
            v0_2.c(this, StringResourceIds.SUBMIT_EVALUATION_VALUE)
            visibility = View.GONE
            doAfterTextChanged {
                // The trimmed text is stored even when empty, so clearing the field leaves
                // draft.value as "" rather than null and does not by itself turn canSubmit off.
                it?.trim()?.let {
                    draft.value = it.toString()
                    updateSubmitState()
                }
            }
        }
        a_2.c(fieldsLayoutTmp, valueEdit)
        valueEdit.layoutParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b()).apply {
            topMargin = s0_2.c(fieldsLayoutTmp.context, 30)
        }
        edtValue = valueEdit

        val descriptionEdit = AppCompatEditText(a_2.e(a_2.d(fieldsLayoutTmp), 0))
        descriptionEdit.apply {
            background = roundDrawable {
                radius(s0_2.d(context, 28f))
                color(ThemeResIds.inputBackground)
            }
            minimumHeight = s0_2.c(context, 117)
            gravity = Gravity.CENTER_HORIZONTAL
            q0_2.c(this, s0_2.c(context, 16))
            q0_2.j(this, s0_2.c(context, 14))
            imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_FULLSCREEN
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE

            hint = SpannableStringBuilder(context.getString(StringResourceIds.SUBMIT_EVALUATION_DESCRIPTION)).apply {
                // The span covers the whole hint, shrinking it to 75% of the input's text size
                // while typed text keeps full size.
                setSpan(RelativeSizeSpan(0.75f), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            maxLines = 4
            // Caps the description at 500 characters.
            addMaxLength(500)
            doAfterTextChanged {
                // The description is optional, so it does not affect updateSubmitState.
                it?.trim()?.let { this@SubmitEvaluationUI.draft.desc = it.toString() }
            }
            // Keep the description field in view while the keyboard is shown
            viewTreeObserver.addOnGlobalLayoutListener {
                val insets = b0_2.J(this)
                if (insets != null && insets.s(D0_2.o_2.d())) {
                    if (edtDesc.hasFocus()) {
                        // edtDesc.top is measured within fieldsLayout, the scroll view's direct
                        // child, so it is already a scroll offset. This listener runs on every
                        // layout pass, not once.
                        scrollView.smoothScrollTo(0, edtDesc.top)
                    }
                }
            }
        }
        a_2.c(fieldsLayoutTmp, descriptionEdit)
        descriptionEdit.layoutParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b()).apply {
            topMargin = s0_2.c(fieldsLayoutTmp.context, 30)
        }
        edtDesc = descriptionEdit

        a_2.c(scrollView, fieldsLayoutTmp)
        fieldsLayoutTmp.layoutParams = FrameLayout.LayoutParams(p0_2.a(), p0_2.b())
        fieldsLayout = fieldsLayoutTmp

        a_2.c(contentLayout, scrollView)
        contentLayout.run { scrollView.a(p0_2.a(), p0_2.b()) }

        a_2.c(cardLayout, contentLayout)
        cardLayout.run { contentLayout.a(p0_2.a(), p0_2.b()) }

        // Action row (Cancel / Submit)
        val actionRow = l0_2.I().invoke(a_2.e(a_2.d(cardLayout), 0))
        q0_2.a(actionRow, ThemeResIds.sheetBackground)
        actionRow.gravity = Gravity.CENTER_VERTICAL
        q0_2.i(actionRow, s0_2.c(actionRow.context, 16))
        q0_2.b(actionRow, s0_2.c(actionRow.context, 40))
        q0_2.c(actionRow, s0_2.c(actionRow.context, 16))

        val cancelButton = AppCompatTextView(a_2.e(a_2.d(actionRow), 0))
        cancelButton.apply {
            background = itemBackground {
                radius(s0_2.d(context, 28f))
            }
            v0_2.g(this, StringResourceIds.CANCEL)
            q0_2.c(this, s0_2.c(context, 16))
            q0_2.j(this, s0_2.c(context, 8))
            includeFontPadding = false
            q0_2.g(this, ThemeResIds.cancelText)
            q0_2.h(this, MiscResIds.textSize)
            submitting.observe { _, isSubmitting ->
                isEnabled = !isSubmitting
            }
            onClick { dismiss() }
        }
        a_2.c(actionRow, cancelButton)
        actionRow.run {
            cancelButton.a(p0_2.b(), p0_2.b())
            x0_2.b(actionRow).b(0, 1, 1.0f)
        }

        val submitButton = AppCompatTextView(a_2.e(a_2.d(actionRow), 0))
        submitButton.apply {
            background = roundDrawable {
                radius(s0_2.d(context, 28f))
                color(ThemeResIds.submitBackground)
            }
            minHeight = s0_2.c(context, 56)
            minWidth = s0_2.c(context, 120)
            gravity = Gravity.CENTER
            q0_2.c(this, s0_2.c(context, 16))
            v0_2.g(this, StringResourceIds.SUBMIT)
            q0_2.g(this, ThemeResIds.submitText)
            q0_2.h(this, MiscResIds.textSize)
            includeFontPadding = false

            // Stays disabled until canSubmit is true and submitting is false.
            isEnabled = false

            // Each observer combines both states, so whichever state changes last cannot re-enable
            // the button while the other still forbids it.
            submitting.observe { _, isSubmitting ->
                isEnabled = !isSubmitting && canSubmit.value
            }
            canSubmit.observe { _, enabled ->
                isEnabled = enabled && !submitting.value
            }
            onClick {
                // submitting is not changed here; the caller owns the in-flight state.
                submit(draft)
            }
        }
        a_2.c(actionRow, submitButton)
        submitButton.layoutParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            p0_2.c(this, s0_2.c(actionRow.context, 16))
        }

        a_2.c(cardLayout, actionRow)
        // Bottom gravity lays the action row over the lower part of the card's content rather than
        // below it.
        actionRow.layoutParams = FrameLayout.LayoutParams(p0_2.a(), p0_2.b()).apply {
            gravity = Gravity.BOTTOM
        }

        a_2.c(sheetLayout, cardLayout)
        cardLayout.layoutParams = FrameLayout.LayoutParams(p0_2.a(), p0_2.b()).apply {
            gravity = Gravity.BOTTOM
            p0_2.c(this, -offset)
            bottomMargin = -offset
        }

        a_2.c(rootLayout, sheetLayout)
        sheetLayout.layoutParams = CoordinatorLayout.LayoutParams(mw, p0_2.a()).apply {
            behavior = sheetBehavior
            gravity = Gravity.CENTER_HORIZONTAL
        }

        a_2.b(context, rootLayout)
        rootLayout.layoutParams = ViewGroup.LayoutParams(p0_2.a(), p0_2.a())
        rootView = rootLayout
    }

    var changed = false

    override fun getRootView(): View = rootView

    override fun getBottomSheetBehavior(): BottomSheetBehavior<*> = sheetBehavior

    override fun hideKeyboard() {
        context.apply {
            Navigator.hideKeyboard(this)
        }
    }

    /**
     * Drives the same progress bar and field enabling as submitting, but leaves the cancel and
     * submit buttons as they are.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            progress.isVisible = value
            fieldsLayout.setChildrenEnabled(!value)
        }

    private fun updateSubmitState() {
        // id 0 means no field has been selected yet, and a null value means neither the value
        // spinner nor the number input has reported anything.
        canSubmit.value = draft.id != 0L && draft.value != null
    }

    /**
     * Setting null keeps the old adapters and selections. When descriptiveItems is null, any
     * earlier value adapter stays in place.
     */
    var evaluation: EvaluationForm? = null
        set(value) {
            field = value
            value?.let {
                spinnerFields.adapter = ArrayAdapter(
                    context,
                    LayoutResourceIds.spinnerItem,
                    it.evaluations.map { field -> field.title })
                it.descriptiveItems?.let { items ->
                    spinnerValue.adapter = ArrayAdapter(
                        context,
                        LayoutResourceIds.spinnerItem,
                        items.map { item -> item.title })
                }
            }
        }

    private fun expandSheet() {
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

}
