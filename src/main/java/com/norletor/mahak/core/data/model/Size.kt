package com.norletor.mahak.core.data.model

/** Width and height in pixels. */
data class Size(val width: Int, val height: Int)
