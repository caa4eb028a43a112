package extensions

import android.util.Patterns
import android.view.View
import helpers.ViewHelper
import validation.isMobileNumberValid
import java.text.Normalizer

// Text checks and a click form used by the profile edit form (view.user.ActivityProfileEditUI).

/** An e-mail address of the usual form (name@host.tld). */
fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/** A mobile number (see validation.isMobileNumberValid). */
fun String.isValidMobile(): Boolean = isMobileNumberValid(this)

/**
 * The text in composed Unicode form with the Arabic yeh and kaf written as their Persian letters,
 * so names typed on either keyboard show and compare alike.
 */
fun String.normalizeText(): String =
    Normalizer.normalize(this, Normalizer.Form.NFC).replace('\u064A', '\u06CC').replace('\u0643', '\u06A9')

/** Runs [handler] on a click, ignoring the clicks that follow too closely (see helpers.ViewHelper). */
fun View.onThrottledClick(handler: (View) -> Unit) = ViewHelper.onSingleClick(this, handler)
