/*
 * Coil target for the new-version icon. On success it turns the loaded image into a drawable, sets
 * it on the view, and then posts a sheet expand to the view's queue. Start and error leave the
 * view unchanged.
 */
package com.norletor.mahak.module.notification.ui.view

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil3.Image
import coil3.asDrawable
import coil3.target.Target

class ImageLoadListener(private val view: ImageView, private val ui: SheetNewVersionAppUI) : Target {
    public override fun onSuccess(result: Image) {
        val drawable: Drawable = result.asDrawable(view.resources)
        view.setImageDrawable(
            drawable
        )
        view.post(ExpandSheetRunnable(ui))
    }

    public override fun onStart(placeholder: Image?) {
        //  do nothing
    }

    public override fun onError(error: Image?) {
        //  do nothing
    }
}
