package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * A result contract that takes no input: a launcher is started with `launch(Unit)` and a subclass
 * builds its intent from the context alone.
 */
abstract class NoInputContract<O> : ActivityResultContract<Unit, O>() {

    abstract fun createIntent(context: Context): Intent

    override fun createIntent(context: Context, input: Unit): Intent = createIntent(context)
}
