package com.norletor.mahak.module.payment.ui.view.donate

import android.content.Context
import android.view.View
import base.BaseItemView
import helpers.ColorHelper

// Used by the donate page.

/** The theme's primary text color. */
internal fun View.defaultTextColor(): Int = ColorHelper.getColor(this, android.R.attr.textColorPrimary)

/** The context the page's views are built in, with its theme. */
internal fun BaseItemView.themedContext(): Context = context
