/*
 * Hosts the notations list. onCreate builds the layout, attaches a paging adapter, then reads the
 * launch extras to get a UserDataViewModel whose paging data is passed on to the adapter. Adapter
 * callbacks open a comment sheet, hand sharing to AccountGuard, or flip the like state through the
 * view model.
 */
package com.norletor.mahak.module.content.ui.view.notation

import account.AccountGuard
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.paging.PagingData
import app.base.ui.BaseThemedActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.content.model2.Notation
import quote.NotationAdapter
import app.quote.ui.QuoteCallback
import app.content.viewmodel.UserDataViewModel

class ActivityNotations : BaseThemedActivity(), QuoteCallback {

    companion object {

        /**
         * The extra keys and defaults here must match the ones read in onCreate; callers that
         * leave out arguments send 0, 0 and false, the same fallbacks onCreate uses.
         */
        fun start(context: Context, id: Long = 0L, notationType: Int = 0, isMyOwn: Boolean = false) {
            context.startActivity(Intent(context, ActivityNotations::class.java)
                .putExtra("extra.CONTENT_ID", id)
                .putExtra("extra.NOTATION_TYPE", notationType)
                .putExtra("extra.IS_MY_OWN", isMyOwn))

        }
    }

    private lateinit var ui: ActivityNotationUI
    private lateinit var viewModel: UserDataViewModel
    private lateinit var adapter: NotationAdapter

    /**
     * A true result from the comment sheet reloads the list from its paging source.
     */
    private val commentSheet = SheetNotationComment.registerForResult(this) {
        if (it) adapter.refresh()
    }

    private fun onLoadNotations(data: PagingData<Notation>) {
        // submitData is a suspending call, so it runs in a coroutine tied to the activity's
        // lifecycle.
        lifecycleScope.launch {
            adapter.submitData(data)
        }
    }

    override fun onQuoteSelected(notation: Notation) {
        commentSheet.launch(notation.id)
    }

    override fun onQuoteShared(notation: Notation) {
        AccountGuard.guardActivity(this, notation.id, 2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = ActivityNotationUI(this)
        setContentView(ui.getView())

        adapter = NotationAdapter(this)
        // The adapter is attached before the view model is observed, so the first page of data has
        // a list to fill.
        ui.recyclerView.adapter = adapter


        val formulaId = intent.getLongExtra("extra.CONTENT_ID", 0)
        val notationType = intent.getIntExtra("extra.NOTATION_TYPE", 0)
        val isMyOwn = intent.getBooleanExtra("extra.IS_MY_OWN", false)
        viewModel = UserDataViewModel.getOrCreate(this, formulaId, notationType, isMyOwn)
        viewModel.observe(this) {
            onLoadNotations(it)
        }

    }


    override fun onQuoteFavoriteChanged(notation: Notation, position: Int) {
        // active is set before the request and cleared in its callback, with a row update each
        // time, so the row can show that a change is pending.
        notation.active = true
        adapter.notifyItemChanged(position, notation)
        viewModel.download(this, notation) { result ->
            notation.active = false
            if (result) {
                // Flips the like flag: 1 becomes 0, while 0 or any other value becomes 1.
                notation.iLiked = if (notation.iLiked != 1) 1 else 0
                adapter.refresh()
            }
            adapter.notifyItemChanged(position, notation)
        }

    }


}
