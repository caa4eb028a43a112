package com.norletor.mahak.module.school.ui.view.lesson.source

import android.content.Context
import base.BaseItemView

// Used by AdapterSource.

/** A lesson source tile: a real one (ItemSourceUI) or an empty placeholder. */
abstract class ItemSourceUIBasic(context: Context) : BaseItemView(context)
