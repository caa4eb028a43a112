/*
 * Renders one row of a managed content list: a rounded thumbnail, a name line and a title line,
 * and a delete button. Data reaches the views only through the four observable properties. Each
 * widget registers a listener on one of them at construction and updates itself whenever a value
 * is pushed. Clicks read the item and selectedIndex fields at click time, so callers assign them
 * when binding, and a row whose item is still null ignores every click.
 */
package com.norletor.mahak.view.school.mng.content

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat

import background.defaultBackground
import backgrounds.itemBackground

import base.MembersView

import callback.ItemMngContentCallback

import extensions.onClick

import coil.load

import com.norletor.mahak.R
import com.norletor.mahak.model.Content

import widget.RoundedImageView

import observable.ObservableBooleanProperty
import observable.ObservableStringProperty

import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

import drawable.roundDrawable

class ItemMngContentUI(context: Context, val callback: ItemMngContentCallback) : MembersView(context) {

    /**
     * The bound content; both click handlers do nothing while this is null.
     */
    var item : Content? = null

    val nameListeners   = ObservableStringProperty()
    val titleListeners  = ObservableStringProperty()
    val imageListeners  = ObservableStringProperty()
    val enabledListeners = ObservableBooleanProperty(false)

    /**
     * Passed unchanged to onDeleteClick, and stays -1 unless a caller assigns a position.
     */
    var selectedIndex = -1

    override val content: View
        get() = root

    val root: LinearLayout

    init {
        val padding = context.dip(8)
        val imageSize = context.dip(40)

        root = context.linearLayout {

            background = defaultBackground()
            gravity = Gravity.CENTER_VERTICAL
            this.padding = padding

            // Tapping anywhere on the row except the delete button, which handles its own clicks,
            // reports the item as a plain item click.
            onClick { item?.let { callback.onItemClick(it) } }

            ankoView({ RoundedImageView(it) }, theme = 0) {
                // Design
                background = roundDrawable {
                    radius = dip(5f)
                    fillColor = R.color.blueGray4
                }
                radius = dip(5f)
                scaleType = ImageView.ScaleType.CENTER_CROP
                // Each value pushed into imageListeners starts a Coil load of that URL into this
                // view, and the rounded blue-gray drawable stays behind it as the background.
                imageListeners += { _ , url ->
                    load(url)
                }
            }.lparams(imageSize, imageSize) {
                // Layout
                horizontalMargin = padding
            }

            // With zero width and weight 1, this text column takes all the width left by the
            // thumbnail and the delete button. This keeps the button at the row's end, while the
            // single-line settings keep long text to one line.
            verticalLayout {
                // Design
                textView {
                    textAppearance = R.style.TextViewAppearance_Medium
                    textSize = 14f
                    isSingleLine = true
                    includeFontPadding = false
                    nameListeners += { _ , value -> text = value }
                }.lparams(wrapContent, wrapContent)
                textView {
                    textAppearance = R.style.TextViewAppearance_Regular
                    textSize = 14f
                    isSingleLine = true
                    includeFontPadding = false
                    textColorResource = R.color.blueGray4
                    titleListeners += { _, s ->
                        text = s
                    }
                }.lparams(wrapContent, wrapContent)
            }.lparams(0, wrapContent, 1f) {
                // Layout
                horizontalMargin = padding
            }

            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {

                background = itemBackground {
                    isRtlCompatible = true
                }

                imageResource = R.drawable.ic_vector_delete_16
                supportImageTintList = ResourcesCompat.getColorStateList(resources, R.color.button_action9_state_color, null)
                // The button starts disabled, and only a true value from enabledListeners enables
                // it; its tint is a color state list, so its color can follow that state.
                isEnabled = false

                // Ten dp of padding on each side enlarges the clickable area around the icon.
                val iconPadding = dip(10)
                setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

                enabledListeners += { _ , enable ->
                    isEnabled = enable
                }
                onClick{
                    item?.let { callback.onDeleteClick(it, selectedIndex) }
                }
            }.lparams(wrapContent, wrapContent)

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(46)).apply {
                verticalMargin = dip(10)
            }
        }
    }

}
