package com.norletor.mahak.view.auth

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import cl.U
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import cl.x0_2
import com.norletor.mahak.core.data.model.AuthSmsState
import com.norletor.mahak.core.ui.view.reader.web.ActivityWebViewer
import common.AppConfig
import common.FeatureFlags
import strings.Strings
import drawable.roundDrawable
import el.a_2
import images.Images
import input.addMaxLength
import ir.afraapps.widget.progressbar.MaterialProgressBar
import log.Logger
import res.Colors
import res.Drawables
import res.TextStyles
import state.BooleanState
import base.BaseItemView
import ui.setTextColors
import ui.showKeyboard
import util.isPhoneNumber
import extensions.onClick
import util.resolveColor

/**
 * Builds the sign-in screen in code: a number step and a code step, plus an overlay and a status
 * view. All lateinit views are assigned during init.
 */
class ActivityAuthUI(context: Context) : BaseItemView(context) {

    /**
     * Events raised by user actions. Apart from the tab switch, the screen never changes step on
     * its own; steps change only through showSmsState.
     */
    interface AuthCallbacks {
        fun onMobileSubmitted(mobileNumber: String)
        fun onCodeSubmitted(code: String)
        fun onEditPhoneNumber()
        fun onResendCode()
        fun onSecondaryAction()
        fun onAlternativeLogin()
    }

    /**
     * While null, taps and keyboard actions are dropped without effect.
     */
    private var listener: AuthCallbacks? = null

    fun setListener(listener: AuthCallbacks?) {
        this.listener = listener
    }

    private lateinit var edtMobile: EditText
    private lateinit var pinCodeView: EditText
    private lateinit var txtWarning: TextView
    private lateinit var btnSubmit: TextView
    private lateinit var btnVerifySubmit: TextView
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var btnResend: TextView
    private lateinit var txtTime: TextView
    private lateinit var btnEditPhoneNumber : TextView
    private lateinit var txtTerms: TextView

    override val rootView: View

    /**
     * Mirrors the last setLoading call only. WaitSms sets loadingVisible true while this stays
     * false, so the two can disagree.
     */
    private var loading: Boolean = false
    private var timerText: String? = null
    private var overlayEnabled: Boolean = false
    private var overlayRequested: Boolean = false
    private var smsState: AuthSmsState? = null
    private val mobileStepVisible = BooleanState(true)
    private val loadingVisible = BooleanState(false)
    /**
     * The tab strip is shown only while this is false. Starting true keeps the tabs hidden until
     * setPinFormEnabled(false) is called.
     */
    private val pinStepVisible = BooleanState(true)
    private val overlayVisible = BooleanState(false)
    /**
     * When true, the form is hidden and the status view shown.
     */
    private val overlayRequestState = BooleanState(false)
    private var pinFormEnabled: Boolean = true


    /**
     * Also drives the bottom loading bar; the form is hidden while this is enabled.
     */
    fun setOverlayEnabled(enabled: Boolean) {
        overlayEnabled = enabled
        overlayVisible.set(overlayEnabled)
    }

    fun setPinFormEnabled(enabled: Boolean) {
        pinFormEnabled = enabled
        pinStepVisible.set(enabled)
    }
    /**
     * Disables both inputs and shows the spinner beside the buttons. Through loadingVisible it
     * also disables both tabs.
     */
    fun setLoading(isLoading:Boolean){
        loading = isLoading
        loadingVisible.set(isLoading)
        setFormEnabled(!isLoading)
        progressBar.visibility = if(isLoading) View.VISIBLE else View.GONE
    }

    fun setOverlayRequested(requested: Boolean) {
        overlayRequested = requested
        overlayRequestState.set(requested)
    }

    /**
     * The state is stored first. Null or any state not listed changes no view. Each branch sets
     * visibility itself, so a branch that omits a view leaves it as the previous state left it.
     */
    fun showSmsState(state: AuthSmsState?) {
        smsState = state
        when (state) {
            is AuthSmsState.SuccessVerify -> {
                // SuccessVerify hides the spinner but keeps the inputs disabled and leaves every
                // other view as it was.
                loadingVisible.set(false)
                progressBar.visibility = View.GONE
                setFormEnabled(false)
            }
            is AuthSmsState.RequestSms -> {
                // setLoading(true) runs first. The visibility changes after it do not touch the
                // enabled flags it set.
                setLoading(true)

                btnResend.visibility = View.INVISIBLE
                btnEditPhoneNumber.visibility = View.GONE

                edtMobile.visibility = View.VISIBLE
                pinCodeView.visibility = View.GONE

                btnSubmit.visibility = View.VISIBLE
                btnVerifySubmit.visibility = View.GONE

                txtTerms.visibility = View.GONE
                txtWarning.text = ""
                txtWarning.visibility = View.GONE

                txtTime.text = ""
                txtTime.visibility = View.GONE

            }
            is AuthSmsState.RequestVerify -> {

                // RequestVerify leaves txtTime untouched, so a shown countdown stays in place
                // while the code is checked.
                setLoading(true)

                edtMobile.visibility = View.GONE
                pinCodeView.visibility = View.VISIBLE

                btnSubmit.visibility = View.GONE
                btnVerifySubmit.visibility = View.VISIBLE

                txtTerms.visibility = View.GONE

                btnResend.visibility = View.INVISIBLE
                btnEditPhoneNumber.visibility = View.GONE

                txtWarning.text = ""
                txtWarning.visibility = View.GONE

            }
            is AuthSmsState.WaitSms -> {

                // Order matters here. setLoading(false) re-enables the inputs and clears
                // loadingVisible; setting loadingVisible back to true afterwards keeps both tabs
                // disabled while the code is awaited, even though isLoading() reports false.
                setLoading(false)
                loadingVisible.set(true)

                txtTime.text = ""
                txtTime.visibility = View.VISIBLE

                txtWarning.text = ""
                txtWarning.visibility = View.GONE

                edtMobile.visibility = View.GONE
                pinCodeView.visibility = View.VISIBLE

                btnSubmit.visibility = View.GONE
                txtTerms.visibility = View.GONE

                btnVerifySubmit.visibility = View.VISIBLE
                btnResend.visibility = View.INVISIBLE
                btnEditPhoneNumber.visibility = View.VISIBLE
                // setFormEnabled just tied this button to the mobile number. Here it is re-derived
                // from the code field and enabled for any non-empty entry, while typing later
                // requires exactly 5 characters.
                btnVerifySubmit.isEnabled = !pinCodeView.text.isNullOrEmpty()

                // Focus first so the code field is the one receiving input when the keyboard
                // opens.
                pinCodeView.requestFocus()
                pinCodeView.showKeyboard()

            }
            is AuthSmsState.TimeOutSms -> {

                // TimeOutSms keeps the code step and leaves txtTime and txtWarning as they were,
                // adding resend and edit-number actions.
                setLoading(false)

                edtMobile.visibility = View.GONE
                pinCodeView.visibility = View.VISIBLE

                btnSubmit.visibility = View.GONE
                btnVerifySubmit.visibility = View.VISIBLE

                txtTerms.visibility = View.GONE

                btnResend.visibility = View.VISIBLE
                btnEditPhoneNumber.visibility = View.VISIBLE

            }
            is AuthSmsState.FailedSms -> {

                // FailedSms returns to the number step but keeps resend and edit-number visible
                // and shows state.error.
                setLoading(false)

                btnResend.visibility = View.VISIBLE
                btnEditPhoneNumber.visibility = View.VISIBLE

                edtMobile.visibility = View.VISIBLE
                pinCodeView.visibility = View.GONE

                btnSubmit.visibility = View.VISIBLE
                btnVerifySubmit.visibility = View.GONE

                txtTerms.visibility = View.GONE

                txtTime.text = ""
                txtTime.visibility = View.GONE

                txtWarning.text = state.error
                txtWarning.visibility = View.VISIBLE

            }
            is AuthSmsState.FailedVerify -> {

                setLoading(false)

                edtMobile.visibility = View.GONE
                pinCodeView.visibility = View.VISIBLE

                btnSubmit.visibility = View.GONE
                btnVerifySubmit.visibility = View.VISIBLE

                txtTerms.visibility = View.GONE

                btnResend.visibility = View.VISIBLE
                btnEditPhoneNumber.visibility = View.VISIBLE

                txtWarning.text = state.error
                txtWarning.visibility = View.VISIBLE

            }
            is AuthSmsState.Idle -> {


                // Idle is the only state that shows the terms link.
                setLoading(false)

                btnResend.visibility = View.INVISIBLE
                btnEditPhoneNumber.visibility = View.GONE


                edtMobile.visibility = View.VISIBLE
                pinCodeView.visibility = View.GONE

                btnSubmit.visibility = View.VISIBLE
                btnVerifySubmit.visibility = View.GONE

                txtTerms.visibility = View.VISIBLE

                txtWarning.text = ""
                txtWarning.visibility = View.GONE

                txtTime.text = ""
                txtTime.visibility = View.GONE

            }

            else -> {}
        }
    }

    /**
     * Shown as given; null clears the label. Visibility is left to showSmsState.
     */
    fun setTimerText(text: String?) {
        timerText = text
        txtTime.text = text
    }



    /**
     * Only surrounding whitespace is removed; empty when nothing is typed.
     */
    fun getMobileNumber(): String {
        return edtMobile.text?.trim()?.toString().orEmpty()
    }

    fun isLoading(): Boolean = loading

    /**
     * Both submit buttons are gated on the mobile field being a valid number, so with an empty or
     * invalid number neither can be enabled here. Enabling the form re-checks the number rather
     * than restoring earlier button states.
     */
    private fun setFormEnabled(enable: Boolean) {
        edtMobile.isEnabled = enable
        pinCodeView.isEnabled = enable
        btnSubmit.isEnabled = enable && isMobileValid()
        btnVerifySubmit.isEnabled = enable && isMobileValid()
    }

    private fun isMobileValid(): Boolean {
        val mobile = edtMobile.text.trim().toString()

        return mobile.isPhoneNumber()
    }

    private fun submitMobile() {
        listener?.onMobileSubmitted(getMobileNumber())
    }

    private fun getPinCode(): String {
        return pinCodeView.text?.trim()?.toString().orEmpty()
    }

    private fun submitPin() {
        listener?.onCodeSubmitted(getPinCode())
    }

    /**
     * Any edit clears the warning. Verify needs exactly 5 characters, matching the 5-character cap
     * on the input; 4 characters keeps it disabled.
     */
    private fun onPinChanged(s: Editable?) {
        Logger.debug("on changed pin code input")
        txtWarning.text = ""
        btnVerifySubmit.isEnabled = !(s == null || s.length != 5)
    }

    /**
     * Needs at least 10 characters after trimming, and the input caps at 11, so only 10 or 11
     * characters can pass. A 9-character entry is rejected before isPhoneNumber runs. Editing also
     * clears any shown warning.
     */
    private fun onMobileChanged(s: Editable?) {
        val text = s?.trim()?.toString().orEmpty()
        var isMobileNumber = false

        if (text.length >= 10 && text.isPhoneNumber()) {
            isMobileNumber = true
        }

        txtWarning.text = ""
        btnSubmit.isEnabled = isMobileNumber
    }

    init {
        val horizontalMargin = s0_2.c(context, 8)
        val progressSize = s0_2.c(context, 28)
        val iconSize = s0_2.c(context, 32)
        val rowHeight = s0_2.c(context, 56)
        val widthPx = context.resources.displayMetrics.widthPixels
        // Overlay width is the smaller of screen width minus s0_2.c(context, 64) and
        // s0_2.c(context, 296), so wide screens get a fixed-width column.
        val popupWidth = minOf(context.resources.displayMetrics.widthPixels - s0_2.c(context, 64), s0_2.c(context, 296))

        val root = l0_2.G().invoke(a_2.e(context, 0))
        q0_2.a(root, Colors.screenBackground)

        val header = AppCompatImageView(a_2.e(a_2.d(root), 0), null, 0)
        v0_2.d(header, Images.authCover)
        header.scaleType = ImageView.ScaleType.CENTER_CROP
        a_2.c(root, header)
        root.a(header, p0_2.a(), widthPx)

        val overlayView = l0_2.J().invoke(a_2.e(a_2.d(root), 0))
        overlayView.isVerticalScrollBarEnabled = false
        overlayView.isHorizontalScrollBarEnabled = false
        overlayView.visibility = View.GONE
        // the form is only shown while neither the overlay nor the status view is requested
        overlayVisible.observe { _, value ->
            overlayView.visibility = if (!value && !overlayRequested) View.VISIBLE else View.GONE
        }
        // This observer ignores overlayEnabled. Clearing the request shows the form even while the
        // overlay is enabled, so whichever of the two states changed last decides the form's
        // visibility.
        overlayRequestState.observe { _, value ->
            overlayView.visibility = if (!value) View.VISIBLE else View.GONE
        }

        val content = d_2.g().invoke(a_2.e(a_2.d(overlayView), 0))
        content.gravity = Gravity.CENTER_HORIZONTAL
        // 85% of the screen width, truncated: 1080 px gives 918.
        content.a(x0_2.b(content), p0_2.a(), (widthPx * 0.85f).toInt())
        q0_2.b(content, s0_2.c(content.context, 24))

        val popup = l0_2.I().invoke(a_2.e(a_2.d(content), 0))
        popup.background = popup.roundDrawable {
            cornerRadius(s0_2.d(popup.context, 50f))
            colorRes(Colors.surface)
        }
        val padding = s0_2.c(popup.context, 5)
        popup.setPadding(padding, padding, padding, padding)
        popup.visibility = View.GONE
        // The tab strip follows pinStepVisible inverted.
        pinStepVisible.observe { _, value -> popup.visibility = if (!value) View.VISIBLE else View.GONE }

        val mobileTab = AppCompatTextView(a_2.e(a_2.d(popup), 0))
        mobileTab.background = mobileTab.roundDrawable {
            cornerRadius(s0_2.d(mobileTab.context, 50f))
            selector(Colors.tabBackground)
        }
        mobileTab.gravity = Gravity.CENTER
        mobileTab.setTextColors(Colors.tabText)
        v0_2.g(mobileTab, Strings.mobileTab)
        // The initial state is applied before observing, so the tabs are correct before the first
        // change.
        mobileTab.isSelected = mobileStepVisible.get()
        mobileStepVisible.observe { _, value -> mobileTab.isSelected = value }
        // Tabs cannot be switched while loadingVisible is true.
        loadingVisible.observe { _, value -> mobileTab.isEnabled = !value }
        mobileTab.onClick {
            mobileStepVisible.set(true)
        }
        a_2.c(popup, mobileTab)
        popup.b(mobileTab, 0, p0_2.a(), 1f)

        val otherTab = AppCompatTextView(a_2.e(a_2.d(popup), 0))
        otherTab.background = otherTab.roundDrawable {
            cornerRadius(s0_2.d(otherTab.context, 50f))
            selector(Colors.tabBackground)
        }
        otherTab.gravity = Gravity.CENTER
        otherTab.setTextColors(Colors.tabText)
        v0_2.g(otherTab, Strings.otherTab)
        otherTab.isSelected = !mobileStepVisible.get()
        mobileStepVisible.observe { _, value -> otherTab.isSelected = !value }
        loadingVisible.observe { _, value -> otherTab.isEnabled = !value }
        otherTab.onClick {
            mobileStepVisible.set(false)
        }
        a_2.c(popup, otherTab)
        popup.b(otherTab, 0, p0_2.a(), 1f)

        a_2.c(content, popup)
        content.a(popup, p0_2.a(), rowHeight)

        val form = d_2.g().invoke(a_2.e(a_2.d(content), 0))
        // Animates the swap between the alternative-login row and the phone form when the tab
        // changes.
        form.layoutTransition = LayoutTransition()

        val altLoginRow = l0_2.I().invoke(a_2.e(a_2.d(form), 0))
        altLoginRow.background = altLoginRow.roundDrawable {
            cornerRadius(s0_2.d(altLoginRow.context, 50f))
            colorRes(Colors.surface)
        }
        val rowPadding = s0_2.c(altLoginRow.context, 5)
        altLoginRow.setPadding(rowPadding, rowPadding, rowPadding, rowPadding)
        altLoginRow.gravity = Gravity.CENTER
        altLoginRow.minimumHeight = rowHeight
        // This row and phoneForm are mutually exclusive on mobileStepVisible.
        altLoginRow.visibility = if (!mobileStepVisible.get()) View.VISIBLE else View.GONE
        mobileStepVisible.observe { _, value -> altLoginRow.visibility = if (!value) View.VISIBLE else View.GONE }

        val image = U.F0().invoke(a_2.e(a_2.d(altLoginRow), 0))
        v0_2.d(image, Drawables.altLoginIcon)
        a_2.c(altLoginRow, image)
        val imageParams = LinearLayout.LayoutParams(iconSize, iconSize)
        imageParams.marginEnd = s0_2.c(altLoginRow.context, 16)
        image.layoutParams = imageParams

        val lblTitle = AppCompatTextView(a_2.e(a_2.d(altLoginRow), 0))
        v0_2.g(lblTitle, Strings.altLoginTitle)
        lblTitle.setSingleLine(true)
        lblTitle.textSize = 18f
        q0_2.g(lblTitle, Colors.accent)
        a_2.c(altLoginRow, lblTitle)
        altLoginRow.a(lblTitle, p0_2.b(), p0_2.b())

        altLoginRow.onClick {
            listener?.onAlternativeLogin()
        }
        a_2.c(form, altLoginRow)
        form.a(altLoginRow, p0_2.a(), p0_2.b())

        val phoneForm = d_2.g().invoke(a_2.e(a_2.d(form), 0))
        phoneForm.gravity = Gravity.CENTER_HORIZONTAL
        phoneForm.visibility = if (mobileStepVisible.get()) View.VISIBLE else View.GONE
        mobileStepVisible.observe { _, value -> phoneForm.visibility = if (value) View.VISIBLE else View.GONE }

        val mobileInput = AppCompatEditText(a_2.e(a_2.d(phoneForm), 0))
        mobileInput.background = mobileInput.roundDrawable {
            cornerRadius(s0_2.d(mobileInput.context, 50f))
            color(context.resolveColor(Colors.inputBackground))
        }
        mobileInput.minimumHeight = rowHeight
        mobileInput.gravity = Gravity.CENTER
        mobileInput.setSingleLine(true)
        q0_2.c(mobileInput, horizontalMargin)
        v0_2.c(mobileInput, Strings.mobileHint)
        mobileInput.inputType = InputType.TYPE_CLASS_PHONE
        // The Go action submits only when the button is enabled. Otherwise it returns false and
        // the keyboard's default handling runs.
        mobileInput.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_GO
        mobileInput.textSize = 18f
        // Together with the length check in onMobileChanged, this allows 10 or 11 characters.
        mobileInput.addMaxLength(11)
        mobileInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onMobileChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        mobileInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                if (btnSubmit.isEnabled) {

                    submitMobile()

                    return@setOnEditorActionListener true
                }
            }
            false
        }
        a_2.c(phoneForm, mobileInput)
        edtMobile = phoneForm.a(mobileInput, p0_2.a(), p0_2.b())

        val pinInput = AppCompatEditText(a_2.e(a_2.d(phoneForm), 0))
        pinInput.background = pinInput.roundDrawable {
            cornerRadius(s0_2.d(pinInput.context, 50f))
            color(context.resolveColor(Colors.inputBackground))
        }
        pinInput.minimumHeight = rowHeight
        pinInput.gravity = Gravity.CENTER
        pinInput.visibility = View.GONE
        v0_2.c(pinInput, Strings.pinHint)
        pinInput.inputType = InputType.TYPE_CLASS_NUMBER
        pinInput.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_GO
        pinInput.textSize = 18f
        // Matches the exact-length check in onPinChanged.
        pinInput.addMaxLength(5)
        pinInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onPinChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        pinInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                if (btnVerifySubmit.isEnabled) {
                    submitPin()
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        a_2.c(phoneForm, pinInput)
        val pinParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b())
        pinParams.topMargin = horizontalMargin
        pinInput.layoutParams = pinParams
        pinCodeView = pinInput

        val warningView = AppCompatTextView(a_2.e(a_2.d(phoneForm), 0))
        q0_2.f(warningView, TextStyles.warning)
        q0_2.c(warningView, horizontalMargin)
        warningView.visibility = View.GONE
        warningView.setSingleLine(true)
        warningView.ellipsize = TextUtils.TruncateAt.END
        a_2.c(phoneForm, warningView)
        // -2 is WRAP_CONTENT, so the warning sizes to its text and is ellipsized at the end.
        val warningParams = LinearLayout.LayoutParams(-2, -2)
        warningParams.gravity = Gravity.START
        warningView.layoutParams = warningParams
        txtWarning = warningView

        val buttonFrame = l0_2.G().invoke(a_2.e(a_2.d(phoneForm), 0))

        val submitView = AppCompatTextView(a_2.e(a_2.d(buttonFrame), 0))
        submitView.background = submitView.roundDrawable {
            cornerRadius(s0_2.d(submitView.context, 50f))
            selector(Colors.buttonBackground)
        }
        submitView.gravity = Gravity.CENTER
        submitView.minimumHeight = rowHeight
        v0_2.g(submitView, Strings.submit)
        submitView.setTextColors(Colors.buttonText)
        // Starts disabled until a valid number is typed.
        submitView.isEnabled = false
        submitView.textSize = 18f
        submitView.onClick {
            submitMobile()
        }
        a_2.c(buttonFrame, submitView)
        val submitParams = FrameLayout.LayoutParams(p0_2.a(), p0_2.b())
        submitParams.gravity = Gravity.CENTER
        submitView.layoutParams = submitParams
        btnSubmit = submitView

        val verifyView = AppCompatTextView(a_2.e(a_2.d(buttonFrame), 0))
        verifyView.background = verifyView.roundDrawable {
            cornerRadius(s0_2.d(verifyView.context, 50f))
            selector(Colors.buttonBackground)
        }
        verifyView.visibility = View.GONE
        verifyView.gravity = Gravity.CENTER
        verifyView.minimumHeight = rowHeight
        v0_2.g(verifyView, Strings.verify)
        verifyView.setTextColors(Colors.buttonText)
        verifyView.isEnabled = false
        verifyView.textSize = 18f
        verifyView.onClick {
            submitPin()
        }
        a_2.c(buttonFrame, verifyView)
        val verifyParams = FrameLayout.LayoutParams(p0_2.a(), p0_2.b())
        verifyParams.gravity = Gravity.CENTER
        verifyView.layoutParams = verifyParams
        btnVerifySubmit = verifyView

        // Sits over the end of the shared button frame. Submit and verify share that frame, and
        // each state shows only one of them.
        val bar = PrimaryProgressBarFactory(2.0f, true, 0.0f, false).invoke(a_2.e(a_2.d(buttonFrame), 0))
        bar.visibility = View.GONE
        bar.indeterminateTintList = ColorStateList.valueOf(accentColor())
        a_2.c(buttonFrame, bar)
        val barParams = FrameLayout.LayoutParams(progressSize, progressSize)
        p0_2.c(barParams, s0_2.c(buttonFrame.context, 16))
        barParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        bar.layoutParams = barParams
        progressBar = bar

        a_2.c(phoneForm, buttonFrame)
        val buttonFrameParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b())
        buttonFrameParams.topMargin = s0_2.c(phoneForm.context, 16)
        buttonFrame.layoutParams = buttonFrameParams

        val actionsRow = l0_2.I().invoke(a_2.e(a_2.d(phoneForm), 0))
        actionsRow.gravity = Gravity.CENTER_VERTICAL
        q0_2.c(actionsRow, horizontalMargin)

        val resendView = AppCompatTextView(a_2.e(a_2.d(actionsRow), 0))
        v0_2.b(resendView, Drawables.selectableBackground)
        // INVISIBLE keeps the label's space in the row, so showing it later does not shift the
        // row.
        resendView.visibility = View.INVISIBLE
        v0_2.g(resendView, Strings.resend)
        q0_2.g(resendView, Colors.accent)
        resendView.includeFontPadding = false
        resendView.onClick { listener?.onResendCode() }
        a_2.c(actionsRow, resendView)
        btnResend = actionsRow.a(resendView, p0_2.b(), p0_2.b())

        val dot = U.L0().invoke(a_2.e(a_2.d(actionsRow), 0))
        a_2.c(actionsRow, dot)
        // Weight 1 spacer pushes the timer to the far end of the row.
        actionsRow.b(dot, 0, 1, 1f)

        val timeView = AppCompatTextView(a_2.e(a_2.d(actionsRow), 0))
        q0_2.g(timeView, Colors.accent)
        timeView.includeFontPadding = false
        a_2.c(actionsRow, timeView)
        txtTime = actionsRow.a(timeView, p0_2.b(), p0_2.b())

        a_2.c(phoneForm, actionsRow)
        val actionsParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b())
        p0_2.e(actionsParams, horizontalMargin)
        actionsRow.layoutParams = actionsParams

        val editPhoneView = AppCompatTextView(a_2.e(a_2.d(phoneForm), 0))
        v0_2.b(editPhoneView, Drawables.selectableBackground)
        editPhoneView.visibility = View.GONE
        v0_2.g(editPhoneView, Strings.editPhoneNumber)
        q0_2.g(editPhoneView, Colors.accent)
        editPhoneView.onClick { listener?.onEditPhoneNumber() }
        a_2.c(phoneForm, editPhoneView)
        btnEditPhoneNumber = phoneForm.a(editPhoneView, p0_2.b(), p0_2.b())

        a_2.c(form, phoneForm)
        form.a(phoneForm, p0_2.a(), p0_2.b())

        a_2.c(content, form)
        val formParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b())
        formParams.topMargin = s0_2.c(content.context, 16)
        form.layoutParams = formParams

        val secondaryActionView = AppCompatTextView(a_2.e(a_2.d(content), 0))
        secondaryActionView.gravity = Gravity.CENTER
        secondaryActionView.setTextColors(Colors.optionText)
        secondaryActionView.textSize = 18f
        secondaryActionView.setPadding(horizontalMargin, horizontalMargin, horizontalMargin, horizontalMargin)
        v0_2.g(secondaryActionView, Strings.secondaryAction)
        secondaryActionView.isFocusable = true
        secondaryActionView.isClickable = true
        // Read once at construction; a later flag change shows only on a newly built screen.
        secondaryActionView.visibility = if (FeatureFlags.isSecondaryActionEnabled()) View.VISIBLE else View.GONE
        secondaryActionView.onClick {
            listener?.onSecondaryAction()
        }
        a_2.c(content, secondaryActionView)
        val secondaryActionParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b())
        secondaryActionParams.topMargin = horizontalMargin
        secondaryActionView.layoutParams = secondaryActionParams

        val termsView = AppCompatTextView(a_2.e(a_2.d(content), 0))
        v0_2.b(termsView, Drawables.selectableBackground)
        v0_2.g(termsView, Strings.terms)
        q0_2.g(termsView, Colors.accent)
        q0_2.j(termsView, horizontalMargin)
        q0_2.c(termsView, s0_2.c(termsView.context, 16))
        termsView.onClick {
            ActivityWebViewer.start(context, AppConfig.termsUrl)
        }
        a_2.c(content, termsView)
        txtTerms = content.a(termsView, p0_2.b(), p0_2.b())

        a_2.c(overlayView, content)
        overlayView.a(content, p0_2.a(), p0_2.b())

        a_2.c(root, overlayView)
        val overlayParams = FrameLayout.LayoutParams(popupWidth, p0_2.a())
        overlayParams.gravity = Gravity.CENTER_HORIZONTAL
        overlayView.layoutParams = overlayParams

        val loadingBar = SecondaryProgressBarFactory(2.0f, true, 0.0f, false).invoke(a_2.e(a_2.d(root), 0))
        loadingBar.visibility = View.GONE
        // Shown only while the overlay is enabled.
        overlayVisible.observe { _, value -> loadingBar.visibility = if (value) View.VISIBLE else View.GONE }
        a_2.c(root, loadingBar)
        val loadingParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b())
        loadingParams.bottomMargin = rowHeight
        loadingParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        loadingBar.layoutParams = loadingParams

        val statusView = d_2.g().invoke(a_2.e(a_2.d(root), 0))
        statusView.gravity = Gravity.CENTER
        statusView.visibility = View.GONE
        // Shown only while the overlay is requested.
        overlayRequestState.observe { _, value -> statusView.visibility = if (value) View.VISIBLE else View.GONE }

        val imageSize = s0_2.c(statusView.context, 72)

        val statusImage = AppCompatImageView(a_2.e(a_2.d(statusView), 0), null, 0)
        v0_2.d(statusImage, Drawables.statusIcon)
        statusImage.supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(statusImage.context, Colors.accent))
        a_2.c(statusView, statusImage)
        statusView.a(statusImage, imageSize, imageSize)

        val statusText = AppCompatTextView(a_2.e(a_2.d(statusView), 0))
        v0_2.g(statusText, Strings.statusMessage)
        q0_2.g(statusText, Colors.mutedText)
        statusText.gravity = Gravity.CENTER
        statusText.maxWidth = s0_2.c(statusText.context, 220)
        a_2.c(statusView, statusText)
        val statusTextParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b())
        statusTextParams.topMargin = horizontalMargin
        statusText.layoutParams = statusTextParams

        a_2.c(root, statusView)
        val statusParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b())
        statusParams.bottomMargin = rowHeight
        statusParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        statusView.layoutParams = statusParams

        // root is assigned last, after every child is attached.
        a_2.b(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.a())
        rootView = root
    }


}
