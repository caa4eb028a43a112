/*
 * Builds, in code, a bottom sheet where the user types an eight-digit subscription code and sees
 * the plan's price. The views read the observable properties finalPriceText, oldPriceText, loading
 * and buttonEnabled through bind, so a host only has to set those values, while the text field
 * writes code and buttonEnabled itself. Pressing the confirm frame hands code to onSubmit. A
 * LockableBottomSheetBehavior is attached to the sheet frame through its CoordinatorLayout params,
 * and a tap on the full-screen backdrop calls dismiss.
 */
package com.norletor.mahak.module.payment.ui.view.subscribe

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.widget.addTextChangedListener
import org.jetbrains.anko.padding
import androidx.coordinatorlayout.widget.CoordinatorLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalPadding
import com.norletor.mahak.model.Paymentable
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dimens.dp
import drawable.roundDrawable
import kotlin.math.min
import observable.ObservableBooleanProperty
import observable.ObservableStringProperty
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import extensions.onClick
import com.norletor.mahak.module.payment.ui.view.purchase.SheetPaymentSingleUI.ProgressBarFactory
import org.jetbrains.anko.design._CoordinatorLayout as SheetContainer

class SheetPaymentSubscribeUI(
    context: Context,
    val onSubmit: (String) -> Unit
) : BottomSheetUI(context) {

    /**
     * Latest text of the code field; it stays null until the field first changes and can be
     * shorter than eight digits.
     */
    var code: String? = null

    val finalPriceText = ObservableStringProperty()
    val oldPriceText = ObservableStringProperty()

    /**
     * Set by the host: loading shows the spinner inside the confirm button and buttonEnabled
     * toggles that button. Both start false.
     */
    val loading = ObservableBooleanProperty(false)
    val buttonEnabled = ObservableBooleanProperty(false)

    /**
     * Assigned once in init and attached to the sheet frame's layout params; getBehavior returns
     * this same object.
     */
    var sheetBehavior: LockableBottomSheetBehavior<View>

    private val root: SheetContainer

    init {
        val smallPadding = context.dp(16)
        val padding = context.dp(24)

        // Sheet content width is the screen width minus 64dp, capped at 296dp. A 320dp-wide screen
        // gives 256dp, and any screen 360dp or wider gives 296dp.
        val width = with(context.resources.displayMetrics) {
            min(widthPixels - context.dp(64), context.dp(296))
        }

        val behavior = LockableBottomSheetBehavior<View>()
        behavior.isHideable = true
        behavior.isFitToContents = false
        behavior.skipCollapsed = false
        behavior.isDraggable = true
        // Only the starting state is set here; the post below switches the sheet to expanded after
        // layout, so it slides in.
        behavior.state = 5
        behavior.addBottomSheetCallback(SheetCallback())
        sheetBehavior = behavior

        root = context.ankoView({ SheetContainer(it) }, theme = 0) {
            // Posted so the expand runs once the container is attached and laid out, when the
            // behavior has a sheet to move.
            post { sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }

            // Full-screen backdrop behind the sheet: a tap anywhere outside the sheet lands here
            // and dismisses it, without a click sound.
            view {
                isSoundEffectsEnabled = false
                onClick { dismiss() }
            }.lparams(matchParent, matchParent)

            frameLayout {
                isSoundEffectsEnabled = false
                // Clickable so touches on the sheet are consumed here and do not fall through to
                // the backdrop, which would dismiss the sheet.
                isClickable = true

                verticalLayout {
                    background = roundDrawable { topCornerRadius = dp(40f); solidColor = R.color.sheet_background }
                    gravity = Gravity.CENTER_HORIZONTAL
                    this.padding = padding

                    textView {
                        textResource = R.string.payment_subscribe_enter_code
                        gravity = Gravity.CENTER
                    }.lparams(width, wrapContent)

                    linearLayout {
                        gravity = Gravity.CENTER
                        background = roundDrawable { cornerRadius = dp(50f); solidColor = themeColor() }
                        // The price pill starts hidden; the finalPriceText binding below shows it
                        // only when the final price is non-empty.
                        visibility = View.GONE
                        verticalPadding = context.dp(8)
                        horizontalPadding = smallPadding

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            visibility = View.GONE
                            // The struck-through old price and its separator appear only when
                            // oldPriceText is non-empty.
                            oldPriceText.bind { _, v -> visibility = if (v.isNullOrEmpty()) View.GONE else View.VISIBLE }
                            textView {
                                textSize = 24f
                                textColor = Color.WHITE
                                includeFontPadding = false
                                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                oldPriceText.bind { _, v -> text = v }
                            }.lparams(wrapContent, wrapContent)
                            textView {
                                textSize = 24f
                                textColor = Color.WHITE
                                includeFontPadding = false
                                text = " | "
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent)

                        textView {
                            textSize = 24f
                            textColor = Color.WHITE
                            includeFontPadding = false
                            // Besides setting the text, this toggles the parent pill, so an empty
                            // or null final price also hides the old price.
                            finalPriceText.bind { _, v -> text = v; (parent as View).visibility = if (v.isNullOrEmpty()) View.GONE else View.VISIBLE }
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(width, wrapContent) {
                        topMargin = context.dp(32)
                    }

                    editText {
                        background = roundDrawable { cornerRadius = dp(50f); solidColor = R.color.field_fill }
                        gravity = Gravity.CENTER
                        textSize = 18f
                        hintResource = R.string.payment_subscribe_field_hint
                        inputType = InputType.TYPE_CLASS_NUMBER
                        imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_GO
                        // The filter caps input at eight characters and the check below enables
                        // the button only at exactly eight: seven digits leave it disabled, the
                        // eighth enables it, and deleting one disables it again.
                        filters = arrayOf(InputFilter.LengthFilter(8))
                        // Runs on every edit, so code mirrors the field, including an empty string
                        // after the field is cleared.
                        addTextChangedListener(afterTextChanged = { code = it?.toString(); buttonEnabled.value = code?.length == 8 })
                    }.lparams(width, context.dp(56)) {
                        topMargin = context.dp(20)
                    }

                    frameLayout {
                        background = roundDrawable { cornerRadius = dp(50f); solidColor = R.color.confirm_fill }
                        horizontalPadding = context.dp(25)

                        // Copies the current value before binding so the button starts out
                        // matching buttonEnabled.
                        isEnabled = buttonEnabled.value
                        buttonEnabled.bind { _, v -> isEnabled = v }

                        // Passes the current code to onSubmit; does nothing while code is still
                        // null.
                        onClick { code?.let(onSubmit) }

                        textView {
                            textSize = 22f
                            textResource = R.string.payment_subscribe_button_label
                        }.also {
                            it.lparams(width = wrapContent, height = wrapContent) {
                                gravity = Gravity.CENTER
                            }
                        }

                        // Spinner at the end of the confirm button, hidden until loading becomes
                        // true.
                        ankoView(ProgressBarFactory(0f, true, 0f, false), theme = 0) {
                            visibility = View.GONE
                            loading.bind { _, v -> visibility = if (v) View.VISIBLE else View.GONE }
                        }.also {
                            it.lparams(width = wrapContent, height = wrapContent) {
                                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            }
                        }
                    }.lparams(width, context.dp(52)) {
                        topMargin = context.dp(42)
                        bottomMargin = context.dp(36)
                    }
                }.lparams(matchParent, wrapContent)

            }.also {
                // Putting sheetBehavior into CoordinatorLayout params is what lets the coordinator
                // container move this frame as the bottom sheet.
                val layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent)
                layoutParams.behavior = sheetBehavior
                it.layoutParams = layoutParams
            }
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    /** Shows the plan's final price, and the old one struck through when there is one. */
    fun bind(paymentable: Paymentable) {
        // A Paymentable with no pricing sets both properties to null, which hides the old price
        // row and the whole price pill.
        oldPriceText.value = paymentable.pricing?.getOldPriceFormatted()
        finalPriceText.value = paymentable.pricing?.finalPriceWithUnit
    }

    override fun getBehavior(): BottomSheetBehavior<*>
        = sheetBehavior

    override fun getRootView(): View
        = root

    /**
     * Detaches the sheet from its parent once it is hidden; does nothing when the parent is not a
     * ViewGroup.
     */
    override fun onHidden() {
        (root.parent as? ViewGroup)?.removeView(root)
    }
}
