package com.norletor.mahak.core.ui.weblog

import android.content.Context
import android.view.View
import android.widget.ImageView
import base.BaseItemView
import org.jetbrains.anko.dip

/**
 * The round button ShakeButtonManager shows in its popup after a shake; a click hands on to
 * [onClick], which opens the network log.
 */
class WeblogButtonUI(context: Context, private val onClick: () -> Unit) : BaseItemView(context) {

    private val button = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_info_details)
        val padding = context.dip(12)
        setPadding(padding, padding, padding, padding)
        setOnClickListener { onClick() }
    }

    override fun getRoot(): View = button
}
