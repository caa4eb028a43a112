/*
 * Top-list variant of a work, made by copying each shared field of a Work onto a new instance that
 * keeps its user.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData

class WorkTop(override var user: UserData) : WorkBase() {
    companion object {
        /**
         * No listener is attached to the copy, so setting rate, likeCount and iLiked fires
         * nothing. Object fields such as rate point at the same instances as the source.
         */
        fun fromWork(work: Work) : WorkTop {
            return WorkTop(work.user).also {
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
