/*
 * Serializable user post about a content item, quote or review, read from snake_case JSON keys,
 * with a local-only liking flag and a localized label derived from its type code.
 */
package com.norletor.mahak.model

import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ui.AppContextHolder

@Serializable
data class Notation(
	val id: Long,
	val type: Int,
	@SerialName("user_id") var userId: Long = 0,
	val user: UserData,
	@SerialName("content_id") val contentId: Long,
	@SerialName("content_title") val contentTitle: String?,
	@SerialName("content_author") val contentAuthor: String?,
	@SerialName("content_pic") val contentPic: String?,
	val quote: String?,
	val text: String?,
	@SerialName("comment_count") val commentCount: Int,
	@SerialName("like_count") var likeCount: Int?,
	@SerialName("i_liked") var iLiked: Int?,
	@SerialName("created_at") val createdAt: Long = System.currentTimeMillis() / 1000
) {
	/**
	 * Kept out of serialized data, so every decoded instance starts with true.
	 */
	@Transient
	var isLiking = true
	
	/**
	 * Re-read on each access; type 1 gives the quote label, while 0 or unknown codes give "".
	 */
	val typeTitle get() = when (type) {
		Type.QUOTE ->
			AppContextHolder.getString(R.string.cafe_book_type_quote_label)
		Type.REVIEW ->
			AppContextHolder.getString(R.string.cafe_book_type_review_label)
		else -> ""
	}
	
	/**
	 * ALL has no case in typeTitle.
	 */
	object Type {
		const val ALL = 0
		const val QUOTE = 1
		const val REVIEW = 2
	}
}
