/*
 * Hosts the PDF reader: it picks a theme by age group, builds the reader UI, obtains a
 * PdfViewModel for the intent's data URI and hands each loaded file to PdfFileLoadedHandler. On
 * stop, it saves the page and fraction that the UI tracked through the view model.
 */
package com.norletor.mahak.view.reader.pdf

import android.os.Bundle


import app.base.BaseActivity

import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.AgeGroup
import com.norletor.mahak.model.ContentBase

import kotlin.math.max

import app.log.AppLogger as Logger

import pdf.viewmodel.PdfViewModel

class ActivityReaderPdf : BaseActivity() {

    lateinit var ui: ActivityReaderPdfUI
    lateinit var viewModel: PdfViewModel

    override fun getThemeResId(ageGroup: Int): Int {
        return if(AgeGroup.isChild(ageGroup))
            R.style.AppTheme_NoActionBar
        else
            R.style.AppTheme_Adault_NoActionBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentId = intent.getLongExtra("extra.CONTENT_ID", 0L)
        val contentType = intent.getIntExtra("extra.CONTENT_TYPE", ContentBase.ContentType.CONTENT)
        Logger.e("content id:$contentId")

        // The UI is built before the URI check, so a content view exists even when the intent has
        // no data; its callback counts studied pages through viewModel.
        ui = ActivityReaderPdfUI(this){
            viewModel.incrementStudiedPageCount()
        }.apply {
            setContentView(rootLayout)
        }

        // Without data the method returns here and viewModel stays uninitialized, which onStop
        // checks for.
        val uri = intent.data ?: return
        viewModel = PdfViewModel.obtain(this, intent.getBooleanExtra("com.norletor.mahak.extra.IS_ENCRYPTED", false), uri)
        viewModel.observeCommands(this, PdfFileLoadedHandler(this))
    }

    override fun onStop() {
        // Nothing was loaded when the content id was missing
        if (::viewModel.isInitialized) {
            viewModel.let {
                val page = ui.run{ currentPage }
                val fraction = ui.run{ pageFraction }
                it.saveStudyState(page, fraction)
            }
        }
        super.onStop()
    }

    companion object{
        /**
         * Page the handler opens when the view model holds no saved state.
         */
        const val DEFAULT_PAGE = 0
    }
}
