/*
 * Shows a bottom sheet that asks for a numeric entry code before entering a classroom. Each edit
 * runs through EnterCodeWatcher, which clears the error, sets pendingCode and enables the button
 * only for trimmed input of at least three characters. The button or the keyboard's Go action
 * passes pendingCode to submitCode. The first code submitted is saved in AppPrefs and reported as
 * true; later codes must equal the saved one, otherwise errorState shows an error. The behavior
 * starts hidden and is expanded by a posted call, and tapping outside the content hides it again.
 */
package com.norletor.mahak.module.school.ui.view

import app.config.ViewIds
import app.config.ResourceIds

import util.Navigator.loadFont
import extensions.onClick
import extensions.onTap

import state.BooleanState
import state.ObservableState

import drawable.DrawableHelper.rippleDrawable
import drawable.roundDrawable

import app.prefs.AppPrefs.INSTANCE as AppPrefs

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout

import res.ColorIds
import res.DimenIds
import app.ids.resources.FontIds

import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.core.anko.*
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.jetbrains.anko.*
import org.jetbrains.anko.design.coordinatorLayout

class SheetEnterClassroomCheckUI(
    context: Context,
    private val enterCallback: (Boolean) -> Unit
) : BottomSheetUI(context) {

    /**
     * Trimmed field text when it has at least three characters, otherwise null. Only
     * EnterCodeWatcher sets it, and both submit paths read it.
     */
    private var pendingCode: String? = null
    /**
     * Observed by the button in init, which copies each new value onto its enabled flag.
     */
    private val enabledState = BooleanState()
    /**
     * Text shown under the field. Every edit sets it to empty, and a mismatched code sets it to
     * the invalid-code message.
     */
    private val errorState = ObservableState<String>()
    /**
     * Falls back to the default typeface when loadFont returns null, so the field always receives
     * a non-null typeface.
     */
    private val typeface: Typeface = loadFont(context, FontIds.input_font) ?: Typeface.DEFAULT
    /**
     * Assigned at the start of init, before rootView is built, because the posted expand, the
     * outside tap and the content lparams all read it.
     */
    private var behavior: LockableBottomSheetBehavior<LinearLayout>
    private lateinit var container: ViewGroup
    private val rootView: View

    override fun getRootView(): View = rootView

    /**
     * Returns the same behavior instance that init attaches to the content layout's params.
     */
    override fun getBottomSheetBehavior(): BottomSheetBehavior<*>?
        = behavior

    init {
        // dip converts to pixels for the screen density; at density 2, for example, 24 becomes 48
        // pixels.
        val inputPadding = context.dip(8)
        val sheetPadding = context.dip(24)
        val fieldHeight = context.dip(56)

        // ----------------------------------------------------------------
        // Behavior
        // ----------------------------------------------------------------

        behavior = LockableBottomSheetBehavior<LinearLayout>().apply {
            isHideable = true
            skipCollapsed = false
            isFitToContents = false
            isDraggable = true
            // Starting in STATE_HIDDEN requires isHideable above. The expand posted in the
            // coordinator then slides the sheet up after the first layout.
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(SheetCallback())
        }

        // ----------------------------------------------------------------
        // View Hierarchy
        // ----------------------------------------------------------------

        rootView = context.coordinatorLayout {
            // The sheet starts hidden and slides up once laid out
            post { behavior.state = BottomSheetBehavior.STATE_EXPANDED }

            // ----------------------------------------------------------------
            // Outside Area (tapping it hides the sheet)
            // ----------------------------------------------------------------

            view {
                isSoundEffectsEnabled = false
                // Hides by changing the behavior state rather than removing views, so the change
                // also reaches the callback registered on the behavior.
                onTap {
                    behavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }.lparams(width = matchParent, height = matchParent)

            // ----------------------------------------------------------------
            // Content
            // ----------------------------------------------------------------

            container = verticalLayout {
                background = roundDrawable {
                    topRadius = dip(25f)
                    fillColor = ColorIds.a100
                }
                isSoundEffectsEnabled = false
                // A clickable content area consumes touches, so taps inside the sheet never reach
                // the full-size outside view beneath it that hides the sheet.
                isClickable = true
                setPadding(sheetPadding, sheetPadding, sheetPadding, sheetPadding)

                // ----------------------------------------------------------------
                // Enter Code
                // ----------------------------------------------------------------

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    appCompatTextView {
                        fontResource = FontIds.title_font
                        textSizeDimen = DimenIds.title_text_size
                        textColor = primaryColor()
                        textResource = ResourceIds.verified
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = dip(10)
                    }

                    appCompatEditText {
                        id = ViewIds.code_text_view
                        background = roundDrawable {
                            cornerRadius = dip(30f)
                            fillColor = ColorIds.a5
                        }
                        minimumHeight = fieldHeight
                        gravity = Gravity.CENTER
                        padding = inputPadding
                        hintResource = ResourceIds.enter_code_hint
                        isSingleLine = true
                        imeOptions =
                            EditorInfo.IME_ACTION_GO or EditorInfo.IME_FLAG_NO_FULLSCREEN
                        // A number keyboard with the password variation masks the typed digits.
                        inputType =
                            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                        typeface = this@SheetEnterClassroomCheckUI.typeface
                        addTextChangedListener(EnterCodeWatcher())
                        // Go with a pending code submits it and returns false, leaving the action
                        // unconsumed. Any other action, or Go with no valid code, returns true and
                        // is consumed with no effect.
                        setOnEditorActionListener { _, actionId, _ ->
                            if (actionId == EditorInfo.IME_ACTION_GO) {
                                pendingCode?.let {
                                    submitCode(it)
                                    return@setOnEditorActionListener false
                                }
                            }
                            true
                        }
                        textSize = 20f
                    }.lparams(width = matchParent, height = wrapContent) {
                        topMargin = sheetPadding
                    }

                    // ----------------------------------------------------------------
                    // Error Text
                    // ----------------------------------------------------------------

                    appCompatTextView {
                        textSize = 14f
                        isSingleLine = true
                        textColorResource = ColorIds.red_500
                        minHeight = dip(32)
                        // Each errorState value replaces the text, so the empty value set on every
                        // edit clears the message.
                        errorState { _, error ->
                            text = error
                        }
                    }.lparams(width = wrapContent, height = wrapContent)
                }.lparams(width = matchParent, height = wrapContent) {
                    bottomMargin = dip(8)
                }

                // ----------------------------------------------------------------
                // Button
                // ----------------------------------------------------------------

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    appCompatTextView {
                        background = rippleDrawable(this) {
                            cornerRadius = sp(30)
                            fillColor = ColorIds.ripple_orange
                        }
                        minimumHeight = fieldHeight
                        gravity = Gravity.CENTER
                        // Chosen once, while the view is built. After the first code is saved the
                        // label stays set_enter_code until the sheet is created again.
                        textResource = if (AppPrefs.enterCode == null) {
                            ResourceIds.set_enter_code
                        } else {
                            ResourceIds.enter_classroom
                        }
                        textColor = Color.WHITE
                        textSizeDimen = DimenIds.title_text_size
                        // Starts disabled so an empty field cannot be submitted. The enabledState
                        // observer enables it once the watcher reports a code of valid length.
                        isEnabled = false
                        enabledState { _, enabled ->
                            isEnabled = enabled
                        }
                        onClick {
                            // When pendingCode is null the click does nothing, which also covers a
                            // click arriving as the button is being disabled.
                            pendingCode?.let { code ->
                                submitCode(code)
                            }
                        }
                    }.lparams(width = matchParent, height = wrapContent)

                    // ----------------------------------------------------------------
                    // Help Text
                    // ----------------------------------------------------------------

                    appCompatTextView {
                        textColorResource = ColorIds.a1000
                        textSize = 14f
                        textResource = ResourceIds.need_enter_code_help
                        gravity = Gravity.CENTER
                    }.lparams(width = wrapContent, height = wrapContent) {
                        topMargin = dip(30)
                    }
                }.lparams(width = matchParent, height = wrapContent) {
                    // Pushes the button group to the bottom of the content column.
                    gravity = Gravity.BOTTOM
                }
            }.lparams(width = matchParent, height = wrapContent) {
                // Putting the behavior into these layout params makes the coordinator treat this
                // layout as the bottom sheet.
                behavior = this@SheetEnterClassroomCheckUI.behavior
            }
        }.apply {
            // Gives the root full-size margin params before it is handed out through getRootView.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    override fun close() {
        // Closing dismisses the sheet rather than finishing the host; finishHost does that
        // separately.
        dismissSheet()
    }

    /**
     * Does nothing when the context is not an Activity.
     */
    fun finishHost() {
        (context as? Activity)?.finishAfterTransition()
    }

    private fun submitCode(code: String) {
        (context as? Activity)?.run {
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus?.windowToken,
                0
            )
        }

        // The first code entered is stored; later entries must match it
        val localCode = AppPrefs.enterCode
        // Example: with nothing saved, "1234" is stored and reported as true. Later, "1234"
        // reports true, while "999" only sets the error text and the callback is not called.
        if (localCode == null) {
            AppPrefs.enterCode = code
            enterCallback(true)
        } else {
            if (code == localCode) {
                enterCallback(true)
            } else {
                errorState.value = context.getString(ResourceIds.invalid_enter_code_error)
            }
        }
    }

    private inner class EnterCodeWatcher : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            // Clears any earlier mismatch message as soon as the user edits the field.
            errorState.value = ""
            pendingCode =
                s?.trim()?.toString()?.let {
                    // Example: " 12 " trims to "12", which has length 2, so pendingCode becomes
                    // null and the button is disabled; "123" is kept and enables it.
                    if (it.length >= 3) it else null
                }
            enabledState.value = pendingCode != null
        }

        override fun beforeTextChanged(
            s: CharSequence?, start: Int, count: Int, after: Int
        ) = Unit

        override fun onTextChanged(
            s: CharSequence?, start: Int, before: Int, count: Int
        ) = Unit
    }
}
