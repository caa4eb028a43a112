package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import baseui.BaseItemView

/**
 * Common base for content item views. It adds nothing to BaseItemView.
 */
abstract class ItemContentUIBasic(context: Context) : BaseItemView(context)
