package ui

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import helpers.ColorHelper

/** View helpers used by the sign-in screen (ActivityAuthUI). */

/** Text colours from a colour (state list) resource, so enabled/selected states show. */
fun TextView.setTextColors(colorRes: Int) = setTextColor(ColorHelper.getColorStateList(this, colorRes))

/** Focuses the view and asks for the soft keyboard. */
fun View.showKeyboard() {
    requestFocus()
    context.getSystemService(InputMethodManager::class.java)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
