package base

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import helpers.ColorHelper

// Used by the payment screens (subscription page).

/** A screen's code-built UI: [rootView] is the whole screen, which render() makes the activity's content. */
abstract class BaseActivity(val context: Context) {

    abstract val rootView: View

    private val handler = Handler(Looper.getMainLooper())

    fun render() = (context as Activity).setContentView(rootView)

    /** Runs [action] on the main thread after [delayMs]. */
    fun runDelayed(delayMs: Long, action: () -> Unit) {
        handler.postDelayed(action, delayMs)
    }

    /** The theme's accent color, for highlighted text. */
    fun highlightColor(): Int = ColorHelper.getColor(context, androidx.appcompat.R.attr.colorAccent)
}
