/*
 * Builds the competitions screen in code with Anko. A frame holds, in order, the scroll-observable
 * list, a centered progress bar, a centered empty-state label and the toolbar, so the toolbar
 * draws above the list. This view listens to the list's scroll position to show the toolbar shadow
 * only once the list has moved. The activity calls setLoading and setEmpty from the adapter's load
 * states; setLoading(true) also hides the empty label, so the two never show together while a load
 * runs.
 */
package com.norletor.mahak.module.competition.ui.view.competitions

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.ThemeResIds
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import app.config.ResourceIds
import base.BaseItemView
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks as ScrollViewCallbacks

class ActivityCompetitionsUI(context: Context) : BaseItemView(context), ScrollViewCallbacks {

    lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: ToolbarSimpleUI
    private lateinit var lytEmpty: ViewGroup
    private lateinit var progressBar: MaterialProgressBar
    private var isLoading = false
    private var isEmpty = false

    private val root: View

    init {
        val ui = context.frameLayout {
            backgroundColorResource = ThemeResIds.background
            val recyclerV = ankoView({ ObservableRecyclerView(it) }, theme = 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = DefaultItemAnimator()
                // Stops the RecyclerView from trying to keep focus on an item after its layout
                // changes.
                preserveFocusAfterLayout = false
                // This class is the scroll callback, so onScrollChanged gets the list's scroll
                // offset.
                setScrollViewCallbacks(this@ActivityCompetitionsUI)
            }
            // The 56dp top margin leaves a band at the top of the frame for the toolbar, which is
            // added later into the same frame.
            recyclerView = recyclerV.lparams(matchParent, matchParent) {
                topMargin = dip(56)
            }

            // The bar starts hidden and appears only through setLoading.
            progressBar = ankoView({ ProgressBarFactory().createProgressBar(it) }, theme = 0) {
                visibility = View.GONE
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                // The 64dp bottom margin lifts the bar above the exact center. The empty label
                // below uses the same offset, so both share one position.
                bottomMargin = dip(64)
            }

            lytEmpty = verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                visibility = View.GONE
                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textResource = ResourceIds.lbl_no_campaign
                    textColorResource = ThemeResIds.textSecondary
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                bottomMargin = dip(64)
            }

            // The toolbar is added last, so it draws over the list and over the overlays.
            toolbar = ToolbarSimpleUI(context, context.getString(ResourceIds.menu_competitions))
            addView(
                toolbar.getRoot(),
                ViewGroup.LayoutParams(matchParent, wrapContent)
            )
        }

        root = ui

        ui.layoutParams = ViewGroup.MarginLayoutParams(
            matchParent,
            matchParent
        )
    }

    override fun getRoot(): View {
        return root
    }

    override fun onScrollChanged(scrollY: Int) {
        // Example: at the top of the list scrollY is 0 and the shadow is hidden. After any
        // downward scroll, such as scrollY 12, the shadow shows.
        toolbar.setShadowVisible(scrollY > 0)
    }

    /**
     * The callback interface requires this method; touches need no handling here.
     */
    override fun onDownMotionEvent() {}

    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        // Ending a load does not bring the empty label back. Only setEmpty shows it again.
        if (isLoading) {
            lytEmpty.visibility = View.GONE
        }
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    fun setEmpty(isEmpty: Boolean) {
        this.isEmpty = isEmpty
        lytEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Holds the settings for the indeterminate drawable. The defaults give a rounded, non-inverse
     * bar with no padding.
     */
    private class ProgressBarFactory(
        val size: Float = 2f,
        val isRound: Boolean = true,
        val padding: Float = 0f,
        val isInverse: Boolean = false
    ) {

        fun createProgressBar(context: Context): MaterialProgressBar {
            val progressBar = MaterialProgressBar(context)
            val drawable = IndeterminateProgressDrawable(
                context,
                size,
                isRound,
                padding,
                isInverse
            )
            progressBar.setIndeterminateDrawable(drawable)
            // Turns off the bar's intrinsic padding so its layout params alone set its spacing.
            progressBar.useIntrinsicPadding = false
            return progressBar
        }
    }
}
