/*
 * Page-change observer that, when the new page has a config, sets the image's background color if
 * colorInt yields one, then loads bgPic into the view with Coil. A null page or config leaves the
 * view untouched.
 */
package com.norletor.mahak.view.page

import androidx.appcompat.widget.AppCompatImageView
import coil.load
import com.norletor.mahak.model.Page
import logging.Logger
import org.jetbrains.anko.backgroundColor
import utils.colorInt

class BgPicLoader(private val view: AppCompatImageView): (Page?,Page?) -> Unit {
    override fun invoke(old: Page?, new: Page?) {
        new?.pageConfig?.let { config ->
            Logger.e("bgPic:${config.bgPic}")
            config.bgColor?.colorInt()?.let { color ->
                view.backgroundColor = color
            }
            val b = config.bgPic
            view.load(b)
        }
    }
}
