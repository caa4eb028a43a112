/*
 * Builds, in code during construction, the drawer page for searching the book's text. A rounded
 * toolbar holds a search icon, a single-line input and a clear icon, with a RecyclerView of
 * results and a centered progress bar below it. The result list is owned here and shared with
 * SearchAdapter, and tapping a result asks the reader callback to go to that result's page. The
 * isLoading property feeds two observers: one asks the callback to clear earlier results when a
 * new search starts, and one shows the progress bar only while loading with no results. The search
 * icon is enabled only while the trimmed input has at least two characters.
 */
package com.norletor.mahak.view.reader.epub

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.forEach
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import a1.ColorResources
import dimens.DpConverter
import bj.DividerDecoration
import c5.IndexedClickListener
import c9.ViewCreator
import ce.Drawables
import com.norletor.mahak.R
import com.norletor.mahak.model.EpubSearch
import d5.ViewBuilder
import dj.ColorUtils
import dj.ScreenDimensions
import e6.ProgressBarFactory
import fb.CollectionsOverflow
import base.MembersView
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import kk.i_2
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import dsl.ViewGroupFactories
import hierarchy.ViewHierarchy
import p2.ViewInflater
import observable.ObservableValue
import t5.SwitchClickListener
import w1.EditTextStyles
import x7.EpubReaderCallback
import x7.SearchAdapter
import x7.SearchEditorActionListener

/**
 * The callback is kept as a property because the result click handler and the loading observer use
 * it after construction.
 */
class EpubDrawerSearchUI(context: Context, private val callback: EpubReaderCallback) : MembersView(context) {

	private val loadingState = ObservableValue(false)
	var isLoading: Boolean by loadingState

	/**
	 * Shared by reference with SearchAdapter, so the adapter reads whatever this list holds.
	 */
	private val results = ArrayList<EpubSearch>()
	private lateinit var adapterSearch: SearchAdapter
	private lateinit var searchToolbar: LinearLayout
	private lateinit var searchInput: EditText
	private lateinit var btnSearch: AppCompatImageView
	private lateinit var clearButton: AppCompatImageView

	private val rootLayout: FrameLayout

	init {
		val listeners = ArrayList<(Boolean, Boolean) -> Unit>()

		val margin8 = DpConverter.dpToPx(context, 8)
		val margin16 = DpConverter.dpToPx(context, 16)
		val actionSize = DpConverter.dpToPx(context, 32)

		val root: View = ViewGroupFactories.frameLayout.invoke(ViewHierarchy.wrapContext(context, 0))
		val frame = root as ContainerView
		o_2.V(frame, R.color.background)

		// Each result click is mapped to a page jump using that result's page field.
		adapterSearch = SearchAdapter(results) {
			callback.goToPage(it.page)
		}

		val body: View = ViewBuilder.create(frame, 0, LinearLayoutFactories.verticalLayout)
		val column = body as ContentView
		ContentView.layoutParams(CollectionsOverflow.spacer(column), MATCH_PARENT, ScreenDimensions.statusBarHeight(context))

		val toolbarView: View = ViewInflater.createChild(column, 0, ViewGroupFactories.linearLayout)
		val toolbar = toolbarView as ContentView
		// The toolbar outline is a rounded shape with a 40dp corner radius and a 1.5dp stroke in
		// the icon state colour.
		toolbar.background = Drawables.roundDrawable(toolbar) {
			setCornerRadius(DpConverter.dpToPxF(context, 40.0F))
			strokeWidth = DpConverter.dpToPxF(context, 1.5F)
			strokeColor = ColorUtils.getColor(context, R.color.icon_state_color)
		}
		o_2.X(toolbar, margin8)
		toolbar.gravity = Gravity.CENTER_VERTICAL

		val searchIcon = c_2.a(
			ViewHierarchy.wrapContext(ViewHierarchy.contextOf(toolbar), R.style.ButtonTheme),
			null, R.style.ButtonTheme, R.drawable.ic_vector_search
		)
		searchIcon.setSupportImageTintList(ColorResources.getColorStateList(searchIcon.resources, R.color.icon_state_color, null))
		// The icon starts disabled because the input starts empty; the text watcher below is what
		// enables it.
		searchIcon.isEnabled = false
		searchIcon.setPadding(margin8, margin8, margin8, margin8)
		searchIcon.setOnClickListener(SwitchClickListener(this, searchIcon, 2))
		ViewHierarchy.addView(toolbar, searchIcon)
		ContentView.layoutParams(searchIcon, actionSize, actionSize)
		btnSearch = searchIcon

		val inputView: View = i_2.a(toolbar, 0, ViewFactories.editText)
		val input = inputView as EditText
		EditTextStyles.setBackgroundColor(input, 0)
		input.minimumHeight = DpConverter.dpToPx(input.context, 42)
		EditTextStyles.setSingleLine(input)
		val inputPadding = DpConverter.dpToPx(input.context, 4)
		input.setPadding(inputPadding, inputPadding, inputPadding, inputPadding)
		input.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(
				s: CharSequence?,
				start: Int,
				count: Int,
				after: Int
			) {
			}

			override fun onTextChanged(
				s: CharSequence?,
				start: Int,
				before: Int,
				count: Int
			) {
			}

			// The text is trimmed before it is measured, so " a " (length 1 after trimming) keeps
			// the button disabled and " ab" (length 2) enables it; a null Editable also disables
			// it.
			override fun afterTextChanged(s: Editable?) {
				btnSearch.isEnabled = s != null && s.trim().length >= 2
			}
		})
		// Together these flags keep the landscape full-screen editor from taking over and make the
		// keyboard's action key a search key, which SearchEditorActionListener then handles.
		input.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_SEARCH
		input.setOnEditorActionListener(SearchEditorActionListener(this, input))
		ViewHierarchy.addView(toolbar, inputView)
		// A zero width with weight lets the input take whatever width the two 32dp icons leave in
		// the row.
		ContentView.weightedLayoutParams(input, 0, WRAP_CONTENT)
		searchInput = input

		val clearIcon = c_2.a(
			ViewHierarchy.wrapContext(ViewHierarchy.contextOf(toolbar), R.style.ButtonTheme),
			null, R.style.ButtonTheme, R.drawable.ic_vector_delete
		)
		clearIcon.setSupportImageTintList(ColorResources.getColorStateList(clearIcon.resources, R.color.icon_state_color, null))
		// The clear icon also starts disabled.
		clearIcon.isEnabled = false
		clearIcon.setPadding(margin8, margin8, margin8, margin8)
		clearIcon.setOnClickListener(IndexedClickListener(7, this))
		// Clears the previous search when a new one starts while results are shown
		loadingState.observe { _, searching ->
			if (searching && results.isNotEmpty()) {
				callback.clearSearch(null)
			}
		}
		ViewHierarchy.addView(toolbar, clearIcon)
		ContentView.layoutParams(clearIcon, actionSize, actionSize)
		clearButton = clearIcon

		ViewHierarchy.addView(column, toolbarView)
		val toolbarLayout = toolbarView as LinearLayout
		// The toolbar gets an 8dp margin on the top, left and right, but none below, so the list
		// starts right under it.
		toolbarLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
			topMargin = margin8
			leftMargin = margin8
			rightMargin = margin8
		}
		searchToolbar = toolbarLayout

		val recyclerView = RecyclerView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(column), 0), null)
		recyclerView.layoutManager = LinearLayoutManager(context)
		recyclerView.itemAnimator = DefaultItemAnimator()
		recyclerView.preserveFocusAfterLayout = false
		recyclerView.clipToPadding = false
		o_2.d0(recyclerView, DpConverter.dpToPx(recyclerView.context, 32))
		o_2.W(recyclerView, margin8)
		recyclerView.adapter = adapterSearch
		// These dividers use the same height, colour and insets as in the chapter drawer.
		recyclerView.addItemDecoration(DividerDecoration(context).apply {
			this.dividerHeight = DpConverter.dpToPx(recyclerView.context, 1)
			this.drawable = ColorDrawable(1083216021)
			setInsets(margin16, margin8, margin16, margin8)
		})
		ViewHierarchy.addView(column, recyclerView)
		ContentView.layoutParams(recyclerView, MATCH_PARENT, MATCH_PARENT)

		ViewHierarchy.addView(frame, body)
		ContainerView.layoutParams(body as LinearLayout, MATCH_PARENT, MATCH_PARENT)

		val progress: View = ViewCreator.create(frame, 0, ProgressBarFactory(0.0F, true, 0.0F, false))
		val bar = progress as MaterialProgressBar
		bar.alpha = 0.5F
		// The bar starts hidden and stays hidden until the observer below sees a loading state.
		bar.visibility = View.GONE
		loadingState.observe { _, loading ->
			bar.visibility = if (loading && results.isEmpty()) View.VISIBLE else View.GONE
		}
		ViewHierarchy.addView(frame, progress)
		progress.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
			gravity = Gravity.CENTER
		}

		ViewHierarchy.attach(context, root)
		rootLayout = (root as FrameLayout).apply {
			layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
		}
	}

	override fun getRootView(): View = rootLayout

	/**
	 * Walks only the toolbar's direct children and retints each AppCompatImageView, which covers
	 * both the search and clear icons and skips the EditText.
	 */
	fun tintSearchIcons(@ColorRes colorRes: Int) {
		searchToolbar.forEach {
			if (it is AppCompatImageView) {
				it.setSupportImageTintList(ColorResources.getColorStateList(it.resources, colorRes, null))
			}
		}
	}

}
