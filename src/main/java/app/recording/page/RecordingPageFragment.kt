/*
 * Shows one page of an image book's recording screen, fed from the view model of the host
 * ActivityRecordImageBookVoice. onCreate caches the host activity. onCreateView builds the UI and
 * subscribes it to image-book and voice metadata updates. The two page setters forward indexes to
 * that UI, so they work only after onCreateView has run.
 */
package app.recording.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ui.AnimatedFragment
import com.norletor.mahak.module.content.ui.view.recording.ActivityRecordImageBookVoice
import com.norletor.mahak.module.content.ui.view.recording.FragmentRecordingPageUI
import app.content.model2.ImageBook
import app.content.model2.Metadata
import app.log.AppLogger
import recording.RecordingCallback

class RecordingPageFragment(
    private val bookId: Long,
    private val callback: RecordingCallback
) : AnimatedFragment() {

    private lateinit var ui: FragmentRecordingPageUI
    private lateinit var activitRecord: ActivityRecordImageBookVoice

    private fun onLoadImageBook(imageBook: ImageBook?) {
        AppLogger.log("on load imageBook: ${imageBook?.title}")
        ui.bindImageBook(imageBook)
    }

    private fun onLoadMetadata(metadata: Metadata?) {
        ui.bindMetadata(metadata)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activitRecord=activity as ActivityRecordImageBookVoice
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ui = FragmentRecordingPageUI(requireActivity(), bookId, callback)
        // ui is assigned first because both observer callbacks write into it.
        activitRecord.viewModel.observeImageBook(this, ::onLoadImageBook)
        activitRecord.viewModel.observeVoice(this, ::onLoadMetadata)
        return ui.rootView
    }


     fun setCurrentItem(index: Int) {
        ui.setCurrentPage(index)
    }

    fun setPageIndex(index: Int) {
        ui.setPage(index)
    }

}
