/*
 * Builds one campaign row: a padded frame around a rounded, centre-cropped image. The image height
 * is half of (screen width minus 32dp); on a 1080px screen at density 3 that is (1080 - 96) * 0.5
 * = 492px. The caller binds a row by setting campaign and writing a URL into imageLoader, whose
 * observer loads it into the image through Coil. A click passes the current campaign to the
 * callback.
 */
package com.norletor.mahak.view.campaigns

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import click.addClickListener
import coil.load
import com.norletor.mahak.model.Campaign
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import observable.ObservableStringProperty
import base.MembersView
import widget.RoundedImageView

class ItemCampaignUI(ctx: Context, val callback: (Campaign) -> Unit) : MembersView(ctx) {
    var campaign : Campaign? = null
    val imageLoader = ObservableStringProperty()
    override val rootView: FrameLayout = with(ctx){
        // Half of the screen width minus the side paddings
        val imageWidth = ((resources.displayMetrics.widthPixels - dip(32)) * 0.5F).toInt()
        frameLayout {
            val space = dip(16)
            setPadding(space, space, space, 0)

            addClickListener {
                // Clicks made before a campaign is bound are ignored, because the null check skips
                // the callback.
                this@ItemCampaignUI.campaign ?.let { c ->
                    callback.invoke(c)
                }
            }

            ankoView({ RoundedImageView(it) }, theme = 0) {
                radius = dip(10f)
                scaleType = ImageView.ScaleType.CENTER_CROP

                // Keeps a reference to the image view so the observer lambda loads into it and not
                // into some other receiver.
                val d = this
                imageLoader.observe { _, image ->
                    d.load(image)
                }
            }.lparams(matchParent, imageWidth)
        }.apply {
            // The 8dp top and bottom margins add up to 16dp between neighbouring rows, on top of
            // the frame's 16dp top padding.
            val param = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
            param.bottomMargin = dip(8)
            param.topMargin = dip(8)
            layoutParams = param
        }
    }
}
