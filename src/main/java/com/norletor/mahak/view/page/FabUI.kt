package com.norletor.mahak.view.page

import android.content.Context
import android.view.View
import android.view.ViewGroup
import base.BaseItemView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.jetbrains.anko.wrapContent

/**
 * Used by view.main.FragmentMainPageUI: the page's floating action button, hidden
 * until show() is called; show() and hide() animate it in and out.
 */
class FabUI(context: Context) : BaseItemView(context) {

    private val button = FloatingActionButton(context).apply {
        visibility = View.GONE
        layoutParams = ViewGroup.MarginLayoutParams(wrapContent, wrapContent)
    }

    override fun rootView(): View = button

    fun show() = button.show()

    fun hide() = button.hide()
}
