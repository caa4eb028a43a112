/*
 * Builds a bottom-sheet donation form in code: a header with a back button and a title, three
 * preset amount chips, a minus and plus stepper around a numeric field, and a pay button. A chip,
 * a stepper button or typed digits each change the amount through setAmount, which stores the
 * value, updates three BooleanState flags and rewrites the field with formatted text. The flags
 * are observed by listener objects that enable or disable the minus, plus and pay controls, so
 * those controls never read amount themselves. The text watcher strips non-digits from what the
 * user types and feeds the number back into setAmount, detaching itself while the field is
 * rewritten.
 */
package com.norletor.mahak.view.other.donate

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
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.appcompat.widget.g2_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import drawable.roundDrawable
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import coordinator.SheetRoot
import coordinator.setFullSizeParams
import dimens.dpToPx
import layouts.ColumnFactories
import layouts.ContainerFactories
import layouts.ViewFactories
import layouts.setLinearParams
import layouts.setWeightedParams
import logging.Logger
import payment.PaymentViewModel
import spacing.addSpace
import state.BooleanState
import texts.setTextRes
import viewext.dispose
import viewext.long
import views.addChild
import views.contextOf
import views.prepareRoot
import views.withTheme
import viewstate.setTextColorRes
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * viewModel is public so that PayClickListener can submit the payment through it.
 */
class SheetDonateUI(context: Context, val viewModel: PaymentViewModel) : BottomSheetUI(context) {

    /**
     * Kept as a field because setAmount uses its length to place the caret.
     */
    val currencyUnit: String = context.getString(R.string.payment_currency_unit)
    /**
     * Groups thousands with commas and appends a space plus the unit, so 250000 shows as "250,000
     * " followed by the unit; US symbols keep the comma as the grouping separator whatever the
     * device locale is.
     */
    val amountFormat = DecimalFormat("#,### $currencyUnit", DecimalFormatSymbols(Locale.US))
    /**
     * True when a 10000 step down still leaves at least 10000; it starts false because the amount
     * starts at 0.
     */
    val minAmountState = BooleanState(false)
    /**
     * True while a 10000 step up stays within 30000000; it starts true for the initial amount of
     * 0.
     */
    val maxAmountState = BooleanState(true)
    /**
     * True when the amount lies in the payable range 10000..30000000, and it drives the pay
     * button.
     */
    val validAmountState = BooleanState(false)
    /**
     * Current amount in whole currency units; setAmount changes it together with the three flags
     * and the field text.
     */
    var amount = 0
    override var behavior: LockableBottomSheetBehavior<View>
    override val contentView: View
    /**
     * Assigned once the stepper's input is built; setAmount writes to it, so setAmount must not
     * run before that assignment.
     */
    lateinit var edtAmount: EditText
    /**
     * Reused buffer for the formatted amount, overwritten in place by setAmount on each change.
     */
    val amountText = SpannableStringBuilder()

    init {

        // sidePadding also serves as the 20dp size of the minus and plus icons, and
        // amountItemHeight as the 32dp side of the square stepper buttons.
        val sidePadding = context.dpToPx(20)
        val contentPadding = context.dpToPx(24)
        val amountItemHeight = context.dpToPx(32)

        // This same behavior object is attached to the content column's coordinator params further
        // down.
        behavior = LockableBottomSheetBehavior<View>().apply {
            J(true)
            I = false
            H = false
            I(true)
            L(5)
            z(BottomSheetUI.SheetCallback())
        }

        val root = SheetRoot(withTheme(context, 0))
        root.post(g2_2(12, this))

        // dimmed area behind the sheet; a click on it hides the sheet
        val dimView = ViewFactories.view(withTheme(contextOf(root), 0))
        // Click sounds are off so dismissing the sheet by tapping outside it makes no sound.
        dimView.isSoundEffectsEnabled = false
        dimView.long {
            hideSheet()
        }
        addChild(root, dimView)
        setFullSizeParams(dimView)

        val content = ColumnFactories.column(withTheme(contextOf(root), 0))
        content.background = content.roundDrawable(BackgroundRoundInit(content))
        content.isSoundEffectsEnabled = false
        // Making the sheet clickable lets it consume its own taps, so they do not reach the dim
        // view beneath it, which would hide the sheet.
        content.isClickable = true

        val header = ContainerFactories.row(withTheme(contextOf(content), 0))
        header.gravity = Gravity.CENTER_VERTICAL
        o_2.X(header, contentPadding)

        val backImageView = c_2.a(
            withTheme(contextOf(header), R.style.ButtonTheme_Gray), null,
            R.style.ButtonTheme_Gray, R.drawable.ic_vector_back
        )
        backImageView.long {
            hideSheet()
        }
        addChild(header, backImageView)
        setWeightedParams(addSpace(header), 0, 1)

        val titleView = ViewFactories.textView(withTheme(contextOf(header), 0))
        o_2.a0(titleView, R.style.TextViewAppearance_Title_Bold)
        // The title string is formatted with the app name as its argument.
        titleView.text = context.getString(R.string.payment_donate_title, context.getString(R.string.app_name))
        addChild(header, titleView)
        titleView.layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
            marginStart = header.context.dpToPx(16)
        }

        addChild(content, header)
        header.layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
            topMargin = contentPadding
            bottomMargin = contentPadding
        }

        val amountRow = ContainerFactories.row(withTheme(contextOf(content), 0))
        amountRow.gravity = Gravity.CENTER_VERTICAL
        o_2.X(amountRow, amountRow.context.dpToPx(16))

        // Adds one preset chip: value 1 selects 100000, value 2 selects 200000 and any other value
        // 500000. The label text and the clicked number are written separately in two whens, so
        // changing a preset means editing both.
        fun itemView(value: Int) {
            val item = ViewFactories.textView(withTheme(contextOf(amountRow), 0))
            item.background = item.roundDrawable(AmountItemBackground(item))
            item.gravity = Gravity.CENTER
            item.text = when (value) {
                1 -> "100,000"
                2 -> "200,000"
                else -> "500,000"
            }

            // set click listener
            item.long {
                val minAmount = when (value) {
                    1 -> 100000
                    2 -> 200000
                    else -> 500000
                }
                // Goes through setAmount so the flags and the field update exactly as for any
                // other change.
                setAmount(minAmount)
            }

            addChild(amountRow, item)
            // Zero width with weight 1 makes the three chips share the row equally; 8dp on each
            // side leaves 16dp between neighbours.
            item.layoutParams = LinearLayout.LayoutParams(0, amountRow.context.dpToPx(42), 1.0F).apply {
                rightMargin = amountRow.context.dpToPx(8)
                leftMargin = rightMargin
            }
        }

        itemView(1)
        itemView(2)
        itemView(3)

        addChild(content, amountRow)
        amountRow.layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
            topMargin = content.context.dpToPx(8)
            bottomMargin = topMargin
        }

        val stepperRow = ContainerFactories.row(withTheme(contextOf(content), 0))
        // Forced left-to-right so minus stays on the left and plus on the right even in a
        // right-to-left locale.
        stepperRow.layoutDirection = View.LAYOUT_DIRECTION_LTR
        stepperRow.gravity = Gravity.CENTER_VERTICAL
        o_2.X(stepperRow, contentPadding)

        val minusButton = ContainerFactories.frame(withTheme(contextOf(stepperRow), 0))
        minusButton.background = minusButton.roundDrawable(MinusButtonBackground(minusButton))
        // Starts disabled to match minAmountState's initial false.
        minusButton.isEnabled = false
        minAmountState.observe(MinusEnabledListener(minusButton))

        val minusImageView = c_2.a(withTheme(contextOf(minusButton), 0), null, 0, R.drawable.ic_vector_minus)
        minusImageView.supportImageTintList =
            ResourcesCompat.getColorStateList(minusImageView.resources, R.color.icon_state_color, null)
        // The icon also starts disabled so its tint state list shows the disabled colour from the
        // first frame.
        minusImageView.isEnabled = false
        addChild(minusButton, minusImageView)
        minusImageView.layoutParams = FrameLayout.LayoutParams(sidePadding, sidePadding).apply {
            gravity = Gravity.CENTER
        }
        minusButton.long {
            // minAmountState keeps this button enabled only while amount is at least 20000, so a
            // step down from an enabled state leaves at least 10000.
            setAmount(amount - 10000)
        }
        addChild(stepperRow, minusButton)
        setLinearParams(minusButton, amountItemHeight, amountItemHeight)

        val amountInput = ViewFactories.editText(withTheme(contextOf(stepperRow), 0))
        amountInput.background = null
        amountInput.gravity = Gravity.CENTER
        // The field shows commas and the unit after each rewrite, so the watcher strips every
        // non-digit before it parses the text.
        amountInput.inputType = InputType.TYPE_CLASS_NUMBER
        // No fullscreen editor in landscape, and the keyboard shows a Done action key.
        amountInput.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE
        amountInput.textSize = 17F
        amountInput.addTextChangedListener(AmountTextWatcher())
        addChild(stepperRow, amountInput)
        setWeightedParams(amountInput, 0, -2)
        edtAmount = amountInput

        val plusButton = ContainerFactories.frame(withTheme(contextOf(stepperRow), 0))
        plusButton.background = plusButton.roundDrawable(PlusButtonBackground(plusButton))
        // Plus stays enabled at the start, matching maxAmountState's initial true.
        maxAmountState.observe(PlusEnabledListener(plusButton))

        val plusImageView = c_2.a(withTheme(contextOf(plusButton), 0), null, 0, R.drawable.ic_vector_plus)
        plusImageView.supportImageTintList =
            ResourcesCompat.getColorStateList(plusImageView.resources, R.color.icon_state_color, null)
        addChild(plusButton, plusImageView)
        plusImageView.layoutParams = FrameLayout.LayoutParams(sidePadding, sidePadding).apply {
            gravity = Gravity.CENTER
        }
        plusButton.long {
            // maxAmountState keeps this button enabled only while amount is at most 29990000, so a
            // step up from an enabled state cannot pass 30000000.
            setAmount(amount + 10000)
        }
        addChild(stepperRow, plusButton)
        setLinearParams(plusButton, amountItemHeight, amountItemHeight)

        addChild(content, stepperRow)
        stepperRow.layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
            topMargin = content.context.dpToPx(8)
        }

        val payButton = ViewFactories.textView(withTheme(contextOf(content), 0))
        payButton.background = payButton.roundDrawable(PayButtonBackground(payButton))
        payButton.gravity = Gravity.CENTER
        setTextRes(payButton, R.string.payment_button_label)
        setTextColorRes(payButton, R.color.button_text_state_color)
        // Read from the flag's current value before observing, so the button starts in the right
        // state before any change.
        payButton.isEnabled = validAmountState.value
        validAmountState.observe(PayButtonEnabledListener(payButton))
        // The listener receives the button so it can disable it, and this sheet so it can read
        // amount and viewModel.
        payButton.long(PayClickListener(payButton, this, context))
        addChild(content, payButton)
        payButton.layoutParams = LinearLayout.LayoutParams(-1, content.context.dpToPx(52)).apply {
            topMargin = content.context.dpToPx(52)
            bottomMargin = contentPadding
            leftMargin = contentPadding
            rightMargin = contentPadding
        }

        addChild(root, content)
        // Putting the sheet behavior on the content column makes the coordinator root move it as
        // the bottom sheet, while dimView stays full size underneath.
        content.layoutParams = CoordinatorLayout.LayoutParams(-1, -2).apply {
            behavior = this@SheetDonateUI.behavior
        }

        prepareRoot(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
        contentView = root

    }

    /**
     * Releases the inherited disposable once the sheet is hidden.
     */
    override fun onHidden() {
        dispose(disposable)
    }

    /**
     * Turns raw typing into setAmount calls so the field always shows the formatted, clamped
     * amount.
     */
    inner class AmountTextWatcher : TextWatcher {

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            Logger.v("on text changed: $s")
            // Detached because setAmount calls setText, which would otherwise re-enter
            // onTextChanged and repeat without end.
            edtAmount.removeTextChangedListener(this)

            // Example: typing 5 with the caret after "100,000" gives "100,0005 " plus the unit,
            // which strips to 1000005 and is reformatted as "1,000,005 " plus the unit. Empty
            // text, or a digit string too long for Int, parses to null and takes the run branch.
            s.toString().replace(NON_DIGIT_REGEX, "").toIntOrNull()?.let {
                Logger.v("extracted amount: $it")
                // An edit that leaves the same digits, such as deleting the comma, skips setAmount
                // and is not reformatted.
                if (it != amount) {
                    // clamp to the maximum amount
                    val value = if (it > 30000000) 30000000 else it
                    // Example: typing 45000000 stores 30000000 and shows "30,000,000 " plus the
                    // unit.
                    setAmount(value)
                }
            } ?: run {
                // Clears the amount to 0, which setAmount shows as an empty field; the check skips
                // rewriting a field that already holds 0.
                if (amount != 0) {
                    setAmount(0)
                }
            }

            // Reattached only after setAmount finishes, so later user edits are watched again.
            edtAmount.addTextChangedListener(this)
        }

        override fun afterTextChanged(s: Editable) {
        }

    }

    companion object {

        private val NON_DIGIT_REGEX = "[^\\d]".toRegex()

        /**
         * Every amount change goes through here. Example: at 20000 the minus, plus and pay flags
         * are all true; at 10000 the minus flag turns false; at 30000000 the plus flag turns
         * false.
         */
        fun SheetDonateUI.setAmount(amount: Int) {
            this.amount = amount
            minAmountState.value = amount >= 20000
            maxAmountState.value = amount <= 29990000
            validAmountState.value = amount in 10000..30000000
            // Zero gives an empty field instead of a formatted "0 " plus the unit.
            amountText.replace(0, amountText.length, if (amount > 0)
                amountFormat.format(amount) else "")
            edtAmount.setText(amountText)
            // Example: 100000 formats to "100,000 " plus a unit of length u, total 8 + u; removing
            // u and the space leaves 7, just after the last digit.
            if (amountText.isNotEmpty()) {
                // keep the caret after the digits, before the currency unit
                edtAmount.setSelection(amountText.length - currencyUnit.length - 1)
            }
        }

    }

}
