package com.norletor.mahak.core.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import base.BaseItemView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.verticalLayout

internal class SheetDialogUI(
    context: Context,
    builder: SheetDialogFragment.DialogBuilder
) : BaseItemView(context) {

    override fun getRoot(): View = root

    private val root: View = context.verticalLayout {
        layoutParams = builder.layoutParams
        setPaddingRelative(builder.paddingStart, builder.paddingTop, builder.paddingEnd, builder.paddingBottom)

        gravity = Gravity.CENTER_HORIZONTAL

        // Children stack top to bottom in the order these factories run; the icon and custom view
        // are skipped when null.
        builder.iconFactory?.invoke(this)
        builder.messageFactory(this)
        builder.titleFactory(this)
        builder.customViewFactory?.invoke(this)

        // Button row: secondary button, then an optional spacer and primary button
        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            padding = dip(16)

            // Each button factory builds into its own frame, not directly into the row.
            frameLayout { builder.secondaryButtonFactory(this) }

            // The 16dp spacer is added only with a primary button, so a lone secondary button gets
            // no trailing gap.
            builder.primaryButtonFactory?.let { primary ->
                space().lparams(width = dip(16), height = matchParent)
                frameLayout { primary(this) }
            }
        }.lparams(width = matchParent, height = matchParent)
    }
}
