package keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import util.Navigator

/** Hides the soft keyboard that this view's window shows. */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/** Hides the soft keyboard of the Activity behind this context. */
fun Context.hideKeyboard() = Navigator.hideKeyboard(this)
