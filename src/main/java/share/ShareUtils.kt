package share

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/** Plain-text sharing through the system share sheet, as the content screens call it. */
object ShareUtils {
    /** Offers [text] to the apps that take text; false when none can. */
    @JvmStatic
    fun shareText(context: Context, text: String, subject: String?, chooserTitle: String?): Boolean {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        if (subject != null) send.putExtra(Intent.EXTRA_SUBJECT, subject)
        return try {
            context.startActivity(Intent.createChooser(send, chooserTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
