/*
 * Builds a header row: a bold title on the left, a flexible spacer, and two icon buttons. The
 * buttons ask the callback to switch the painting list between big and small item layouts. Both
 * buttons start GONE, so the code holding bigButton and smallButton must make them visible before
 * the switch can be used. Each button only reports its own view type to the callback. It does not
 * change its own visibility or that of the other button.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.appcompat.widget.AppCompatImageView
import builders.UriStringBuilder
import callbacks.ItemCallback
import clicks.ViewAdder
import colors.ColorResources
import com.norletor.mahak.R
import com.norletor.mahak.model.PaintingData
import layouts.ContentView
import layouts.ViewFactories
import layouts.WidgetFactories
import hierarchy.ViewHierarchy
import outline.ViewOutlines
import overflow.CollectionsOverflow
import base.MembersView
import dimens.DpConverter

class ItemPaintingTitle(
    context: Context,
    val callback: ItemCallback
) : MembersView(context) {

    val layout: LinearLayout

    lateinit var bigButton: AppCompatImageView
    lateinit var smallButton: AppCompatImageView

    init {
        val viewType = PaintingData.ViewType.SMALL
        val pPadding = DpConverter.dip(context, 8)
        val view: View = ViewFactories.LINEAR_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0))
        val row = view as ContentView
        // 16 is Gravity.CENTER_VERTICAL, which aligns the title and both buttons along the row's
        // middle.
        row.setGravity(16)
        o_2.X(row, pPadding)
        val titleView: View = UriStringBuilder.createWidget(row, 0, WidgetFactories.TEXT_VIEW)
        val title = titleView as TextView
        o_2.a0(title, R.style.TextViewAppearance_Title_Bold)
        ViewProperties.setTextResource(title, R.string.painting_new_list)
        o_2.X(title, pPadding)
        ViewHierarchy.addView(row, titleView)
        ContentView.lparams(title, -2, -2)
        // A zero-width spacer with weight 1 takes all leftover width, which pushes the two buttons
        // to the row's end.
        ContentView.lparamsWeighted(CollectionsOverflow.space(row), 0, 1)
        // The gray button style is applied both to the wrapped context and as the style argument,
        // so the button is themed through both.
        val big = c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(row), R.style.ButtonTheme_Gray),
            null,
            R.style.ButtonTheme_Gray,
            R.drawable.ic_vector_list_big
        )
        big.setPadding(pPadding, pPadding, pPadding, pPadding)
        big.visibility = 8
        // The tint comes from a color state list, so the icon color follows the view's state as
        // that resource defines it.
        big.setSupportImageTintList(
            ColorResources.getColorStateList(big.resources, R.color.button_painting_type_state_color, null)
        )
        // A click only calls the callback with BIG; swapping which button is shown is left to the
        // code that handles the callback.
        ViewAdder.onClick(big) {
            callback.onViewTypeChange(PaintingData.ViewType.BIG)
        }
        ViewHierarchy.addView(row, big)
        val params: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(-2, -2)
        // Only the big button gets an end margin, which keeps a pPadding gap between it and the
        // small button.
        params.marginEnd = pPadding
        big.layoutParams = params
        bigButton = big
        val small = c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(row), R.style.ButtonTheme_Gray),
            null,
            R.style.ButtonTheme_Gray,
            R.drawable.ic_vector_list_small
        )
        small.setPadding(pPadding, pPadding, pPadding, pPadding)
        small.visibility = 8
        small.setSupportImageTintList(
            ColorResources.getColorStateList(small.resources, R.color.button_painting_type_state_color, null)
        )
        ViewAdder.onClick(small) {
            callback.onViewTypeChange(PaintingData.ViewType.SMALL)
        }
        ViewHierarchy.addView(row, small)
        ContentView.lparams(small, -2, -2)
        smallButton = small
        ViewHierarchy.addToContext(context, view)
        val linear = view as LinearLayout
        ViewOutlines.setSize(-1, -2, linear)
        layout = linear
    }

    override fun getContentView(): View = layout
}
