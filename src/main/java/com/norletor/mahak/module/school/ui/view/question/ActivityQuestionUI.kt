/*
 * Builds the question screen in code with Anko, stacking a full-size pager, a centered message box
 * and a centered progress spinner in one frame layout. Three observable states drive these views:
 * loading toggles the spinner, showContent swaps the pager for the message box, and message sets
 * the box's text. The activity sets isLoading directly and calls updateState for the other two
 * states. pager is public so the activity can attach its adapter and listeners.
 */
package com.norletor.mahak.module.school.ui.view.question

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ThemeResIds
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import state.BooleanState
import state.ObservableState
import state.getValue
import state.setValue
import base.BaseItemView

class ActivityQuestionUI(context: Context) : BaseItemView(context) {

    private val loading = BooleanState()
    /**
     * Delegates to loading, so setting true shows the spinner.
     */
    var isLoading by loading
    private val showContent = BooleanState()
    private val message = ObservableState<String?>()

    /**
     * Assigned inside the root initializer, so it is set once construction finishes.
     */
    lateinit var pager: ViewPager3

    private val root: View = context.frameLayout {

        backgroundColorResource = ThemeResIds.colorBackground

        pager = ankoView({ ViewPager3(it) }, theme = 0) {

            setOffscreenPageLimit(1)

            // the pager is hidden while the message box is shown
            showContent.observe { _, show ->
                visibility = if (!show) View.VISIBLE else View.GONE
            }

        }.lparams(matchParent, matchParent)

        // Message box. Its observer sets the opposite visibility to the pager's for the same
        // showContent value.
        verticalLayout {

            gravity = Gravity.CENTER

            visibility = View.GONE

            showContent.observe { _, show ->

                if (show)
                    visibility = View.VISIBLE
                else
                    visibility = View.GONE
            }

            ankoView({ AppCompatTextView(it) }, theme = 0) {

                textColorResource = ThemeResIds.colorText

                // A null message clears the text.
                message.observe { _, newValue ->

                    text = newValue
                }
            }.lparams(wrapContent, wrapContent)

        }.lparams(wrapContent, wrapContent) {
            // With center gravity in a frame layout, the bottom margin lifts the box 48dp above
            // the exact center.
            bottomMargin = dip(48)
            horizontalMargin = dip(16)
            gravity = Gravity.CENTER
        }

        ankoView({ ctx: Context ->
            MaterialProgressBar(ctx).apply {
                setIndeterminateDrawable(IndeterminateProgressDrawable(ctx, 2f, true, 0f, false))
                setUseIntrinsicPadding(false)
            }
        }, theme = 0) {
            visibility = View.GONE
            loading.observe { _, show ->
                visibility = if (show) View.VISIBLE else View.GONE
            }
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER
        }

    }.apply {
        // Fills the parent on both axes.
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
    }

    override fun getContentView(): View = root

    /**
     * show true displays the message box and hides the pager. newMessage defaults to null, so
     * updateState(false) also clears the text.
     */
    fun updateState(show: Boolean, newMessage: String? = null) {
        showContent.update(show)
        message.update(newMessage)
    }
}
