package navigation

import android.app.Activity

// Closing a screen, as the gallery calls it.

/** Closes [activity], running its shared-element return transition when it has one. */
fun finishScreen(activity: Activity) = activity.finishAfterTransition()
