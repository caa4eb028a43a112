package recording

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ui.AnimatedFragment
import com.norletor.mahak.module.content.ui.view.recording.FragmentRecordingIntroUI

// Used by ActivityRecordImageBookVoice.
/** First step of the recording screen; its confirm button leads to the advice step. */
class IntroFragment(private val listener: RecordingListener) : AnimatedFragment(), RecordingPageCallback {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentRecordingIntroUI(requireActivity(), this).getView()

    override fun onIntroConfirmed() = listener.showAdvice()
}
