package pdfreader

import android.widget.SeekBar
import com.norletor.mahak.view.reader.pdf.ActivityReaderPdfUI

// Used by ActivityReaderPdfUI: the page seek bar's listener.

/** Moving the seek bar by hand opens that page (the bar holds zero-based page indexes). */
class PageSeekListener(private val ui: ActivityReaderPdfUI) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) ui.pdfView.jumpTo(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
