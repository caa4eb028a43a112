/*
 * FlexboxLayoutManager that converts any incoming layout params into Flexbox layout params instead
 * of rejecting them. Params that are already Flexbox params are returned unchanged.
 */
package com.norletor.mahak.view.general

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager

class SafeFlexboxLayoutManager(context: Context) : FlexboxLayoutManager(context, null, 0, 0) {

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        return if (lp is FlexboxLayoutManager.LayoutParams) lp
        else if (lp is ViewGroup.MarginLayoutParams) FlexboxLayoutManager.LayoutParams(lp)
        else FlexboxLayoutManager.LayoutParams(lp)
    }
}
