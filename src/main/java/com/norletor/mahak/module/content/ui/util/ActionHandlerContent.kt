/*
 * Turns a navigation action into a screen launch. handle matches actionId against seven Action ids
 * and parses actionValue as the Long id of the target. It passes that id to one of four helpers,
 * each of which starts an activity and returns true. handle returns false only when actionId
 * matches none of the cases.
 */
package com.norletor.mahak.module.content.ui.util

import android.content.Context
import android.view.View
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.data.model.ActionHandler
import com.norletor.mahak.module.content.ui.view.content.ActivityContent
import com.norletor.mahak.module.content.ui.view.contents.ActivityContents
import com.norletor.mahak.module.content.ui.view.feeds.ActivityFeed
import com.norletor.mahak.module.content.ui.view.gallery.ActivityContentSlider

class ActionHandlerContent : ActionHandler() {
    override fun handle(
        context: Context,
        actionId: Long,
        actionValue: String,
        pageId: Long,
        pageTitle: String?,
        classId: Long,
        itemId: Long,
        itemTitle: String?,
        desc: String?,
        pic: String?,
        sharedView: View?,
        shelfId: Long,
        relId: Long,
        onFailure: (Any?) -> Unit
    ): Boolean {
        // actionValue.toLong() runs only inside the matched branch, so a non-numeric value throws
        // NumberFormatException there and nowhere else.
        when (actionId) {
            // The four set actions differ only in the set type string passed on: category here,
            // then shelfs, tags and publisher.
            Action.CATEGORY.id -> return openContents(
                context,
                pageId,
                classId,
                actionValue.toLong(),
                itemTitle,
                "category"
            )

            Action.SHELF.id -> return openContents(
                context,
                pageId,
                classId,
                actionValue.toLong(),
                itemTitle,
                "shelfs"
            )

            Action.TAG.id -> return openContents(
                context,
                pageId,
                classId,
                actionValue.toLong(),
                itemTitle,
                "tags"
            )

            Action.PUBLISHER_CONTENTS.id -> return openContents(
                context,
                pageId,
                classId,
                actionValue.toLong(),
                itemTitle,
                "publisher"
            )

            Action.CONTENT.id -> return openContent(context, actionValue.toLong(), shelfId, relId)
            Action.BLOG.id -> return openFeed(context, actionValue.toLong(), shelfId, relId)
            Action.CONTENT_GALLERY.id -> return openContentGallery(context, actionValue.toLong())
        }

        // Unknown ids fall through to false, telling the caller that no screen was opened.
        return false
    }

    private fun openContent(
        context: Context,
        contentId: Long,
        shelfId: Long,
        relId: Long
    ): Boolean {
        ActivityContent.start(context, contentId, null, shelfId, relId)
        return true
    }

    private fun openContents(
        context: Context, pageId: Long?,
        classId: Long?, setId: Long,
        setTitle: String?, setType: String
    ): Boolean {

        // pageId and classId are nullable here, but handle always passes non-null Long values.
        ActivityContents.startWithIds(
            context,
            pageId,
            classId,
            setId,
            setTitle, setType
        )

        return true
    }

    fun openContentGallery(context: Context, id: Long): Boolean {
        ActivityContentSlider.start(context, id, 0)
        return true
    }


    fun openFeed(context: Context, contentId: Long, shelfId: Long, relId: Long): Boolean {
        ActivityFeed.launch(context, contentId, shelfId, relId)
        return true
    }


}
