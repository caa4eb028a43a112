package pdfreader

import com.norletor.mahak.view.reader.pdf.ActivityReaderPdfUI

// Used by ActivityReaderPdfUI: the delayed task that slides the PDF reader's toolbar and bottom bar
// away after the last page change.

/** Hides the controls as a tap does, when they show and stand still. */
class HideControlsTask(private val ui: ActivityReaderPdfUI) : Runnable {
    override fun run() = ui.run {
        if (controlsVisible && toolbar.rootLayout.translationY == 0f) {
            controlsVisible = false
            toolbar.rootLayout.animate().translationY(-toolbar.rootLayout.bottom.toFloat())
            lytBottom.animate().translationY(lytBottom.height.toFloat())
        }
    }
}
