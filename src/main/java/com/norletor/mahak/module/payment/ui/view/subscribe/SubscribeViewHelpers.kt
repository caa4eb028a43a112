package com.norletor.mahak.module.payment.ui.view.subscribe

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import app.base.ui.ThemeResIds
import base.MembersView
import com.norletor.mahak.core.ui.dialog.DialogAlert
import drawable.ShapeBuilder
import helpers.ColorHelper
import kotlinx.coroutines.flow.Flow
import layouts.ColumnLayout

// Used by the subscription page.

/** Gives [view], already added, its size in this layout. */
internal fun <T : View> ColumnLayout.addWithSize(view: T, width: Int, height: Int): T = lparams(view, width, height)

/** Gives [view], already added, its size and weight in this layout. */
internal fun <T : View> ColumnLayout.setChildWeight(view: T, width: Int, height: Int, weight: Float): T = lparams(view, width, height, weight)

/** The toolbar title stays on one line. */
internal fun ToolbarSubscribeUI.titleMaxLines() = 1

/** Shows the toolbar's shadow while the page is scrolled. */
internal fun ToolbarSubscribeUI.setScrolled(scrolled: Boolean) = setShadowVisible(scrolled)

/** A shape with a shadow draws it as shadowRadius and the offsets set; false removes it. */
internal var ShapeBuilder.hasShadow: Boolean
    get() = shadowRadius.toFloat() > 0f
    set(value) { if (!value) shadowRadius = 0f }

/** Calls [observer] with each value of this flow while [owner] is started. */
internal fun <T> Flow<T>.observe(owner: LifecycleOwner, observer: (T) -> Unit) = asLiveData().observe(owner, observer)

/** The alert's title, from a string resource. */
internal var DialogAlert.Builder.titleResource: Int
    get() = 0
    set(res) = setTitle(res)

/** An OK button with the text [textRes] that closes the alert. */
internal fun DialogAlert.Builder.okButton(textRes: Int) = setPositiveButton(textRes)

/** The theme's secondary text color. */
internal val MembersView.secondaryTextColor: Int get() = ColorHelper.getColor(context, ThemeResIds.secondaryTextColor)
