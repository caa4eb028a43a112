package util

import android.content.Context
import helpers.ColorHelper
import validation.isMobileNumberValid

/** Text and colour helpers used by the sign-in screen (ActivityAuthUI). */

fun String.isPhoneNumber(): Boolean = isMobileNumberValid(this)

fun Context.resolveColor(colorRes: Int): Int = ColorHelper.resolveColor(this, colorRes)
