/*
 * Shows a small rounded badge with a fixed message when a work's publish state is 0 or 1, and
 * hides it otherwise. The frame root starts GONE and holds one label. setPublishState is the only
 * path that changes the label text or the root's visibility.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import base.BaseItemView
import drawable.roundDrawable
import dsl.LayoutFactory2
import org.jetbrains.anko.dip
import viewdsl.dipFloat
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalPadding
import dsl.wrapContent
import internals.ContextHelper
import res.ColorIds
import res.DimenIds
import app.resources.ids.StringIds

class WorkPublishStateUI(context: Context) : BaseItemView(context) {

    private lateinit var publishStateText: TextView

    private val rootView: View
    override fun getView(): View = rootView

    init {
        val root = LayoutFactory2.frameLayout(ContextHelper.wrapContext(context, 0))
        // Hidden until setPublishState receives 0 or 1, so an item with no state set shows no
        // badge.
        root.visibility = View.GONE

        val label = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        label.background = label.roundDrawable {
            cornerRadius = label.context.dipFloat(30f).toFloat()
            colorResource = ColorIds.publishStateBackground
        }
        label.textAppearance = DimenIds.publishState
        // Set after textAppearance, so this 10sp size overrides any size that the appearance
        // carries.
        label.textSize = 10f
        label.horizontalPadding = label.context.dip(10)
        label.verticalPadding = label.context.dip(2)
        label.includeFontPadding = false
        label.textColor = Color.WHITE
        label.gravity = Gravity.CENTER
        ContextHelper.addView(root, label)
        publishStateText = root.lparams(label, wrapContent, wrapContent)

        ContextHelper.addRootView(context, root)
        root.layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
        rootView = root
    }

    fun setPublishState(publishState: Int?) {
        // Null and every other value hide the badge: 1 shows it, while 2 or null hide it. The text
        // is written only when showing, and it is the same string for 0 and 1.
        if (publishState == 0 || publishState == 1) {
            publishStateText.text = context.getString(StringIds.meesage_publish_verfiy)
            rootView.visibility = View.VISIBLE
        } else {
            rootView.visibility = View.GONE
        }
    }
}
