/*
 * Base for gallery page views: bind publishes the item's pic, or null for a null item, through
 * imageLoader for subclasses that observe it.
 */
package com.norletor.mahak.view.page.gallery

import android.content.Context
import com.norletor.mahak.model.Content
import com.norletor.mahak.view.reader.video.PlayerItemUI
import observable.ObservableStringProperty

abstract class ItemContentGalleryUI(context: Context) : PlayerItemUI(context) {

    val imageLoader = ObservableStringProperty()

    open fun bind(item: Content?) {
        imageLoader.set(item?.pic)
    }
}
