/*
 * Shows one activity tile made of an icon, a number and a label, all taken from a
 * ProfileActivityItem. bind stores the item, and the item setter copies its drawable id and label
 * into observable fields, links value to the item's valueProperty and sets the root's click
 * action. Each child view reads its field once when built and then follows it through observe, so
 * changes made after binding reach the views.
 */
package com.norletor.mahak.view.profile.p2

import extensions.setOnClickListenerAction
import state.ObservableInt
import state.ObservableState
import base.BaseItemView
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.StyleResourceIds
import com.norletor.mahak.model.ProfileActivityItem
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ItemProfileActivityUI(context: Context) : BaseItemView(context) {
    private val iconRes = ObservableInt()
    private val label = ObservableState<String>()
    private var item: ProfileActivityItem? = null
        set(value) {
            field = value
            value?.let {
                iconRes.set(it.drawableResId)
                label.set(it.label)
                // Inside let, value would mean the setter's parameter, so this.value is needed to
                // reach the ObservableInt field declared below.
                this.value.bind(it.valueProperty)
                // root is assigned in init, so the setter relies on bind being called only after
                // construction.
                root.setOnClickListenerAction(it.action)
            } ?: run {
                root.setOnClickListenerAction(null)
            }
        }

    private var value = ObservableInt()

    private val root: View
    override fun getView(): View = root

    init {
        root = context.verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            imageView {
                // A zero or negative id is skipped, so the image stays empty until a real drawable
                // id is observed.
                if (iconRes.get() > 0) imageResource = iconRes.get()
                iconRes.observe { _, it ->
                    imageResource = it
                }
            }

            ankoView({ AppCompatTextView(it) }, 0) {
                textAppearance = StyleResourceIds.profileText
                textSize = 14f
                textColor = Color.WHITE
                includeFontPadding = false
                // Shown as plain decimal text, e.g. 7 becomes "7".
                text = value.get().toString()
                value.observe { _, newValue ->
                    text = newValue.toString()
                }
            }.lparams(wrapContent, wrapContent)

            ankoView({ AppCompatTextView(it) }, 0) {
                textAppearance = StyleResourceIds.profileText
                textSize = 10f
                textColor = Color.WHITE
                includeFontPadding = false
                text = label.get()
                label.observe { _, newLabel ->
                    text = newLabel
                }
            }.lparams(wrapContent, wrapContent)

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
                horizontalMargin = dip(14)
            }
        }
    }

    fun bind(item: ProfileActivityItem?) {
        this.item = item
    }
}
