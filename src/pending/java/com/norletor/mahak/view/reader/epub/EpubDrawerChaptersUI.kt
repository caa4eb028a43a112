/*
 * Builds, in code and all during construction, the drawer page that lists a book's chapters or its
 * highlights. A vertical column sits under a spacer as tall as the status bar and holds a tab
 * strip, a 1dp divider and one RecyclerView. Selecting a tab swaps that list's adapter between the
 * chapter and highlight adapters. Chapter data lives in one list owned by this view and shared
 * with the chapter adapter, so setChapters refills it in place. Setting isLoading shows or hides a
 * centered progress bar and empties the chapter list when loading turns on.
 */
package com.norletor.mahak.view.reader.epub

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dimens.DpConverter
import bj.DividerDecoration
import c9.ViewCreator
import com.norletor.mahak.R
import com.norletor.mahak.model.EpubChapter
import d5.ViewBuilder
import dj.ScreenDimensions
import e6.ProgressBarFactory
import fb.CollectionsOverflow
import base.MembersView
import gj.TextColors
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import dsl.ViewGroupFactories
import hierarchy.ViewHierarchy
import p2.ViewInflater
import observable.ObservableValue
import vd.TabLayout
import x7.ChapterAdapter
import x7.DrawerTab
import x7.EpubReaderCallback
import x7.HighlightAdapter
import x7.TabLayoutUpdateRunnable

class EpubDrawerChaptersUI(context: Context, callback: EpubReaderCallback) : MembersView(context) {

	/**
	 * The same list instance is handed to ChapterAdapter, so it must be mutated in place rather
	 * than reassigned, or the adapter would keep showing the old one.
	 */
	private val chapters = ArrayList<EpubChapter>()
	private lateinit var adapterChapter: ChapterAdapter
	private lateinit var adapterHighlight: HighlightAdapter
	private lateinit var lstView: RecyclerView

	private val loadingState = ObservableValue(false)
	/**
	 * Assigning this goes through loadingState, which runs the observer registered further down in
	 * init.
	 */
	var isLoading: Boolean by loadingState

	private val rootLayout: FrameLayout

	init {
		val margin8 = DpConverter.dpToPx(context, 8)
		val margin16 = DpConverter.dpToPx(context, 16)
		val tabHeight = DpConverter.dpToPx(context, 48)

		val root: View = ViewGroupFactories.frameLayout.invoke(ViewHierarchy.wrapContext(context, 0))
		val frame = root as ContainerView
		o_2.V(frame, R.color.background)

		// Clicks are forwarded to the reader callback; stable ids are requested before the adapter
		// is attached to any RecyclerView.
		adapterChapter = ChapterAdapter(chapters, callback::onClickChapter).also {
			it.setHasStableIds(true)
		}
		adapterHighlight = HighlightAdapter(callback::onClickHighlight)

		val body: View = ViewBuilder.create(frame, 0, LinearLayoutFactories.verticalLayout)
		val column = body as ContentView
		// The spacer's height is the status bar height, so the tabs start below the status bar.
		ContentView.layoutParams(CollectionsOverflow.spacer(column), MATCH_PARENT, ScreenDimensions.statusBarHeight(context))

		val tabLayout = TabLayout(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(column), R.style.EpubTabLayoutStyle))
		tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabReselected(tab: TabLayout.Tab?) {
			}

			override fun onTabUnselected(tab: TabLayout.Tab) {
			}

			// lstView is only assigned further down in init, so this listener must not run before
			// then; the tabs that trigger it are added after the list is created. Scrolling
			// happens before the adapter swap.
			override fun onTabSelected(tab: TabLayout.Tab) {
				when (tab.tag) {
					is DrawerTab.ChapterTab -> {
						lstView.g0(0)
						lstView.adapter = adapterChapter
					}
					is DrawerTab.HighlightTab -> {
						lstView.g0(0)
						lstView.adapter = adapterHighlight
					}
				}
			}
		})
		ViewHierarchy.addView(column, tabLayout)
		tabLayout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, tabHeight)

		val divider: View = ViewBuilder.createChild(column, 0, ViewFactories.view)
		o_2.V(divider, R.color.btn_action7_normal)
		ViewHierarchy.addView(column, divider)
		ContentView.layoutParams(divider, MATCH_PARENT, DpConverter.dpToPx(column.context, 1))

		val recyclerView = RecyclerView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(column), 0), null)
		recyclerView.layoutManager = LinearLayoutManager(context)
		recyclerView.itemAnimator = DefaultItemAnimator()
		recyclerView.preserveFocusAfterLayout = false
		recyclerView.clipToPadding = false
		o_2.d0(recyclerView, DpConverter.dpToPx(recyclerView.context, 32))
		o_2.W(recyclerView, margin8)
		recyclerView.adapter = adapterChapter
		// Each divider is 1dp high and inset 16dp horizontally and 8dp vertically from the item
		// edges.
		recyclerView.addItemDecoration(DividerDecoration(context).apply {
			this.dividerHeight = DpConverter.dpToPx(recyclerView.context, 1)
			this.drawable = ColorDrawable(1083216021)
			setInsets(margin16, margin8, margin16, margin8)
		})
		ViewHierarchy.addView(column, recyclerView)
		ContentView.layoutParams(recyclerView, MATCH_PARENT, MATCH_PARENT)
		lstView = recyclerView

		// The tab strip is emptied first, so it holds only the two tabs built below.
		tabLayout.removeAllTabs()
		DpConverter.dpToPx(ctx, 32)
		val tabMargin = DpConverter.dpToPx(ctx, 4)
		// The order of this array is the order the tabs appear in, chapters first and then
		// highlights.
		val tabs = arrayOf(DrawerTab.ChapterTab(ctx), DrawerTab.HighlightTab(ctx))
		for (item in tabs) {
			val tab = tabLayout.newTab()
			// The tag is what onTabSelected matches on to pick the adapter, so every tab needs one
			// of the two DrawerTab types.
			tab.tag = item
			val tabRoot: View = ViewGroupFactories.frameLayout.invoke(ViewHierarchy.wrapContext(ctx, 0))
			val tabFrame = tabRoot as ContainerView
			val titleView: View = ViewInflater.create(tabFrame, 0, ViewFactories.textView)
			val title = titleView as TextView
			o_2.a0(title, R.style.TextViewAppearance_Medium)
			title.textSize = 15.0F
			TextColors.setTextColorStateRes(title, R.color.tab2_stroke_state_color)
			o_2.X(title, DpConverter.dpToPx(title.context, 8))
			title.includeFontPadding = false
			title.gravity = Gravity.CENTER
			title.text = item.title()
			ViewHierarchy.addView(tabFrame, titleView)
			// The 4dp tabMargin on both sides keeps neighbouring titles apart.
			title.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
				leftMargin = tabMargin
				rightMargin = tabMargin
			}
			ViewHierarchy.attach(ctx, tabRoot)
			val tabView = tabRoot as FrameLayout
			android.support.v4.media.session.e_2.b(WRAP_CONTENT, WRAP_CONTENT, tabView)
			tab.customView = tabView
			tab.view?.update()
			// The selection flag is true only for the chapter tab, which matches the chapter
			// adapter already set on the list.
			tabLayout.addTab(tab, item is DrawerTab.ChapterTab)
		}
		// The runnable runs 100 ms later, once the tab strip has been added to the hierarchy.
		tabLayout.postDelayed(TabLayoutUpdateRunnable(tabLayout), 100L)

		ViewHierarchy.addView(frame, body)
		ContainerView.layoutParams(body as LinearLayout, MATCH_PARENT, MATCH_PARENT)

		val progress: View = ViewCreator.create(frame, 0, ProgressBarFactory(0.0F, true, 0.0F, false))
		val bar = progress as MaterialProgressBar
		bar.alpha = 0.5F
		// Turning loading on also clears the chapters, so stale entries are not shown under the
		// spinner; turning it off only hides the bar and leaves the list as it is.
		loadingState.observe { _, loading ->
			bar.visibility = if (loading) View.VISIBLE else View.GONE
			if (loading) {
				setChapters(emptyList())
			}
		}
		ViewHierarchy.addView(frame, progress)
		progress.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
			gravity = Gravity.CENTER
			// The top margin of one tab height moves the centered bar below the tab strip.
			topMargin = tabHeight
		}

		ViewHierarchy.attach(context, root)
		rootLayout = (root as FrameLayout).apply {
			layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
		}
	}

	@SuppressLint("NotifyDataSetChanged")
	fun setChapters(chapters: List<EpubChapter>) {
		this.chapters.clear()
		this.chapters += chapters
		adapterChapter.notifyDataSetChanged()
	}

	override fun getRootView(): View = rootLayout
}
