/*
 * Pairs a media id and url with an integer type code, and maps file extensions to IMAGE, VIDEO or
 * UNKNOWN.
 */
package com.norletor.mahak.model

data class ContentHeaderMedia(val id: Long, val type: Int, val url: String){

    object Type {
      const val UNKNOWN = -1
      const val IMAGE = 0
      const val VIDEO = 1
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "JPG" or null both give UNKNOWN (-1).
         */
        fun getTypeFromExt(ext: String?): Int {
            return when(ext) {
                "gif", "jpg", "png", "svg", "jpeg", "webp" -> Type.IMAGE
                "ts", "avi", "m4p", "m4v", "mkv", "mp4", "mpg", "wmv", "mpeg" -> Type.VIDEO
                else -> Type.UNKNOWN
            }
        }
    }
}
