package permissions

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.config.AppConfig2
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs a block once the app holds the runtime permissions it needs: at once when they are already
 * granted, else after the system asks the user; if any is refused the block does not run.
 */
object PermissionHelper {

    private val requests = AtomicInteger()

    fun requestPermissions(activity: FragmentActivity, permissions: Array<String>, onGranted: () -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onGranted()
            return
        }
        // Registered under its own key (not tied to the lifecycle), so it can be made at any time.
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "permissions#" + requests.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            if (result.values.all { it }) onGranted()
        }
        launcher.launch(missing.toTypedArray())
    }
}

fun FragmentActivity.runWithPermissions(permissions: Array<String>, block: () -> Unit) =
    PermissionHelper.requestPermissions(this, permissions, block)

fun Fragment.runWithPermissions(permissions: Array<String>, block: () -> Unit) =
    PermissionHelper.requestPermissions(requireActivity(), permissions, block)

/** Asks for the camera permission, then runs [callback] once it is granted. */
fun FragmentActivity.requestCamera(callback: () -> Unit) =
    PermissionHelper.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), callback)

/** The camera permission is asked only in the Mahak and Yadovin builds; the others go straight on. */
fun FragmentActivity.requestCameraIfAllowed(callback: () -> Unit) {
    val appName = AppConfig2.instance.appName
    if (appName == AppConfig2.AppBrand.YADOVIN.label || appName == AppConfig2.AppBrand.MAHAK.label) {
        PermissionHelper.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), callback)
    } else {
        callback()
    }
}
