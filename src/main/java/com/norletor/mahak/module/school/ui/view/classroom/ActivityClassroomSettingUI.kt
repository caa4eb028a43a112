/*
 * Builds a classroom settings screen whose controls edit one ClassroomSetting in place, and whose
 * save button passes that object to send once it differs from the value last loaded. setSetting
 * stores the object and pushes it through bindings, where each observer copies one property into
 * one control. It then takes a baseline snapshot. Each control's listener writes its parsed value
 * back into setting and calls updateDirtyState, which compares against the snapshot and drives the
 * save button through saveState. A translucent overlay with a spinner covers everything while
 * loading with no setting, or when setLockVisible asks for it.
 */
package com.norletor.mahak.module.school.ui.view.classroom

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import layout.DimenUtils
import layout.LayoutParamsHelper
import layout.ViewStyler
import app.markdown.TextStyler
import androidx.appcompat.R as AppCompatR
import android.widget.Space
import com.norletor.mahak.core.data.model.FetchState
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import drawable.DrawableHelper
import drawable.ShapeBuilder
import ir.afraapps.form.MultiSelectField
import ir.afraapps.form.SelectField
import ir.afraapps.form.TextField
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import java.util.Locale
import kotlin.math.min
import school.model.ClassroomSetting
import org.jetbrains.anko.internals.AnkoInternals
import app.config.LayoutIds
import app.config.ResourceIds
import scroll.ObservableScrollView
import state.BooleanState
import state.ReportPostStateFlow
import app.base.ui.MiscResIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import util.Navigator
import helpers.ViewHelper
import widget.RoundedFrameLayout
import widget.TimePickerDialog

/**
 * send receives the live, edited setting each time save is tapped while a setting is loaded.
 */
class ActivityClassroomSettingUI(
    context: Context,
    send: (ClassroomSetting) -> Unit
) : BaseItemView(context) {
    /**
     * True while a loaded setting differs from initialSetting; its single observer copies every
     * change onto the save button's enabled state.
     */
    private val saveState = BooleanState()
    /**
     * Starts at null. Each observer registered in build is called with the previous and current
     * values when setSetting calls update, and each copies one property into one control.
     */
    private val bindings: ReportPostStateFlow<ClassroomSetting?> =
        ReportPostStateFlow(null)
    /**
     * The object every control edits in place; while it is null, all change listeners and the save
     * handler do nothing.
     */
    private var setting: ClassroomSetting? = null
    /**
     * Baseline for the dirty check, taken in setSetting after binding; null when no setting is
     * loaded.
     */
    private var initialSetting: ClassroomSetting? = null
    private var fetchState: FetchState? = null
    /**
     * Assigned inside build; onScrollChanged toggles its shadow.
     */
    private lateinit var toolbar: ToolbarSimpleUI
    /**
     * Assigned inside build to the loading overlay; setFetchState and setLockVisible only change
     * its visibility.
     */
    private lateinit var lockView: View
    private var lockVisible: Boolean = false
    /**
     * Kotlin runs property initializers in declaration order, so this must stay below saveState
     * and bindings. build registers observers on both and would find them uninitialized if they
     * were declared after it. The lateinit toolbar and lockView get their values during this call.
     */
    private val rootView: View = this.build(context, send)

    /**
     * Stacks three layers on a FrameLayout root: a centered scrolling column of fields, then the
     * toolbar and bottom action card, then a hidden overlay. Each field gets a listener that
     * writes into setting and an observer on bindings that reads from it. Returns the root, which
     * getContentView hands out.
     */
    private fun build(context: Context, send: (ClassroomSetting) -> Unit): View {
        // Each entries array goes to setEntries and its matching values array to setValues of the
        // same picker, so the two arrays of a pair are expected to line up item for item.
        val waitingEntries =
            context.resources.getStringArray(LayoutIds.waitingTimeEntries)
        val waitingValues = context.resources.getStringArray(LayoutIds.waitingTimeValues)
        val durationEntries = context.resources.getStringArray(LayoutIds.durationEntries)
        val durationValues = context.resources.getStringArray(LayoutIds.durationValues)
        val messageEntries = context.resources.getStringArray(LayoutIds.messageStateEntries)
        val messageValues = context.resources.getStringArray(LayoutIds.messageStateValues)
        val weekdayEntries = context.resources.getStringArray(LayoutIds.classDayEntries)
        val weekdayValues = context.resources.getStringArray(LayoutIds.classDayValues)
        val dialogWidth = DimenUtils.dip(context, 296)
        val displayMetrics = context.resources.displayMetrics
        // The column is the smaller of 296dp and screen width minus 64dp. On a 360dp-wide screen
        // min(296, 296) gives 296dp; on a 320dp screen min(296, 256) gives 256dp, leaving at least
        // 32dp per side once centered.
        val panelWidth = min(dialogWidth, displayMetrics.widthPixels - DimenUtils.dip(context, 64))
        val smallGap = DimenUtils.dip(context, 8)
        val largeGap = DimenUtils.dip(context, 24)
        val rootLayout = _FrameLayout(
            AnkoInternals.wrapContextIfNeeded(context, 0)
        )
        ViewStyler.setBackgroundColorResource(rootLayout, ThemeResIds.screenBackground)
        val ui = this
        val scrollView = ObservableScrollView(
            AnkoInternals.wrapContextIfNeeded(rootLayout.context, 0)
        )
        // Every scroll position goes to onScrollChanged, so the toolbar shadow appears as soon as
        // the column leaves its top.
        scrollView.setScrollViewCallbacks { this.onScrollChanged(ui, it) }
        // With clipToPadding off, content may draw into the scroll view's padding area.
        scrollView.clipToPadding = false
        scrollView.setVerticalScrollBarEnabled(false)
        scrollView.setHorizontalScrollBarEnabled(false)
        val scrollContent = _LinearLayout(
            AnkoInternals.wrapContextIfNeeded(scrollView.getContext(), 0)
        ).apply { orientation = LinearLayout.VERTICAL }
        scrollContent.setGravity(Gravity.CENTER_HORIZONTAL)
        val fieldContext = AnkoInternals.wrapContextIfNeeded(scrollContent.context, 0)
        val titleField = TextField(fieldContext)
        titleField.background = DrawableHelper.roundDrawable(
            titleField
        ) { decorateFieldBackground(titleField, this) }
        titleField.setRegex("((http|https)://)(www.)?[a-zA-Z0-9@:%._\\+~#?&//=]{2,256}\\.[a-z]{2,6}\\b([-a-zA-Z0-9@:%._\\+~#?&//=]*)")
        titleField.setTitle(context.getString(ResourceIds.linkFieldTitle))
        titleField.setFieldInputType(0)
        // Each text change stores the trimmed text as liveLink, so " a " is saved as "a" and an
        // all-space entry as an empty string. Edits made while setting is null are dropped.
        titleField.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val it = getSetting()
                if (it != null) {
                    it.liveLink = s?.trim()?.toString()
                    updateDirtyState()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // All six observers hang off the same bindings flow, so one setSetting call refreshes
        // every control.
        bindings.observe { previous, current ->
            bindTextField(
                titleField, previous, current
            )
        }
        AnkoInternals.addView(scrollContent, titleField as View)
        scrollContent.lparamsFor(
            titleField as View,
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        )
        val waitingContext = AnkoInternals.wrapContextIfNeeded(scrollContent.context, 0)
        val waitingPicker = SelectField(waitingContext)
        waitingPicker.setEntries(waitingEntries)
        waitingPicker.setValues(waitingValues)
        waitingPicker.setTitle(context.getString(ResourceIds.waitingTimeTitle))
        // Selections are parsed into liveWaitingTime by onCountChanged.
        waitingPicker.setOnItemSelectListener { onCountChanged(ui, it) }
        bindings.observe { previous, current ->
            bindCountField(
                waitingPicker, previous, current
            )
        }
        AnkoInternals.addView(scrollContent, waitingPicker as View)
        scrollContent.lparamsFor(
            waitingPicker as View,
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        )
        val timeContext = AnkoInternals.wrapContextIfNeeded(scrollContent.context, 0)
        val timeButton = AppCompatTextView(timeContext)
        timeButton.background = DrawableHelper.roundDrawable(
            timeButton
        ) { decorateRoundBackground(timeButton, this) }
        ViewStyler.setTextAppearance(timeButton, StringResourceIds.timeFieldRes)
        timeButton.setTextSize(16.0f)
        // The time text lines up with the start edge in either layout direction.
        timeButton.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
        timeButton.setIncludeFontPadding(false)
        ViewStyler.setHorizontalPadding(
            timeButton,
            DimenUtils.dip(timeButton.context, 24)
        )
        TextStyler.hintResource(timeButton, ResourceIds.startTimeHint)
        // A press opens a time picker seeded from the current liveStartsTimeAt; onTimePicked
        // writes the chosen time back.
        ViewHelper.onPressed(
            timeButton
        ) { showTimePicker(ui, context, timeButton, it) }
        bindings.observe { previous, current ->
            bindTimeText(
                timeButton, previous, current
            )
        }
        AnkoInternals.addView(scrollContent, timeButton as View)
        // Unlike the other fields, the time button gets a fixed 56dp height and 8dp top and bottom
        // margins.
        val row = LayoutParamsHelper.matchParent()
        val buttonHeight = DimenUtils.dip(scrollContent.getContext(), 56)
        val timeParams = LinearLayout.LayoutParams(row, buttonHeight)
        LayoutParamsHelper.setVerticalMargin(timeParams, smallGap)
        timeButton.setLayoutParams(timeParams)
        val weekdayContext = AnkoInternals.wrapContextIfNeeded(scrollContent.context, 0)
        val weekdayPicker = MultiSelectField(weekdayContext)
        weekdayPicker.setTitle(context.getString(ResourceIds.classDaysTitle))
        weekdayPicker.setEntries(weekdayEntries)
        weekdayPicker.setValues(weekdayValues)
        // The picker reports its selection as one string, which onWeekdaysChanged splits on
        // commas.
        weekdayPicker.setOnValueChangedListener { onWeekdaysChanged(ui, it) }
        bindings.observe { previous, current ->
            bindWeekdays(
                weekdayPicker, previous, current
            )
        }
        AnkoInternals.addView(scrollContent, weekdayPicker as View)
        scrollContent.lparamsFor(
            weekdayPicker as View,
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        )
        val durationContext = AnkoInternals.wrapContextIfNeeded(scrollContent.context, 0)
        val durationPicker = SelectField(durationContext)
        durationPicker.setEntries(durationEntries)
        durationPicker.setValues(durationValues)
        durationPicker.setTitle(context.getString(ResourceIds.durationTitle))
        // Selections are parsed into liveDuration by onIntValueSelected.
        durationPicker.setOnItemSelectListener { onIntValueSelected(ui, it) }
        bindings.observe { previous, current ->
            bindFirstIntField(
                durationPicker, previous, current
            )
        }
        AnkoInternals.addView(scrollContent, durationPicker as View)
        scrollContent.lparamsFor(
            durationPicker as View,
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        )
        val messageContext = AnkoInternals.wrapContextIfNeeded(scrollContent.context, 0)
        val messagePicker = SelectField(messageContext)
        messagePicker.setEntries(messageEntries)
        messagePicker.setValues(messageValues)
        messagePicker.setTitle(context.getString(ResourceIds.messageStateTitle))
        // Selections are parsed into messageState by onSecondIntChanged.
        messagePicker.setOnItemSelectListener { onSecondIntChanged(ui, it) }
        bindings.observe { previous, current ->
            bindSecondIntField(
                messagePicker, previous, current
            )
        }
        AnkoInternals.addView(scrollContent, messagePicker as View)
        scrollContent.lparamsFor(
            messagePicker as View,
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()
        )
        // A 24dp empty space closes the column.
        val spacer = Space(scrollContent.context).also { AnkoInternals.addView(scrollContent, it) }
        scrollContent.lparamsFor(
            spacer,
            LayoutParamsHelper.matchParent(),
            largeGap
        )

        AnkoInternals.addView(scrollView, scrollContent as View)
        // The column is fixed at panelWidth and centered horizontally inside the scroll view.
        val contentParams = FrameLayout.LayoutParams(panelWidth, LayoutParamsHelper.wrapContent())
        contentParams.gravity = Gravity.CENTER_HORIZONTAL
        scrollContent.setLayoutParams(contentParams)
        AnkoInternals.addView(rootLayout, scrollView)
        // The scroll view fills the root but keeps 56dp clear at the top and 72dp at the bottom.
        val scrollParams = FrameLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
        scrollParams.topMargin = DimenUtils.dip(rootLayout.getContext(), 56)
        scrollParams.bottomMargin = DimenUtils.dip(rootLayout.getContext(), 72)
        scrollView.setLayoutParams(scrollParams)
        // The toolbar is added after the scroll view, so it draws above it; the reference is kept
        // for onScrollChanged.
        this.toolbar = ViewHelper.attach(
            rootLayout, ToolbarSimpleUI(
                context,
                context.getString(ResourceIds.classroomSettingTitle)
            )
        )
        val containerArg = _FrameLayout(
            AnkoInternals.wrapContextIfNeeded(rootLayout.context, 0)
        )
        // Card background from decorateCardBackground: filled, 30dp corners, 10dp shadow with no
        // offset.
        containerArg.background = DrawableHelper.roundDrawable(
            containerArg
        ) { decorateCardBackground(containerArg, this) }
        val helpFrame = RoundedFrameLayout(
            AnkoInternals.wrapContextIfNeeded(containerArg.context, 0)
        )
        helpFrame.setBorderSize(0.0f)
        helpFrame.setRadius(DimenUtils.dip(helpFrame.context, 30.0f))
        val helpRow = _LinearLayout(
            AnkoInternals.wrapContextIfNeeded(helpFrame.context, 0)
        )
        helpRow.setGravity(Gravity.CENTER_VERTICAL)
        val helpContext = AnkoInternals.wrapContextIfNeeded(helpRow.context, 0)
        val helpButton = AppCompatTextView(helpContext)
        // Reads the theme's selectableItemBackground for the help button's press feedback. The id
        // is read before recycle, which must follow the last read from the TypedArray.
        val attrsArray = intArrayOf(
            AppCompatR.attr.selectableItemBackground
        )
        val typedArray =
            helpButton.getContext().obtainStyledAttributes(attrsArray)
        val resourceId = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        helpButton.setBackgroundResource(resourceId)
        helpButton.setMinWidth(
            DimenUtils.dip(helpButton.getContext(), 50)
        )
        ViewStyler.setTextAppearance(helpButton, StringResourceIds.actionButtonRes)
        ViewStyler.setTextSizeResource(helpButton, MiscResIds.actionButtonStyle)
        helpButton.setGravity(Gravity.CENTER)
        ViewStyler.setTextColorResource(helpButton, ThemeResIds.helpTextColor)
        ViewStyler.setTextResource(helpButton, ResourceIds.helpText)
        // Opens help through Navigator with the screen's context; the clicked view is ignored.
        ViewHelper.onClick(helpButton) { onHelpClicked(context, it) }
        AnkoInternals.addView(helpRow, helpButton as View)
        helpRow.lparamsFor(
            helpButton as View,
            LayoutParamsHelper.wrapContent(),
            LayoutParamsHelper.wrapContent()
        )
        // A zero-width spacer with weight 1 sits between the help and save buttons.
        val rowSpacer = Space(helpRow.context).also { AnkoInternals.addView(helpRow, it) }
        helpRow.lparamsFor(
            rowSpacer,
            0,
            1,
            1.0f
        )
        val saveContext = AnkoInternals.wrapContextIfNeeded(helpRow.context, 0)
        val saveButton = AppCompatTextView(saveContext)
        saveButton.background = DrawableHelper.rippleDrawable(
            saveButton
        ) { decorateRippleBackground(saveButton, this) }
        // The save button's width stays between 128dp and 200dp.
        saveButton.setMinWidth(
            DimenUtils.dip(saveButton.getContext(), 128)
        )
        saveButton.setMaxWidth(
            DimenUtils.dip(saveButton.getContext(), 200)
        )
        ViewStyler.setTextAppearance(saveButton, StringResourceIds.actionButtonRes)
        ViewStyler.setTextSizeResource(saveButton, MiscResIds.actionButtonStyle)
        saveButton.setGravity(Gravity.CENTER)
        ViewStyler.setTextResource(saveButton, ResourceIds.saveText)
        ViewStyler.setTextColor(saveButton, -1)
        // Starts disabled; only saveState's observer enables it, once updateDirtyState finds an
        // edit.
        saveButton.setEnabled(false)
        saveState.observe { previous, current ->
            setViewEnabled(
                saveButton, previous, current
            )
        }
        // Hands the live setting, not initialSetting, to send.
        ViewHelper.onClick(saveButton) { onSaveClicked(ui, send, it) }
        AnkoInternals.addView(helpRow, saveButton as View)
        val saveWidth = LayoutParamsHelper.wrapContent()
        val saveHeight = DimenUtils.dip(helpRow.getContext(), 56)
        helpRow.lparamsFor(saveButton as View, saveWidth, saveHeight)
        AnkoInternals.addView(helpFrame, helpRow as View)
        val rowParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
        rowParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        helpRow.setLayoutParams(rowParams)
        AnkoInternals.addView(containerArg, helpFrame as View)
        val cardWidth = LayoutParamsHelper.matchParent()
        val cardHeight = DimenUtils.dip(containerArg.getContext(), 88)
        val containerParams = FrameLayout.LayoutParams(
            cardWidth,
            cardHeight
        )
        LayoutParamsHelper.setHorizontalMargin(containerParams, largeGap)
        // Inside the card the rounded row frame is 88dp tall with 24dp side margins.
        helpFrame.setLayoutParams(containerParams)
        AnkoInternals.addView(rootLayout, containerArg as View)
        val bottomWidth = LayoutParamsHelper.matchParent()
        val bottomHeight = LayoutParamsHelper.wrapContent()
        val bottomParams = FrameLayout.LayoutParams(bottomWidth, bottomHeight)
        val edgeOffset = DimenUtils.dip(rootLayout.getContext(), 10)
        // Negative 10dp margins on the left, right and bottom push the card 10dp past those screen
        // edges, the same amount as its 10dp shadow radius.
        LayoutParamsHelper.setHorizontalMargin(
            bottomParams,
            -edgeOffset
        )
        bottomParams.bottomMargin = -DimenUtils.dip(rootLayout.getContext(), 10)
        // Pins the action card to the bottom of the screen.
        bottomParams.gravity = Gravity.BOTTOM
        containerArg.setLayoutParams(bottomParams)
        val overlay = _FrameLayout(
            AnkoInternals.wrapContextIfNeeded(rootLayout.context, 0)
        )
        ViewStyler.setBackgroundColor(overlay, 536870912)
        // A clickable overlay consumes taps, so controls beneath it do not react while it is
        // shown; it starts GONE.
        overlay.setClickable(true)
        overlay.setVisibility(View.GONE)
        // The spinner comes from ProgressBarFactory and is centered in the overlay.
        val spinner = ProgressBarFactory(2.0f, true, 0.0f, false)
            .invoke(
                AnkoInternals.wrapContextIfNeeded(overlay.context, 0)
            )
        AnkoInternals.addView(overlay, spinner)
        val spinnerWidth = LayoutParamsHelper.wrapContent()
        val spinnerHeight = LayoutParamsHelper.wrapContent()
        val spinnerParams = FrameLayout.LayoutParams(spinnerWidth, spinnerHeight)
        spinnerParams.gravity = Gravity.CENTER
        spinner.setLayoutParams(spinnerParams)
        // Added last, so the overlay draws above the scroll content, toolbar and action card.
        AnkoInternals.addView(rootLayout, overlay as View)
        val lockWidth = LayoutParamsHelper.matchParent()
        val lockHeight = LayoutParamsHelper.matchParent()
        // lockView receives what lparamsFor returns for the full-size overlay.
        this.lockView = rootLayout.lparamsFor(overlay, lockWidth, lockHeight)
        val layoutContext = context
        AnkoInternals.addView(
            layoutContext,
            rootLayout
        )
        val rootWidth = LayoutParamsHelper.matchParent()
        val rootHeight = LayoutParamsHelper.matchParent()
        val rootParams = ViewGroup.MarginLayoutParams(rootWidth, rootHeight)
        rootLayout.setLayoutParams(rootParams)
        return rootLayout as View
    }

    /**
     * Loads a setting, or null to clear, and resets the dirty baseline. The order matters: bind,
     * then snapshot, then recompute. Because initialSetting is taken after bindings.update, any
     * value that binding pushes back into setting through a listener becomes part of the baseline,
     * so a fresh load leaves save disabled. With null, initialSetting becomes null and
     * updateDirtyState reports clean.
     */
    fun setSetting(value: ClassroomSetting?) {
        // `setting` is assigned before the fields are bound, so any change listener fired by
        // binding writes into the new setting.
        this.setting = value
        bindings.update(value)
        this.initialSetting = if (value != null) value.copy() else null
        updateDirtyState()
    }

    /**
     * A null state leaves the overlay as it is. Loading shows it only when no setting is loaded
     * yet, so a reload over existing data stays interactive. Any other state hides it.
     */
    fun setFetchState(value: FetchState?) {
        this.fetchState = value
        if (value != null) {
            if (value is FetchState.Loading) {
                this.lockView.setVisibility(if (this.setting == null) View.VISIBLE else View.GONE)
            } else {
                this.lockView.setVisibility(View.GONE)
            }
        }
    }

    override fun getContentView(): View {
        return rootView
    }

    /**
     * Shows or hides the overlay directly; a later setFetchState call can change it again.
     */
    fun setLockVisible(value: Boolean) {
        this.lockVisible = value
        this.lockView.setVisibility(if (value) View.VISIBLE else View.GONE)
    }

    fun getSetting(): ClassroomSetting? {
        return this.setting
    }

    /**
     * Dirty only when a setting is loaded and != initialSetting, which relies on
     * ClassroomSetting's equals. For example, right after setSetting it is false, and after
     * picking a new duration it becomes true.
     */
    private fun updateDirtyState() {
        val dirty =
            this.setting != null && this.setting != this.initialSetting
        this.saveState.update(dirty)
    }

    /**
     * scrollY 0 hides the toolbar shadow; any positive offset shows it.
     */
    private fun onScrollChanged(ui: ActivityClassroomSettingUI, scrollY: Int) {
        ui.toolbar.setShadowVisible(scrollY > 0)
    }

    /**
     * Creates the indeterminate progress bar shown on the lock overlay.
     */
    private class ProgressBarFactory(
        private val strokeWidth: Float,
        private val rounded: Boolean,
        private val speed: Float,
        private val bidirectional: Boolean
    ) : (Context) -> View {
        /**
         * Wraps the four stored options into an IndeterminateProgressDrawable for a new
         * MaterialProgressBar on each call.
         */
        override fun invoke(context: Context): View {
            val bar = MaterialProgressBar(context)
            bar.setIndeterminateDrawable(
                IndeterminateProgressDrawable(
                    context, this.strokeWidth, this.rounded, this.speed, this.bidirectional
                )
            )
            bar.setUseIntrinsicPadding(false)
            return bar
        }
    }

    /**
     * Each listener and binder here takes the screen as ui and reaches its private setting and
     * updateDirtyState through it.
     */
    companion object {
        private fun decorateFieldBackground(field: TextField, shape: ShapeBuilder) {
            shape.radius(DimenUtils.dip(field.getContext(), 30.0f))
            shape.colorRes(ThemeResIds.fieldBackground)
        }

        /**
         * Shows after.liveLink, or clears the field with null when no setting is loaded.
         */
        private fun bindTextField(
            field: TextField,
            before: ClassroomSetting?,
            after: ClassroomSetting?
        ) {
            field.setValue(if (after != null) after.liveLink else null)
        }

        /**
         * Parses the selected value into liveWaitingTime: "15" gives 15, and null or a non-number
         * such as "abc" gives 0.
         */
        private fun onCountChanged(ui: ActivityClassroomSettingUI, value: String?) {
            val current = ui.setting
            if (current != null) {
                val number = if (value != null) value.toIntOrNull() else null
                current.liveWaitingTime = if (number != null) number else 0
                ui.updateDirtyState()
            }
        }

        /**
         * Selects liveWaitingTime as text (10 becomes "10"). When the setting is null, the picker
         * keeps its last selection.
         */
        private fun bindCountField(
            picker: SelectField,
            before: ClassroomSetting?,
            after: ClassroomSetting?
        ) {
            if (after != null) {
                picker.setValue(after.liveWaitingTime.toString())
            }
        }

        private fun decorateCardBackground(card: _FrameLayout, shape: ShapeBuilder) {
            shape.fillColor(-1)
            shape.cornerRadius(DimenUtils.dip(card.getContext(), 30.0f))
            shape.shadowRadius(DimenUtils.dip(card.getContext(), 10.0f))
            shape.shadowDx(0.0f)
            shape.shadowDy(0.0f)
        }

        private fun onHelpClicked(context: Context, it: View?) {
            Navigator.openHelp(context)
        }

        private fun decorateRippleBackground(button: AppCompatTextView, shape: ShapeBuilder) {
            shape.radius(DimenUtils.dip(button.getContext(), 30.0f))
            shape.colorRes(ThemeResIds.saveButtonBackground)
        }

        /**
         * Only the new value matters; the button's enabled state mirrors saveState exactly.
         */
        private fun setViewEnabled(view: View, before: Boolean, after: Boolean) {
            view.setEnabled(after)
        }

        /**
         * Nothing is sent while setting is null. The dirty baseline is not reset here; it changes
         * only on the next setSetting call.
         */
        private fun onSaveClicked(
            ui: ActivityClassroomSettingUI,
            send: (ClassroomSetting) -> Unit,
            it: View?
        ) {
            val current = ui.setting
            if (current != null) {
                send.invoke(current)
            }
        }

        private fun decorateRoundBackground(button: AppCompatTextView, shape: ShapeBuilder) {
            shape.radius(DimenUtils.dip(button.getContext(), 30.0f))
            shape.colorRes(ThemeResIds.fieldBackground)
        }

        /**
         * Seeds the dialog from an "HH:mm" string: "07:45" gives 7 and 45, "7" gives 7 and 0, and
         * non-numeric parts become 0. With no setting or no time, it opens at 00:00.
         */
        private fun showTimePicker(
            ui: ActivityClassroomSettingUI,
            context: Context,
            button: AppCompatTextView,
            it: View?
        ) {
            var hour = 0
            var minute = 0
            val parts = ui.setting?.liveStartsTimeAt?.split(":")
            if (parts != null) {
                hour = parts.getOrNull(0)?.toIntOrNull() ?: 0
                minute = parts.getOrNull(1)?.toIntOrNull() ?: 0
            }

            val dialog = TimePickerDialog(
                context
            ) { hourOfDay, minuteOfHour ->
                this.onTimePicked(
                    ui,
                    button,
                    hourOfDay,
                    minuteOfHour
                )
            }
            dialog.setTime(hour, minute)
            dialog.show()
        }

        /**
         * Formats the pick as two-digit fields, so hour 9 and minute 5 become "09:05".
         * Locale.ENGLISH keeps ASCII digits whatever the device locale is. The button text is set
         * here because bindings is not updated. The pick is dropped if no setting is loaded.
         */
        private fun onTimePicked(
            ui: ActivityClassroomSettingUI,
            button: AppCompatTextView,
            hour: Int,
            minute: Int
        ) {
            val current = ui.setting
            if (current != null) {
                val formatted = String.format(Locale.ENGLISH, "%02d:%02d", hour, minute)
                current.liveStartsTimeAt = formatted
                button.setText(current.liveStartsTimeAt)
                ui.updateDirtyState()
            }
        }

        /**
         * setText(null) leaves the text empty, which lets the start-time hint set in build show.
         */
        private fun bindTimeText(
            button: AppCompatTextView,
            before: ClassroomSetting?,
            after: ClassroomSetting?
        ) {
            button.setText(if (after != null) after.liveStartsTimeAt else null)
        }

        /**
         * Turns the picker's string into classDays: "1,3,5" gives [1, 3, 5], and null or "" gives
         * null. Each comma-separated piece must parse with toInt, which throws
         * NumberFormatException otherwise, for example on " 3".
         */
        private fun onWeekdaysChanged(ui: ActivityClassroomSettingUI, value: String?) {
            val current = ui.setting
            if (current != null) {
                var list: List<Int>? = null
                if (value != null) {
                    val text = if (value.length > 0) value else null
                    if (text != null) {
                        list = text.split(",").map { it.toInt() }
                    }
                }

                current.classDays = list
                ui.updateDirtyState()
            }
        }

        /**
         * Writes classDays back in the same comma format that onWeekdaysChanged splits, so [2, 4]
         * becomes "2,4". A null setting or null classDays leaves the picker unchanged.
         */
        private fun bindWeekdays(
            picker: MultiSelectField,
            before: ClassroomSetting?,
            after: ClassroomSetting?
        ) {
            if (after != null) {
                val days = after.classDays
                if (days != null) {
                    picker.setValue(days.joinToString(","))
                }
            }
        }

        /**
         * Same parsing as onCountChanged but for liveDuration: "45" gives 45, and null or a
         * non-number gives 0.
         */
        private fun onIntValueSelected(ui: ActivityClassroomSettingUI, value: String?) {
            val current = ui.setting
            if (current != null) {
                val number = if (value != null) value.toIntOrNull() else null
                current.liveDuration = if (number != null) number else 0
                ui.updateDirtyState()
            }
        }

        /**
         * Selects liveDuration as text; a null setting leaves the picker unchanged.
         */
        private fun bindFirstIntField(
            picker: SelectField,
            before: ClassroomSetting?,
            after: ClassroomSetting?
        ) {
            if (after != null) {
                picker.setValue(after.liveDuration.toString())
            }
        }

        /**
         * Same parsing for messageState: "2" gives 2, and null or a non-number gives 0.
         */
        private fun onSecondIntChanged(ui: ActivityClassroomSettingUI, value: String?) {
            val current = ui.setting
            if (current != null) {
                val number = if (value != null) value.toIntOrNull() else null
                current.messageState = if (number != null) number else 0
                ui.updateDirtyState()
            }
        }

        /**
         * Selects messageState as text; a null setting leaves the picker unchanged.
         */
        private fun bindSecondIntField(
            picker: SelectField,
            before: ClassroomSetting?,
            after: ClassroomSetting?
        ) {
            if (after != null) {
                picker.setValue(after.messageState.toString())
            }
        }
    }
}
