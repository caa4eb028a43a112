/*
 * Shows four buttons that step the reader's line spacing and page margin, saving each step to
 * shared preferences. Both values are read once at construction, "epub_line_space" (default 1.1)
 * and "epub_padding" (default 12), then held in fields that the click handlers update and write
 * back. Line spacing moves in steps of 0.1 between 1.0 and 1.5, and the margin moves in steps of 1
 * between 10 and 14. Within each pair, a step re-enables the opposite button and disables the
 * clicked one once its bound is reached.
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
import base.MembersView
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import ui.AppContextHolder
import java.util.Locale

class EpubSettingSpaceUI(context: Context) : MembersView(context) {

    /**
     * Current line spacing multiplier. The 1.1 here is replaced in init by the stored value before
     * any button reads it.
     */
    var lineSpace = 1.1f
    lateinit var lineSpaceDecreaseButton: AppCompatImageView
    lateinit var lineSpaceIncreaseButton: AppCompatImageView
    lateinit var paddingDecreaseButton: AppCompatImageView
    lateinit var paddingIncreaseButton: AppCompatImageView

    /**
     * Margin setting, kept between 10 and 14 by the buttons. Inside init it is hidden by a local
     * of the same name, so the handlers reach it through this@EpubSettingSpaceUI.
     */
    var padding = 12

    val container: LinearLayout
    init {
        // This local, 8dp in pixels, is the buttons' inner padding, not the margin setting. A
        // plain "padding" in the blocks below means this value.
        val padding = context.dip(8)

        val mmkv = AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
        lineSpace = mmkv.getFloat("epub_line_space", 1.1f)

        val mmkv2 = AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
        this.padding = mmkv2.getInt("epub_padding", 12)

        container = context.linearLayout {
            gravity = Gravity.CENTER_VERTICAL

            // Both line spacing buttons and both margin buttons start disabled when the
            // loaded value is already at their bound; after that, enabled states change only on
            // clicks. The click handlers store the new value, and the reader lays its
            // pages out again when it changes.
            lineSpaceDecreaseButton = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                // Borderless ripple background taken from the theme
                val attributes = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
                // Index 0 is the one attribute asked for. If the theme lacks it, the id is 0 and
                // setBackgroundResource(0) leaves the button with no background. recycle returns
                // the TypedArray, so it must follow the last read.
                val resourceId = attributes.getResourceId(0, 0)
                attributes.recycle()
                setBackgroundResource(resourceId)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageResource = R.drawable.ic_vector_line_space_decrease
                isEnabled = lineSpace > 1.0f
                updatePadding(padding, padding, padding, padding)
                setOnClickListener {
                    // Formatting to one decimal and parsing back removes float drift, and
                    // Locale.US keeps a dot as the separator so toFloat can parse it. For example,
                    // 1.1 minus 0.1 comes out near 1.0000000x and is stored as exactly 1.0.
                    lineSpace = "%.1f".format(Locale.US, lineSpace.toDouble()-0.1f).toFloat()
                    val mmkv = AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                    mmkv.edit().putFloat("epub_line_space",lineSpace).apply()

                    // lineSpaceIncreaseButton is a lateinit assigned further down in init. Clicks
                    // can only arrive after init has finished, so it is set by then.
                    if (!lineSpaceIncreaseButton.isEnabled) lineSpaceIncreaseButton.isEnabled = true
                    // Disables at the lower bound: from 1.1, one click gives 1.0 and the button
                    // turns off.
                    if (lineSpace <= 1.0f) it.isEnabled = false
                }
            }.lparams(0, wrapContent) { weight = 1f }

            lineSpaceIncreaseButton = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                val attributes = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
                val resourceId = attributes.getResourceId(0, 0)
                attributes.recycle()
                setBackgroundResource(resourceId)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageResource = R.drawable.ic_vector_line_space_increase
                isEnabled = lineSpace < 1.5f
                updatePadding(padding, padding, padding, padding)
                setOnClickListener {
                    // Uses the same rounding as the decrease button: 1.4 plus 0.1 is stored as
                    // 1.5, which then disables this button.
                    lineSpace = "%.1f".format(Locale.US, lineSpace.toDouble()+0.1f).toFloat()
                    val mmkv = AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                    mmkv.edit().putFloat("epub_line_space",lineSpace).apply()

                    if (!lineSpaceDecreaseButton.isEnabled) lineSpaceDecreaseButton.isEnabled = true
                    if (lineSpace >= 1.5f) it.isEnabled = false
                }
            }.lparams(0, wrapContent) { weight = 1f }

            paddingDecreaseButton = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                val attributes = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
                val resourceId = attributes.getResourceId(0, 0)
                attributes.recycle()
                setBackgroundResource(resourceId)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageResource = R.drawable.ic_vector_padding_decrease
                // Starts enabled only above 10, so a stored 10 opens with decrease off. The field
                // is named explicitly because "padding" here is the 8dp local.
                isEnabled = this@EpubSettingSpaceUI.padding > 10
                updatePadding(padding, padding, padding, padding)
                setOnClickListener {
                    this@EpubSettingSpaceUI.padding -= 1

                    val mmkv = AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                    mmkv.edit().putInt("epub_padding",this@EpubSettingSpaceUI.padding).apply()

                    if (!paddingIncreaseButton.isEnabled) paddingIncreaseButton.isEnabled = true
                    // For example, 11 minus 1 gives 10, which is saved and disables the button.
                    if (this@EpubSettingSpaceUI.padding <= 10) it.isEnabled = false
                }
            }.lparams(0, wrapContent) { weight = 1f }

            paddingIncreaseButton = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                val attributes = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
                val resourceId = attributes.getResourceId(0, 0)
                attributes.recycle()
                setBackgroundResource(resourceId)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageResource = R.drawable.ic_vector_padding_increase
                // Starts enabled only below 14, so a stored 14 opens with increase off.
                isEnabled = this@EpubSettingSpaceUI.padding < 14
                updatePadding(padding, padding, padding, padding)
                setOnClickListener {
                    this@EpubSettingSpaceUI.padding += 1

                    val mmkv = AppContextHolder.appContext.getSharedPreferences("Mahak", Context.MODE_PRIVATE)
                    mmkv.edit().putInt("epub_padding",this@EpubSettingSpaceUI.padding).apply()
                    if (!paddingDecreaseButton.isEnabled) paddingDecreaseButton.isEnabled = true
                    if (this@EpubSettingSpaceUI.padding >= 14) it.isEnabled = false
                }
            }.lparams(0, wrapContent) { weight = 1f }

        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun getView(): View {
        return container
    }
}
