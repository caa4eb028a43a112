/*
 * Builds the toolbar that lies over the feed page: a 56dp row with a back button at the start and
 * a share button at the end, followed by a 6dp shadow strip. The shadow starts fully transparent
 * and is exposed to the ToolbarUI base through shadowView, and root is exposed through rootView.
 * The back button works directly on the hosting Activity, while share is forwarded to the
 * FeedCallback.
 */
package com.norletor.mahak.view.other.feeds

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageButton
import android.widget.LinearLayout

import com.norletor.mahak.R
import com.norletor.mahak.view.content.FeedCallback
import com.norletor.mahak.core.ui.core.anko.ToolbarUI

import dj.onButtonClick

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class ToolbarFeedUI(ctx: Context, private val callback: FeedCallback) :
    ToolbarUI(ctx) {

    /**
     * Assigned in createUI during construction, and it starts at alpha 0, so no shadow is visible
     * until its alpha is raised.
     */
    lateinit var shadow: View

    val root: LinearLayout = createUI(ctx)

    private fun createUI(context: Context): LinearLayout {

        // 8dp converted once to pixels and used for both the row padding and each button's
        // padding.
        val dp8 = context.dip(8)

        return context.verticalLayout {

            linearLayout {
                backgroundColorResource = R.color.background
                padding = dp8
                gravity = Gravity.CENTER_VERTICAL

                ankoView({ ImageButton(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                    imageResource = R.drawable.ic_vector_back
                    setPadding(dp8, dp8, dp8, dp8)
                    // This only acts when the context is an Activity; for any other context the
                    // safe cast yields null and the tap does nothing.
                    setOnClickListener { (context as? Activity)?.onBackPressed() }
                }.lparams(wrapContent, wrapContent)
                // Pushes the share button to the end
                space().lparams(0, dip(1)) { weight = 1f }
                ankoView({ ImageButton(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                    imageResource = R.drawable.ic_vector_share
                    setPadding(dp8, dp8, dp8, dp8)
                    onButtonClick { callback.onShare() }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, dip(56))
            shadow = view {
                backgroundResource = R.drawable.bg_shadow_bottom
                alpha = 0f
            }.lparams(matchParent, dip(6))
        }.apply {
            // Gives the root its own layout params so it can be added to a parent that supplies
            // none.
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
    }

    final override val rootView: View
        get() = root

    override val shadowView: View
        get() = shadow

}
