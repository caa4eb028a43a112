package com.norletor.mahak.model

import android.view.View

/**
 * One row of a menu (the profile menu, the drawer): its title and icon (resource ids), the icon's
 * tint (a color resource or theme attribute; 0 keeps the icon's own colors) and what a click on
 * the row does.
 */
data class MenuItem(
    val title: Int,
    val icon: Int,
    val tint: Int,
    val onClick: (View) -> Unit
)
