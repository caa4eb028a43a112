/*
 * Declares a serializable textbook content item that passes each constructor argument, in the same
 * order, to ContentBase and fixes its item type to the learning-textbook action id. Every
 * parameter has a default, so a Textbook can be built with no arguments or with only some fields
 * set.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.Rate
import kotlinx.serialization.Serializable

@Serializable
class Textbook(
    id: Long = 0,
    title: String? = null,
    desc: String? = null,
    elementId: Long? = null,
    text: String? = null,
    pic: String? = null,

    type: Int = 0,
    priority: Int = 0,
    authors: List<Author>? = null,

    attachments: List<Attachment>? = null,
    tags: List<Tag>? = null,
    banners: List<Banner>? = null,
    rate: Rate? = null,
    intro: List<Intro>? = null,
    stream: Stream? = null,
    iLiked: Int? = null,
    downloadCount: Int? = null,
    paintCount: Int? = null,
    commentCount: Int? = null,
    commentingState: Int = 0,
    commentingExpire: Long? = null,
    hasPainting: Int? = null,
    hasVoiceRecording: Int? = null,
    pricing: Pricing? = null,
    createdAt: Long = 0,
    lang: String = "",
    unfavourable: Int = 0,
    nextId: Long? = null,
    prevId: Long? = null,
    totalCount: Int = 0,
    offset: Int = 0,
) : ContentBase(
    id,
    title,
    desc,
    elementId,
    text,
    pic,
    type,
    priority,
    authors,
    attachments,
    tags,
    banners,
    rate,
    intro,
    stream,
    iLiked,
    downloadCount,
    paintCount,
    commentCount,
    commentingState,
    commentingExpire,
    hasPainting,
    hasVoiceRecording,
    pricing,
    createdAt,
    lang,
    unfavourable,
    nextId,
    prevId,
    totalCount,
    offset
) {
    /**
     * Each new Textbook starts with this same itemType, converted to Int from the action's id;
     * because it is a var, it can still be changed after construction.
     */
    override var itemType: Int = Action.LEARNING_TEXTBOOK.id.toInt()
}
