package app.message

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.config.ResourceIds
import com.norletor.mahak.R
import app.prefs.AppPrefs
import app.report.PotentialViolationReporter
import com.norletor.mahak.core.data.model.Report
import com.norletor.mahak.core.data.model.ReportPost
import kotlinx.coroutines.launch

/**
 * The actions on someone else's message or comment: the user picks one of the report reasons the
 * app config lists, and the report goes to the API.
 */
object MessageActions {

    /** Offers the report reasons for item [itemId] of section [section] (its comment type). */
    fun open(activity: FragmentActivity, itemId: Long, section: Int) {
        val reasons = AppPrefs.INSTANCE.reportItems?.filterIsInstance<Report>().orEmpty()
        if (reasons.isEmpty()) return
        AlertDialog.Builder(activity)
            .setItems(reasons.map { it.title.orEmpty() }.toTypedArray()) { _, which ->
                val reason = reasons[which]
                activity.lifecycleScope.launch {
                    val respond = PotentialViolationReporter()
                        .reportPotentialViolation(ReportPost(itemId, section, reason.id, reason.title))
                    Toast.makeText(
                        activity,
                        if (respond.isSuccess) R.string.report_was_sent else ResourceIds.errorMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .show()
    }
}
