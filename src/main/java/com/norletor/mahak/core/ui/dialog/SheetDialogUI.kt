/*
 * Builds a sheet dialog's view tree from a DialogBuilder, whose factories add children to a
 * vertical column in a fixed order: icon, title, message, custom view, then a button row, with
 * layout params and relative padding from the builder.
 */
package com.norletor.mahak.core.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import base.BaseItemView
import org.jetbrains.anko.dip
import android.widget.LinearLayout
import layouts.ColumnLayout
import layouts.ContainerView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space

internal class SheetDialogUI(
    context: Context,
    builder: SheetDialogFragment.DialogBuilder
) : BaseItemView(context) {

    override fun getRoot(): View = root

    /**
     * Built once when the object is constructed; getRoot only returns this instance.
     */
    private val root: View = context.ankoView({ ColumnLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0) {
        layoutParams = builder.layoutParams
        setPaddingRelative(builder.paddingStart, builder.paddingTop, builder.paddingEnd, builder.paddingBottom)

        gravity = Gravity.CENTER_HORIZONTAL

        // The icon and custom-view factories are skipped when null, while the title and message
        // factories always run.
        builder.iconFactory?.invoke(this)
        builder.titleFactory(this)
        builder.messageFactory(this)
        builder.customViewFactory?.invoke(this)

        // Button row: secondary button, then an optional spacer and primary button
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            padding = dip(16)

            ankoView({ ContainerView(it) }, 0) { builder.secondaryButtonFactory(this) }

            // The 16dp spacer is added only with a primary button, so a lone secondary button has
            // no trailing gap.
            builder.primaryButtonFactory?.let { primary ->
                space().lparams(width = dip(16), height = matchParent)
                ankoView({ ContainerView(it) }, 0) { primary(this) }
            }
        }.lparams(width = matchParent, height = matchParent)
    }
}
