/*
 * Winner variant of a work, filled from a Work by copying every shared field onto a new instance
 * with the same user.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData

class WorkWinner(override var user: UserData) : WorkBase() {
    companion object {
        /**
         * The copy starts without a listener, so the notifying setters stay silent. Assignments
         * copy references, so user and rate are shared with the original Work.
         */
        fun fromWork(work: Work) : WorkWinner {
            return WorkWinner(work.user).also {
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
