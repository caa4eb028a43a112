/*
 * Draws one menu row as a single text view whose start-side compound drawable is the item's icon.
 * bind fills in the title, icon, icon tint and click action from a MenuItem.
 */
package com.norletor.mahak.view.main

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import base.BaseItemView
import com.norletor.mahak.model.MenuItem
import helpers.ColorHelper
import org.jetbrains.anko.dip

/**
 * One row of the drawer's menu: the item's icon before its title; a tap runs the item's onClick.
 * Used by its one caller, DrawerUI.
 */
class MenuItemUI(context: Context) : BaseItemView(context) {

    /**
     * The one TextView is the whole row, so the icon needs no separate ImageView.
     */
    private val text = AppCompatTextView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_VERTICAL or Gravity.START
        val padding = context.dip(12)
        setPadding(padding, padding, padding, padding)
        // The same 12dp serves as both the row's padding and the gap between icon and title.
        compoundDrawablePadding = padding
    }

    override fun getRootView(): View = text

    fun bind(item: MenuItem) {
        text.setText(item.title)
        // The icon goes on the start side, which is the right in right-to-left layouts, at its
        // intrinsic size; the zeros leave the other sides empty.
        text.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
        // A tint of 0 passes null rather than skipping the call, so a tint left by an earlier bind
        // of this row is cleared.
        TextViewCompat.setCompoundDrawableTintList(
            text, if (item.tint == 0) null else ColorStateList.valueOf(ColorHelper.getColor(text.context, item.tint))
        )
        // Setting a new listener replaces the old one, so a rebound row runs only the latest
        // item's onClick.
        text.setOnClickListener { item.onClick(it) }
    }
}
