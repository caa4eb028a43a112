/*
 * Builds a rounded row with a decrease and an increase button for the reader's font size,
 * separated by a flexible gap. The value is held in textSize, and each click writes the new value
 * straight back to shared preferences. Nothing here displays the size or disables either button.
 */
package com.norletor.mahak.module.reader.epub.ui.view.setting

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.updatePadding
import com.norletor.mahak.R
import ui.roundStrokeDrawable as settingBackgroundDrawable
import base.MembersView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import ui.AppContextHolder

/**
 * Two buttons that step the reader's text size, stored under "epub_text_size".
 */
class EpubSettingTextSizeUI(context: Context) : MembersView(context) {
    val container: LinearLayout
    lateinit var increaseButton: AppCompatImageView
    lateinit var decreaseButton: AppCompatImageView

    /**
     * Replaced in init by the stored value, so the handlers never see 13f.
     */
    var textSize = 13f
    init {
        val padding = context.dip(8)

        val mmkv = AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
        // Loaded from "epub_text_size" with a default of 16f. The click handlers step it by 1 and
        // store it there.
        textSize = mmkv.getFloat("epub_text_size", 16f)

        container = context.linearLayout {
            background = context.settingBackgroundDrawable()
            gravity = Gravity.CENTER_VERTICAL
            val innerPadding = dip(4)
            updatePadding(innerPadding, innerPadding, innerPadding, innerPadding)

            decreaseButton = ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageResource = R.drawable.ic_vector_font_size_decrease
                updatePadding(padding, padding, padding, padding)
                setOnClickListener {
                    // The value only drops while the result stays above 0: 2 becomes 1, but at 1
                    // the check 1 - 1 > 0 fails and the click is ignored. The pre-decrement
                    // updates the field first, so the stored value equals the new field value.
                    if (textSize - 1f > 0f) {
                        mmkv.edit().putFloat("epub_text_size", --textSize).apply()
                    }
                }
            }.lparams(wrapContent, wrapContent)

            // Spacer that pushes the two buttons to the edges
            view().lparams(0, dip(1)) {
                weight = 1f
            }


            increaseButton = ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageResource = R.drawable.ic_vector_font_size_increase
                updatePadding(padding, padding, padding, padding)
                setOnClickListener {
                    // The pre-increment changes the field first, so 16 becomes 17 and 17 is what
                    // gets stored.
                    mmkv.edit().putFloat("epub_text_size", ++textSize).apply()
                }
            }.lparams(wrapContent, wrapContent)
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }


    override fun getView(): View {
        return container
    }
}
