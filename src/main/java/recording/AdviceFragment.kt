package recording

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ui.AnimatedFragment
import com.norletor.mahak.module.content.ui.view.recording.FragmentRecordingAdviceUI

// Used by ActivityRecordImageBookVoice.
/** Second step of the recording screen (tips); its confirm button leads to the pages. */
class AdviceFragment(private val listener: RecordingListener) : AnimatedFragment(), RecordingPageCallback {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentRecordingAdviceUI(requireActivity(), this).getView()

    override fun onAdviceConfirmed() = listener.showPageFragment()
}
