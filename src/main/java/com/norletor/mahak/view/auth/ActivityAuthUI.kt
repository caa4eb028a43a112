/*
 * Builds a sign-in screen in code: a header image, a centred scrolling column with two tabs, a
 * phone and code form, a terms link, plus a loading bar and a status view at the bottom of the
 * screen. The host sets an AuthCallbacks listener and drives the screen mainly through
 * showSmsState, whose branches decide which of the mobile field, code field, submit, verify,
 * resend, edit-number, warning and timer views show. Several BooleanState fields link the public
 * setters to views through observers registered in init. Text watchers and setFormEnabled enable
 * the two submit buttons, and clicks and the keyboard's GO action reach the listener through
 * submitMobile and submitPin.
 */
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
import org.jetbrains.anko.*
import org.jetbrains.anko.internals.AnkoInternals
import com.norletor.mahak.core.data.model.AuthSmsState
import com.norletor.mahak.core.ui.view.reader.web.ActivityWebViewer
import app.config.AppConfig2
import common.FeatureFlags
import strings.Strings
import drawable.roundDrawable
import images.Images
import app.extensions.addMaxLength
import ir.afraapps.widget.progressbar.MaterialProgressBar
import app.log.AppLogger as Logger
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
 * Builds the whole view tree in init and hands the finished FrameLayout to getRootView.
 */
class ActivityAuthUI(context: Context) : BaseItemView(context) {

    /**
     * Each callback has one call site: both mobile submissions go through submitMobile and both
     * code submissions through submitPin, and the edit-number link, the resend link, the secondary
     * action text and the alternative login row each call their own method.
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
     * Every call on the listener uses a safe call, so while it is null, taps and GO actions do
     * nothing.
     */
    private var listener: AuthCallbacks? = null

    fun setListener(listener: AuthCallbacks?) {
        this.listener = listener
    }

    /**
     * All ten of these are assigned inside init, so any public method may be called once the
     * constructor has returned.
     */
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

    private val rootView: View
    override fun getRootView(): View = rootView

    /**
     * Written only by setLoading and returned by isLoading; showSmsState changes it only through
     * its setLoading calls.
     */
    private var loading: Boolean = false
    private var timerText: String? = null
    private var overlayEnabled: Boolean = false
    private var overlayRequested: Boolean = false
    private var smsState: AuthSmsState? = null
    /**
     * In init, mobileStepVisible picks between the phone form and the alternative login row and
     * marks the selected tab, and it is changed by tapping the tabs; loadingVisible disables both
     * tabs while it is true.
     */
    private val mobileStepVisible = BooleanState(true)
    private val loadingVisible = BooleanState(false)
    /**
     * Read inverted by its observer: the tab row shows only while this is false, so with the
     * starting value of true the tabs stay hidden until setPinFormEnabled(false).
     */
    private val pinStepVisible = BooleanState(true)
    /**
     * overlayView is visible only when both of these and both plain overlay flags are false;
     * loadingBar follows overlayVisible and statusView follows overlayRequestState.
     */
    private val overlayVisible = BooleanState(false)
    private val overlayRequestState = BooleanState(false)
    private var pinFormEnabled: Boolean = true


    /**
     * The plain field mirrors the state because the observer on overlayRequestState reads
     * overlayEnabled to combine both conditions.
     */
    fun setOverlayEnabled(enabled: Boolean) {
        overlayEnabled = enabled
        overlayVisible.set(overlayEnabled)
    }

    /**
     * Passing true hides the tab row and passing false shows it, through the inverted observer on
     * pinStepVisible.
     */
    fun setPinFormEnabled(enabled: Boolean) {
        pinFormEnabled = enabled
        pinStepVisible.set(enabled)
    }
    /**
     * Loading disables both inputs and both submit buttons and shows the spinner inside the button
     * frame. For example, setLoading(false) with "09123456789" already typed enables submit again
     * only if isPhoneNumber accepts that text.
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
     * Every branch sets the full visibility of the form views itself instead of relying on the
     * previous state. Null and any subtype not listed only update smsState.
     */
    fun showSmsState(state: AuthSmsState?) {
        smsState = state
        when (state) {
            is AuthSmsState.SuccessVerify -> {
                // setLoading is not called here, so the loading flag keeps its previous value,
                // while the spinner is hidden and the form is disabled so nothing more can be
                // submitted.
                loadingVisible.set(false)
                progressBar.visibility = View.GONE
                setFormEnabled(false)
            }
            is AuthSmsState.RequestSms -> {
                // This disables the form and tabs and shows the spinner while the SMS request
                // runs, with only the mobile field and submit button visible.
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

                // Moves to the code field and verify button with the spinner running. txtTime is
                // not touched, so any countdown text stays as it was.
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

                // The order matters: setLoading(false) first re-enables the form and sets
                // loadingVisible to false, and the next line sets it back to true, so the tabs
                // stay disabled while the user types the code.
                setLoading(false)
                loadingVisible.set(true)

                txtTime.text = ""
                // Cleared here and filled later through setTimerText.
                txtTime.visibility = View.VISIBLE

                txtWarning.text = ""
                txtWarning.visibility = View.GONE

                edtMobile.visibility = View.GONE
                pinCodeView.visibility = View.VISIBLE

                btnSubmit.visibility = View.GONE
                txtTerms.visibility = View.GONE

                btnVerifySubmit.visibility = View.VISIBLE
                btnResend.visibility = View.INVISIBLE
                // Resend stays INVISIBLE until TimeOutSms or a failure, but the user can already
                // go back and edit the number.
                btnEditPhoneNumber.visibility = View.VISIBLE
                // Here it is re-derived from the code field and enabled only for exactly 5
                // characters, matching the rule applied while typing.
                btnVerifySubmit.isEnabled = pinCodeView.text?.length == 5

                // Focus and keyboard go to the code field so typing can start at once.
                pinCodeView.requestFocus()
                pinCodeView.showKeyboard()

            }
            is AuthSmsState.TimeOutSms -> {

                // txtTime and txtWarning are not touched, so the last timer text and any warning
                // stay on screen, and the resend link appears.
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

                // Returns to the mobile step but still shows the resend and edit links, with the
                // error text from the state in the warning line.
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

                // Stays on the code step and shows the error. The next edit of the code clears it
                // in onPinChanged.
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


                // The only branch that shows the terms link, and it also hides the resend link,
                // the edit link, the warning and the timer.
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
     * Only the text changes. It is seen while txtTime is visible; RequestSms, FailedSms and Idle
     * hide it.
     */
    fun setTimerText(text: String?) {
        timerText = text
        txtTime.text = text
    }



    /**
     * Returns the trimmed text, or an empty string when the field has no text.
     */
    fun getMobileNumber(): String {
        return edtMobile.text?.trim()?.toString().orEmpty()
    }

    fun isLoading(): Boolean = loading

    /**
     * Submit is gated on the mobile field being a valid number and verify on the code field
     * holding exactly 5 characters. Enabling the form re-checks both rather than restoring
     * earlier button states.
     */
    private fun setFormEnabled(enable: Boolean) {
        edtMobile.isEnabled = enable
        pinCodeView.isEnabled = enable
        btnSubmit.isEnabled = enable && isMobileValid()
        btnVerifySubmit.isEnabled = enable && pinCodeView.text?.length == 5
    }

    /**
     * Unlike onMobileChanged, this has no check that the length is at least 10, so after loading
     * ends submit depends on isPhoneNumber alone.
     */
    private fun isMobileValid(): Boolean {
        val mobile = edtMobile.text.trim().toString()

        return mobile.isPhoneNumber()
    }

    private fun submitMobile() {
        // Does no validation of its own: the button click only fires while btnSubmit is enabled,
        // and the GO handler checks btnSubmit.isEnabled first.
        listener?.onMobileSubmitted(getMobileNumber())
    }

    private fun getPinCode(): String {
        return pinCodeView.text?.trim()?.toString().orEmpty()
    }

    /**
     * Sends the trimmed code. As with submitMobile, only the enabled state of btnVerifySubmit
     * gates it.
     */
    private fun submitPin() {
        listener?.onCodeSubmitted(getPinCode())
    }

    /**
     * For example, "1234" disables verify and "12345" enables it. With the field limited to 5
     * characters, verify is enabled exactly when the code is complete.
     */
    private fun onPinChanged(s: Editable?) {
        Logger.debug("on changed pin code input")
        // Any edit of the code clears a warning left by FailedVerify.
        txtWarning.text = ""
        btnVerifySubmit.isEnabled = !(s == null || s.length != 5)
    }

    /**
     * For example, "0912345678" (10 characters) enables submit if isPhoneNumber accepts it, while
     * "091234567" (9 characters) never does. Together with the 11-character limit, valid lengths
     * are 10 or 11.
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
        // Sizes are converted from dp to pixels once here and reused for padding, margins and row
        // heights across the tree.
        val horizontalMargin = context.dip(8)
        val progressSize = context.dip(28)
        val iconSize = context.dip(32)
        val rowHeight = context.dip(56)
        // The raw screen width in pixels sets the header height and the top spacer. For example, a
        // width of 1080 gives a 1080-pixel-tall header and a 918-pixel spacer.
        val widthPx = context.resources.displayMetrics.widthPixels
        // Overlay width is the smaller of screen width minus context.dip(64) and
        // context.dip(296), so wide screens get a fixed-width column.
        val popupWidth = minOf(context.resources.displayMetrics.widthPixels - context.dip(64), context.dip(296))

        val root = _FrameLayout(context)
        root.backgroundColorResource = Colors.screenBackground

        val header = AppCompatImageView(root.context, null, 0)
        header.imageResource = Images.authCover
        header.scaleType = ImageView.ScaleType.CENTER_CROP
        root.addView(header)
        // The header is as tall as the screen is wide, so a centre-cropped square image fills the
        // top of the frame.
        with(root) { header.lparams(matchParent, widthPx) }

        // The scrolling column that holds the tabs, form, secondary action and terms link; its
        // width is popupWidth and it is centred horizontally.
        val overlayView = _ScrollView(root.context)
        overlayView.isVerticalScrollBarEnabled = false
        overlayView.isHorizontalScrollBarEnabled = false
        overlayView.visibility = View.GONE
        // the form is only shown while neither the overlay nor the status view is requested
        overlayVisible.observe { _, value ->
            overlayView.visibility = if (!value && !overlayRequested) View.VISIBLE else View.GONE
        }
        // As above, the form is shown only while the overlay is not enabled and the status view
        // is not requested.
        overlayRequestState.observe { _, value ->
            overlayView.visibility = if (!value && !overlayEnabled) View.VISIBLE else View.GONE
        }

        val content = _LinearLayout(overlayView.context).apply { orientation = LinearLayout.VERTICAL }
        content.gravity = Gravity.CENTER_HORIZONTAL
        // This spacer is 85% of the screen width tall, so the column starts over the lower part of
        // the header and the rest scrolls beneath it.
        with(content) { space().lparams(matchParent, (widthPx * 0.85f).toInt()) }
        content.padding = content.context.dip(24)

        // The row holding the two tabs, shown or hidden by pinStepVisible.
        val popup = _LinearLayout(content.context)
        popup.background = popup.roundDrawable {
            cornerRadius(popup.context.dip(50f))
            colorRes(Colors.surface)
        }
        val padding = popup.context.dip(5)
        popup.setPadding(padding, padding, padding, padding)
        popup.visibility = View.GONE
        pinStepVisible.observe { _, value -> popup.visibility = if (!value) View.VISIBLE else View.GONE }

        val mobileTab = AppCompatTextView(popup.context)
        mobileTab.background = mobileTab.roundDrawable {
            cornerRadius(mobileTab.context.dip(50f))
            selector(Colors.tabBackground)
        }
        mobileTab.gravity = Gravity.CENTER
        mobileTab.setTextColors(Colors.tabText)
        mobileTab.textResource = Strings.mobileTab
        // Both tabs take their selected state from mobileStepVisible, so exactly one of them is
        // selected at a time.
        mobileTab.isSelected = mobileStepVisible.get()
        mobileStepVisible.observe { _, value -> mobileTab.isSelected = value }
        // While loadingVisible is true the tabs ignore taps, which keeps the mobile step from
        // changing in the middle of a request.
        loadingVisible.observe { _, value -> mobileTab.isEnabled = !value }
        mobileTab.onClick {
            mobileStepVisible.set(true)
        }
        popup.addView(mobileTab)
        with(popup) { mobileTab.lparams(0, matchParent, 1f) }

        val otherTab = AppCompatTextView(popup.context)
        otherTab.background = otherTab.roundDrawable {
            cornerRadius(otherTab.context.dip(50f))
            selector(Colors.tabBackground)
        }
        otherTab.gravity = Gravity.CENTER
        otherTab.setTextColors(Colors.tabText)
        otherTab.textResource = Strings.otherTab
        otherTab.isSelected = !mobileStepVisible.get()
        mobileStepVisible.observe { _, value -> otherTab.isSelected = !value }
        loadingVisible.observe { _, value -> otherTab.isEnabled = !value }
        otherTab.onClick {
            mobileStepVisible.set(false)
        }
        popup.addView(otherTab)
        with(popup) { otherTab.lparams(0, matchParent, 1f) }

        content.addView(popup)
        with(content) { popup.lparams(matchParent, rowHeight) }

        val form = _LinearLayout(content.context).apply { orientation = LinearLayout.VERTICAL }
        // Animates the swap between the alternative login row and the phone form when
        // mobileStepVisible changes.
        form.layoutTransition = LayoutTransition()

        // Shown only on the second tab, in place of the phone form. A tap calls
        // onAlternativeLogin.
        val altLoginRow = _LinearLayout(form.context)
        altLoginRow.background = altLoginRow.roundDrawable {
            cornerRadius(altLoginRow.context.dip(50f))
            colorRes(Colors.surface)
        }
        val rowPadding = altLoginRow.context.dip(5)
        altLoginRow.setPadding(rowPadding, rowPadding, rowPadding, rowPadding)
        altLoginRow.gravity = Gravity.CENTER
        altLoginRow.minimumHeight = rowHeight
        altLoginRow.visibility = if (!mobileStepVisible.get()) View.VISIBLE else View.GONE
        mobileStepVisible.observe { _, value -> altLoginRow.visibility = if (!value) View.VISIBLE else View.GONE }

        val image = ImageView(altLoginRow.context)
        image.imageResource = Drawables.altLoginIcon
        altLoginRow.addView(image)
        val imageParams = LinearLayout.LayoutParams(iconSize, iconSize)
        imageParams.marginEnd = altLoginRow.context.dip(16)
        image.layoutParams = imageParams

        val lblTitle = AppCompatTextView(altLoginRow.context)
        lblTitle.textResource = Strings.altLoginTitle
        lblTitle.setSingleLine(true)
        lblTitle.textSize = 18f
        lblTitle.textColorResource = Colors.accent
        altLoginRow.addView(lblTitle)
        with(altLoginRow) { lblTitle.lparams(wrapContent, wrapContent) }

        altLoginRow.onClick {
            listener?.onAlternativeLogin()
        }
        form.addView(altLoginRow)
        with(form) { altLoginRow.lparams(matchParent, wrapContent) }

        val phoneForm = _LinearLayout(form.context).apply { orientation = LinearLayout.VERTICAL }
        phoneForm.gravity = Gravity.CENTER_HORIZONTAL
        // Holds the mobile field, code field, warning, buttons and link rows; showSmsState decides
        // which of its children show.
        phoneForm.visibility = if (mobileStepVisible.get()) View.VISIBLE else View.GONE
        mobileStepVisible.observe { _, value -> phoneForm.visibility = if (value) View.VISIBLE else View.GONE }

        val mobileInput = AppCompatEditText(phoneForm.context)
        mobileInput.background = mobileInput.roundDrawable {
            cornerRadius(mobileInput.context.dip(50f))
            color(context.resolveColor(Colors.inputBackground))
        }
        mobileInput.minimumHeight = rowHeight
        mobileInput.gravity = Gravity.CENTER
        mobileInput.setSingleLine(true)
        mobileInput.horizontalPadding = horizontalMargin
        mobileInput.hintResource = Strings.mobileHint
        mobileInput.inputType = InputType.TYPE_CLASS_PHONE
        mobileInput.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_GO
        mobileInput.textSize = 18f
        // Together with the length of at least 10 checked in onMobileChanged, input is limited to
        // 10 or 11 characters.
        mobileInput.addMaxLength(11)
        mobileInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onMobileChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // GO submits only when the submit button is enabled and returns true to consume the
        // action; otherwise it returns false so the keyboard handles it as usual.
        mobileInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                if (btnSubmit.isEnabled) {

                    submitMobile()

                    return@setOnEditorActionListener true
                }
            }
            false
        }
        phoneForm.addView(mobileInput)
        edtMobile = with(phoneForm) { mobileInput.lparams(matchParent, wrapContent) }

        val pinInput = AppCompatEditText(phoneForm.context)
        pinInput.background = pinInput.roundDrawable {
            cornerRadius(pinInput.context.dip(50f))
            color(context.resolveColor(Colors.inputBackground))
        }
        pinInput.minimumHeight = rowHeight
        pinInput.gravity = Gravity.CENTER
        pinInput.visibility = View.GONE
        pinInput.hintResource = Strings.pinHint
        pinInput.inputType = InputType.TYPE_CLASS_NUMBER
        pinInput.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_GO
        pinInput.textSize = 18f
        // Limits the code to the 5 characters that onPinChanged and setFormEnabled require for
        // verify.
        pinInput.addMaxLength(5)
        pinInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onPinChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Same rule as the mobile field, gated on the verify button.
        pinInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                if (btnVerifySubmit.isEnabled) {
                    submitPin()
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        phoneForm.addView(pinInput)
        val pinParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        pinParams.topMargin = horizontalMargin
        pinInput.layoutParams = pinParams
        pinCodeView = pinInput

        val warningView = AppCompatTextView(phoneForm.context)
        warningView.textAppearance = TextStyles.warning
        warningView.horizontalPadding = horizontalMargin
        warningView.visibility = View.GONE
        warningView.setSingleLine(true)
        warningView.ellipsize = TextUtils.TruncateAt.END
        phoneForm.addView(warningView)
        // Wrapping in both directions, the warning sizes to its text and is ellipsized at the end.
        val warningParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        warningParams.gravity = Gravity.START
        warningView.layoutParams = warningParams
        txtWarning = warningView

        // Submit and verify are stacked in the same FrameLayout slot; showSmsState shows one and
        // hides the other, and the spinner sits over the end of whichever is visible.
        val buttonFrame = _FrameLayout(phoneForm.context)

        val submitView = AppCompatTextView(buttonFrame.context)
        submitView.background = submitView.roundDrawable {
            cornerRadius(submitView.context.dip(50f))
            selector(Colors.buttonBackground)
        }
        submitView.gravity = Gravity.CENTER
        submitView.minimumHeight = rowHeight
        submitView.textResource = Strings.submit
        submitView.setTextColors(Colors.buttonText)
        submitView.isEnabled = false
        submitView.textSize = 18f
        submitView.onClick {
            submitMobile()
        }
        buttonFrame.addView(submitView)
        val submitParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        submitParams.gravity = Gravity.CENTER
        submitView.layoutParams = submitParams
        btnSubmit = submitView

        val verifyView = AppCompatTextView(buttonFrame.context)
        verifyView.background = verifyView.roundDrawable {
            cornerRadius(verifyView.context.dip(50f))
            selector(Colors.buttonBackground)
        }
        verifyView.visibility = View.GONE
        verifyView.gravity = Gravity.CENTER
        verifyView.minimumHeight = rowHeight
        verifyView.textResource = Strings.verify
        verifyView.setTextColors(Colors.buttonText)
        verifyView.isEnabled = false
        verifyView.textSize = 18f
        verifyView.onClick {
            submitPin()
        }
        buttonFrame.addView(verifyView)
        val verifyParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        verifyParams.gravity = Gravity.CENTER
        verifyView.layoutParams = verifyParams
        btnVerifySubmit = verifyView

        // Built with the four values passed to PrimaryProgressBarFactory, then tinted with
        // accentColor(); setLoading shows and hides it.
        val bar = PrimaryProgressBarFactory(2.0f, true, 0.0f, false).invoke(buttonFrame.context)
        bar.visibility = View.GONE
        bar.indeterminateTintList = ColorStateList.valueOf(accentColor())
        buttonFrame.addView(bar)
        val barParams = FrameLayout.LayoutParams(progressSize, progressSize)
        barParams.margin = buttonFrame.context.dip(16)
        barParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        bar.layoutParams = barParams
        progressBar = bar

        phoneForm.addView(buttonFrame)
        val buttonFrameParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        buttonFrameParams.topMargin = phoneForm.context.dip(16)
        buttonFrame.layoutParams = buttonFrameParams

        val actionsRow = _LinearLayout(phoneForm.context)
        actionsRow.gravity = Gravity.CENTER_VERTICAL
        actionsRow.horizontalPadding = horizontalMargin

        val resendView = AppCompatTextView(actionsRow.context)
        resendView.backgroundResource = Drawables.selectableBackground
        // INVISIBLE keeps the resend text's space in the row even while it is hidden, unlike GONE.
        resendView.visibility = View.INVISIBLE
        resendView.textResource = Strings.resend
        resendView.textColorResource = Colors.accent
        resendView.includeFontPadding = false
        resendView.onClick { listener?.onResendCode() }
        actionsRow.addView(resendView)
        btnResend = with(actionsRow) { resendView.lparams(wrapContent, wrapContent) }

        // A zero-width view with weight 1 that takes up the free space, so the timer sits at the
        // end of the row.
        val dot = View(actionsRow.context)
        actionsRow.addView(dot)
        with(actionsRow) { dot.lparams(0, 1, 1f) }

        val timeView = AppCompatTextView(actionsRow.context)
        timeView.textColorResource = Colors.accent
        timeView.includeFontPadding = false
        actionsRow.addView(timeView)
        txtTime = with(actionsRow) { timeView.lparams(wrapContent, wrapContent) }

        phoneForm.addView(actionsRow)
        val actionsParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        actionsParams.verticalMargin = horizontalMargin
        actionsRow.layoutParams = actionsParams

        // Placed below the resend and timer row. A tap calls onEditPhoneNumber; showing and hiding
        // is left to showSmsState.
        val editPhoneView = AppCompatTextView(phoneForm.context)
        editPhoneView.backgroundResource = Drawables.selectableBackground
        editPhoneView.visibility = View.GONE
        editPhoneView.textResource = Strings.editPhoneNumber
        editPhoneView.textColorResource = Colors.accent
        editPhoneView.onClick { listener?.onEditPhoneNumber() }
        phoneForm.addView(editPhoneView)
        btnEditPhoneNumber = with(phoneForm) { editPhoneView.lparams(wrapContent, wrapContent) }

        form.addView(phoneForm)
        with(form) { phoneForm.lparams(matchParent, wrapContent) }

        content.addView(form)
        val formParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        formParams.topMargin = content.context.dip(16)
        form.layoutParams = formParams

        val secondaryActionView = AppCompatTextView(content.context)
        secondaryActionView.gravity = Gravity.CENTER
        secondaryActionView.setTextColors(Colors.optionText)
        secondaryActionView.textSize = 18f
        secondaryActionView.setPadding(horizontalMargin, horizontalMargin, horizontalMargin, horizontalMargin)
        secondaryActionView.textResource = Strings.secondaryAction
        secondaryActionView.isFocusable = true
        secondaryActionView.isClickable = true
        // The feature flag is read only once, at construction, so a later change in its value does
        // not show or hide this view.
        secondaryActionView.visibility = if (FeatureFlags.isSecondaryActionEnabled()) View.VISIBLE else View.GONE
        secondaryActionView.onClick {
            listener?.onSecondaryAction()
        }
        content.addView(secondaryActionView)
        val secondaryActionParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        secondaryActionParams.topMargin = horizontalMargin
        secondaryActionView.layoutParams = secondaryActionParams

        val termsView = AppCompatTextView(content.context)
        termsView.backgroundResource = Drawables.selectableBackground
        termsView.textResource = Strings.terms
        termsView.textColorResource = Colors.accent
        termsView.verticalPadding = horizontalMargin
        termsView.horizontalPadding = termsView.context.dip(16)
        // Passes the context and AppConfig2.privacyUrl to ActivityWebViewer.start.
        termsView.onClick {
            ActivityWebViewer.start(context, AppConfig2.privacyUrl)
        }
        content.addView(termsView)
        txtTerms = with(content) { termsView.lparams(wrapContent, wrapContent) }

        overlayView.addView(content)
        with(overlayView) { content.lparams(matchParent, wrapContent) }

        root.addView(overlayView)
        // popupWidth, per the comment on it, keeps the column narrow on wide screens. For example,
        // a 1600-pixel screen at 2 pixels per dp gives minOf(1472, 592) = 592 pixels.
        val overlayParams = FrameLayout.LayoutParams(popupWidth, matchParent)
        overlayParams.gravity = Gravity.CENTER_HORIZONTAL
        overlayView.layoutParams = overlayParams

        // Shown only while overlayVisible is true. It sits at the bottom centre, one row height
        // above the edge.
        val loadingBar = SecondaryProgressBarFactory(2.0f, true, 0.0f, false).invoke(root.context)
        loadingBar.visibility = View.GONE
        overlayVisible.observe { _, value -> loadingBar.visibility = if (value) View.VISIBLE else View.GONE }
        root.addView(loadingBar)
        val loadingParams = FrameLayout.LayoutParams(wrapContent, wrapContent)
        loadingParams.bottomMargin = rowHeight
        loadingParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        loadingBar.layoutParams = loadingParams

        // An icon over a short message, shown only while overlayRequestState is true, in the same
        // bottom-centre position as loadingBar.
        val statusView = _LinearLayout(root.context).apply { orientation = LinearLayout.VERTICAL }
        statusView.gravity = Gravity.CENTER
        statusView.visibility = View.GONE
        overlayRequestState.observe { _, value -> statusView.visibility = if (value) View.VISIBLE else View.GONE }

        val imageSize = statusView.context.dip(72)

        val statusImage = AppCompatImageView(statusView.context, null, 0)
        statusImage.imageResource = Drawables.statusIcon
        statusImage.supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(statusImage.context, Colors.accent))
        statusView.addView(statusImage)
        with(statusView) { statusImage.lparams(imageSize, imageSize) }

        val statusText = AppCompatTextView(statusView.context)
        statusText.textResource = Strings.statusMessage
        statusText.textColorResource = Colors.mutedText
        statusText.gravity = Gravity.CENTER
        statusText.maxWidth = statusText.context.dip(220)
        statusView.addView(statusText)
        val statusTextParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
        statusTextParams.topMargin = horizontalMargin
        statusText.layoutParams = statusTextParams

        root.addView(statusView)
        val statusParams = FrameLayout.LayoutParams(wrapContent, wrapContent)
        statusParams.bottomMargin = rowHeight
        statusParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        statusView.layoutParams = statusParams

        // The root is handed to the context only after the whole tree is built, and then it is
        // stored for getRootView.
        AnkoInternals.addView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootView = root
    }


}
