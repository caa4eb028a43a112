/*
 * Builds the header for a campaign's works section: an optional tinted strip, then a tappable row
 * with the works title. The constructor arguments are only stored, and are used when the row is
 * tapped to launch ActivityWorks for this campaign. The strip is left out entirely when the build
 * flavor matches one specific name. Every other flavor gets a 5dp full-width strip tinted with
 * themeColor().
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import common.R
import com.norletor.mahak.BuildConfig
import drawable.DrawableHelper
import app.campaign.model.Work
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import extensions.onTap

class ItemWorkTitleUI(
    context: Context,
    private val pageId: Long,
    private val campaignId: Long,
    campaignTitleString: String,
    private val campaignExpireTime: Long
) : BaseItemView(context) {

    private val rootView: View

    /**
     * Copied from campaignTitleString in init and passed on to ActivityWorks.
     */
    private val campaignTitle: String

    override fun getRootView(): View = rootView

    init {
        this.campaignTitle = campaignTitleString
        val spacing = context.dip(8)

        rootView = context.verticalLayout {

            if (BuildConfig.FLAVOR != "Yarestan") {
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    backgroundResource = R.drawable.title_strip
                    supportBackgroundTintList = ColorStateList.valueOf(themeColor())
                }.lparams(matchParent, dip(5))
            }

            linearLayout {
                // The selectable background gives press feedback across the whole row, and the row
                // has 8dp padding on every side.
                background = DrawableHelper.selectableBackground(this, true)
                gravity = Gravity.CENTER_VERTICAL
                padding = spacing
                // The tapped view is passed along with the context, but openCampaign only needs
                // the context and the stored fields.
                onTap {
                    openCampaign(context, it)
                }

                ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textSizeDimen = R.dimen.title_text_size
                    textColorResource = R.color.title_text
                    includeFontPadding = false
                    textResource = config.R.string.works_title
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, wrapContent) {
                // The 8dp margin plus the 8dp padding put the title text 16dp in from each side.
                horizontalMargin = spacing
                topMargin = dip(24)
                bottomMargin = dip(16)
            }
        }.apply {
            // The root fills the parent's width, and its height wraps the strip and the title row.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }

    private fun openCampaign(context: Context, view: View) {
        // The last three arguments are fixed, 0, the SMALL size code and 0, so every launch from
        // this header uses the same values for them.
        ActivityWorks.start(
            context,
            pageId,
            campaignId,
            campaignTitle,
            campaignExpireTime,
            0,
            Work.Size2.SMALL.code,
            0
        )
    }
}
