package recording

// Used by FragmentRecordingIntroUI and FragmentRecordingAdviceUI.
/** The confirm buttons of the intro and advice steps of the recording screen. */
interface RecordingPageCallback {
    fun onIntroConfirmed() {}
    fun onAdviceConfirmed() {}
}
