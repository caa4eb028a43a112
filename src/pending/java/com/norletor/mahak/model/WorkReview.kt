/*
 * Review variant of a work, filled by copying each shared field of a Work onto a new instance with
 * the same user.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData

class WorkReview(override var user: UserData): WorkBase() {
    companion object {
        /**
         * The listener is not copied, so the change setters called here notify nothing. References
         * such as user and rate stay shared with the source Work.
         */
        fun fromWork(work: Work) : WorkReview {
            return WorkReview(work.user).also {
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
