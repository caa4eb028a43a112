package permissions

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/** Asks for runtime permissions and runs a block once all of them are granted. */
object PermissionRequester {

    private val keys = AtomicInteger()

    /**
     * Runs [onGranted] at once when every permission is held; otherwise asks for them and runs it
     * after the user grants all of them. A refusal runs nothing.
     */
    fun requestPermissions(activity: ComponentActivity, permissions: Array<String>, onGranted: () -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            onGranted()
            return
        }
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "permissions.PermissionRequester#" + keys.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            if (result.values.all { it }) onGranted()
        }
        launcher.launch(missing.toTypedArray())
    }

    fun request(activity: ComponentActivity, permissions: Array<String>, onGranted: () -> Unit) =
        requestPermissions(activity, permissions, onGranted)
}
