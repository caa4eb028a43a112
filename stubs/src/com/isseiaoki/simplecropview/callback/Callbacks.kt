// Stands in for the callbacks of com.isseiaoki:simplecropview, which is not served by any registry
// reached here. Written from the calls this project makes.
package com.isseiaoki.simplecropview.callback

import android.graphics.Bitmap
import android.net.Uri

/** Told when CropImageView.load(...).execute(...) has shown the image, or why it could not. */
interface LoadCallback {
    fun onSuccess()
    fun onError(e: Throwable)
}

/** Told of the cropped bitmap, or why the crop failed. */
interface CropCallback {
    fun onSuccess(cropped: Bitmap)
    fun onError(e: Throwable)
}

/** Told of the Uri a bitmap was written to, or why it could not be. */
interface SaveCallback {
    fun onSuccess(uri: Uri)
    fun onError(e: Throwable)
}
