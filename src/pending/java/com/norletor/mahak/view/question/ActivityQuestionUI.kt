/*
 * Builds the question screen as a full-size frame. A pager fills the space, a centered panel holds
 * an error text, and a centered progress bar sits on top. Three observable states drive it:
 * loading toggles the bar, the empty flag toggles the panel and the text state sets the message.
 */
package com.norletor.mahak.view.question

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norletor.mahak.R
import com.norletor.mahak.module.widget.viewpager3.ViewPager3
import e6.materialProgressBar
import gj.BaseUI
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ActivityQuestionUI(context: Context) : BaseUI(context) {

    val isLoadingState = p5.BooleanState(false)
    /**
     * Delegates to isLoadingState, so assigning isLoading updates the state the progress bar
     * observes.
     */
    var isLoading by isLoadingState
    val emptyVisibilityState = p5.BooleanState(false)
    val errorTextState = p5.TextState()

    lateinit var pager: ViewPager3

    override val rootView: FrameLayout

    init {

        rootView = context.frameLayout {

            backgroundColorResource = R.color.background

            pager = ankoView(::ViewPager3, 0) {

                offscreenPageLimit = 1
            }.lparams(matchParent, matchParent)

            verticalLayout {

                gravity = Gravity.CENTER
                // Starts GONE so the panel stays hidden until the empty state turns true.
                visibility = View.GONE

                emptyVisibilityState.observe(EmptyVisibilityCallback(this))

                textView {

                    textColorResource = R.color.blueGray4
                    errorTextState.observe(ErrorTextSetter(this))
                }.lparams(wrapContent, wrapContent)
            }.lparams(wrapContent, wrapContent) {

                // With centered gravity, the 48dp bottom margin lifts the panel above the exact
                // center.
                bottomMargin = dip(48)
                gravity = Gravity.CENTER
            }

            // Declared last, so the FrameLayout draws it above the pager and the panel.
            materialProgressBar(0F, true, 0F, false) {

                visibility = View.GONE

                isLoadingState.observe(ProgressVisibilityCallback(this))
            }.lparams(wrapContent, wrapContent) {

                gravity = Gravity.CENTER
            }
        }.apply {

            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }
}
