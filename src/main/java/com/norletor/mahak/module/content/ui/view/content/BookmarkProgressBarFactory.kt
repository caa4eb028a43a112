/*
 * Builds a MaterialProgressBar whose indeterminate drawable is an IndeterminateProgressDrawable
 * configured from the four constructor values. Because the class is a (Context) ->
 * MaterialProgressBar, an instance can be called directly as a function, as ContentToolbarUI does.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar

class BookmarkProgressBarFactory(private val firstWidth: Float, private val firstOption: Boolean, private val secondWidth: Float, private val secondOption: Boolean) :
  (Context) -> MaterialProgressBar {

  fun createProgressBar(context: Context): MaterialProgressBar = MaterialProgressBar(context).apply  {
    indeterminateDrawable = IndeterminateProgressDrawable(context, firstWidth, firstOption, secondWidth, secondOption)
    useIntrinsicPadding = false
  }

  /**
   * Lets callers write factory(context), which gives the same result as
   * createProgressBar(context).
   */
  override fun invoke(context: Context): MaterialProgressBar = createProgressBar(context)

}
