/*
 * Pairs the layout size of an item with the size of its picture.
 */
package com.norletor.mahak.model

data class PageItemSize(
    val itemSize: LayoutSize,
    val picSize: LayoutSize
)
