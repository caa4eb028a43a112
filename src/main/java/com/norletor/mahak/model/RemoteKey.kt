/*
 * Room entity that stores previous and next page keys for each list type and page, with a unique
 * index over id, type and pageId together.
 */
package com.norletor.mahak.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = [Index(value = ["id", "type", "pageId"], unique = true)])
data class RemoteKey (@PrimaryKey(autoGenerate = true) val id:Long,val type:Int,val pageId:Long,val prevKey:Int?,val nextKey:Int?){

    /**
     * These tag which list a key row belongs to, numbered 0 to 4.
     */
    object Type{
        const val WORK_LAST = 0
        const val WORK_MY = 1
        const val WORK_TOP = 2
        const val WORK_WINNER = 3
        const val WORK_REVIEW = 4
    }

}
