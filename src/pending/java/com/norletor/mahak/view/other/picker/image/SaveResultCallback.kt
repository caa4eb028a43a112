/*
 * Turns a save outcome into the picker's result: true returns the file's URI with RESULT_OK, and
 * either outcome closes the picker.
 */
package com.norletor.mahak.view.other.picker.image

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File

class SaveResultCallback(private val picker: ActivityImagePicker, private val file: File) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result)
            picker.setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        picker.finishAfterTransition()
    }
}
