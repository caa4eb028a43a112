/*
 * Builds, with Anko, a toolbar holding a back icon, a one-line title and a search icon, with a
 * thin shadow strip below it. Tapping the title or the search icon calls
 * SearchToolbarListener.onSearchClick with the title passed to the constructor. The back icon asks
 * the hosting Activity to go back. The shadow strip starts fully transparent and is returned by
 * getShadowView.
 */
package com.norletor.mahak.view.search

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import util.onViewClick

import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import search.SearchToolbarListener

class SearchToolbarUI(context: Context, title: String?, private val listener: SearchToolbarListener) :
    ToolbarUI(context) {

    /**
     * Assigned while rootView is built. Because it is lateinit, reading it before then throws.
     */
    lateinit var shadow: View

    override fun getShadowView(): View = shadow
    override fun getRootView(): View = rootView

    private val rootView: View = with(context) {
        val defaultPadding = dip(8)

        verticalLayout {
            linearLayout {
                backgroundColorResource = R.color.background
                padding = defaultPadding
                gravity = Gravity.CENTER_VERTICAL
                ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                    setImageResource(R.drawable.ic_vector_back)
                    setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding)
                    onViewClick {
                        // When the context is not an Activity, the back icon does nothing.
                        if (context is Activity) {
                            context.onBackPressed()
                        }
                    }
                }
                textView {
                    textAppearance = R.style.TextViewAppearance_Toolbar
                    backgroundColor = 0
                    padding = defaultPadding
                    setIncludeFontPadding(false)
                    singleLine = true
                    text = title
                    // The title and the search icon share one action: either one reports
                    // onSearchClick with the constructor's title, which may be null.
                    onViewClick { listener.onSearchClick(title) }
                }.lparams(width = 0, height = wrapContent, weight = 1f)

                ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                    setImageResource(R.drawable.ic_vector_search)
                    setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding)
                    onViewClick { listener.onSearchClick(title) }
                }
            }.lparams(width = matchParent, height = dip(56))

            view {
                backgroundResource = R.drawable.bg_shadow_bottom
                // Starting at alpha 0 means the strip keeps its 6dp of space but draws nothing
                // until its alpha is raised.
                alpha = 0f
            }.lparams(width = matchParent, height = dip(6)).also {
                shadow = it
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }
}
