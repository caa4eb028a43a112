/*
 * Shows a quote-posting sheet filled with the shared text, and submits it through a story view
 * model when the intent carries a content id.
 */
package com.norletor.mahak.module.content.ui.view.notation

import android.content.Intent
import android.os.Bundle
import app.base.ui.BaseThemedActivity
import app.content.viewmodel.StoryViewModel

class SheetPostQuote : BaseThemedActivity() {

    private lateinit var ui: SheetPostQuoteUI
    private lateinit var viewModel: StoryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentId = intent.getLongExtra("com.norletor.mahak.extra.CONTENT_ID", 0)
        val quote = intent.getStringExtra(Intent.EXTRA_TEXT)

        ui = SheetPostQuoteUI(this, quote) { postQuote(it) }
        setContentView(ui.contentView)
        // With no content id, the view model stays uninitialized and postQuote returns without
        // doing anything.
        if (contentId == 0L) return
        viewModel = StoryViewModel.get(this, contentId, quote.orEmpty())
    }

    private fun postQuote(quote: String) {
        if (!::viewModel.isInitialized) return
        ui.setSubmitting(true)
        // The submitting state is cleared on every response, but the sheet is dismissed only when
        // the response succeeds.
        viewModel.load(quote) { respond ->
            ui.setSubmitting(false)
            if (respond.isSuccess) ui.dismiss()
        }
    }


    /**
     * Closing the screen runs the sheet's dismissal instead of a plain finish.
     */
    override fun finishWithTransition() {
        ui.dismiss()
    }

    companion object

}
