/*
 * Layout-params callback that places a child in the bottom end corner of the given frame, with a
 * 24dp margin on every side worked out from the container's context.
 */
package com.norletor.mahak.view.page

import android.view.Gravity
import android.widget.FrameLayout
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.margin
import dimens.dp

class FabLayoutInitializer(private val container: _FrameLayout): (FrameLayout.LayoutParams) -> Unit {
    override fun invoke(params: FrameLayout.LayoutParams) {
        params.margin = container.context.dp(24)
        params.gravity = Gravity.BOTTOM or Gravity.END
    }
}
