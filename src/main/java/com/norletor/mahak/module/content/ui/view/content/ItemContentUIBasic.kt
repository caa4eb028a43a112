/*
 * Abstract base for ItemContentUI that adds nothing to BaseItemView.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import base.BaseItemView

abstract class ItemContentUIBasic(context: Context) : BaseItemView(context)
