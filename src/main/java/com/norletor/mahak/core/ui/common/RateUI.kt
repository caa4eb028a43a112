/*
 * Base item view holding a Rate; assigning a different value stores it and calls onRateChanged,
 * which subclasses implement to update their display.
 */
package com.norletor.mahak.core.ui.common

import base.BaseItemView
import android.content.Context
import com.norletor.mahak.core.data.model.Rate

abstract class RateUI(context: Context, private val callback: (rate:Int)-> Unit) : BaseItemView(context)
{
  var rate : Rate? = null
  set(value) {
    // Compared with !=, so assigning an equal value, or null over null, does not call
    // onRateChanged.
    if(field!=value)
    {
      field = value
      onRateChanged(field)
    }
  }
  protected abstract fun onRateChanged(rate: Rate?)
  abstract fun setRating(rating:Boolean)
}
