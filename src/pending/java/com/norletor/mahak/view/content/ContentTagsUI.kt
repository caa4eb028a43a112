/*
 * Wraps a styled TagGroup in a frame that starts hidden and is filled by setTags. Each Tag model
 * becomes a TagItem that carries the model itself, paired with the click listener passed at
 * construction. The group's look, including border, text, font, state-colored background and
 * padding, is fixed once in init. The initial GONE state is changed later through the inherited
 * setContentVisibility.
 */
package com.norletor.mahak.view.content

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.norletor.mahak.R
import com.norletor.mahak.model.Tag
import base.MembersView
import tags.TagGroup
import tags.TagItem
import tags.TagView
import util.getCompatColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout

class ContentTagsUI (
    context: Context,
    callback: TagView.OnTagClickListener<Tag>
) : MembersView(context) {

    /**
     * Late-initialized because it is assigned inside the frameLayout builder lambda, which Kotlin
     * cannot treat as a definite assignment in init.
     */
    private lateinit var tagGroup: TagGroup
    private val layout: FrameLayout

    init {
        val container = context.frameLayout {
            visibility = View.GONE
            tagGroup = ankoView({ TagGroup(it) }, theme = 0) {
                setTagBorderColor(getCompatColor(R.color.input_normal))
                setTagBorderWidth(1.5F)
                setTextSize(15F)
                setTextColor(getCompatColor(R.color.blueGray4))
                setTypeface(ResourcesCompat.getFont(context, R.font.sans_regular))
                setTagBackgroundColorStateList(ResourcesCompat.getColorStateList(resources, R.color.bg_tag_state_color, null))
                setTagVerticalPadding(dip(6))
                setTagHorizontalPadding(dip(12))
                setOnTagClickListener(callback)
            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                val margin16 = dip(16)
                val margin24 = dip(24)
                bottomMargin = margin16
                topMargin = margin16
                rightMargin = margin24
                leftMargin = margin24
            }
        }
        layout = container.apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    }
    override fun getContentView(): View {
        return layout
    }

    /**
     * Empties both the tag list and the child views before adding, so repeated calls replace the
     * tags instead of appending. Null or empty input leaves the group empty and hidden.
     */
    fun setTags(data: List<Tag>?){
        tagGroup.tags.clear()
        tagGroup.removeAllViews()
        tagGroup.postInvalidate()
        if(data.isNullOrEmpty()){
            setContentVisibility(View.GONE)
        }else{
            setContentVisibility(View.VISIBLE)
            for (tag in data) {
                val newTag = TagItem(tag.title, tag)
                // Inserting at the current size appends, which keeps the input order; three tags
                // land at positions 0, 1 and 2.
                tagGroup.addTag(tagGroup.tags.size, newTag)
                tagGroup.postInvalidate()
            }
        }
    }

}
