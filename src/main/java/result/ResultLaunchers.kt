package result

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

// Registering a screen's result contract, as the callers name it.

/** Registers [contract] on [activity]; [callback] hears each result. Call before the activity starts. */
fun <I, O> registerResultLauncher(
    activity: ComponentActivity,
    callback: ActivityResultCallback<O>,
    contract: ActivityResultContract<I, O>
): ActivityResultLauncher<I> = activity.registerForActivityResult(contract, callback)
