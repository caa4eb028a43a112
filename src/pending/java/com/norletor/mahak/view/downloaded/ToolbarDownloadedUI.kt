/*
 * Builds the toolbar for the downloaded-items screen: a vertical container holding a 56 dp row
 * with a shadow strip below it. The row holds a back button, an ellipsized title and five icon
 * buttons: delete, select all, deselect all and two view-type toggles. All but delete start GONE,
 * and the lateinit fields let callers show or hide them later. Delete and the two select buttons
 * report to DownloadedToolbarCallback. The toggles use IndexedClickListener and
 * IndexedClickHandler with this toolbar.
 */
package com.norletor.mahak.view.downloaded

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.appcompat.widget.AppCompatImageView

import b1.LayoutHelper

import c5.IndexedClickHandler
import c5.IndexedClickListener

import com.norletor.mahak.R
import com.norletor.mahak.model.ListViewType
import com.norletor.mahak.core.ui.core.anko.ToolbarUI

import builders.UriStringBuilder

import d6.DownloadedToolbarCallback

import clicks.ViewAdder

import g2.StringFormatter

import childviews.ChildViews

import r5.ContextClickListener

class ToolbarDownloadedUI(context: Context, val callback: DownloadedToolbarCallback) : ToolbarUI(context) {

    val root: LinearLayout
    /**
     * The shadow is returned by getShadowView and starts fully transparent.
     */
    lateinit var shadow: View
    /**
     * These button fields are assigned only inside init, so they are set once the constructor
     * returns.
     */
    lateinit var deleteButton: AppCompatImageView
    lateinit var selectAllButton: AppCompatImageView
    lateinit var deselectAllButton: AppCompatImageView
    lateinit var gridButton: AppCompatImageView
    lateinit var listButton: AppCompatImageView
    override fun getRootView(): View {
        return root
    }

    override fun getShadowView(): View {
        return shadow
    }

    init {
        val viewType = ListViewType.LINEAR
        val padding = an.g_2.p(context, 8)
        val view = no.a_2.a_6.invoke(oo.a_2.d(context, 0)) as View
        val container = view as no.h_2
        val toolbarView = ChildViews.createChild(container, 0, no.c_2.c_4) as View
        val toolbar = toolbarView as no.h_2
        o_2.V(toolbar, R.color.background)
        toolbar.gravity = Gravity.CENTER_VERTICAL
        o_2.X(toolbar, padding)

        val backButton = c_2.a(
            oo.a_2.d(oo.a_2.c(toolbar), R.style.ButtonTheme),
            null, R.style.ButtonTheme, R.drawable.ic_vector_back
        )
        backButton.setPadding(padding, padding, padding, padding)
        // The back button's click goes to a ContextClickListener built with the screen context and
        // index 1.
        backButton.setOnClickListener(ContextClickListener(context, 1))
        oo.a_2.b(toolbar, backButton)
        no.h_2.a(backButton, WRAP_CONTENT, WRAP_CONTENT)

        val titleView = UriStringBuilder.createChild(toolbar, 0, no.b_2.h_4) as View
        val title = titleView as TextView
        o_2.a0(title, R.style.TextViewAppearance_Toolbar)
        o_2.X(title, padding)
        title.includeFontPadding = false
        w1.a_2.h(title)
        // Long titles are cut at the end with an ellipsis instead of wrapping.
        title.ellipsize = TextUtils.TruncateAt.END
        w1.a_2.j(title, R.string.downloaded_title)
        oo.a_2.b(toolbar, titleView)
        // The title is given width 0 and wraps its height.
        no.h_2.b(titleView as TextView, 0, WRAP_CONTENT)

        val deleteView = c_2.a(
            oo.a_2.d(oo.a_2.c(toolbar), R.style.ButtonTheme_Gray),
            null, R.style.ButtonTheme_Gray, R.drawable.ic_vector_delete2
        )
        // The tint comes from the state-list color R.color.icon_state_color. Delete, select all
        // and deselect all share it, while the two toggles use button_painting_type_state_color.
        deleteView.setSupportImageTintList(a1.c_2.c(deleteView.resources, R.color.icon_state_color, null))
        deleteView.setPadding(padding, padding, padding, padding)
        // A delete click only tells the callback. Any selection changes and button visibility are
        // left to the caller through the exposed fields.
        ViewAdder.setClickAction(deleteView) {
            callback.onDeleteClicked()
        }
        oo.a_2.b(toolbar, deleteView)
        deleteButton = deleteView

        val selectAllView = c_2.a(
            oo.a_2.d(oo.a_2.c(toolbar), R.style.ButtonTheme_Gray),
            null, R.style.ButtonTheme_Gray, R.drawable.ic_vector_select_all
        )
        selectAllView.setSupportImageTintList(a1.c_2.c(selectAllView.resources, R.color.icon_state_color, null))
        selectAllView.setPadding(padding, padding, padding, padding)
        // Select all starts GONE, as do deselect all and both toggles.
        selectAllView.visibility = View.GONE
        ViewAdder.setClickAction(selectAllView) {
            callback.onSelectAllClicked()
        }
        oo.a_2.b(toolbar, selectAllView)
        selectAllButton = selectAllView

        val deselectAllView = c_2.a(
            oo.a_2.d(oo.a_2.c(toolbar), R.style.ButtonTheme_Gray),
            null, R.style.ButtonTheme_Gray, R.drawable.ic_deselect_all
        )
        deselectAllView.setSupportImageTintList(a1.c_2.c(deselectAllView.resources, R.color.icon_state_color, null))
        deselectAllView.setPadding(padding, padding, padding, padding)
        deselectAllView.visibility = View.GONE
        ViewAdder.setClickAction(deselectAllView) {
            callback.onDeselectAllClicked()
        }
        oo.a_2.b(toolbar, deselectAllView)
        deselectAllButton = deselectAllView

        val gridView = c_2.a(
            oo.a_2.d(oo.a_2.c(toolbar), R.style.ButtonTheme_Gray),
            null, R.style.ButtonTheme_Gray, R.drawable.ic_vector_list_big
        )
        gridView.setPadding(padding, padding, padding, padding)
        gridView.visibility = View.GONE
        gridView.setSupportImageTintList(
            a1.c_2.c(gridView.resources, R.color.button_painting_type_state_color, null)
        )
        // The grid toggle uses IndexedClickListener with index 3, while the list toggle below uses
        // IndexedClickHandler with index 2. Both receive this toolbar.
        gridView.setOnClickListener(IndexedClickListener(3, this))
        oo.a_2.b(toolbar, gridView)
        val gridParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // Only the grid toggle gets a start margin. Since it comes just before the list toggle,
        // the margin sets the pair apart from the action buttons.
        gridParams.marginStart = an.g_2.p(toolbar.context, 16)
        gridView.layoutParams = gridParams
        gridButton = gridView

        val listView = c_2.a(
            oo.a_2.d(oo.a_2.c(toolbar), R.style.ButtonTheme_Gray),
            null, R.style.ButtonTheme_Gray, R.drawable.ic_vector_list_small
        )
        listView.setPadding(padding, padding, padding, padding)
        listView.visibility = View.GONE
        listView.setSupportImageTintList(
            a1.c_2.c(listView.resources, R.color.button_painting_type_state_color, null)
        )
        listView.setOnClickListener(IndexedClickHandler(2, this))
        oo.a_2.b(toolbar, listView)
        no.h_2.a(listView, WRAP_CONTENT, WRAP_CONTENT)
        listButton = listView

        // The toolbar row is added to the container before the shadow, so the shadow sits directly
        // beneath it.
        oo.a_2.b(container, toolbarView)
        // toolbar row: full width, 56dp high
        LayoutHelper.setDipHeight(container, "context", 56, toolbarView as LinearLayout, MATCH_PARENT)

        // The shadow strip spans the full width, uses bg_shadow_bottom as its background and
        // starts with alpha 0. It stays invisible until a caller raises its alpha through
        // getShadowView.
        val shadowView = UriStringBuilder.createViewChild(container, 0, no.b_2.a_6) as View
        w1.a_2.e(shadowView, R.drawable.bg_shadow_bottom)
        shadowView.alpha = 0f
        oo.a_2.b(container, shadowView)
        no.h_2.a(shadowView, MATCH_PARENT, an.g_2.p(container.context, 6))
        shadow = shadowView

        oo.a_2.a(context, view)
        val layout = view as LinearLayout
        // The root takes the full width and wraps its height.
        StringFormatter.applyLayoutParams(MATCH_PARENT, WRAP_CONTENT, layout)
        root = layout
    }

}
