/*
 * Serializable sealed base holding the fields shared by the WorkMy, WorkReview, WorkTop and
 * WorkWinner variants, with each subclass supplying its own user. Of these fields, only rate,
 * likeCount and iLiked report changes through the listener.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.core.data.model.Rate
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class WorkBase {
    var id : Long = 0
    /**
     * Transient fields, here and the listener below, are left out of serialization and get their
     * defaults after decoding.
     */
    @Transient var userId : Long = 0
    @Transient var parentId : Long = 0
    @Transient var pageId : Long = 0
    var title : String? = null
    var description : String? = null
    var type : Int = 0  //TODO add enum for type of a work
    var url : String ? = null
    var pic : String? = null
    var publishState : Int = 0
    var createdAt : Long = 0
    abstract var user : UserData
    var score : Int = 0
    @Transient var propertyChangedListener : Work.OnPropertyChangedListener? = null
    var rate : Rate? = null
        set(value) {
            // The equality check stops a repeated value from firing the listener again; with no
            // listener set, the value is only stored.
            if (field != value) {
                field = value
                propertyChangedListener?.onChangedRate(value)
            }
        }
    var likeCount : Int? = null
        set(value) {
            if (field != value) {
                field = value
                propertyChangedListener?.onChangedLikeCount(value)
            }
        }
    var iLiked : Int? = null
        set(value) {
            if (field != value) {
                field = value
                propertyChangedListener?.onChangedLike(value)
            }
        }


}
