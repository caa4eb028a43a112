/*
 * Declares a toolbar built with a null context, a protected constructor and a root view that
 * starts null.
 */
package com.norletor.mahak.core.ui

import android.view.View
import com.norletor.mahak.core.ui.core.anko.ToolbarUI

/**
 * UI implementation for title toolbar.
 */

class ToolbarTitleUI protected constructor(): ToolbarUI(null)
{
  private lateinit var shadow : View
  private var container : View? = null

  override fun shadowView() = shadow
  override fun rootView() = container
}
