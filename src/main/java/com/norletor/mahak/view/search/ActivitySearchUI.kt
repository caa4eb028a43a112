/*
 * Builds the search screen in code. A FrameLayout root stacks a suggestion list, a fragment
 * container, a rounded search bar and a thin progress bar, in that order, so later children draw
 * above earlier ones. Typing enables the search button once the trimmed text reaches 2 characters,
 * and forwards the query to the listener. The keyboard search action, the search button and a
 * suggestion tap all clear focus, hide the keyboard and call onSuggestionSelected. The suggestion
 * list is owned here and shared with SuggestionAdapter. setLoading and setSuggestions are the
 * entry points the activity uses to push state in.
 */
package com.norletor.mahak.view.search

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import app.config.ViewIds
import drawable.roundDrawable
import internals.ContextHelper
import util.Navigator
import helpers.ViewHelper
import layouts.ColumnLayout
import layouts.ContainerView
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import app.screen.SearchUiCallbacks
import app.suggest.SearchListener
import app.suggest.SuggestionAdapter
import base.BaseItemView
import app.uikit.KeyboardHelper
import com.norletor.mahak.model.Suggestion
import ir.afraapps.widget.progressbar.IndeterminateHorizontalProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import ir.afraapps.widget.progressbar.ProgressBarStyles
import ui.base.OnItemClickListener

class ActivitySearchUI(context: Context, private val title: String?, private var query: String?, val listener: SearchListener) : BaseItemView(context), SearchUiCallbacks {

    /**
     * These lateinit fields are assigned during init. The click and text callbacks that read them
     * only run after construction finishes.
     */
    private lateinit var edtSearch: EditText
    private lateinit var imgSearch: AppCompatImageView
    private lateinit var clearButton: AppCompatImageView
    private lateinit var recyclerSuggestion: RecyclerView
    private var adapter: SuggestionAdapter

    /**
     * The adapter holds this same list instance, so updates must change it in place rather than
     * replace it.
     */
    private val suggestions = mutableListOf<Suggestion>()
    private var isLoading = false
    private lateinit var progressSuggestion: MaterialProgressBar
    private val rootLayout: View

    init {
        val padding8 = DimenUtils.dip(context, 8)
        // The adapter is created before the RecyclerView that uses it.
        adapter = SuggestionAdapter(suggestions, object : OnItemClickListener<Suggestion> {
            override fun onItemClick(view: View, item: Suggestion) {
                edtSearch.clearFocus()
                KeyboardHelper.hideKeyboard(edtSearch)
                listener.onSuggestionSelected(item)
            }
        })

        val root = ViewFactory.frameLayout(ContextHelper.wrap(context, 0)) as ContainerView
        ViewStyler.setBackgroundColorResource(root, ThemeResIds.colorBackground)

        val recycler = RecyclerView(ContextHelper.wrap(ContextHelper.contextOf(root), 0))
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.itemAnimator = DefaultItemAnimator().apply {
            // A zero change duration removes the cross-fade when items are rebound after
            // notifyDataSetChanged.
            changeDuration = 0L
        }
        recycler.adapter = adapter
        // With clipToPadding off and 56dp of top padding, the first item starts below the 56dp
        // search bar but can scroll up behind it.
        recycler.clipToPadding = false
        ViewStyler.setTopPadding(recycler, DimenUtils.dip(recycler.context, 56))
        ContextHelper.addView(root, recycler)
        recyclerSuggestion = root.lparams(recycler, LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())

        val fragmentContainer = ViewFactory.frameLayout(ContextHelper.wrap(ContextHelper.contextOf(root), 0)) as ContainerView
        // ActivitySearch replaces this container by this id when a suggestion is chosen.
        fragmentContainer.id = ViewIds.searchContainer
        ContextHelper.addView(root, fragmentContainer)
        // It fills the whole root, so a results fragment covers the suggestion list. It still sits
        // under the search bar, which is added later.
        root.lparams(fragmentContainer, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())

        val searchBar = ViewFactory.linearLayout(ContextHelper.wrap(ContextHelper.contextOf(root), 0)) as ColumnLayout
        searchBar.background = searchBar.roundDrawable {
            cornerRadius = DimenUtils.dipToFloat(searchBar.context, 80f)
            fillColor(ThemeResIds.colorAccent)
            strokeColor(ThemeResIds.colorStroke)
        }
        searchBar.gravity = Gravity.CENTER_VERTICAL
        ViewStyler.setHorizontalPadding(searchBar, DimenUtils.dip(searchBar.context, 8))

        val backButton = AppCompatImageView(ContextHelper.wrap(ContextHelper.contextOf(searchBar), StringResourceIds.styleImageButton), null, StringResourceIds.styleImageButton)
        backButton.setPadding(padding8, padding8, padding8, padding8)
        ImageUtils.setImageResource(backButton, ImageResourceIds.icBack)
        // Navigation goes through Navigator using the context passed in, not through this view.
        ViewHelper.setOnClick(backButton) {
            Navigator.goBack(context)
        }
        ContextHelper.addView(searchBar, backButton)

        val clear = AppCompatImageView(ContextHelper.wrap(ContextHelper.contextOf(searchBar), StringResourceIds.styleImageButton), null, StringResourceIds.styleImageButton)
        clear.setPadding(padding8, padding8, padding8, padding8)
        clear.visibility = View.GONE
        clear.supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(clear.context, ThemeResIds.colorIcon))
        ViewHelper.setOnClick(clear) {
            // Clicks are consumed without any action.
        }
        ContextHelper.addView(searchBar, clear)
        clearButton = clear

        val text = AppCompatEditText(ContextHelper.wrap(ContextHelper.contextOf(searchBar), 0))
        ImageUtils.setInputType(text, InputType.TYPE_CLASS_TEXT)
        ViewStyler.setHorizontalPadding(text, padding8)
        ImageUtils.setSingleLine(text, true)
        text.textSize = 20f
        // The text is set before the watcher is attached. Otherwise the watcher would run during
        // construction and touch imgSearch before it is assigned.
        query?.let { text.setText(SpannableStringBuilder(it)) }
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The query is trimmed before the length check. For example, " ab " becomes "ab",
                // which has length 2, so search is enabled and "ab" is sent. A plain "a" disables
                // search and sends nothing.
                query = s?.trim()?.toString()
                imgSearch.isEnabled = query != null && query!!.length >= 2
                if (imgSearch.isEnabled) {
                    listener.onQueryChanged(query!!)
                }
            }
        })
        // NO_FULLSCREEN stops the keyboard from taking over the whole screen in landscape.
        text.imeOptions = EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_FULLSCREEN
        text.setOnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The action is consumed only when search is enabled. Otherwise this returns false
                // and the default editor handling applies.
                if (imgSearch.isEnabled) {
                    query?.let {
                        edtSearch.clearFocus()
                        KeyboardHelper.hideKeyboard(edtSearch)
                        listener.onSuggestionSelected(Suggestion.freeSuggestion(it))
                    }
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        // Focus is requested after a post, so it happens once the view is attached instead of
        // during construction.
        text.post {
            text.requestFocus()
        }
        text.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) listener.onSearchFocused()
            recyclerSuggestion.visibility = if (hasFocus) View.VISIBLE else View.GONE
        }
        ContextHelper.addView(searchBar, text)
        // Zero width with weight 1 lets the field take whatever space the buttons leave in the
        // bar.
        edtSearch = searchBar.lparams(text, 0, LayoutParamsHelper.wrapContent(), 1f)

        val search = AppCompatImageView(ContextHelper.wrap(ContextHelper.contextOf(searchBar), StringResourceIds.styleImageButton), null, StringResourceIds.styleImageButton)
        ImageUtils.setImageResource(search, ImageResourceIds.icSearch)
        search.setPadding(padding8, padding8, padding8, padding8)
        search.supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(search.context, ThemeResIds.colorAccent))
        // The button starts disabled. It is enabled only by the text watcher once the trimmed
        // query reaches 2 characters.
        search.isEnabled = false
        ViewHelper.setOnClick(search) {
            query?.let {
                edtSearch.clearFocus()
                KeyboardHelper.hideKeyboard(edtSearch)
                listener.onSuggestionSelected(Suggestion.freeSuggestion(it))
            }
        }
        ContextHelper.addView(searchBar, search)
        imgSearch = search

        val voiceButton = AppCompatImageView(ContextHelper.wrap(ContextHelper.contextOf(searchBar), StringResourceIds.styleImageButton), null, StringResourceIds.styleImageButton)
        ImageUtils.setImageResource(voiceButton, ImageResourceIds.icVoiceSearch)
        voiceButton.visibility = View.GONE
        voiceButton.setPadding(padding8, padding8, padding8, padding8)
        ContextHelper.addView(searchBar, voiceButton)

        ContextHelper.addView(root, searchBar)
        // The 56dp height matches the top padding of the suggestion list.
        root.lparams(searchBar, LayoutParamsHelper.matchParent(), DimenUtils.dip(root.context, 56))

        val progressFactory: (Context) -> MaterialProgressBar = { ctx ->
            MaterialProgressBar(ctx, null, ProgressBarStyles.HORIZONTAL).apply {
                val progressDrawable = IndeterminateHorizontalProgressDrawable(ctx)
                indeterminateDrawable = progressDrawable
                setUseIntrinsicPadding(false)
            }
        }
        val progressBar = progressFactory(ContextHelper.wrap(ContextHelper.contextOf(root), ProgressBarStyles.HORIZONTAL))
        // The bar starts hidden. setLoading toggles it between VISIBLE and INVISIBLE.
        progressBar.visibility = View.INVISIBLE
        ContextHelper.addView(root, progressBar)
        // 1.5dp is converted to pixels for the bar's height. Being added last, the bar draws over
        // the top edge of the screen.
        progressSuggestion = root.lparams(progressBar, LayoutParamsHelper.matchParent(), DimenUtils.dipToPixels(root.context, 1.5f))

        ContextHelper.attachToContext(context, root)
        // The root fills its parent whichever container it ends up in.
        root.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
        rootLayout = root
    }

    fun hideKeyboardLater() {
        // The force-hide is queued 200 ms later on the field's handler, so it runs after the
        // back-stack callback that triggered it has returned.
        edtSearch.postDelayed({ KeyboardHelper.forceHideKeyboard(edtSearch) }, 200)
    }

    fun setLoading(isLoading: Boolean) {
        // The flag is stored, and the progress bar's visibility follows the same value.
        this.isLoading = isLoading
        progressSuggestion.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The shared list is always cleared first. A null or empty input therefore leaves no rows. For
     * example, passing [] after 3 items shows 0 rows. A non-empty list refills it and forces the
     * list visible, even while the field is unfocused. Hiding is left to the focus listener.
     */
    fun setSuggestions(suggestions: List<Suggestion>?) {
        this.suggestions.clear()
        suggestions?.takeIf { it.isNotEmpty() }?.let { list ->
            this.suggestions.addAll(list)
            recyclerSuggestion.visibility = View.VISIBLE
        }
        // A full refresh is needed because the list contents were replaced in place.
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns the FrameLayout built in init, which ActivitySearch passes to setContentView.
     */
    override fun getView(): View {
        return rootLayout
    }

    override fun onIndexChanged(index: Int) {
    }

    override fun onSearchClosed() {
    }

}
