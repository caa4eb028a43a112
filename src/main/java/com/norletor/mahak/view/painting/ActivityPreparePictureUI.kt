/*
 * Declares the Callbacks that the picture-preparation activity implements for cropping, publishing
 * and finishing.
 */
package com.norletor.mahak.view.painting

import android.net.Uri
import android.view.View
import base.MembersView

class ActivityPreparePictureUI protected constructor(): MembersView(null) {
    override fun getRootView(): View? {
        return null
    }

    interface Callbacks {

        fun startCropping()

        fun showPublishScreen(resultUri: Uri, ratio: Float)

        fun finishWithResult()
    }
}
