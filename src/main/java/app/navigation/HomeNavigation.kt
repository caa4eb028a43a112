package app.navigation

import android.content.Context
import android.content.Intent
import app.action.AppNavigator

/** Back to the main screen, closing the screens above it (school part: the self exam's way out). */
fun navigateHomePage(context: Context) {
    context.startActivity(
        AppNavigator.INSTANCE.mainIntent(context)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
