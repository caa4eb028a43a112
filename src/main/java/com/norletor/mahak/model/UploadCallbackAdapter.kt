package com.norletor.mahak.model

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** An [UploadCallback] that hears nothing unless overridden; the server's answer comes as an object. */
abstract class UploadCallbackAdapter : UploadCallback {
    open fun onUploadFinished(success: Boolean, message: String?, data: JsonObject?) {}

    override fun onUploadFinished(success: Boolean, message: String?, data: JsonElement?) =
        onUploadFinished(success, message, data as? JsonObject)
}
