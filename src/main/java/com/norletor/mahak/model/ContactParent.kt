package com.norletor.mahak.model

import kotlinx.serialization.Serializable

/** The message a contact message answers (stored as JSON in Contact.parent). */
@Serializable
data class ContactParent(
    val id: Long = 0,
    val body: String? = null
)
