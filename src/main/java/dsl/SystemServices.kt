package dsl

import android.content.ClipboardManager
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** System services the code-built views reach, under the names the callers use. */
object SystemServices {
    @JvmStatic fun inputMethodManager(context: Context): InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    @JvmStatic fun getClipboardManager(context: Context): ClipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
}
