package app.message

import androidx.fragment.app.FragmentActivity
import com.norletor.mahak.core.ui.dialog.sheetDialog
import com.norletor.mahak.module.report.view.SheetReportUI

/**
 * The actions on someone else's message or comment: the report sheet (SheetReportUI), where the
 * user picks one of the report reasons the app config lists, or types one, and sends it to the API.
 */
object MessageActions {

    /** Opens the report sheet for item [itemId] of section [section] (its comment type). */
    fun open(activity: FragmentActivity, itemId: Long, section: Int) {
        activity.sheetDialog {
            // The sheet can't be closed while the report is being sent.
            setUi(SheetReportUI(activity, itemId, section, { cancelable = it }, { dismissSheet() }))
        }
    }
}
