package com.norletor.mahak.model

/** A user's push token (`fbtoken` table); isUploaded is 1 once the server has it. */
data class FirebaseToken(
    val userId: Long,
    val token: String,
    val isUploaded: Int = 0
)
