/*
 * Holds a picture's file name with an optional title, description and path.
 */
package com.norletor.mahak.model

data class PreparedPicture(
    val fileName: String,
    val title: String?,
    val desc: String?,
    val path: String?,
)
