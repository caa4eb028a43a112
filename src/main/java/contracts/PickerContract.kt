package contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.norletor.mahak.module.picker.model.MediaOptions

/**
 * Opens a picker screen ([screen]) with the media options; a picked file comes back as the same
 * options carrying the file's Uri, nothing picked as null.
 */
class PickerContract(private val screen: Class<out Activity>) : ActivityResultContract<MediaOptions, MediaOptions?>() {

    private var options: MediaOptions? = null

    override fun createIntent(context: Context, input: MediaOptions): Intent {
        options = input
        return Intent(context, screen).putExtra("extra_OPTION", input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): MediaOptions? {
        val uri = intent?.data
        if (resultCode != Activity.RESULT_OK || uri == null) return null
        return (options ?: MediaOptions.default).also { it.uri = uri }
    }
}
