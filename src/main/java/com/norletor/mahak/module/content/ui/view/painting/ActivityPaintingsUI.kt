/*
 * Builds a painting-list screen in code with Anko: a frame that holds a padded recycler list, a
 * spinner, an empty-state message and a toolbar. The toolbar is added last, so it is drawn over
 * the list, and the list's 56dp top margin keeps the first item clear of it. Callers drive the
 * screen through the loading, empty and itemSize properties. Their setters change view visibility
 * or pass the size on to the toolbar. Scroll events from the list come back through
 * onScrollChanged, which sets the toolbar's shown flag.
 */
package com.norletor.mahak.module.content.ui.view.painting

import app.adapter2.PaintingCallback
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseItemView
import app.base.ui.ThemeResIds
import com.norletor.mahak.core.data.model.UserData
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import app.log.AppLogger
import app.content.model2.PaintingData
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import scroll.ObservableRecyclerView as ContentRecycler
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks
import app.config.ResourceIds

class ActivityPaintingsUI(context: Context, callback: PaintingCallback) : BaseItemView(context),
    ScrollCallbacks {

    /**
     * Keeps the constructor's callback; the toolbar built in init receives the same object.
     */
    private val callback: PaintingCallback

    lateinit var recyclerView: ContentRecycler

    /**
     * Every assignment is logged through logUser; a null user is logged as "user:null" because
     * Kotlin string concatenation renders null that way.
     */
    var userData: UserData? = null
        set(value) {
            field = value
            logUser(value)
        }

    /**
     * Turning loading on also hides the empty message, so the spinner and the message never show
     * together. Turning it off leaves the message hidden, so callers set empty afterwards.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            if (value) lytEmpty.isVisible = false
            progressBar.isVisible = value
        }

    /**
     * Only toggles the message; the spinner is left as it is.
     */
    var empty: Boolean = false
        set(value) {
            field = value
            lytEmpty.isVisible = value
        }

    /**
     * Each assignment is forwarded to toolbar.imageSize; the SMALL default is not pushed at
     * construction, because initializers do not run the setter.
     */
    var itemSize: PaintingData.Size2 = PaintingData.Size2.SMALL
        set(value) {
            field = value
            toolbar.imageSize = value
        }

    private lateinit var progressBar: MaterialProgressBar
    private lateinit var lytEmpty: ViewGroup
    private lateinit var toolbar: ToolbarPaintingsUI
    private val rootView: View

    init {
        this.callback = callback
        rootView = context.frameLayout {
            backgroundColorResource = ThemeResIds.pageBackgroundColor

            recyclerView = ankoView({ ObservableRecyclerView(it) }, 0) {
                layoutManager = LinearLayoutManager(context)
                itemAnimator = null
                setScrollViewCallbacks(this@ActivityPaintingsUI)
                // With clipToPadding off, the 4dp padding stays scrollable space instead of
                // clipping the items.
                clipToPadding = false
                padding = dip(4)
            }.lparams(matchParent, matchParent) {
                topMargin = dip(56)
            }

            progressBar = ankoView({
                MaterialProgressBar(it).apply {
                    indeterminateDrawable = IndeterminateProgressDrawable(it, 2f, true, 0f, false)
                    useIntrinsicPadding = false
                }
            }, 0) {
                isVisible = false
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                // Gravity CENTER combined with a 64dp bottom margin centers the spinner in the
                // frame minus 64dp, so it sits 32dp above the true center.
                bottomMargin = dip(64)
            }

            lytEmpty = verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL
                isVisible = false
                ankoView({ AppCompatTextView(it) }, 0) {
                    textResource = ResourceIds.emptyText
                    textColorResource = ThemeResIds.secondaryText
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                bottomMargin = dip(64)
            }

            toolbar = ToolbarPaintingsUI(context, context.getString(ResourceIds.paintingsTitle), callback)
            addView(
                toolbar.getView(),
                ViewGroup.LayoutParams(matchParent, wrapContent)
            )
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }

    private fun logUser(userData: UserData?) {
        AppLogger.log("user:" + userData?.fullName)
    }


    override fun onScrollChanged(scrollY: Int) {
        // The toolbar is shown once the list has moved off its top (any scrollY above 0) and
        // hidden again at 0.
        toolbar.shown = scrollY > 0
    }

    fun onDestroyView() {

    }

    override fun getView(): View {
        return rootView
    }
}
