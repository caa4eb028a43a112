/*
 * Carries a parent comment's id with optional text and user, as serializable and Parcelable data.
 */
package com.norletor.mahak.module.comment.model

import com.norletor.mahak.core.data.model.UserData
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Both annotations work from the constructor properties; missing text and user fields deserialize
 * to null.
 */
@Serializable
@Parcelize
data class CommentParent(var id: Long, var text: String? = null, var user: UserData? = null) : Parcelable
