/*
 * Base class for ViewModels that report a reader's progress to ContentApi and refresh the page
 * when the request succeeds.
 */
package app.content.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import app.action.AppNavigator
import app.content.remote.ContentApi
import app.extensions.launchMain
import app.extensions.withMainContext
import app.log.AppLogger
import com.norletor.mahak.core.data.model.Action
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class ReadingProgressViewModel(
    private val application: Application,
    val bookId: Long,
    val shelfId: Long,
    val relId: Long,
) : ViewModel() {


    /**
     * Launched with launchMain from a new Dispatchers.IO scope. A shelfId or relId of zero or
     * below skips the request, and only a successful response triggers the page refresh on the
     * main context.
     */
    fun postReadProgress(progress: Int) {
        AppLogger.log("posting read content shelfId:$shelfId, relId:$relId, progress:$progress")
        CoroutineScope(Dispatchers.IO).launchMain {
            if (shelfId <= 0 || relId <= 0) return@launchMain

            val respond = ContentApi.fetchWindow(shelfId, relId, progress)
            if (respond.isSuccess) {
                withMainContext {
                    AppNavigator.INSTANCE.refreshPage(application, 0L, Action.PAGE.id)
                }
            }
        }
    }
}
