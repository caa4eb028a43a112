package recording

// Used by ItemRecordingPublishUI.
/** The two buttons of the last page of the recording screen: publish the voice, or keep it. */
interface RecordingPublishCallback {
    fun onRetake()
    fun onSave()
}
