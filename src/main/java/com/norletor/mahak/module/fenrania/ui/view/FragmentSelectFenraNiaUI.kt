/*
 * Builds a selection screen in code: a cropped background, a three-column story grid, a hidden
 * empty message, a hidden spinner and a toolbar added last. The grid starts 56 dp below the top.
 * Once the toolbar reports its height through its callback, applyTopMargin moves the grid to that
 * height plus 8 dp. Callers drive the empty message and the spinner through isLoading and isEmpty,
 * whose delegates fire the onChange listeners set up in init.
 */
package com.norletor.mahak.module.fenrania.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView
import app.config.ResourceIds
import com.cesards.cropimageview.CropImageView
import layouts.ColumnLayout
import layouts.ContainerView
import layout.LayoutFactory
import dsl.LayoutFactory2
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.margin
import dsl.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textSizeDimen
import dsl.wrapContent
import internals.ContextHelper
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import androidx.recyclerview.widget.RecyclerView as BaseRecyclerView
import res.DimenIds
import app.base.ui.ImageResourceIds
import state.BooleanState
import state.ObservableState
import state.getValue
import state.setValue
import extensions.includeUI as addChild
import dimens.dp

class FragmentSelectFenraNiaUI(context: Context) : BaseItemView(context) {

    /**
     * This is set before the toolbar is created, so applyTopMargin can read it even if the toolbar
     * calls back during its own construction.
     */
    lateinit var storyListView: RecyclerView

    private val loading = BooleanState()
    private val empty = BooleanState()
    private val errorMessage = ObservableState<String?>()
    /**
     * Holds the toolbar instance that addChild returns at the end of init.
     */
    private val toolbar: ToolbarSelectFenraNiaUI
    private val rootLayout: View

    var isLoading: Boolean by loading
    var isEmpty: Boolean by empty
    var error: String? by errorMessage

    init {
        val margin8 = context.dip(8)

        val root = LayoutFactory.frameLayout(ContextHelper.wrapContext(context, 0)) as ContainerView

        val background = CropImageView(ContextHelper.wrapContext(ContextHelper.getContext(root), 0))
        background.imageResource = ImageResourceIds.selectStoryBackground
        background.setCropType(CropImageView.CropType.CENTER_BOTTOM)
        ContextHelper.addView(root, background)
        root.lparams(background, matchParent, matchParent)

        val storyList = BaseRecyclerView(ContextHelper.wrapContext(ContextHelper.getContext(root), 0))
        // The grid places three items in each row.
        storyList.layoutManager = GridLayoutManager(context, 3)
        storyList.itemAnimator = DefaultItemAnimator()
        storyList.setPreserveFocusAfterLayout(false)
        val listPadding = storyList.context.dip(16)
        storyList.setPadding(listPadding, listPadding, listPadding, listPadding)
        // With clipToPadding off, items scroll through the 16 dp padding instead of being cut off
        // at its edge.
        storyList.clipToPadding = false
        ContextHelper.addView(root, storyList)
        storyList.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
            // 56 dp is the starting gap until the toolbar reports its real height.
            topMargin = root.context.dip(56)
        }
        storyListView = storyList

        val emptyLayout = LayoutFactory2.verticalLayout(ContextHelper.wrapContext(ContextHelper.getContext(root), 0)) as ColumnLayout
        emptyLayout.visibility = View.GONE

        val emptyText = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.getContext(emptyLayout), 0))
        emptyText.textResource = ResourceIds.emptySelectStoryList
        emptyText.textSizeDimen = DimenIds.emptyTextSize
        ContextHelper.addView(emptyLayout, emptyText)

        empty.onChange { oldValue, newValue ->
            emptyLayout.visibility = if (newValue) View.VISIBLE else View.GONE
        }
        ContextHelper.addView(root, emptyLayout)
        emptyLayout.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            // In a centred FrameLayout child, a bottom margin raises the child, so the empty
            // message sits 48 dp above the true centre.
            bottomMargin = root.context.dip(48)
            gravity = Gravity.CENTER
        }

        val progressContext = ContextHelper.wrapContext(ContextHelper.getContext(root), 0)
        val progressBar = MaterialProgressBar(progressContext)
        progressBar.indeterminateDrawable = IndeterminateProgressDrawable(progressContext, 2.0f, true, 0.0f, false)
        progressBar.setUseIntrinsicPadding(false)
        progressBar.visibility = View.GONE
        progressBar.indeterminateTintList = ColorStateList.valueOf(primaryColor())
        loading.onChange { oldValue, newValue ->
            progressBar.visibility = if (newValue) View.VISIBLE else View.GONE
        }
        ContextHelper.addView(root, progressBar)
        progressBar.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            margin = 16.dp
            gravity = Gravity.CENTER
        }

        // Keeps the list below the toolbar whenever the toolbar reports its height
        fun applyTopMargin(appBarHeight: Int) {
            val view = storyListView
            val params = storyListView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = appBarHeight + margin8
            view.layoutParams = params
        }

        // The toolbar is added after the grid, empty message and spinner, so it draws above them.
        // Its height callback feeds applyTopMargin.
        toolbar = root.addChild(ToolbarSelectFenraNiaUI(context) { applyTopMargin(it) })

        ContextHelper.addToContext(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        rootLayout = root
    }

    override fun getRoot(): View = rootLayout

}
