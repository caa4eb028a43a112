/*
 * Builds the picker screen in code. A full-screen root FrameLayout holds the frame_content
 * container for the selection fragments and the toolbar above it. In multi-select mode only, it
 * also holds a rounded bottom bar with cancel and save buttons. Toolbar type choices, cancel and
 * save are forwarded to the SelectPageCallback. buttonState is the link back from the activity:
 * setting it enables or disables the save button.
 */
package com.norletor.mahak.view.page.rel

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textSizeDimen
import com.norletor.mahak.R
import com.norletor.mahak.view.content.ContentDimens
import drawables.rippleDrawable
import drawable.roundDrawable
import base.BaseItemView as ScreenUI
import widget.RoundedFrameLayout
import select.SelectPageCallback
import layouts.ContainerView
import observable.ObservableValue
import layout.DimenUtils.dip
import viewdsl.dipFloat
import extensions.onClick as handleTapManyFrequent
import hierarchy.ViewHierarchy
import layouts.ViewFactories
import dsl.ViewGroupFactories

/**
 * items holds the type ids passed to the toolbar. multiSelect decides whether the bottom bar and
 * its bottom margin exist.
 */
class ActivitySelectPageContentsUI(context: Context, items: IntArray?, multiSelect: Boolean, val callback: SelectPageCallback) : ScreenUI(context){
    lateinit var toolbar: ToolbarSelectPageContentUI
                private set
    /**
     * Starts false, so save is disabled until the activity reports a selection.
     */
    val buttonState = ObservableValue(false)

    val layout: FrameLayout

    init {
        val frameLayoutFactory = ViewGroupFactories.FRAME_LAYOUT
        val root = frameLayoutFactory.invoke(ViewHierarchy.wrapContext(context, 0))
        root.backgroundColorResource = R.color.background

        val content = frameLayoutFactory.invoke(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(root), 0))
        // The activity's fragment transactions target this id, so it must stay unique in the view
        // tree.
        content.id = R.id.frame_content
        ViewHierarchy.addView(root, content)
        content.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            // Leaves room for the toolbar: 112 when more than one item type is offered, otherwise
            // 56, which includes the case where items is null.
            topMargin = if (items != null && items.size > 1) ContentDimens.viewDip(root, "context", 112) else ContentDimens.viewDip(root, "context", 56)
            // Matches the 88-high card of the bottom bar, so the fragment content does not run
            // under the bar.
            if (multiSelect) bottomMargin = ContentDimens.viewDip(root, "context", 88)
        }

        toolbar = ToolbarSelectPageContentUI(context, items) {
            callback.onActionSelected(it)
        }
        // Added after the content frame, so the FrameLayout draws it on top.
        root.addView(toolbar.contentView)

        // bottom bar with the cancel and save buttons
        if (multiSelect){
            val bottomBar = frameLayoutFactory.invoke(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(root), 0))
            // A shadow radius of 10 with zero offsets spreads the shadow evenly around the bar.
            bottomBar.background = bottomBar.roundDrawable {
                solidColor = Color.WHITE
                cornerRadius = bottomBar.dipFloat(30f)
                shadowRadius = bottomBar.dipFloat(10f)
                shadowDx = 0f
                shadowDy = 0f
            }

            val card = RoundedFrameLayout(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(bottomBar), 0))
            card.setBorderSize(0f)
            card.setRadius(card.dipFloat(30f))

            val textViewFactory = ViewFactories.TEXT_VIEW
            val cancelButton = textViewFactory.invoke(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(card), 0)) as TextView
            // Reads the theme's borderless selectable background. If the attribute is missing,
            // resourceId is 0 and setBackgroundResource(0) leaves no background. The typed array
            // is recycled right after the read.
            val attributes = cancelButton.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
            val resourceId = attributes.getResourceId(0, 0)
            attributes.recycle()
            cancelButton.setBackgroundResource(resourceId)
            cancelButton.minWidth = dip(cancelButton.context, 92)
            cancelButton.maxWidth = dip(cancelButton.context, 180)
            cancelButton.textAppearance = R.style.TextViewAppearance_Medium
            cancelButton.textSizeDimen = R.dimen.font_size_large
            cancelButton.gravity = Gravity.CENTER
            cancelButton.textColorResource = R.color.blueGray4
            cancelButton.textResource = R.string.cancel
            // Cancel discards the selection: close only finishes the activity without setting a
            // result.
            cancelButton.handleTapManyFrequent {
                callback.close()
            }
            ViewHierarchy.addView(card, cancelButton)
            cancelButton.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }

            val saveButton = textViewFactory.invoke(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(card), 0)) as TextView
            saveButton.background = saveButton.rippleDrawable {
                cornerRadius = saveButton.dipFloat(30f); stateColorRes = R.color.button_action2_state_color
            }
            saveButton.minWidth = dip(saveButton.context, 128)
            saveButton.maxWidth = dip(saveButton.context, 200)
            saveButton.textAppearance = R.style.TextViewAppearance_Medium
            saveButton.textSizeDimen = R.dimen.font_size_large
            saveButton.gravity = Gravity.CENTER
            saveButton.textResource = R.string.page_element_save
            saveButton.textColor = Color.WHITE
            // Disabled at first; the subscription below keeps isEnabled equal to buttonState.
            saveButton.isEnabled = false
            buttonState.subscribe { _, b -> saveButton.isEnabled = b }

            saveButton.handleTapManyFrequent {
                callback.onSave()
            }
            ViewHierarchy.addView(card, saveButton)
            saveButton.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, dip(card.context, 56)).apply {
                marginEnd = dip(card.context, 24)
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }

            ViewHierarchy.addView(bottomBar, card)
            // The card fixes the bar's height at 88, the same value the content frame reserves as
            // its bottom margin.
            ContainerView.applyLayoutParams(card, MATCH_PARENT, dip(bottomBar.context, 88))
            ViewHierarchy.addView(root, bottomBar)
            bottomBar.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                // Negative margins push the bar 10 beyond the left, right and bottom edges. Its
                // side and bottom edges then sit past the screen edge, while the top edge with its
                // rounded corners stays in view.
                leftMargin = -ContentDimens.viewDip(root, "context", 10)
                rightMargin = leftMargin
                bottomMargin = -ContentDimens.viewDip(root, "context", 10)
                gravity = Gravity.BOTTOM
            }
        }

        ViewHierarchy.addToContext(context, root)
        // Fills the parent in both directions; the activity passes layout to setContentView.
        root.layoutParams = android.view.ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        layout = root
    }

    override fun rootView(): View {
        return layout
    }
}
