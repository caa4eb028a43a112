/*
 * Builds, with Anko, the search bar and suggestion list that ActivitySearchSuggestion shows, and
 * reports user actions to a SuggestionListener. Each change to the typed text goes to
 * onQueryChanged. Tapping a list row or the search icon sends a Suggestion to
 * onSuggestionSelected, and the back icon asks the hosting Activity to go back. The owner fills
 * the suggestions list, calls adapter.notifyDataSetChanged, and toggles progressSuggestion and
 * recyclerSuggestion directly. Field order matters here, because the rootView initializer reads
 * adapter, and adapter reads suggestions.
 */
package com.norletor.mahak.view.search

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.horizontalProgressBar

import extensions.onClick

import com.norletor.mahak.R
import com.norletor.mahak.model.Suggestion

import drawable.DrawableHelper.roundDrawable as buildDrawable

import ir.afraapps.gviews.progressbar.MaterialProgressBar

import base.BaseItemView as BaseUI

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import app.suggest.SuggestionAdapter
import ui.base.OnItemClickListener
import search.SuggestionListener

class SearchSuggestionUI(context: Context, private val listener: SuggestionListener, var query: String? = null) : BaseUI(context) {

    private lateinit var searchInput: EditText
    private lateinit var searchButton: AppCompatImageView
    lateinit var progressSuggestion: MaterialProgressBar
    lateinit var recyclerSuggestion: RecyclerView

    /**
     * The adapter reads this list. The owner changes it in place, and since it is a val the
     * adapter always reads this one list.
     */
    val suggestions = ArrayList<Suggestion>()
    /**
     * Row clicks go straight to the listener, the same path the search button uses.
     */
    var adapter = SuggestionAdapter(suggestions, object : OnItemClickListener<Suggestion> {
        override fun onItemClick(view: View, item: Suggestion) = listener.onSuggestionSelected(item)
    })

    /**
     * Returns the view built in the initializer below, which the owner passes to setContentView.
     */
    override fun getRootView(): View = rootView

    private val rootView: View = with(context) {
        val defaultPadding = dip(8)
        verticalLayout {
            backgroundColorResource = R.color.background
            linearLayout {
                backgroundColorResource = R.color.background
                gravity = Gravity.CENTER_VERTICAL
                padding = defaultPadding

                background = buildDrawable(this) { }
                ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                    setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding)
                    setImageResource(R.drawable.ic_vector_back)
                    // The as? cast gives null when the context is not an Activity, and then the
                    // back icon does nothing.
                    onClick {
                        (context as? Activity)?.onBackPressed()
                    }
                }
                ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                    setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding)
                    visibility = View.GONE
                    supportImageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.search_toolbar_icon))
                    onClick { }
                }

                editText {
                    backgroundColor = 0
                    padding = defaultPadding
                    singleLine = true
                    textSize = 20f
                    apply {
                        val editText = this@editText
                        // The starting text is set before the watcher below is attached, so it
                        // does not fire onQueryChanged. The activity starts that search itself.
                        query?.also {
                            editText.text = SpannableStringBuilder(it)
                        }
                        addTextChangedListener { listener.onQueryChanged(it.toString()) }
                        // search action without the fullscreen extract UI
                        imeOptions = EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                        setOnEditorActionListener { _, _, _ ->
                            true
                        }
                        // post delays the focus request until the view is attached. By then the
                        // focus listener below is set, so gaining focus opens the soft keyboard.
                        post { requestFocus() }
                    }
                    setOnFocusChangeListener { v, hasFocus ->
                        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.also {
                            if (hasFocus) {
                                it.showSoftInput(v, 0)
                            } else {
                                it.hideSoftInputFromWindow(v.windowToken, 0)
                            }
                        }
                    }
                }.lparams(width = 0, height = wrapContent, weight = 1f).also {
                    // Stored so the search button's click handler can read the typed text.
                    searchInput = it
                }
                ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                    setImageResource(R.drawable.ic_vector_search)
                    setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding)
                    supportImageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray1))
                    isEnabled = true

                    onClick {
                        // Empty text is ignored. Otherwise the raw text is wrapped in a Suggestion
                        // and handled as if it had been picked from the list.
                        searchInput.text?.toString()?.takeIf { it.isNotEmpty() }?.also { listener.onSuggestionSelected(Suggestion(it)) }
                    }
                }.also {
                    searchButton = it
                }
                ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                    setImageResource(R.drawable.ic_vector_delete)

                    visibility = View.GONE
                    apply {
                        setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding)
                    }
                }
            }.lparams(width = matchParent, height = dip(56))
            horizontalProgressBar(R.style.ProgressBarHorizontal) {
                // Starts hidden. The activity shows it while its fetch state is LOADING.
                visibility = View.INVISIBLE
            }.lparams(width = matchParent, height = dip(1.5f)).also {
                progressSuggestion = it
            }

            ankoView({ RecyclerView(it, null) }, 0) {
                layoutManager = LinearLayoutManager(context)
                // A change duration of 0 makes row change animations finish at once instead of
                // cross-fading.
                itemAnimator = DefaultItemAnimator().apply { changeDuration = 0L }
                // Qualified with this@SearchSuggestionUI because inside this block, adapter means
                // the RecyclerView's own property.
                adapter = this@SearchSuggestionUI.adapter
            }.lparams(width = matchParent, height = wrapContent).also {
                recyclerSuggestion = it
            }
        }.apply {
            // Makes the root fill its parent in both directions when it is used as the content
            // view.
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }
}
