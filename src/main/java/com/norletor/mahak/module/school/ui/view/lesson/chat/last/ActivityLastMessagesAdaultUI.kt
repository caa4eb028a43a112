/*
 * Builds the adult variant of the last-messages layout: a full-size frame whose message list fills
 * it, with a simple toolbar included after the list so it draws on top.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat.last

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager


import com.norletor.mahak.core.ui.ToolbarSimpleUI

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent

import androidx.recyclerview.widget.RecyclerView as BaseRecyclerView

import views.attach as include

class ActivityLastMessagesAdaultUI(context: Context) : ActivityLastMessagesUI(context) {

    private val rootView: View = context.frameLayout {
        lstMessage = ankoView({ BaseRecyclerView(it) }, 0) {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            // Keeps the list clear of the toolbar drawn on top of it
            setPadding(0, dip(56), 0, 0)
            // With clipping off, rows scroll up behind the toolbar instead of being cut at the
            // padding edge.
            clipToPadding = false
        }.lparams(matchParent, matchParent)
        include(ToolbarSimpleUI(context))
    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }

    override fun getContentView(): View = rootView
}
