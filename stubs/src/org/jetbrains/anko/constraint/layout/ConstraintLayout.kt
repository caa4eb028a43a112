// Stands in for the Anko library (org.jetbrains.anko.constraint.layout), which is not served by any registry.
// Written from the calls this project makes; only the members it uses.
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import org.jetbrains.anko.wrapContent

/** ConstraintLayout whose children take ConstraintLayout.LayoutParams through `lparams`. */
open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx) {

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: ConstraintLayout.LayoutParams.() -> Unit = {}
    ): T {
        val layoutParams = ConstraintLayout.LayoutParams(width, height)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }
}
