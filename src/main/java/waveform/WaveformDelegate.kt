package waveform

/** Hears the user seek on a waveform: [progress] from 0 (start) to 1 (end). */
interface WaveformDelegate {
    fun onSeek(progress: Float)
}
