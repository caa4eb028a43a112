/*
 * Loads the new URL into the rounded image with Coil; the old value is ignored.
 */
package com.norletor.mahak.view.other.fenrania

import coil.load
import widget.RoundedImageView

class TrackImageBinder(val image: RoundedImageView) : (String?, String?) -> Unit {
    override fun invoke(old: String?, url: String?) {
        image.load(url)
    }
}
