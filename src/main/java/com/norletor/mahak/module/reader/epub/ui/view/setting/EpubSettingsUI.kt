/*
 * Puts the brightness, theme, text size and spacing panels in one fixed-width column inside a
 * rounded, raised card. Each panel is built here and only its container view is kept, and each
 * panel reads and saves its own preferences. The listener hears only about theme changes. The
 * other settings reach the rest of the program only through what the panels store.
 */
package com.norletor.mahak.module.reader.epub.ui.view.setting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.updatePadding
import ui.roundStrokeDrawable
import base.MembersView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class EpubSettingsUI(context: Context, val listener: Listener) : MembersView(context) {
    val container: FrameLayout

    init {
        val size = context.dip(72)
        val padding = context.dip(8)
        val width = context.dip(260)
        // The card wraps its content, so its width comes from the 260dp column plus its own
        // padding.
        container = context.frameLayout {
            background = context.roundStrokeDrawable {
                fillColor = -1
                cornersRadius = dip(16f).toFloat()
            }
            elevation = dip(8f).toFloat()

            updatePadding(padding, padding, padding, padding)
            verticalLayout {
                // Building the brightness panel applies the saved brightness to the window right
                // away when the context is an AppCompatActivity.
                addView(EpubSettingBrightnessUI(context).container, LinearLayout.LayoutParams(matchParent, size).apply {
                    // Margins of neighbouring rows add up in a LinearLayout, so rows sit 16dp
                    // apart, with 8dp above the first row and below the last.
                    topMargin = padding
                    bottomMargin = padding
                })
                addView(EpubSettingThemeUI(context) { listener.onThemeChanged(it) }.container, LinearLayout.LayoutParams(matchParent, size).apply {
                    topMargin = padding
                    bottomMargin = padding
                })

                // The text size row is 42dp tall, while the other three rows use 72dp.
                addView(EpubSettingTextSizeUI(context).container, LinearLayout.LayoutParams(matchParent, dip(42)).apply {
                    topMargin = padding
                    bottomMargin = padding
                })

                addView(EpubSettingSpaceUI(context).container, LinearLayout.LayoutParams(matchParent, size).apply {
                    topMargin = padding
                    bottomMargin = padding
                })
            }.lparams(width, wrapContent)

        }.apply {
            layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
        }
    }

    override fun getView(): View {
        return container
    }

    interface Listener {
        fun onThemeChanged(themeId: Int)
    }
}
