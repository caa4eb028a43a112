/*
 * Handles taps on related content items by opening ActivityContent for the tapped item's id,
 * passing along the tapped view.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.view.View
import helper.ItemEventListener
import app.content.model2.Content

class ItemClickListener(private val context: Context) : ItemEventListener<Content> {

    override fun onItemClick(view: View, item: Content, position: Int) {
        ActivityContent.start(context, item.id, view)
    }

}
