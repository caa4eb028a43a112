/*
 * Builds a screen's layout in code: a frame holding a locked pager that fills all of it, with a
 * 56dp toolbar laid over its top edge. The toolbar's only child is a back button, and the pager is
 * exposed through `pager` for the owner to fill with pages.
 */
package com.norletor.mahak.view.learning.norvotix

import dimens.DpConverter
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import clicks.ViewAdder
import base.MembersView
import layouts.ContainerView
import layouts.ContentView
import layouts.ViewFactories
import hierarchy.ViewHierarchy
import app.log.AppLogger

class FragmentNorvoTixPageUI : MembersView {

	/**
	 * Assigned inside the constructor, so it is always initialized once an instance exists.
	 */
	lateinit var pager: ViewPager3

	private val root: FrameLayout; override fun getRoot(): FrameLayout = root

	constructor(context: Context) : super(context) {
		AppLogger.e("on create view")
		val frame = ViewFactories.frameLayout.invoke(ViewHierarchy.wrapContext(context, 0)) as ContainerView
		val viewPager = ViewPager3(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0))
		viewPager.isLocked = true
		ViewHierarchy.addView(frame, viewPager)
		// The pager fills the whole frame (MATCH_PARENT), so the toolbar overlaps it instead
		// of pushing it down.
		ContainerView.layoutSize(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		pager = viewPager
		val toolbar = ContentView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0))
		// Only horizontal padding (8dp) is applied, so the toolbar's vertical gravity alone
		// centers the back button within its 56dp height.
		DpConverter.dip(toolbar.context, 8).let { toolbar.setPadding(it, 0, it, 0) }
		toolbar.gravity = Gravity.CENTER_VERTICAL
		val backButton = AppCompatImageView(
			ViewHierarchy.wrapContext(ViewHierarchy.contextOf(toolbar), R.style.ButtonTheme), null,
			R.style.ButtonTheme).apply { setImageResource(R.drawable.ic_vector_back) }
		val px8 = DpConverter.dip(backButton.context, 8)
		backButton.setPadding(px8, px8, px8, px8)
		// The click does something only when the constructor's context is an Activity; with any
		// other context the button does nothing.
		ViewAdder.onClick(backButton) {
			if (context is Activity)
				context.onBackPressed()
		}
		ViewHierarchy.addView(toolbar, backButton)
		ContentView.layoutSize(backButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		// Added after the pager, so within the FrameLayout the toolbar is drawn on top of the
		// pager.
		ViewHierarchy.addView(frame, toolbar)
		ContainerView.layoutSize(toolbar, ViewGroup.LayoutParams.MATCH_PARENT, DpConverter.dip(frame.context, 56))
		ViewHierarchy.attachRoot(context, frame)
		// Set after `attachRoot`, so the frame ends up with MATCH_PARENT in both directions.
		frame.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		root = frame
	}
}
