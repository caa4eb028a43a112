package extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

// Helpers the content screens call under these names.

/** Finishes the activity this context belongs to (unwrapping context wrappers); none, nothing. */
fun Context.closeActivity() {
    var c: Context? = this
    while (c is ContextWrapper && c !is Activity) c = c.baseContext
    (c as? Activity)?.finish()
}
