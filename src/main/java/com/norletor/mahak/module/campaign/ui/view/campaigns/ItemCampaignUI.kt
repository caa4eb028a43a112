/*
 * Shows one campaign as a tappable card holding its picture, with the picture height fixed at half
 * the content width, and passes the bound campaign to the callback on tap. setCampaign stores the
 * campaign for the click handler and pushes its picture into picLoader, whose subscriber, set up
 * in init, loads that value into the image view.
 */
package com.norletor.mahak.module.campaign.ui.view.campaigns

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import base.BaseItemView
import coil3.load
import extensions.onClick
import app.campaign.model.Campaign
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.wrapContent
import state.ObservableState
import widget.RoundImageView

class ItemCampaignUI(
    context: Context,
    private val callback: (Campaign) -> Unit
) : BaseItemView(context) {

    private val picLoader = ObservableState<String?>()
    private var campaign: Campaign? = null
    private val root: View
    override fun getView(): View = root

    init {
        // 32dp is the card's 16dp padding on both sides. For example, a 1080px-wide screen at
        // density 3 gives 1080 - 96 = 984px, so picHeight is 492px.
        val px1 = context.resources.displayMetrics.widthPixels - context.dip(32)
        val picHeight = (px1 * 0.5f).toInt()

        root = context.frameLayout {
            padding = dip(16)
            onClick {
                // A tap before setCampaign, or after it was given null, does nothing.
                campaign?.let { callback(it) }
            }
            ankoView({ RoundImageView(it) }, theme = 0) {
                setRadius(dip(10f).toFloat())
                scaleType = ImageView.ScaleType.CENTER_CROP
                // the picture is loaded from the second value passed by the state
                picLoader.subscribe { _, pic -> load(pic) }
            }.lparams(matchParent, picHeight)
        }.apply {
            // The root carries its own full-width, wrap-height MarginLayoutParams with 8dp on
            // every side.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                margin = dip(8)
            }
        }
    }

    fun setCampaign(campaign: Campaign?) {
        this.campaign = campaign

        bindPicture(campaign)
    }

    private fun bindPicture(campaign: Campaign?) {
        // A null campaign pushes null, so the previous campaign's picture value is replaced rather
        // than kept.
        if (campaign == null) {
            picLoader.update(null)
            return
        }
        picLoader.update(campaign.pic)
    }
}
