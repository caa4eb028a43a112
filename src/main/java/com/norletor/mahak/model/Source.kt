/*
 * Holds three nullable strings, title, desc and pic, as a serializable record.
 */
package com.norletor.mahak.model

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so decoding accepts input that omits it.
 */
@Serializable
data class Source(
    var title: String? = null,
    var desc: String? = null,
    var pic: String? = null
)
