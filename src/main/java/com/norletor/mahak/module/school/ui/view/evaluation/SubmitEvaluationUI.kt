/*
 * Builds, entirely in code, a bottom sheet form for rating one field of an evaluation form, inside
 * a CoordinatorLayout whose single child carries a lockable bottom sheet behavior. Setting
 * `evaluation` fills the field and value spinners. Choosing a field resets the shared `draft`
 * value and shows either the value spinner or the numeric box, and every input writes into that
 * same `draft`. After each change, updateSubmitState recomputes canSubmit, which together with
 * submitting decides whether the submit button is enabled; tapping it hands `draft` to the
 * `submit` callback. The sheet starts hidden, is expanded on the first post after construction,
 * and onHidden finishes the host when the context is an Activity.
 */
package com.norletor.mahak.module.school.ui.view.evaluation

import app.base.ui.StringResourceIds
import school.model.Evaluation
import school.model.EvaluationForm
import util.Navigator
import extensions.onClick
import state.BooleanState
import com.norletor.mahak.module.school.ui.view.evaluation.setChildrenEnabled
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
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.dip
import org.jetbrains.anko.textResource
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.space
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.jetbrains.anko.internals.AnkoInternals
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import kotlin.math.min

/**
 * The callback receives the very `draft` object that the inputs keep editing, not a snapshot of
 * it.
 */
internal class SubmitEvaluationUI(
    context: Context,
    submit: (Evaluation) -> Unit
) : BottomSheetUI(context) {
    /**
     * This is true only when the draft has a nonzero id and a non-null value, and only
     * updateSubmitState writes it.
     */
    private val canSubmit: BooleanState = BooleanState()
    /**
     * A single Evaluation is mutated in place by every input listener; this class never reassigns
     * it.
     */
    private var draft = Evaluation()
    /**
     * The progress bar, the field column, the cancel button and the submit button all observe
     * this, so one change updates all four.
     */
    private val submitting: BooleanState = BooleanState()

    private var sheetBehavior: LockableBottomSheetBehavior<View>
    /**
     * This holds the header's progress bar, so the loading setter can show or hide it.
     */
    private lateinit var progress: View
    private lateinit var spinnerFields: Spinner
    private lateinit var spinnerValue: Spinner
    private lateinit var edtValue: EditText
    private lateinit var edtDesc: EditText
    /**
     * This is the column holding the inputs; both loading and submitting toggle its children's
     * enabled state.
     */
    private lateinit var fieldsLayout: ViewGroup

    private val rootView: View

    init {
        // The behavior is hideable and starts hidden, so the posted expandSheet animates the sheet
        // up from off screen, and a later hide can reach onHidden.
        sheetBehavior = LockableBottomSheetBehavior<View>().apply {
            isHideable = true
            isFitToContents = false
            skipCollapsed = false
            isGestureInsetBottomIgnored = false
            isDraggable = true
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(SheetCallback())
        }
        val dm = context.resources.displayMetrics
        // The sheet width is capped at 360dp: on a 1600px-wide screen at density 2, dip(360) is
        // 720, so mw is 720; on a 720px-wide screen at density 3, dip(360) is 1080, so mw is 720.
        val mw = min(dm.widthPixels, context.dip(360))
        // This 36dp is used both as the card's shadow radius and as the negative margin that
        // pushes that shadow past the sheet edges.
        val offset = context.dip(36)

        val rootLayout = CoordinatorLayout(AnkoInternals.wrapContextIfNeeded(context, 0))
        // Expansion waits for a post so that the behavior has laid out and measured the sheet
        // before its state changes.
        rootLayout.post { expandSheet() }

        val sheetLayout = _FrameLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(rootLayout), 0))

        val cardLayout = _FrameLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(sheetLayout), 0))
        cardLayout.background = cardLayout.roundDrawable {
            cornerRadius(cardLayout.context.dip(40f))
            fillColor(ThemeResIds.sheetBackground)
            shadowRadius(offset)
            shadowDx(0f)
            shadowDy(0f)
        }

        val contentLayout = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(cardLayout), 0)).apply { orientation = LinearLayout.VERTICAL }

        // Card background
        val headerLayout = _FrameLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(contentLayout), 0))
        headerLayout.background = headerLayout.roundDrawable {
            cornerRadius(headerLayout.context.dip(40f))
            fillColor(ThemeResIds.sheetBackground)
        }
        headerLayout.topPadding = headerLayout.context.dip(26)
        headerLayout.bottomPadding = headerLayout.context.dip(16)

        val titleTv = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(headerLayout), 0))
        titleTv.textAppearance = StyleResIds.titleAppearance
        titleTv.textSize = 30f
        titleTv.textAppearance = ThemeResIds.titleStyle
        titleTv.includeFontPadding = false
        titleTv.textResource = StringResourceIds.RATE
        AnkoInternals.addView(headerLayout, titleTv)
        titleTv.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }

        val progressSize = headerLayout.context.dip(28)
        val indi = MaterialProgressBar(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(headerLayout), 0)).apply {
            setIndeterminateDrawable(IndeterminateProgressDrawable(context, 2.0f, true, 0.0f, false))
            setUseIntrinsicPadding(false)
        }
        indi.visibility = View.GONE
        submitting.observe { _, isSubmitting ->
            indi.visibility = if (isSubmitting) View.VISIBLE else View.GONE
        }
        AnkoInternals.addView(headerLayout, indi)
        indi.layoutParams = FrameLayout.LayoutParams(progressSize, progressSize).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            this.horizontalMargin = headerLayout.context.dip(16)
        }
        progress = indi

        AnkoInternals.addView(contentLayout, headerLayout)
        // headerLayout gets full width inside the vertical content column.
        contentLayout.run { headerLayout.lparams(matchParent, wrapContent) }

        val scrollView = ObservableScrollView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(contentLayout), 0))
        scrollView.overScrollMode = View.OVER_SCROLL_NEVER

        val fieldsLayoutTmp = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(scrollView), 0)).apply { orientation = LinearLayout.VERTICAL }
        fieldsLayoutTmp.horizontalPadding = fieldsLayoutTmp.context.dip(32)
        // The large bottom padding lets the last input scroll clear of the action row, which is
        // laid over the bottom of the card.
        fieldsLayoutTmp.bottomPadding = fieldsLayoutTmp.context.dip(128)
        fieldsLayoutTmp.gravity = Gravity.CENTER_HORIZONTAL
        submitting.observe { _, isSubmitting ->
            fieldsLayoutTmp.setChildrenEnabled(!isSubmitting)
        }

        // Each entry is one form field title, in the same order as evaluation.fields.
        val fieldSpinner = Spinner(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(fieldsLayoutTmp), StyleResIds.spinnerTheme))
        fieldSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                av: AdapterView<*>?,
                v: View?,
                pos: Int,
                id: Long
            ) {
                // pos indexes evaluation.fields directly, because the adapter was built by mapping
                // that list in order.
                val field = evaluation!!.fields[pos]
                // The value is cleared so that a value picked for the previous field is never sent
                // with the new field's id.
                draft.apply {
                    this.id = field.id
                    this.title = field.title
                    value = null
                }
                // The value comes from the value spinner's current position: with items whose ids
                // are 5, 8 and 9 and position 2, the value is "9". With no items, or with position
                // -1, getOrNull yields null and submit stays off.
                if (field.type == EvaluationForm.FieldType.TYPE_ONE) {
                    edtValue.visibility = View.GONE
                    spinnerValue.visibility = View.VISIBLE
                    draft.value = evaluation!!.descriptiveItems
                        ?.getOrNull(spinnerValue.selectedItemPosition)?.id?.toString()
                } else if (field.type == EvaluationForm.FieldType.DEFAULT_TYPE) {
                    spinnerValue.visibility = View.GONE
                    edtValue.visibility = View.VISIBLE
                    draft.value = edtValue.text?.trim()?.toString()?.ifEmpty { null }
                } else if (field.type == EvaluationForm.FieldType.TYPE_TWO) {

                } else if (field.type == EvaluationForm.FieldType.TYPE_THREE) {

                }
                // This runs after every field selection, so canSubmit reflects the freshly reset
                // draft.
                updateSubmitState()
            }

            override fun onNothingSelected(av: AdapterView<*>?) = Unit
        }
        AnkoInternals.addView(fieldsLayoutTmp, fieldSpinner)
        fieldSpinner.layoutParams = LinearLayout.LayoutParams(
            matchParent,
            fieldsLayoutTmp.context.dip(56)
        ).apply {
            topMargin = fieldsLayoutTmp.context.dip(22)
        }
        spinnerFields = fieldSpinner

        val valueSpinner = Spinner(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(fieldsLayoutTmp), StyleResIds.spinnerTheme))
        // It stays hidden until a TYPE_ONE field is selected.
        valueSpinner.visibility = View.GONE
        valueSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                av: AdapterView<*>?,
                v: View?,
                pos: Int,
                id: Long
            ) {
                // pos indexes descriptiveItems, matching the adapter built from it in the
                // evaluation setter; the chosen item's id is stored as a string.
                val items = evaluation!!.descriptiveItems!!
                val item = items[pos]
                draft.apply {
                    value = item.id.toString()
                }
                updateSubmitState()
            }

            override fun onNothingSelected(av: AdapterView<*>?) = Unit
        }
        AnkoInternals.addView(fieldsLayoutTmp, valueSpinner)
        valueSpinner.layoutParams = LinearLayout.LayoutParams(
            matchParent,
            fieldsLayoutTmp.context.dip(56)
        ).apply {
            topMargin = fieldsLayoutTmp.context.dip(30)
        }
        spinnerValue = valueSpinner

        val valueEdit = AppCompatEditText(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(fieldsLayoutTmp), 0))
        valueEdit.apply {
            background = roundDrawable {
                radius(context.dip(28f))
                color(ThemeResIds.inputBackground)
            }
            minimumHeight = context.dip(56)
            gravity = Gravity.CENTER
            this.horizontalPadding = context.dip(16)
            imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_FULLSCREEN
            // The number input class brings up a digit keyboard for the value.
            inputType = InputType.TYPE_CLASS_NUMBER
            maxLines = 1
            this.textSizeDimen = MiscResIds.textSize
            this.hintResource = StringResourceIds.SUBMIT_EVALUATION_VALUE
            visibility = View.GONE
            doAfterTextChanged {
                // The trimmed text is stored, and empty text is stored as null, so clearing the
                // field turns canSubmit off.
                it?.trim()?.let {
                    draft.value = it.toString().ifEmpty { null }
                    updateSubmitState()
                }
            }
        }
        AnkoInternals.addView(fieldsLayoutTmp, valueEdit)
        valueEdit.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
            topMargin = fieldsLayoutTmp.context.dip(30)
        }
        edtValue = valueEdit

        val descriptionEdit = AppCompatEditText(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(fieldsLayoutTmp), 0))
        descriptionEdit.apply {
            background = roundDrawable {
                radius(context.dip(28f))
                color(ThemeResIds.inputBackground)
            }
            minimumHeight = context.dip(117)
            gravity = Gravity.CENTER_HORIZONTAL
            this.horizontalPadding = context.dip(16)
            this.verticalPadding = context.dip(14)
            imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_FULLSCREEN
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE

            hint = SpannableStringBuilder(context.getString(StringResourceIds.SUBMIT_EVALUATION_DESCRIPTION)).apply {
                // The hint is drawn at 0.75 of the field's text size, while typed text keeps the
                // full size.
                setSpan(RelativeSizeSpan(0.75f), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            maxLines = 4
            addMaxLength(500)
            doAfterTextChanged {
                // The description is stored trimmed, and empty text stays an empty string rather
                // than null; it never affects canSubmit.
                it?.trim()?.let { this@SubmitEvaluationUI.draft.desc = it.toString() }
            }
            // Keep the description field in view while the keyboard is shown
            viewTreeObserver.addOnGlobalLayoutListener {
                // This listener fires on every layout pass, but it scrolls only while the keyboard
                // inset is visible and the description has focus. edtDesc is assigned below,
                // before any layout pass can run.
                val insets = ViewCompat.getRootWindowInsets(this)
                if (insets != null && insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    if (edtDesc.hasFocus()) {
                        scrollView.smoothScrollTo(0, edtDesc.top)
                    }
                }
            }
        }
        AnkoInternals.addView(fieldsLayoutTmp, descriptionEdit)
        descriptionEdit.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
            topMargin = fieldsLayoutTmp.context.dip(30)
        }
        edtDesc = descriptionEdit

        AnkoInternals.addView(scrollView, fieldsLayoutTmp)
        // FrameLayout params are used here because a ScrollView lays out its single child as a
        // FrameLayout does.
        fieldsLayoutTmp.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        fieldsLayout = fieldsLayoutTmp

        AnkoInternals.addView(contentLayout, scrollView)
        contentLayout.run { scrollView.lparams(matchParent, wrapContent) }

        AnkoInternals.addView(cardLayout, contentLayout)
        cardLayout.run { contentLayout.lparams(matchParent, wrapContent) }

        // Action row (Cancel / Submit)
        val actionRow = _LinearLayout(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(cardLayout), 0))
        // The solid background hides the fields that scroll underneath the row.
        actionRow.backgroundColorResource = ThemeResIds.sheetBackground
        actionRow.gravity = Gravity.CENTER_VERTICAL
        actionRow.topPadding = actionRow.context.dip(16)
        actionRow.bottomPadding = actionRow.context.dip(40)
        actionRow.horizontalPadding = actionRow.context.dip(16)

        val cancelButton = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(actionRow), 0))
        cancelButton.apply {
            background = itemBackground {
                radius(context.dip(28f))
            }
            this.textResource = StringResourceIds.CANCEL
            this.horizontalPadding = context.dip(16)
            this.verticalPadding = context.dip(8)
            includeFontPadding = false
            this.textColorResource = ThemeResIds.cancelText
            this.textSizeDimen = MiscResIds.textSize
            // Cancel is locked while submitting, so the sheet cannot be dismissed in mid-request.
            submitting.observe { _, isSubmitting ->
                isEnabled = !isSubmitting
            }
            onClick { dismiss() }
        }
        AnkoInternals.addView(actionRow, cancelButton)
        actionRow.run {
            cancelButton.lparams(wrapContent, wrapContent)
            // The weighted space takes all free width, pushing the submit button to the row's end.
            space().lparams(0, 1, 1.0f)
        }

        val submitButton = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(actionRow), 0))
        submitButton.apply {
            background = roundDrawable {
                radius(context.dip(28f))
                color(ThemeResIds.submitBackground)
            }
            minHeight = context.dip(56)
            minWidth = context.dip(120)
            gravity = Gravity.CENTER
            this.horizontalPadding = context.dip(16)
            this.textResource = StringResourceIds.SUBMIT
            this.textColorResource = ThemeResIds.submitText
            this.textSizeDimen = MiscResIds.textSize
            includeFontPadding = false

            // The button starts disabled; only a canSubmit change can enable it.
            isEnabled = false

            // Both observers compute the same rule, canSubmit and not submitting, so the result is
            // right whichever state changed last. For example, canSubmit true with submitting true
            // gives disabled.
            submitting.observe { _, isSubmitting ->
                isEnabled = !isSubmitting && canSubmit.value
            }
            canSubmit.observe { _, enabled ->
                isEnabled = enabled && !submitting.value
            }
            onClick {
                // The draft is not checked again here; the enabled state is the only gate.
                submit(draft)
            }
        }
        AnkoInternals.addView(actionRow, submitButton)
        submitButton.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            this.horizontalMargin = actionRow.context.dip(16)
        }

        AnkoInternals.addView(cardLayout, actionRow)
        // The row sits at the bottom of the card, drawn over the scroll view.
        actionRow.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
            gravity = Gravity.BOTTOM
        }

        AnkoInternals.addView(sheetLayout, cardLayout)
        // Negative side and bottom margins make the card 72dp wider than mw, so the 36dp shadow
        // falls outside the sheet and the card sits flush with it.
        cardLayout.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
            gravity = Gravity.BOTTOM
            this.horizontalMargin = -offset
            bottomMargin = -offset
        }

        AnkoInternals.addView(rootLayout, sheetLayout)
        // The sheet is mw wide, centered, and carries the behavior that drives hiding and
        // expanding.
        sheetLayout.layoutParams = CoordinatorLayout.LayoutParams(mw, matchParent).apply {
            behavior = sheetBehavior
            gravity = Gravity.CENTER_HORIZONTAL
        }

        AnkoInternals.addView(context, rootLayout)
        rootLayout.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        rootView = rootLayout
    }

    var changed = false

    /**
     * The base class reads the sheet's view tree from this.
     */
    override fun getRootView(): View = rootView

    /**
     * The base class drives the sheet through this behavior, the same instance configured in init.
     */
    override fun getBottomSheetBehavior(): BottomSheetBehavior<*> = sheetBehavior

    // The hidden sheet closes its activity, as the other sheets do (the caller reads the result then).
    override fun onHidden() { (context as? android.app.Activity)?.finishAfterTransition() }

    fun hideKeyboard() {
        context.apply {
            Navigator.hideKeyboard(this)
        }
    }

    /**
     * This shows the progress bar and disables the fields, but, unlike submitting, it leaves both
     * buttons as they are.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            progress.isVisible = value
            fieldsLayout.setChildrenEnabled(!value)
        }

    private fun updateSubmitState() {
        // Both a chosen field id and a value are required: id 7 with value "3" enables submit,
        // while id 0 or a null value disables it.
        canSubmit.value = draft.id != 0L && draft.value != null
    }

    /**
     * The listeners above read this form, and adapters exist only after it is set, so no selection
     * event can arrive before it. Setting the field adapter leads the Spinner to select position 0
     * on layout, which fills the draft through the field listener.
     */
    var evaluation: EvaluationForm? = null
        set(value) {
            field = value
            value?.let {
                // Only titles are shown, so position is the only link back to evaluation.fields.
                spinnerFields.adapter = ArrayAdapter(
                    context,
                    LayoutResourceIds.spinnerItem,
                    it.fields.map { field -> field.title })
                // The value adapter is replaced only when descriptiveItems is non-null; otherwise
                // the previous adapter, if any, stays.
                it.descriptiveItems?.let { items ->
                    spinnerValue.adapter = ArrayAdapter(
                        context,
                        LayoutResourceIds.spinnerItem,
                        items.map { item -> item.title })
                }
            }
        }

    private fun expandSheet() {
        // This moves the hidden sheet to its expanded state; it is called once from the posted
        // runnable in init.
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

}
