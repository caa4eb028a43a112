package extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import util.Navigator

/** Starts [activity], with the extras [extras] puts on its Intent. */
fun <T : Activity> Context.startActivity(activity: Class<T>, extras: Intent.() -> Unit = {}) {
    startActivity(Intent(this, activity).apply(extras))
}

/** Hides the soft keyboard of the Activity behind [context]. */
fun hideKeyboard(context: Context?) = Navigator.hideKeyboard(context)

/** The color [res] resolved against this view's theme. */
fun View.colorCompat(@ColorRes res: Int): Int = ContextCompat.getColor(context, res)
