package com.norletor.mahak.view.main

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.page.model.Page
import app.page.model.PageConfig
import com.norletor.mahak.R
import gamemap.GameMapView

/**
 * The game-map tab's view (used by GameMapFragment): the toolbar header above a
 * GameMapView, with a retry text and a spinner laid over the map.
 */
class FragmentGameMapUI(context: Activity, refresh: () -> Unit, gameMapHeader: View) {
    private val gameMapView = GameMapView(context)
    private val progressBar = ProgressBar(context).apply { visibility = View.GONE }
    private val lytRetry = TextView(context).apply {
        setText(R.string.retry)
        gravity = Gravity.CENTER
        visibility = View.GONE
        setOnClickListener { visibility = View.GONE; refresh() }
    }
    private var hasItems = false
    private var page: Page? = null

    val rootView: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(gameMapHeader, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val frame = FrameLayout(context)
        frame.addView(gameMapView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        frame.addView(lytRetry, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        frame.addView(progressBar, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(frame, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /** The spinner shows only while loading with no items on the map yet. */
    var isLoading: Boolean = false
        set(value) {
            field = value
            if (value) lytRetry.visibility = View.GONE
            progressBar.visibility = if (value && !hasItems) View.VISIBLE else View.GONE
        }

    /** Retry shows only while the map holds no items, so a failed reload keeps the map in view. */
    var isRetryRequested: Boolean = false
        set(value) {
            field = value
            lytRetry.visibility = if (value && !hasItems) View.VISIBLE else View.GONE
        }

    fun setMapBackground(pics: List<*>) {
        progressBar.visibility = View.GONE
        gameMapView.setBackground(pics)
    }

    fun showItems(items: List<*>) {
        hasItems = items.isNotEmpty()
        progressBar.visibility = View.GONE
        lytRetry.visibility = View.GONE
        gameMapView.setItems(items)
    }

    /** The page's own background colour, when it has one, shows around the map. */
    fun setPage(page: Page?) {
        this.page = page
        page?.pageConfig?.bgColor?.let { runCatching { Color.parseColor(it) }.getOrNull() }?.let { rootView.setBackgroundColor(it) }
    }

    fun applyPageConfig(config: PageConfig) {
        gameMapView.isZoomEnabled = config.iIsZoomable
        gameMapView.maxZoom = config.iMaxZoom
        gameMapView.minZoom = config.iMinZoom
        gameMapView.scaleType = when (config.eFitType) {
            0 -> GameMapView.ScaleType.FIT_START
            2 -> GameMapView.ScaleType.FIT_CENTER
            else -> GameMapView.ScaleType.FIT_END
        }
        // The map is as wide as the screen and ratio times as high.
        val width = rootView.resources.displayMetrics.widthPixels
        gameMapView.setSize(width, (width * config.eRatio).toInt())
    }
}
