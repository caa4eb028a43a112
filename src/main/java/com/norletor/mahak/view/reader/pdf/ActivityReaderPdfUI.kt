/*
 * Builds the reader screen in code: a full-size PDFView, a bottom bar with a page seek bar and
 * page label, and the PDF toolbar on top. PdfViewListener receives every PDFView callback. It
 * keeps currentPage and pageFraction current for the activity to save, syncs the seek bar and
 * label, and slides the toolbar and bottom bar in and out on tap. Each page change reschedules
 * hideControlsTask four seconds later.
 */
package com.norletor.mahak.view.reader.pdf

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.norletor.mahak.R
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener
import com.github.barteksc.pdfviewer.listener.OnRenderListener
import com.github.barteksc.pdfviewer.listener.OnTapListener

import app.log.AppLogger as Logger

import org.jetbrains.anko.*

import pdfreader.HideControlsTask
import pdfreader.PageSeekListener

import base.MembersView

class ActivityReaderPdfUI(context: Context, val onPageViewed: () -> Unit) : MembersView(context) {
    /**
     * True while the toolbar and bottom bar are shown; onTap flips it when it starts a slide.
     */
    var controlsVisible = true
    /**
     * Zero-based page divided by page count, so page 4 of 10 gives 0.4.
     */
    var pageFraction = 0f
    var currentPage = 0
    /**
     * False until the first onPageChanged, which leaves the seek bar alone; later changes move it.
     */
    var initialized = false
    lateinit var lytBottom: LinearLayout
    lateinit var pdfView: PDFView
    lateinit var seekPage: SeekBar
    lateinit var txtPageNumber: TextView
    lateinit var toolbar: ToolbarPdfUI
    val listener = PdfViewListener()
    val rootLayout: FrameLayout

    init{
        val padding = context.dip(8)
        rootLayout = context.frameLayout {
            backgroundColorResource = R.color.background
            pdfView = ankoView({ PDFView(it, null) }, 0) {}
                .lparams(width = matchParent, height = matchParent)
            lytBottom = verticalLayout {
                backgroundColorResource = R.color.background
                gravity = Gravity.CENTER_HORIZONTAL
                // Hidden until loadComplete knows the page count.
                visibility = View.GONE
                clipToPadding = false
                clipChildren = false
                seekPage = themedSeekBar(R.style.AppTheme_Adault) {
                    this.padding = 0
                    setOnSeekBarChangeListener(PageSeekListener(this@ActivityReaderPdfUI))
                }.lparams(width = matchParent, height = wrapContent)
                txtPageNumber = textView {
                    setPadding(padding, padding, padding, padding)
                    textColorResource = R.color.blueGray4
                    textSize = 14f
                }.lparams(width = wrapContent, height = wrapContent)
            }.lparams(width = matchParent, height = wrapContent) {
                gravity = Gravity.BOTTOM
            }
            toolbar = ToolbarPdfUI(context).apply {
                // The toolbar's layout is added last, so it draws above the PDF view.
                addView(rootLayout, ViewGroup.LayoutParams(matchParent, wrapContent))
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    val hideControlsTask = HideControlsTask(this)

    override fun getContentView(): View
        = rootLayout

    inner class PdfViewListener :
        OnLoadCompleteListener,
        OnPageChangeListener,
        OnPageScrollListener,
        OnErrorListener,
        OnTapListener,
        OnRenderListener
    {
        override fun onInitiallyRendered(nbPages: Int) {
            // Orientation is taken from the first page: a page wider than tall, e.g. 842 by 595,
            // requests landscape; otherwise portrait.
            with(pdfView.getPageSize(0)){
                Logger.e("pdf width:${width}, height:$height")
                // Orientation follows the page shape except in one brand build
                if("Alderbrook" != "Birchfield"){
                    (context as? Activity)?.requestedOrientation =
                        if(width > height) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }

        override fun onError(t: Throwable?) {
        }

        override fun loadComplete(nbPages: Int) {
            // The label is one-based: currentPage 0 of 10 passes 1 and 10 to the format.
            txtPageNumber.text =
                context.getString(R.string.content_pdf_page_number_format,
                    (currentPage + 1).toString(), nbPages.toString())
            // Seek bar progress is a zero-based page index: 10 pages give max 9, and zero pages
            // keep max 0.
            seekPage.max = if(nbPages > 0) nbPages - 1 else 0
            lytBottom.visibility = View.VISIBLE
        }

        override fun onPageChanged(page: Int, pageCount: Int) {
            // Removing and then re-posting the hide task restarts the 4000 ms countdown on every
            // page change, so the controls stay visible while pages turn.
            pdfView.removeCallbacks(hideControlsTask)
            txtPageNumber.text =
                context.getString(R.string.content_pdf_page_number_format, (page + 1).toString(), pageCount.toString())
            pageFraction = if(pageCount == 0) 0f else page.toFloat() / pageCount.toFloat()
            currentPage = page
            if(!initialized) {
                initialized = true
            } else seekPage.progress = page
            pdfView.postDelayed(hideControlsTask, 4000)
        }

        override fun onPageScrolled(page: Int, positionOffset: Float) {
        }

        override fun onTap(e: MotionEvent?): Boolean {
            if(!controlsVisible){
                // Toggles only when the toolbar rests fully at either end, so taps during an
                // animation are ignored; hidden means translated up by its bottom, e.g. -168 for
                // bottom 168.
                if(toolbar.rootLayout.translationY == -toolbar.rootLayout.bottom.toFloat()) {
                    controlsVisible = true
                    toolbar.rootLayout.animate().translationY(0f)
                    lytBottom.animate().translationY(0f)
                }
            } else {
                if(toolbar.rootLayout.translationY == 0f) {
                    controlsVisible = false
                    toolbar.rootLayout.animate().translationY(-toolbar.rootLayout.bottom.toFloat())
                    // The bottom bar slides down by its own height, mirroring the toolbar sliding
                    // up.
                    lytBottom.animate().translationY(lytBottom.height.toFloat())
                }
            }
            // Returning true consumes the tap.
            return true
        }

    }
}
