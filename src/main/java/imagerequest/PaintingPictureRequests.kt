/*
 * Entry points onto coil's ImageRequest.Builder: one makes a builder for a context, and target,
 * placeholder and error setters each return the same builder so calls chain.
 */
package imagerequest

import android.content.Context
import android.widget.ImageView
import coil3.request.ImageRequest
import coil3.request.error as coilError
import coil3.request.placeholder as coilPlaceholder
import coil3.request.target as coilTarget

/** Picture requests, built on coil's ImageRequest. */
object PictureRequest {
    /**
     * Named like a constructor, so callers write PictureRequest.Builder(context).
     */
    fun Builder(context: Context): ImageRequest.Builder = ImageRequest.Builder(context)
}

fun ImageRequest.Builder.target(view: ImageView): ImageRequest.Builder = coilTarget(view)

fun ImageRequest.Builder.placeholderDrawable(res: Int): ImageRequest.Builder = coilPlaceholder(res)

fun ImageRequest.Builder.errorDrawable(res: Int): ImageRequest.Builder = coilError(res)
