package util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.action.AppNavigator
import app.network.ApiConfig
import helpers.ViewHelper
import com.norletor.mahak.view.profile.ActivityProfileMenu

/**
 * Screen-level helpers of the code-built views (going back, closing, the status bar, the keyboard,
 * resources by id or name), under the names the callers use.
 */
object Navigator {

    /** The Activity behind [context], or null. */
    @JvmStatic fun activityOf(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    /** Goes back as the system back button would; does nothing without an Activity. */
    @JvmStatic fun goBack(context: Context?) {
        when (val activity = activityOf(context)) {
            is ComponentActivity -> activity.onBackPressedDispatcher.onBackPressed()
            null -> {}
            else -> activity.onBackPressed()
        }
    }
    @JvmStatic fun navigateBack(context: Context?) = goBack(context)
    @JvmStatic fun back(context: Context?) = goBack(context)

    /** Finishes the Activity behind [context]. */
    @JvmStatic fun close(context: Context?) { activityOf(context)?.finish() }
    @JvmStatic fun finish(context: Context?) = close(context)

    /** Opens the app's help, the page "help" under the API's base URL, in the app's web viewer. */
    @JvmStatic fun openHelp(context: Context) = AppNavigator.INSTANCE.openWeb(context, ApiConfig.baseUrl + "help")

    /** Opens the app's menu (the profile menu screen, the only menu screen the app has). */
    @JvmStatic fun openMenu(context: Context) = ActivityProfileMenu.start(context)

    @JvmStatic fun statusBarHeight(context: Context): Int = ViewHelper.statusBarHeight(context)
    @JvmStatic fun getStatusBarHeight(context: Context): Int = ViewHelper.statusBarHeight(context)
    @JvmStatic fun topInset(context: Context): Int = ViewHelper.statusBarHeight(context)

    /** Hides the soft keyboard from the Activity behind [context]. */
    @JvmStatic fun hideKeyboard(context: Context?) {
        val activity = activityOf(context) ?: return
        val token = (activity.currentFocus ?: activity.window.decorView).windowToken
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(token, 0)
    }

    @JvmStatic fun getDrawable(context: Context, res: Int): Drawable? = ContextCompat.getDrawable(context, res)
    @JvmStatic fun loadDrawable(context: Context, res: Int): Drawable? = getDrawable(context, res)

    @JvmStatic fun getFont(context: Context, res: Int): Typeface? = ResourcesCompat.getFont(context, res)
    @JvmStatic fun typeface(context: Context, res: Int): Typeface? = getFont(context, res)
    @JvmStatic fun getTypeface(context: Context, res: Int): Typeface? = getFont(context, res)
    @JvmStatic fun loadFont(context: Context, res: Int): Typeface? = getFont(context, res)

    /** The id of the drawable called [name] in the app, or 0 when there is none. */
    @JvmStatic fun getDrawableId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)
    @JvmStatic fun resourceId(context: Context, name: String): Int = getDrawableId(context, name)
    @JvmStatic fun getDrawableResId(context: Context, name: String): Int = getDrawableId(context, name)
    @JvmStatic fun getResourceId(context: Context, name: String): Int = getDrawableId(context, name)
}
