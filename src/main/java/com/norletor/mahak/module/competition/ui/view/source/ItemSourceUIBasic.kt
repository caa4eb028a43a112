/*
 * Common base type the source adapter returns for both item views.
 */
package com.norletor.mahak.module.competition.ui.view.source

import android.content.Context
import base.BaseItemView

abstract class ItemSourceUIBasic(context: Context) : BaseItemView(context)
