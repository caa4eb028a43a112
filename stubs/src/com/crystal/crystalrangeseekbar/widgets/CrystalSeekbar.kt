// Stands in for the seek bar of the crystal range-seekbar library (not served): a seek bar over
// 0..max that reports the value where a drag ends, with only what the video trimmer calls.
package com.crystal.crystalrangeseekbar.widgets

import android.content.Context
import android.widget.SeekBar

class CrystalSeekbar(context: Context) : SeekBar(context) {
    private var maxValue = 100f
    private var finalValueListener: ((Number) -> Unit)? = null

    init {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                finalValueListener?.invoke(maxValue * seekBar.progress / seekBar.max)
            }
        })
    }

    /** The value at the bar's end; takes effect on apply(). */
    fun setMaxValue(value: Float): CrystalSeekbar { maxValue = value; return this }

    fun setOnSeekbarFinalValueListener(listener: (Number) -> Unit) { finalValueListener = listener }

    /** Applies the values set so far. */
    fun apply() {
        max = 1000
        progress = 0
    }
}
