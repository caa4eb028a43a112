/*
 * Groups a list of works under an id and a parent id with a list type, and maps that type to the
 * row view that shows one item. The Type constants are the expected values. Def is only a
 * source-level marker and checks nothing at runtime.
 */
package com.norletor.mahak.model

import android.content.Context
import com.norletor.mahak.view.other.works.ItemWorkLastUI
import com.norletor.mahak.view.other.works.ItemWorkMyUI
import com.norletor.mahak.view.other.works.ItemWorkNotReviewedUI
import com.norletor.mahak.view.other.works.ItemWorkSimpleUI
import com.norletor.mahak.view.other.works.ItemWorkTopUI
import com.norletor.mahak.view.other.works.ItemWorkWinUI
import callbacks.ItemWorkCallback

data class WorkSet(val id: Long, val parentId: Long, @Type.Def val type: Int = 0, val works: List<Work>) {

    /**
     * Lists the same fields as the generated data-class string; works prints through each Work's
     * own toString.
     */
    override fun toString(): String {
        return "WorkSet(" +
                "id=$id, " +
                "parentId=$parentId, " +
                "type=$type, " +
                "works=$works)"
    }

    object Type {
        const val LAST_WORKS = 0
        const val MY_WORKS = 1
        const val TOP_WORKS = 2
        const val WINNER_WORKS = 3
        const val NOT_REVIEWED_WORKS = 4

        /**
         * SOURCE retention drops the annotation from the compiled output, so any Int still reaches
         * getItemSimpleUI.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class Def
    }

    companion object {
        /**
         * Only the five Type values produce a view, and the top and winner views also receive the
         * type itself. Any other value throws, so a type of 5 fails with the message "Illegal view
         * type:5".
         */
        fun getItemSimpleUI(context: Context, @Type.Def type: Int, itemWidth: Int, picSize: Int, callback: ItemWorkCallback): ItemWorkSimpleUI {
            return when (type) {
                Type.LAST_WORKS -> ItemWorkLastUI(context, itemWidth, picSize, callback)
                Type.MY_WORKS -> ItemWorkMyUI(context, itemWidth, picSize, callback)
                Type.TOP_WORKS -> ItemWorkTopUI(context, type, itemWidth, picSize, callback)
                Type.WINNER_WORKS -> ItemWorkWinUI(context, type, itemWidth, picSize, callback)
                Type.NOT_REVIEWED_WORKS -> ItemWorkNotReviewedUI(context, itemWidth, picSize, callback)
                else -> throw IllegalArgumentException("Illegal view type:$type")
            }
        }
    }
}
