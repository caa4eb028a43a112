/*
 * Abstract base for image-book reader layouts: holds the current book and two page indicators, and
 * declares the setters the reader calls.
 */
package com.norletor.mahak.view.reader.imagebook

import android.content.Context
import com.norletor.mahak.model.ImageBook
import com.norletor.mahak.model.Metadata
import observable.PageIndicator
import base.MembersView

abstract class ActivityReaderImageBookUI(context: Context) : MembersView(context) {

    @JvmField
    var imageBook: ImageBook? = null

    /**
     * Both indicators start at -1; pageIndicator holds the selected page and pageCounter the page
     * count.
     */
    val pageIndicator = PageIndicator(-1)
    val pageCounter = PageIndicator(-1)

    abstract fun setKeepScreenOn2(isKeepScreenOn : Boolean)
    abstract fun setCurrentPage(position : Int)
    abstract fun setImageBook(imageBook: ImageBook?)
    abstract fun setVoices(voices : List<Metadata>)
}
