/*
 * Builds a centered vertical tile with an icon and two white text lines, all driven by one
 * nullable item held in itemState. bindItem posts the item into that state, and each child view
 * registers its own observer that updates its part when a new item arrives, so no view is written
 * directly from outside. The root's observer also switches its click handling between running the
 * item's action and having no listener.
 */
package com.norletor.mahak.view.profile.p2

import extensions.onClick
import app.action.ActionDispatcher
import state.ReportPostStateFlow
import base.BaseItemView
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.StyleResourceIds
import coil.load
import com.norletor.mahak.core.data.model.UserData
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Represents a clickable item in a profile section.
 * Contains an icon, title, and description.
 */
class ItemProfile2UI(context: Context) : BaseItemView(context) {

    // State to hold the item data
    private val itemState = ReportPostStateFlow<UserData.Item?>(null)
    /**
     * Built once in init; getView hands back the same instance every time.
     */
    private val root: View
    override fun getView(): View = root

    init {
        // 1. Root Layout
        root = context.verticalLayout {

            gravity = Gravity.CENTER_HORIZONTAL

            // React to state changes (click action)
            itemState.observe { _, item ->
                if (item?.action != null) {
                    // Runs the action of the item seen by this observer call; failures reported to
                    // the callback are dropped.
                    onClick {
                        ActionDispatcher.execute(context, item.action) {
                            // errors are ignored
                        }
                    }
                } else {
                    // Removes any handler left over from an earlier item that had an action.
                    setOnClickListener(null)
                }
            }

            // 2. Icon
            imageView {
                itemState.observe { _, item ->
                    load(item?.icon)
                }
            }

            // 3. Description Text
            ankoView({ AppCompatTextView(it) }, 0) {
                textAppearance = StyleResourceIds.profileText
                textSize = 14f
                textColor = Color.WHITE
                includeFontPadding = false

                itemState.observe { _, item ->
                    text = item?.desc
                }
            }.lparams(wrapContent, wrapContent)
            // 4. Title Text
            ankoView({ AppCompatTextView(it) }, 0) {
                textAppearance = StyleResourceIds.profileText
                textSize = 10f
                textColor = Color.WHITE
                includeFontPadding = false

                itemState.observe { _, item ->
                    text = item?.title
                }
            }.lparams(wrapContent, wrapContent)

        }.apply {
            // Width fills the parent with 14dp kept free on the left and right; the height follows
            // the icon and the two texts.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                horizontalMargin = dip(14)
            }
        }
    }

    /**
     * Binds the data to the view.
     */
    fun bindItem(item: UserData.Item?) {
        // Posting is the only way data reaches the views; with null, both texts are set to null
        // and the click listener is removed.
        itemState.post(item)
    }
}
