/*
 * Builds one row of a selectable list, with a rounded image, a title and a subtitle, and keeps the
 * row's selected state in step with a bound item. The three string bindings push their values
 * straight into the image and text views. A tap flips the bound item's isSelected value.
 * selectedObserver reacts to selection values by notifying the callback and setting the row's own
 * isSelected flag. Changes therefore flow from the tap, to the item, to the observer, and then to
 * the row.
 */
package com.norletor.mahak.view.page.rel

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import base.MembersView
import observable.ObservableStringProperty
import extensions.onClick as setClickHandler
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.SelectableItem
import drawable.roundDrawable
import listeners.SelectionListener
import util.ifTrue as justIfTrue
import util.otherwise
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import widget.RoundedImageView

/**
 * The row is generic over the item type, so callback receives the same typed item that was bound
 * to selectedItem.
 */
internal class ItemSelectableUI<T : SelectableItem>(
    context: Context,
    val callback: SelectionListener<T>
) :
    MembersView(context) {
    private val contentView: View
    override fun getContent(): View = contentView


    /**
     * While this is null, taps do nothing and every value the observer receives clears the
     * highlight.
     */
    var selectedItem: T? = null

    // Mirrors the bound item's selection state on the row
    var selectedObserver = Observer<Boolean> { selected ->
        if (selected == null) {
            // A null selection value clears the highlight without notifying the callback.
            contentView.isSelected = false
        } else {
            // The callback runs for every non-null value, whether it selects or deselects, and it
            // runs before the highlight changes.
            selectedItem?.let {item ->
                callback.onItemSelected(item)
                selected.justIfTrue {
                    contentView.isSelected = true
                }.otherwise {
                    contentView.isSelected = false
                }
            } ?: run {
                contentView.isSelected = false
            }

        }
    }

    /**
     * Each binding is observed by exactly one child view in init, so setting a value updates the
     * matching view with no other wiring.
     */
    val titleBinding = ObservableStringProperty()
    val subtitleBinding = ObservableStringProperty()
    val imageBinding = ObservableStringProperty()

    init {
        val margin = context.dip(8)
        val imageSize = context.dip(40)


        contentView = context.linearLayout {
            background = roundDrawable { stateColor(R.color.bg_item_state_color) }
            gravity = Gravity.CENTER_VERTICAL
            horizontalPadding = margin
            verticalPadding = margin
            setClickHandler {
                selectedItem?.let {
                    // A null value counts as unselected, so the first tap selects. The highlight
                    // is not set here; it changes only when the observer sees the new value.
                    it.isSelected.value = it.isSelected.value?.not() ?: true
                }
            }

            ankoView({ RoundedImageView(it) }, theme = 0) {
                background = roundDrawable {
                    cornerRadius(dip(5.0f).toFloat())
                    solidColor(R.color.blueGray4)
                }
                radius = dip(5.0f).toFloat()
                scaleType = ImageView.ScaleType.CENTER_CROP

                // Each new value is loaded with Coil. The grey rounded background stays behind the
                // image while nothing is drawn.
                imageBinding.observe {_, value ->
                    load(value)
                }
            }
                .lparams(imageSize, imageSize) {
                    leftMargin = margin
                    rightMargin = margin
                }

            verticalLayout {

                textView {
                    textAppearance = R.style.TextViewAppearance_Medium
                    textSize = 14.0f
                    isSingleLine = true
                    includeFontPadding = false

                    titleBinding.observe {_, value ->
                        setText(value)
                    }

                }.lparams(
                    wrapContent,
                    wrapContent
                )

                textView {
                    textAppearance = R.style.TextViewAppearance_Regular
                    textSize = 14.0f
                    isSingleLine = true
                    includeFontPadding = false
                    textColorResource = R.color.blueGray4
                    subtitleBinding.observe {_, value ->
                        setText(value)
                    }
                }.lparams(
                    wrapContent,
                    wrapContent
                )
            }
                .lparams(0, wrapContent, 1.0f) {
                    leftMargin = margin
                    rightMargin = margin
                }
        }.apply {
            // The fixed 62dp height leaves room for the 40dp image plus 8dp padding above and
            // below, which totals 56dp.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, dip(62))
        }

    }



}
