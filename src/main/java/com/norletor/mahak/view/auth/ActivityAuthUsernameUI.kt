/*
 * Builds the username and password form in code with Anko and reports submits through
 * pairCallback. Both ways of submitting check isFilled first. When it fails, nothing is sent and
 * no error is shown. setLoading is the only writer of loading, which hasPendingAction reports.
 * While loading is on, the spinner shows and both fields and the button are disabled. getUsername
 * trims its value but getPassword does not, so surrounding spaces stay part of the password.
 */
package com.norletor.mahak.view.auth

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ThemeResIds
import app.config.ResourceIds
import base.BaseItemView
import com.norletor.mahak.R
import drawable.roundDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import sms.PairCallback

/**
 * Sign-in by username and password: the two fields and a sign-in button. The button hands the
 * pair on as [PairCallback.onPairChanged] (sign-in with the age group), the keyboard's done key as
 * [PairCallback.onPairUpdated] (plain sign-in). While loading, the form is disabled.
 */
class ActivityAuthUsernameUI(
    context: Context,
    val isParentFlow: Boolean = false,
    private val pairCallback: PairCallback,
) : BaseItemView(context) {

    private lateinit var txtUsername: EditText
    private lateinit var txtPassword: EditText
    private lateinit var btnSubmit: TextView
    private lateinit var progressBar: MaterialProgressBar
    /**
     * Changed only by setLoading.
     */
    private var loading = false

    private val rootView: View = context.verticalLayout {
        backgroundResource = ThemeResIds.background
        gravity = Gravity.CENTER_HORIZONTAL
        val padding = dip(16)
        // 48dp of top padding; 16dp on the other sides, the same value reused for field padding
        // and gaps.
        setPadding(padding, dip(48), padding, padding)

        txtUsername = ankoView({ AppCompatEditText(it) }, 0) {
            hintResource(this, R.string.user_name)
            inputType = InputType.TYPE_CLASS_TEXT
            isSingleLine = true
            // NEXT moves focus from the username field to the password field.
            imeOptions = EditorInfo.IME_ACTION_NEXT
            background = fieldBackground()
            horizontalPadding = padding
        }.lparams(matchParent, dip(52))

        txtPassword = ankoView({ AppCompatEditText(it) }, 0) {
            hintResource(this, R.string.auth_password)
            // The password variation masks the typed characters.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_DONE
            background = fieldBackground()
            horizontalPadding = padding
            // True consumes the done key only when a pair was sent. With a field still empty,
            // false lets the keyboard handle done in its own way.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE && isFilled()) {
                    pairCallback.onPairUpdated(getUsername(), getPassword())
                    true
                } else false
            }
        }.lparams(matchParent, dip(52)) {
            topMargin = padding
        }

        btnSubmit = ankoView({ AppCompatTextView(it) }, 0) {
            textResource = ResourceIds.login
            textColorResource = ThemeResIds.textPrimary
            gravity = Gravity.CENTER
            background = roundDrawable {
                strokeColorRes(ThemeResIds.strokeAccent)
                strokeWidth(dip(1))
                radius(dip(8))
            }
            setOnClickListener {
                // A tap while a field is empty does nothing.
                if (isFilled()) pairCallback.onPairChanged(getUsername(), getPassword())
            }
        }.lparams(matchParent, dip(52)) {
            topMargin = padding * 2
        }

        progressBar = ankoView(PrimaryProgressBarFactory(2f, true, 0f, false), 0) {
            // Hidden until setLoading(true).
            visibility = View.GONE
        }.lparams(dip(32), dip(32)) {
            topMargin = padding
        }
    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    override fun getRootView(): View = rootView

    private fun hintResource(view: EditText, res: Int) = view.setHint(res)

    /**
     * An extension on View, so dip resolves against the field's own context. Each call builds a
     * new drawable, so the two fields never share one.
     */
    private fun View.fieldBackground() = roundDrawable {
        strokeColorRes(ThemeResIds.fieldStroke)
        strokeWidth(dip(1))
        radius(dip(8))
    }

    /**
     * The username must have a non-space character after trimming. The password only needs to be
     * non-empty, so a password of "  " passes.
     */
    private fun isFilled() = getUsername().isNotBlank() && getPassword().isNotEmpty()

    /**
     * For example, " ali " becomes "ali"; a null text becomes "".
     */
    fun getUsername(): String = txtUsername.text?.toString()?.trim().orEmpty()

    fun getPassword(): String = txtPassword.text?.toString().orEmpty()

    /** True while a sign-in request runs; the screen does not close then. */
    fun hasPendingAction(): Boolean = loading

    /**
     * Pass true before a request and false when it ends. Otherwise the form stays disabled and
     * hasPendingAction keeps reporting true.
     */
    fun setLoading(value: Boolean) {
        loading = value
        progressBar.visibility = if (value) View.VISIBLE else View.GONE
        BaseItemView.setTreeEnabled(txtUsername, !value)
        BaseItemView.setTreeEnabled(txtPassword, !value)
        btnSubmit.isEnabled = !value
    }
}
