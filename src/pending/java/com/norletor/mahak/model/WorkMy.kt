/*
 * Work variant built from a Work by copying every shared field onto a new instance that keeps the
 * same user object.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData

class WorkMy(override var user: UserData) : WorkBase() {
    companion object {
        /**
         * The copy goes through the WorkBase setters, but the new object has no listener, so
         * nothing fires; rate and user are shared references, not duplicates.
         */
        fun fromWork(work: Work) : WorkMy {
            return WorkMy(work.user).also {
                it.id = work.id
                it.userId = work.userId
                it.parentId = work.parentId
                it.pageId = work.pageId
                it.title = work.title
                it.description = work.description
                it.type = work.type
                it.url = work.url
                it.pic = work.pic
                it.publishState = work.publishState
                it.createdAt = work.createdAt
                it.rate = work.rate
                it.likeCount = work.likeCount
                it.iLiked = work.iLiked
                it.score = work.score
            }
        }
    }
}
