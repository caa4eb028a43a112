/*
 * Abstract base for the image book reader view: subclasses bind the book, its voice metadata and a
 * page position, and set a keep-on flag, through the four abstract methods.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook

import android.content.Context
import base.BaseItemView
import app.content.model2.ImageBook
import app.content.model2.Metadata
import state.IntState

abstract class ActivityReaderImageBookUI(context: Context) : BaseItemView(context) {
    protected var imageBook: ImageBook? = null
    val positionState = IntState(-1)
    abstract fun bindImageBook(imageBook: ImageBook)
    abstract fun setPosition(position: Int)
    abstract fun bindVoices(voices: List<Metadata>)
    abstract fun setKeepOn(keepOn: Boolean)

    // Negative stored positions count as the first page
    val position: Int get() = positionState.value.takeIf { it >= 0 } ?: 0

    /**
     * This also starts at -1, but no getter clamps it, so readers of keepOnState see -1 until it
     * is set.
     */
    val keepOnState = IntState(-1)
}
