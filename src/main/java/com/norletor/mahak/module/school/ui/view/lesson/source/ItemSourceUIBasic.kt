package com.norletor.mahak.module.school.ui.view.lesson.source

import android.content.Context
import base.BaseItemView

/**
 * Common base type, so createView can return either the empty tile or ItemSourceUI.
 */
abstract class ItemSourceUIBasic (context: Context) : BaseItemView(context)
