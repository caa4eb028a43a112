/*
 * Shows paged search results in a RecyclerView built in code. onCreateView reads the Suggestion
 * from its arguments, gets a SearchViewModel for this fragment, points it at the suggestion's
 * title, type and id, then observes its pages and feeds each PagingData to ResultsAdapter.
 * ResultsAdapter binds only Search items, as a bold title over an optional description. A tapped
 * result goes back to the fragment, which runs the result's act through ActionDispatcher.
 */
package com.norletor.mahak.view.search

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.ActionDispatcher
import app.base.ui.ThemeResIds
import app.sync2.SearchViewModel
import com.norletor.mahak.model.Search
import com.norletor.mahak.model.Suggestion
import helpers.ColorHelper
import org.jetbrains.anko.dip

/**
 * The results of one search (the suggestion in its arguments), paged from SearchViewModel. A tap
 * on a result runs its action (opens the content, campaign or competition).
 */
class SearchResultsFragment : Fragment() {

    companion object {
        private const val EXTRA_SUGGESTION = "extra.SUGGESTION"

        /**
         * Returns the argument Bundle, not a fragment; onCreateView reads the suggestion back from
         * arguments under the same key.
         */
        fun newInstance(suggestion: Suggestion): Bundle =
            Bundle().apply { putSerializable(EXTRA_SUGGESTION, suggestion) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments give a null suggestion: the view model is still created with null, and
        // updateRequest is skipped when the suggestion or its title is null.
        val suggestion = arguments?.getSerializable(EXTRA_SUGGESTION) as Suggestion?
        val viewModel = SearchViewModel.forFragment(this, suggestion)
        // The fragment is reused for every pick, so its view model is pointed at this one.
        suggestion?.title?.let { viewModel.updateRequest(it, suggestion.type, suggestion.id) }

        // A result with no act does nothing on tap; otherwise the act runs with the fragment's
        // context and an empty trailing block.
        val adapter = ResultsAdapter { result ->
            result.act?.let { ActionDispatcher.execute(requireContext(), it) { } }
        }
        val list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            clipToPadding = false
            // The first row starts 56dp down, and with clipToPadding off the rows still draw
            // inside that padding as they scroll.
            setPadding(0, context.dip(56), 0, 0)
            setBackgroundColor(ColorHelper.getColor(context, ThemeResIds.colorBackground))
        }
        // Both the observation and submitData are tied to the view's lifecycle, not the
        // fragment's, so paging updates stop once this view is destroyed.
        viewModel.observeSearchPages(viewLifecycleOwner) { adapter.submitData(viewLifecycleOwner.lifecycle, it) }
        return list
    }

    private class ResultsAdapter(private val onClick: (Search) -> Unit) :
        PagingDataAdapter<Any, ResultsAdapter.Holder>(Diff) {

        class Holder(view: LinearLayout, val title: TextView, val desc: TextView) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val context = parent.context
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val padding = context.dip(16)
                setPadding(padding, context.dip(12), padding, context.dip(12))
            }
            /**
             * Passing the current typeface keeps its family and only adds the bold style.
             */
            val title = TextView(context).apply { setTypeface(typeface, Typeface.BOLD) }
            val desc = TextView(context)
            row.addView(title)
            row.addView(desc)
            return Holder(row, title, desc)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // getItem gives null for a placeholder position; that and any item that is not a
            // Search leave the row unbound.
            val result = getItem(position) as? Search ?: return
            holder.title.text = result.title
            holder.desc.text = result.desc
            // The description is hidden when null or empty and set back to VISIBLE otherwise,
            // which recycled holders need.
            holder.desc.visibility = if (result.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener { onClick(result) }
        }

        private object Diff : DiffUtil.ItemCallback<Any>() {
            /**
             * Rows are the same item when their Search ids match; their contents match when the
             * items are equal.
             */
            override fun areItemsTheSame(oldItem: Any, newItem: Any) =
                (oldItem as? Search)?.id == (newItem as? Search)?.id
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
