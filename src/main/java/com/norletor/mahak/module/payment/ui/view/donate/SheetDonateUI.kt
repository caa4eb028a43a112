/*
 * Builds a bottom sheet where the user picks a donation amount, by preset buttons, a minus/plus
 * stepper of 10,000 or typing, and then asks the view model for a payment URL that is passed to
 * openUrl. Every amount change goes through setAmount. It stores the Int in amount, updates three
 * BooleanStates that the stepper and confirm button observe for their enabled state, and rewrites
 * the EditText with formatted text. AmountWatcher parses typed text back into an Int and feeds it
 * to setAmount, detaching itself around that rewrite. The coordinator view and its behavior are
 * built once in init, and onReleaseContent detaches the view from its parent.
 */
package com.norletor.mahak.module.payment.ui.view.donate

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.space
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.extensions.openUrl
import app.log.AppLogger
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import drawable.roundDrawable
import state.BooleanState
import app.payment.PaymentViewModel2
import extensions.onClick
import org.jetbrains.anko.verticalMargin
import viewdsl.setTextColorRes
import java.text.DecimalFormat
import design.R as DesignR
import strings.R as StringR

class SheetDonateUI(context: Context, private val viewModel: PaymentViewModel2) : BottomSheetUI(context) {

    /**
     * The amount the stepper and confirm button act on; the EditText only shows a formatted copy
     * of it. Zero is shown as a blank field.
     */
    private var amount = 0
    private val currencyUnit: String = context.getString(StringR.string.amount_unit)
    /**
     * The unit is a literal suffix after one space, with grouping and digits from the default
     * locale; setAmount's cursor position depends on that single space.
     */
    private val amountFormat = DecimalFormat("#,### $currencyUnit")
    /**
     * Reused and overwritten on each reformat instead of building a new string.
     */
    private val amountText = SpannableStringBuilder()
    /**
     * Drives the minus stepper; true from 20,000 up, so one step down never goes below 10,000.
     */
    private val minValid = BooleanState(false)
    /**
     * Drives the plus stepper; true up to 29,990,000, so one step up reaches at most 30,000,000.
     */
    private val maxValid = BooleanState(true)
    /**
     * Drives the confirm button: amounts from 10,000 to 30,000,000 inclusive. All three initial
     * values match an amount of 0.
     */
    private val rangeValid = BooleanState(false)
    /**
     * Assigned inside init when the field is built; setAmount and the watcher both use it, so
     * neither may run before that.
     */
    private lateinit var edtAmount: EditText
    private var sheetBehavior: LockableBottomSheetBehavior<View>
    override fun getBehavior(): BottomSheetBehavior<*> = sheetBehavior
    private val contentView: View
    override fun getView(): View = contentView

    /**
     * Removes the content view from its current parent so it can be attached elsewhere; the as?
     * cast makes this do nothing when it has no ViewGroup parent.
     */
    fun onReleaseContent() {
        (contentView.parent as? ViewGroup)?.removeView(contentView)
    }

    /**
     * Example: with the cursor after the digits of 100,000, typing 5 gives 100,0005 plus the unit,
     * which yields 1000005, and setAmount redisplays 1,000,005.
     */
    private inner class AmountWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            AppLogger.debug("on text changed: $s")
            // Detach while reformatting so setText does not re-enter this watcher.
            edtAmount.removeTextChangedListener(this)
            // Unit letters and grouping separators are stripped as well. toIntOrNull gives null
            // for an empty result and for digits beyond Int range.
            val number = nonDigitRegex.replace(s.toString(), "").toIntOrNull()
            if (number != null) {
                AppLogger.debug("extracted amount: $number")
                // If the digits equal amount, nothing is redrawn and the text stays as typed.
                // Larger values are clamped, so one more digit typed onto 30,000,000 snaps back to
                // 30,000,000.
                if (number != amount) {
                    setAmount(if (number > 30000000) 30000000 else number)
                }
            } else {
                // Reached when no digits remain, such as after deleting the last one, and also on
                // Int overflow; both reset to 0 and empty the field.
                setAmount(0)
            }
            // Reattached only after setAmount's setText, so later keystrokes are seen again.
            edtAmount.addTextChangedListener(this)
        }
    }

    init {
        // s4 sizes the stepper icons, s16 the stepper boxes and s8 the outer padding and margins.
        val s4 = context.dip(20)
        val s8 = context.dip(24)
        val s16 = context.dip(32)

        sheetBehavior = LockableBottomSheetBehavior<View>().apply {
            isHideable = true
            isFitToContents = false
            skipCollapsed = false
            isDraggable = true
            // Starts in state 5; the runnable posted below moves it to state 3.
            state = 5

            addBottomSheetCallback(SheetCallback())
        }
        contentView = context.coordinatorLayout {
            // Posted instead of set directly, so the state change runs from the UI queue after the
            // view is attached rather than during construction.
            post { sheetBehavior.state = 3 }

            // Backdrop behind the sheet; tapping it closes the sheet.
            view {
                isSoundEffectsEnabled = false
                onClick { dismissSheet() }
            }.layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)

            verticalLayout {
                background = roundDrawable {
                    topCornerRadius = dip(25f)
                    solidColor = DesignR.color.sheet_background
                }
                isSoundEffectsEnabled = false
                // A clickable sheet consumes its own taps, so touches on empty parts of it never
                // reach the backdrop underneath.
                isClickable = true

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    horizontalPadding = (s8)

                    ankoView({ AppCompatImageView(it, null, DesignR.style.close_button) }, DesignR.style.close_button) {
                        imageResource = DesignR.drawable.ic_close
                        onClick { dismissSheet() }
                    }

                    // The weighted spacer pushes the title to the far end of the row, away from
                    // the close button.
                    space().lparams(0, 1, 1f)

                    ankoView(::AppCompatTextView, 0) {
                        textAppearance = DesignR.style.title_text
                        text = context.getString(StringR.string.donate_title, context.getString(StringR.string.donate_subject))
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = dip(16)
                    }
                }.lparams(matchParent, wrapContent) {
                    verticalMargin = s8
                }

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    horizontalPadding = (dip(16))

                    // i takes 1, 2 and 3; the else branches handle 3. The labels are fixed text,
                    // not run through amountFormat.
                    for (i in 1..<4) {
                        ankoView(::AppCompatTextView, 0) {
                            background = roundDrawable {
                                cornerRadius = dip(8f)
                                strokeWidth = dip(1.5f)
                                strokeColor = DesignR.color.preset_stroke
                                fillColor = DesignR.color.field_fill
                            }
                            gravity = Gravity.CENTER
                            onClick {
                                // Presets replace any typed value outright; all three lie within
                                // the confirmable range.
                                setAmount(
                                    when (i) {
                                        1 -> 100000
                                        2 -> 200000
                                        else -> 500000
                                    }
                                )
                            }
                            text = when (i) {
                                1 -> "100,000"
                                2 -> "200,000"
                                else -> "500,000"
                            }
                        }.lparams(0, dip(42), 1f) {
                            horizontalMargin = (dip(8))
                        }
                    }
                }.lparams(matchParent, wrapContent) {
                    verticalMargin = dip(8)
                }

                linearLayout {
                    // Forced LTR so minus stays left of the field and plus right of it in
                    // right-to-left locales too.
                    layoutDirection = View.LAYOUT_DIRECTION_LTR
                    gravity = Gravity.CENTER_VERTICAL
                    horizontalPadding = (s8)

                    frameLayout {
                        background = roundDrawable {
                            cornerRadius = dip(8f)
                            strokeWidth = dip(1.5f)
                            strokeTint = DesignR.color.stepper_tint
                            fillColor = DesignR.color.field_fill
                        }
                        // Example: at 15,000 minValid is false, so this stays disabled, since the
                        // step would give 5,000.
                        onClick { setAmount(amount - 10000) }
                        // Starts disabled to match minValid's initial false; the observer then
                        // keeps it in step. The icon is handled the same way so its tint list can
                        // follow the enabled state.
                        isEnabled = false
                        minValid.observe { _, valid -> isEnabled = valid }

                        ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                            imageResource = DesignR.drawable.ic_minus
                            supportImageTintList = ResourcesCompat.getColorStateList(resources, DesignR.color.stepper_tint, null)
                            isEnabled = false
                            minValid.observe { _, valid -> isEnabled = valid }
                        }.lparams(s4, s4) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(s16, s16)

                    // The watcher is attached before edtAmount is assigned; no text is set during
                    // init, so it first runs afterwards.
                    edtAmount = ankoView(::AppCompatEditText, 0) {
                        background = null
                        gravity = Gravity.CENTER
                        inputType = InputType.TYPE_CLASS_NUMBER
                        imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE
                        textSize = 17f
                        addTextChangedListener(AmountWatcher())
                    }.lparams(0, wrapContent, 1f)

                    frameLayout {
                        background = roundDrawable {
                            cornerRadius = dip(8f)
                            strokeWidth = dip(1.5f)
                            strokeTint = DesignR.color.stepper_tint
                            fillColor = DesignR.color.field_fill
                        }
                        // No initial isEnabled here, which matches maxValid starting true; at
                        // 29,990,000 one step reaches 30,000,000 and further steps are disabled.
                        onClick { setAmount(amount + 10000) }
                        maxValid.observe { _, valid -> isEnabled = valid }

                        ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                            imageResource = DesignR.drawable.ic_plus
                            supportImageTintList = ResourcesCompat.getColorStateList(resources, DesignR.color.stepper_tint, null)
                        }.lparams(s4, s4) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(s16, s16)
                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(8)
                }

                // button: confirm
                ankoView(::AppCompatTextView, 0) {
                    textResource = StringR.string.donate_confirm
                    background = roundDrawable {
                        cornerRadius = dip(8f)
                        fillColor = DesignR.color.confirm_fill
                    }
                    setTextColorRes(DesignR.color.confirm_text)
                    onClick {
                        // Disabled while the request runs so repeated taps don't send duplicate
                        // requests. When the callback returns, whether or not a URL came back, it
                        // is re-enabled only if the current amount is in range.
                        isEnabled = false
                        // amount is read at tap time; a null or empty URL opens nothing.
                        viewModel.requestPayment(amount) { paymentUrl ->
                            if (!paymentUrl.isNullOrEmpty()) {
                                context.openUrl(paymentUrl)
                            }
                            isEnabled = rangeValid.value
                        }
                    }
                    // Starts from rangeValid's current value, then follows every change to it.
                    isEnabled = rangeValid.value
                    rangeValid.observe { _, valid -> isEnabled = valid }
                    gravity = Gravity.CENTER
                }.lparams(matchParent, dip(52)) {
                    topMargin = dip(52)
                    bottomMargin = s8
                    horizontalMargin = (s8)
                }
            }.lparams(matchParent, wrapContent) {
                // Attaches to the sheet the same behavior instance that getBehavior returns.
                behavior = sheetBehavior
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Sole writer of amount and the three states. It does not clamp: typed values over 30,000,000
     * are clamped by the watcher, and the states bound the stepper. Example: 15000 sets minValid
     * false, maxValid true and rangeValid true.
     */
    private fun setAmount(value: Int) {
        amount = value
        minValid.value = value >= 20000
        maxValid.value = value <= 29990000
        rangeValid.value = value in 10000..30000000
        // An amount of 0 or less is shown as an empty field rather than formatted.
        amountText.replace(0, amountText.length, if (value > 0) amountFormat.format(value) else "")
        edtAmount.setText(amountText)
        if (amountText.isNotEmpty()) {
            // Puts the cursor right after the digits, before the currency suffix.
            edtAmount.setSelection(amountText.length - currencyUnit.length - 1)
        }
    }

    /**
     * Public way to close the sheet, through the same call the close button and backdrop use.
     */
    fun closeSheet() {
        dismissSheet()
    }

    companion object {
        // Strips everything but digits from the typed text.
        // Nd takes every script's digits, so the locale's formatted digits (Persian in "fa") stay.
        private val nonDigitRegex = Regex("[^\\p{Nd}]")
    }

}
