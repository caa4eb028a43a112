package com.norletor.mahak.view.page

import android.content.Context

/**
 * Abstract base for item templates; passes context and 0 to PageItemDataUI.
 */
internal abstract class PageItemTemplateUI(context: Context) : PageItemDataUI(context, 0)
