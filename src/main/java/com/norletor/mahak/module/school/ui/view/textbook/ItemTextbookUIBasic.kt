/*
 * Common base type for both kinds of textbook item views.
 */
package com.norletor.mahak.module.school.ui.view.textbook

import android.content.Context
import base.BaseItemView

abstract class ItemTextbookUIBasic(context: Context) : BaseItemView(context)
