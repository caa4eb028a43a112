package com.norletor.mahak.model

import kotlinx.serialization.json.JsonElement

/** Hears one upload's life: started, waiting, progress (0..1), cancelled, finished with the server's answer. */
interface UploadCallback {
    fun onUploadStarted() {}

    fun onUploadPending() {}

    fun onUploadProgress(progress: Float) {}

    fun onUploadCancel() {}

    fun onUploadFinished(success: Boolean, message: String?, data: JsonElement?) {}
}
