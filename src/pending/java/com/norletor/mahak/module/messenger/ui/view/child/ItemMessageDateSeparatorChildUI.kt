/*
 * Date separator row for the message list: a full-width frame holding a centered, rounded purple
 * pill whose white text is replaced with each new value of the inherited labelState.
 */
package com.norletor.mahak.module.messenger.ui.view.child

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.module.messenger.ui.view.ItemMessageSeparatorUI
import layout.customView
import org.jetbrains.anko.dip
import layout.dipOf
import layout.dipToFloat
import layout.frameLayout
import layout.horizontalPadding
import layout.margin
import dsl.matchParent
import layout.selected
import layout.textAppearance
import layout.textColor
import layout.verticalPadding
import dsl.wrapContent
import app.base.ui.StringResourceIds
import drawable.roundDrawable

class ItemMessageDateSeparatorChildUI(context: Context) : ItemMessageSeparatorUI(context)
{

    override val rootView: View = context.frameLayout {

        frameLayout {
            background = roundDrawable {
                cornerRadius = dipToFloat(40)
                // The literal 0xFF7200FF is larger than Int.MAX_VALUE, so Kotlin types it as Long
                // and toInt() is needed to get the ARGB Int.
                solidColor = 0xFF7200FF.toInt()
                shadowStyle = 2
                strokeColor = 0x33000000
                shadowOpacity = 1f
                strokeSize = dipOf(1f)
                shadowRadius = dipOf(4f)
            }

            customView({ AppCompatTextView(it) }) {

                textAppearance = StringResourceIds.dateSeparator
                setTextSize(16f)
                textColor = Color.WHITE
                selected = true
                horizontalPadding = dip(20)
                verticalPadding = dip(10)
                includeFontPadding = false

                // Only the new value is used, so every update overwrites the label text.
                labelState.observe { old, new ->
                    text = new
                }
            }.lparams(wrapContent, wrapContent)
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER_HORIZONTAL
            margin = dip(8)
        }

        // A full-width root lets CENTER_HORIZONTAL on the inner frame center the pill across the
        // whole row.
        layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
    }

}
