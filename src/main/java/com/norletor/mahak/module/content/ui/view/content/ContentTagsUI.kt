/*
 * Shows a list of tags as clickable chips inside a frame that is hidden whenever there are no
 * tags. The init block styles a TagGroupView (font, border, text, background state list, padding)
 * and routes its clicks to the callback given to the constructor. setTags rebuilds the chips from
 * scratch on each call.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import base.BaseItemView
import androidx.core.content.ContextCompat as ColorResources
import helpers.ColorHelper
import util.Navigator
import internals.ViewInternals
import app.content.model2.Tag
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import tags.TagAdapter
import tags.TagGroupView
import tags.TagItem
import layouts.ContainerView
import layout.DimenUtils
import layout.LayoutParamsHelper
import dsl.ViewGroupFactories

class ContentTagsUI(context: Context, private val callback: TagAdapter.OnTagClickListener) : BaseItemView(context) {

    private val rootView: View
    /**
     * Assigned once in init and then filled by setTags.
     */
    private lateinit var tagGroup: TagGroupView


    init {

        val layout: ContainerView = ViewGroupFactories.frameLayout(ViewInternals.wrapContextIfNeeded(context, 0))
        // Hidden until setTags receives at least one tag.
        layout.visibility = View.GONE

        val groupContext = ViewInternals.wrapContextIfNeeded(ViewInternals.getContext(layout), 0)
        val group = TagGroupView(groupContext)
        group.setTypeface(Navigator.getFont(groupContext, StringResourceIds.tagTypeface))
        group.setTagBorderColor(ColorHelper.getColor(group, ThemeResIds.tagBorderColor))
        // Each chip gets a 1.5 border width and text size 15, with 6dp vertical and 12dp
        // horizontal padding applied below.
        group.setTagBorderWidth(1.5f)
        group.setTextSize(15f)
        group.setTextColor(ColorHelper.getColor(group, ThemeResIds.tagTextColor))
        group.setTypeface(Navigator.getFont(context, StringResourceIds.tagTypeface))
        // The background is a color state list, so the chip color can follow view states such as
        // pressed.
        group.setTagBackgroundColorStateList(ColorResources.getColorStateList(context, ThemeResIds.tagBackgroundColor))
        group.setTagVerticalPadding(DimenUtils.dip(group.context, 6))
        group.setTagHorizontalPadding(DimenUtils.dip(group.context, 12))
        // Chip clicks go straight to the constructor's callback; this class does not handle them.
        group.setOnTagClickListener(callback)
        ViewInternals.addView(layout, group)
        val groupParams = FrameLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
        // The tag group is inset 16dp from the top and bottom and 24dp from each side inside the
        // frame.
        LayoutParamsHelper.setVerticalMargin(groupParams, DimenUtils.dip(layout.context, 16))
        LayoutParamsHelper.setHorizontalMargin(groupParams, DimenUtils.dip(layout.context, 24))
        group.layoutParams = groupParams
        tagGroup = group

        ViewInternals.addRootView(context, layout)
        val root = layout as FrameLayout
        root.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
        rootView = root
    }

    override fun getRoot(): View = rootView

    fun setTags(tags: List<Tag>?) {
        // All existing chips are removed first, so repeated calls replace the tags instead of
        // adding to them. A null or empty list leaves the group empty and hides the frame.
        tagGroup.removeAllTags()
        if (!tags.isNullOrEmpty()) {
            rootView.visibility = View.VISIBLE
            tags.forEach {
                // Each chip holds the Tag object itself and shows its title.
                tagGroup.addTag(TagItem(it, it.title))
            }
        } else rootView.visibility = View.GONE
    }
}
