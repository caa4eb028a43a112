/*
 * Shows a row of four round swatches, one per reader theme id from 0 to 3, and keeps at most one
 * of them selected. The stored id "epub_theme" (default 0) picks the swatch selected at start, and
 * selectedView tracks the current one so a click can clear it. A click moves the selection,
 * reports the id through themeSelectedCallback, and then stores it. Each swatch's look comes from
 * a state list: the border colour changes with selection, and the fill follows its theme.
 */
package com.norletor.mahak.module.reader.epub.ui.view.setting

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import drawable.roundDrawable as roundRectDrawable
import drawable.roundDrawable as roundRectOutlineDrawable
import com.norletor.mahak.R
import base.MembersView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import ui.AppContextHolder

/** Swatch fill per theme id 0..3 (white, paper, dark, night); no paper colour exists, so paper shows white. */
private val bgColorResources = intArrayOf(R.color.white, R.color.white, R.color.dark_background, R.color.night_background)

class EpubSettingThemeUI(context: Context, val themeSelectedCallback: (Int)->Unit) : MembersView(context) {

    val container: LinearLayout

    // Holds the swatch that is currently selected, or null when the stored id is outside 0..3 and
    // no swatch matched at start.
    var selectedView: View? = null
    init {
        val size = context.dip(42)

        val mmkv = AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
        val themeId = mmkv.getInt("epub_theme", 0)

        container = context.linearLayout {
            gravity = Gravity.CENTER_VERTICAL

            for (i in 0..3) {
                frameLayout {
                    view {
                        // Both drawables come from the same roundDrawable function under two
                        // import names. They differ only in stroke colour.
                        val stateSelected = this@EpubSettingThemeUI.context.roundRectDrawable {
                            with(borderStroke){
                                width = context.dip(1)
                                color = context.getColor(R.color.rippleOnSurface)
                            }

                            cornersRadius = context.dip(16f).toFloat()
                            fillColor = context.getColor(bgColorResources[i])
                        }

                        val shape = this@EpubSettingThemeUI.context.roundRectOutlineDrawable {
                            with(borderStroke){
                                width = context.dip(1)
                                color = context.getColor(R.color.navigation)
                            }

                            cornersRadius = context.dip(16f).toFloat()
                            fillColor = context.getColor(bgColorResources[i])
                        }

                        val stateDrawable = StateListDrawable()
                        // StateListDrawable uses the first entry whose states match, and WILD_CARD
                        // matches every state. The selected entry therefore has to be added first,
                        // or it would never show.
                        stateDrawable.addState(intArrayOf(android.R.attr.state_selected), stateSelected)
                        stateDrawable.addState(
                            StateSet.WILD_CARD,
                            shape
                        )

                        background = stateDrawable
                        // Only the swatch whose index equals the stored id starts selected, e.g. a
                        // stored 2 selects the third swatch.
                        if (i == themeId) {
                            isSelected = true
                            selectedView = this
                        }
                        else isSelected = false

                        setOnClickListener {
                            // The safe call covers the case where no swatch was selected yet.
                            selectedView?.isSelected = false
                            it.isSelected = true
                            selectedView = it
                            // The callback runs before the write below, so reading "epub_theme"
                            // inside it still gives the previous id.
                            themeSelectedCallback.invoke(i)
                            AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                                .edit().putInt("epub_theme", i).apply()
                        }
                    }.lparams(size, size) {
                        gravity = Gravity.CENTER
                    }

                }.lparams(0, wrapContent){
                    weight = 1f
                }
            }
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun getView(): View {
        return container
    }
}
