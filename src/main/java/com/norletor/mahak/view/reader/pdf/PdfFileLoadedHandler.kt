/*
 * Receives the file that PdfViewModel delivers and opens it in the reader's PDFView at the saved
 * page. As a (File?) -> Unit it can be passed straight to observeCommands. It reads
 * self.viewModel, so it must run only after the activity has assigned it.
 */
package com.norletor.mahak.view.reader.pdf

import com.github.barteksc.pdfviewer.util.FitPolicy

import java.io.File

import app.log.AppLogger as Logger

class PdfFileLoadedHandler(private val self: ActivityReaderPdf) : (File?) -> Unit {
    override fun invoke(file: File?) {
        Logger.e("on load pdf file:" + file?.absolutePath)
        self.ui.run{
            // currentPage is set even for a null file, falling back to DEFAULT_PAGE when no state
            // was saved.
            currentPage = self.viewModel.lastState?.page ?: ActivityReaderPdf.DEFAULT_PAGE
            file?.let{ f ->
                pdfView.fromFile(f)
                    .enableSwipe(true)
                    .fitEachPage(true)
                    .swipeHorizontal(false)
                    .autoSpacing(true)
                    .enableDoubletap(true)
                    .defaultPage(currentPage)
                    .onLoad(listener)
                    .onPageChange(listener)
                    .onPageScroll(listener)
                    .onError(listener)
                    .onTap(listener)
                    .onRender(listener)
                    .enableAnnotationRendering(true)
                    .password(null)
                    .onPageError { page, e -> }
                    .pageFitPolicy(FitPolicy.BOTH)
                    .enableAntialiasing(true)
                    .load()
            }
        }
    }
}
