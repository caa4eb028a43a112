/*
 * Hosts the notation list. It builds ActivityNotationUI, attaches a NotationAdapter and creates a
 * NotationViewModel from the content id, notation type and ownership flag passed as intent extras.
 * Paged notations from the view model flow into the adapter, and the adapter calls back into this
 * activity for comment and like taps. onCreate's order matters: the UI must exist before the
 * adapter is attached, and the view model before its notations are observed. Callers should open
 * it through start, which writes the same extra keys that onCreate reads.
 */
package com.norletor.mahak.view.cafe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.paging.PagingData
import cg.LiveDataObservers
import com.norletor.mahak.R
import com.norletor.mahak.model.Notation
import dc.ViewModelHelpers
import app.base.BaseActivity
import mc.LifecycleScopeHelper
import p8.NotationArgs
import p8.NotationViewModel
import app.viewmodel.ProducerViewModelFactory as ViewModelFactory
import t5.NotationAdapter
import t5.NotationListener

class ActivityNotations : BaseActivity(), NotationListener {

    private lateinit var ui: ActivityNotationUI
    private lateinit var adapter: NotationAdapter
    private lateinit var viewModel: NotationViewModel
    private val resultLauncher =
        registerForActivityResult(
            SheetNotationComment.Contract()
        ) { likes ->

        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ui = ActivityNotationUI(this)
        setContentView(ui.root)

        adapter = NotationAdapter(this)
        ui.recyclerView.adapter = adapter

        // Missing extras fall back to 0, 0 and false.
        val contentId = intent.getLongExtra("extra.CONTENT_ID", 0L)
        val notationType = intent.getIntExtra("extra.NOTATION_TYPE", 0)
        val isMyOwn = intent.getBooleanExtra("extra.IS_MY_OWN", false)

        val factory = ViewModelFactory(
            NotationArgs(
                notationType = notationType,
                contentId = contentId,
                isMyOwn = isMyOwn
            )
        )
        viewModel = ViewModelHelpers.obtainViewModel(this, NotationViewModel::class, factory)

        // Each PagingData the view model publishes is passed to onLoadNotations.
        LiveDataObservers.observe(viewModel.notations, this, ::onLoadNotations)
    }

    private fun onLoadNotations(pagingData: PagingData<Notation>) {
        LifecycleScopeHelper.scopeOf(this).c {
            adapter.submitData(pagingData)
        }
    }

    /**
     * Ignores themeId and always returns the same style.
     */
    override fun getThemeResId(themeId: Int): Int = R.style.AppTheme_Adault_NoActionBar

    companion object {
        /**
         * The extra keys must match the ones read in onCreate.
         */
        fun start(context: Context, contentId: Long, notationType: Int, isMyOwn: Boolean) {
            context.startActivity(
                Intent(context, ActivityNotations::class.java)
                    .putExtra("extra.CONTENT_ID", contentId)
                    .putExtra("extra.NOTATION_TYPE", notationType)
                    .putExtra("extra.IS_MY_OWN", isMyOwn)
            )
        }
    }

    override fun onCommentClicked(item: Notation) {
        // Opens the comment sheet for this notation's id.
        resultLauncher.launch(item.id)
    }

    override fun onLikeClicked(item: Notation, position: Int) {
        // Marks the row busy and redraws it, passing the item as the change payload, before the
        // request starts.
        item.liking = true
        adapter.notifyItemChanged(position, item)
        // The callback clears the busy flag. Only a true result toggles iLiked, so 1 becomes 0 and
        // any other value, such as 0, becomes 1.
        viewModel.like(this, item) {
            item.liking = false
            when(it) {
                true -> {
                    item.iLiked = if (item.iLiked == 1)
                        0 else 1
                    adapter.B()
                }
            }
            // Redraws the row in both outcomes, so the cleared busy flag shows even when the
            // result is not true.
            adapter.notifyItemChanged(position, item)
        }
    }
}
