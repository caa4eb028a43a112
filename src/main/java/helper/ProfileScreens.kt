package helper

import android.content.Context
import util.Navigator

/** Closes the screen (the Activity) that [context] belongs to; nothing happens for another context. */
fun closeScreen(context: Context) {
    Navigator.activityOf(context)?.finish()
}
