/*
 * Declares a slider UI with no root view and no page progress-bar styler. Its only logic,
 * getContentAt, looks up items through the pager's adapter.
 */
package com.norletor.mahak.module.content.ui.view.gallery

import android.annotation.SuppressLint
import android.view.View
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import ir.afraapps.widget.progressbar.MaterialProgressBar
import app.content.model2.Content

@SuppressLint("UnsafeOptInUsageError")
class ActivityContentSliderUI protected constructor() : ContentSliderChildBasicUI(null) {
    override val rootView: View? = null
    override lateinit var pager: ViewPager3
    protected override lateinit var storyUI: ContentGalleryProgressUI

    private val progressBarFactory: ((MaterialProgressBar) -> Unit)? = null

    override fun createPageAction(): ((MaterialProgressBar) -> Unit)? {
        return progressBarFactory
    }

    /**
     * Yields null unless the pager's adapter is a GalleryAdapter; otherwise it returns that
     * adapter's getItemAt result.
     */
    protected override fun getContentAt(position: Int): Content? {
        val adapter = pager.adapter
        return if (adapter is GalleryAdapter) {adapter.getItemAt(position)} else null
    }
}
