/*
 * Shows a bottom sheet where the user writes a quote about the content whose id and optional quote
 * text arrive as intent extras. The UI is built first, and its publish callback passes the typed
 * text to the view model, which exists only when a non-zero id was given; otherwise publish clicks
 * do nothing.
 */
package com.norletor.mahak.view.cafe

import android.os.Bundle
import com.norletor.mahak.R
import com.norletor.mahak.model.AgeGroup
import app.base.BaseActivity
import extensions.obtainViewModel
import viewmodel.PostQuoteViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory

class SheetPostQuote : BaseActivity() {

    lateinit var viewModel: PostQuoteViewModel
    lateinit var ui: SheetPostQuoteUI

    override fun getThemeResId(themeColorType: Int): Int {
        return when {
            AgeGroup.isAdault(themeColorType) -> R.style.DialogActivityAdaultTheme
            else -> R.style.DialogActivityTheme
        }
    }

    /**
     * The sheet slides away, and its onHidden then closes the activity.
     */
    override fun dismissUi() {
        ui.hideSheet()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is 0 when the extra is absent.
        val contentId = intent.getLongExtra("extra.CONTENT_ID", 0)
        // This may be null, and the sheet then hides its quote card.
        val intentQuote = intent.getStringExtra("extra.QUOTE")

        ui = SheetPostQuoteUI(this, intentQuote) publish@{ s ->

            if (!::viewModel.isInitialized) return@publish

            // The spinner shows and the button stays disabled until setPublishing(false) is
            // called.
            ui.setPublishing(true)

            viewModel.publishQuote(s, PublishCallback(this))

        }

        setContentView(ui.rootView)

        // Without a content id, no view model is created.
        if (contentId == 0L) return

        // The factory gives the view model the content id and quote through its constructor.
        val factory = ViewModelFactory { PostQuoteViewModel(contentId, intentQuote) }

        viewModel = obtainViewModel(this, PostQuoteViewModel::class, factory) as PostQuoteViewModel

    }
}
