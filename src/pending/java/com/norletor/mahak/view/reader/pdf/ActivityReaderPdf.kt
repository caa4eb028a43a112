package com.norletor.mahak.view.reader.pdf

import android.os.Bundle

import androidx.lifecycle.Observer

import app.base.BaseActivity

import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.ContentBase
import com.norletor.mahak.model.ContentSeen

import coroutine.ScopeLauncher

import helper.ViewModelHelper

import kotlin.math.max

import logging.Logger

import viewmodel.PdfViewModel
import viewmodel.PdfViewModelCreator
import viewmodel.SaveContentSeenTask
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory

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

        // The UI is built and attached before the content id is checked, so the screen has a view
        // even when nothing will load.
        ui = ActivityReaderPdfUI(this){
            viewModel.viewCount++
        }.apply {
            attachToActivity()
        }

        // A missing id extra reads as 0; the view model is then never created, which is why onStop
        // checks isInitialized.
        if(contentId == 0L)
            return
        viewModel = ViewModelHelper.create(this, PdfViewModel::class,
            ViewModelFactory(PdfViewModelCreator(contentType, contentId, this)))
        viewModel.pdfFile.observe(this, Observer(PdfFileLoadedHandler(this)))
    }

    override fun onStop() {
        // Nothing was loaded when the content id was missing
        if (::viewModel.isInitialized) {
            viewModel.let {
                val page = ui.run{ currentPage }
                val fraction = ui.run{ pageFraction }
                val seen = ContentSeen(
                    it.contentId, it.contentType,
                    0L,
                    page,
                    max(it.progress, fraction)
                )
                ScopeLauncher.launch(it, SaveContentSeenTask(seen, null))
            }
        }
        super.onStop()
    }

    companion object{
        const val DEFAULT_PAGE = 0
    }
}
