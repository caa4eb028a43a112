/*
 * Builds the toolbar for downloaded items and keeps its selection buttons in step with two counts
 * passed in from outside. The init block lays out a 56dp bar: a back button, a weighted title,
 * then delete, select-all and deselect-all icons. Below the bar sits a 6dp shadow strip that
 * starts fully transparent and is exposed through getShadowView. Taps go straight to the
 * ItemListener: delete calls onHide, select-all calls onShow and deselect-all calls onRecycled.
 * updateSelectedCount and updateTotalCount each store their count and rerun one rule that shows
 * exactly one of the two select buttons, so they can be called in either order.
 */
package com.norletor.mahak.module.content.ui.view.downloaded

import app.adapter.ItemListener
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import org.jetbrains.anko.horizontalPadding
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import design.R
import localization.R as LocalizationR
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import util.Navigator.navigateBack
import extensions.onTap

/**
 * UI component for the download management toolbar with contextual actions
 */
class ToolbarDownloadedUI(
    context: Context,
    private val callback: ItemListener
) : ToolbarUI(context) {

    /**
     * The outer vertical layout holding the bar and the shadow, built once in init.
     */
    private val rootView: View

    /**
     * Assigned inside init. The update methods use the three buttons, so they must run only after
     * construction.
     */
    private lateinit var shadow: View
    private lateinit var btnDelete: AppCompatImageView
    private lateinit var btnSelectAll: AppCompatImageView
    private lateinit var btnDeSelectAll: AppCompatImageView

    override fun getShadowView(): View {
        return shadow
    }

    override fun getView(): View {
        return rootView
    }

    /**
     * These hold the last values passed to the two update methods, and both start at 0. Each
     * method reads the other's stored value to choose which select button is visible.
     */
    private var selectedCount = 0
    private var totalCount = 0

    init {
        val padding = context.dip(8)

        rootView = context.verticalLayout {
            linearLayout {
                backgroundColorResource = R.color.primary
                gravity = Gravity.CENTER_VERTICAL
                horizontalPadding = padding

                // Navigation button (back)
                ankoView({ AppCompatImageView(it, null, R.style.toolbarButton) }, R.style.toolbarButton) {
                    imageResource = R.drawable.icBack
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener {
                        navigateBack(context)
                    }
                }.lparams(wrapContent, wrapContent)

                // Title
                ankoView({ AppCompatTextView(it) }, 0) {
                    // With zero width and weight 1, the title takes all the space the buttons
                    // leave and is ellipsized on one line.
                    textAppearance = R.style.toolbarTitle
                    horizontalPadding = padding
                    setIncludeFontPadding(false)
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    textResource = LocalizationR.string.downloadedTitle
                }.lparams(width = 0, height = wrapContent, weight = 1f)

                // Delete button (enabled when items are selected)
                ankoView({ AppCompatImageView(it, null, R.style.toolbarAction) }, R.style.toolbarAction) {
                    // Delete starts enabled and stays that way until updateSelectedCount receives
                    // zero.
                    imageResource = R.drawable.icDelete
                    supportImageTintList = ResourcesCompat.getColorStateList(resources, R.color.toolbarIcon, null)
                    setPadding(padding, padding, padding, padding)
                    onTap {
                        callback.onHide()
                    }
                    btnDelete = this
                }

                ankoView({ AppCompatImageView(it, null, R.style.toolbarAction) }, R.style.toolbarAction) {
                    imageResource = R.drawable.icSelectAll
                    supportImageTintList = ResourcesCompat.getColorStateList(resources, R.color.toolbarIcon, null)
                    setPadding(padding, padding, padding, padding)
                    // Both select buttons start GONE, so neither appears until one of the update
                    // methods runs.
                    visibility = View.GONE
                    onTap {
                        callback.onShow()
                    }
                    btnSelectAll = this
                }

                ankoView({ AppCompatImageView(it, null, R.style.toolbarAction) }, R.style.toolbarAction) {
                    imageResource = R.drawable.icDeselectAll
                    supportImageTintList = ResourcesCompat.getColorStateList(resources, R.color.toolbarIcon, null)
                    setPadding(padding, padding, padding, padding)
                    visibility = View.GONE
                    onTap {
                        callback.onRecycled()
                    }
                    btnDeSelectAll = this
                }

            }.lparams(width = matchParent, height = dip(56))
            shadow = view {
                backgroundResource = R.drawable.toolbarShadow
                // The strip starts transparent, so whatever uses getShadowView must raise its
                // alpha for it to show.
                alpha = 0f
            }.lparams(width = matchParent, height = dip(6))
        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                matchParent,
                wrapContent
            )
        }
    }

    /**
     * Update the selected items count and adjust button visibility
     */
    fun updateSelectedCount(selectedItemCount: Int) {
        selectedCount = selectedItemCount
        btnDelete.isEnabled = selectedItemCount > 0
        // With totalCount 5, selecting 5 shows deselect-all and selecting 4 shows select-all. A
        // totalCount of 0 always shows select-all, which updateTotalCount has disabled.
        if (totalCount != 0 && selectedItemCount >= totalCount){
            btnSelectAll.visibility = View.GONE
            btnDeSelectAll.visibility = View.VISIBLE
        } else {
            btnDeSelectAll.visibility = View.GONE
            btnSelectAll.visibility = View.VISIBLE
        }
    }

    fun updateTotalCount(totalCount: Int) {
        this.totalCount = totalCount
        // Both select buttons are disabled for an empty list, while delete's enabled state depends
        // only on the selected count.
        btnDeSelectAll.isEnabled = totalCount > 0
        btnSelectAll.isEnabled = totalCount > 0
        // This applies the same rule as updateSelectedCount using the stored selected count. For
        // example, 3 selected with a new total of 3 switches to deselect-all.
        if (totalCount != 0 && selectedCount >= totalCount){
            btnSelectAll.visibility = View.GONE
            btnDeSelectAll.visibility = View.VISIBLE
        } else {
            btnDeSelectAll.visibility = View.GONE
            btnSelectAll.visibility = View.VISIBLE
        }
    }

}
