/*
 * Builds the activity's root: a full-screen frame painted with the background colour. It holds the
 * fragment container and the school management toolbar, which gets the tab callback.
 */
package com.norletor.mahak.view.school.mng

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norletor.mahak.R
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import schooltabs.SchoolTab
import base.MembersView

class ActivityClassManagementUI(context: Context, val onSelectTab: (SchoolTab) -> Unit) : MembersView(context) {
    lateinit var toolbar: ToolbarSchoolManagementUI

    override val content: FrameLayout = context.frameLayout {
        backgroundColorResource = R.color.background

        frameLayout {
            id = R.id.frame_content
        }.lparams(width = matchParent, height = matchParent) {
            // This margin keeps tab fragments below the toolbar. The toolbar is added after the
            // container, so it is drawn on top of it.
            topMargin = dip(128)
        }

        toolbar = ToolbarSchoolManagementUI(context, onSelectTab)
        addView(toolbar.root)

    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }
}
