/*
 * Declares an image variant of the header media item, whose view comes from a late-initialized
 * field.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.view.View

class ItemContentHeaderMediaImage protected constructor() : ItemContentHeaderMedia(null as Context) {

    private lateinit var imageView: View

    override fun getView(): View = imageView
}
