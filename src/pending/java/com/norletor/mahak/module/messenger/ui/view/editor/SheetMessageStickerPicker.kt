/*
 * A bottom sheet that shows the saved sticker image files in a grid and passes the tapped file to
 * postMessage. onCreateView builds StickersUI and returns its view at once, then a fragment-scoped
 * coroutine lists the sticker directory. If that directory is empty, every asset under "stickers"
 * is first copied into it. The resulting files go to StickersUI.setStickers on the main thread;
 * this hides the progress bar and refreshes the Adapter, whose ItemUI cells load one file each and
 * forward clicks. A back press hides the sheet, and reaching the hidden state dismisses the
 * dialog.
 */
package com.norletor.mahak.module.messenger.ui.view.editor

import Ph.ListUtils
import helpers.ViewHelper
import state.BooleanState
import state.ReportPostStateFlow
import base.BaseItemView
import adapter.BaseListAdapter
import V4.ImageLoader
import app.log.AppLogger
import app.attach.ImageRequest
import app.attach.ImageRequestHelper
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResourceIds
import app.extensions.launchInFragmentScope
import app.extensions.withMainContext
import app.media2.MediaStorage
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import internals.ContextHelper
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import java.io.File

/**
 * postMessage is called with the File of the tapped sticker; the sheet does not dismiss itself
 * after a tap.
 */
class SheetMessageStickerPicker(private val postMessage: (File)->Unit) : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView before the loading coroutine starts, because the coroutine writes into
     * it.
     */
    private lateinit var stickersUi: StickersUI

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog=BottomSheetDialog(requireContext(),theme)
        // Cancel by outside tap or default back is turned off; back presses go to the callback
        // registered next.
        dialog.setCancelable(false)
        dialog.onBackPressedDispatcher.addCallback(object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                // Back does not dismiss directly; it moves the sheet to hidden, and the state
                // callback below does the dismiss.
                dialog.behavior!!.state=BottomSheetBehavior.STATE_HIDDEN
            }
        })
        dialog.behavior.addBottomSheetCallback(object:BottomSheetBehavior.BottomSheetCallback(){
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when(newState){
                    // Only the hidden state acts; dragging, expanding and settling are ignored.
                    BottomSheetBehavior.STATE_HIDDEN->dialog.dismiss()
                }
            }

        })
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog, so the theme passed to BottomSheetDialog at creation is this
        // bottom-sheet style.
        setStyle(DialogFragment.STYLE_NO_FRAME, StyleResourceIds.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        stickersUi=StickersUI(context,postMessage)
        // Loading runs after the view is returned, so the sheet first appears with the progress
        // bar showing.
        launchInFragmentScope(this@SheetMessageStickerPicker) {
            // listFiles returns null when the directory cannot be listed. In that case, as with an
            // empty directory, the copy branch runs.
            val stickers=MediaStorage.getStickerDir().listFiles()
            // If the fragment has lost its context, the elvis fallback still calls setStickers
            // with an empty list, so the progress bar is hidden.
            if (stickers?.isNotEmpty() == true)
                withMainContext {
                    stickersUi.setStickers(stickers.toList())
                }
            else
                // No stickers stored yet: copy the bundled ones from the assets first
                this@SheetMessageStickerPicker.context?.assets?.let {assetManager->
                    val arrayList=arrayListOf<File>()
                    // A null asset list leaves arrayList empty. Each asset name becomes a file of
                    // the same name in the sticker directory, and outputStream overwrites any
                    // existing file.
                    assetManager.list("stickers")?.forEach {sticker->
                        AppLogger.log("sticker path: $sticker")
                        val file=File(MediaStorage.getStickerDir(),sticker)
                        // use closes both the file and asset streams, even if the copy throws.
                        file.outputStream().use {output->
                            assetManager.open("stickers/$sticker").use {
                                it.copyTo(output)
                            }
                        }
                        arrayList+=file
                    }
                    // View updates must happen on the main thread, so the list is handed over
                    // there.
                    withMainContext {
                        stickersUi.setStickers(arrayList)
                    }
                } ?: withMainContext { stickersUi.setStickers(listOf()) }
        }

        return stickersUi.getView()
    }

    /**
     * Owns the grid, the progress bar and the backing list that setStickers fills.
     */
    private class StickersUI(context : Context,postMessage: (File)->Unit): BaseItemView(context){

        /**
         * The same list is given to Adapter, and setStickers mutates it in place rather than
         * replacing it.
         */
        private val items=ArrayList<File>()
        /**
         * Starts true, so the progress bar is visible until the first setStickers call.
         */
        private val loadingState= BooleanState(true)
        private val adapter:Adapter
        private val rootView:View

        init {
            val displayMetrics = context.resources.displayMetrics
            // The content width is the screen minus 26dp, capped at 334dp. At density 1 on a 400px
            // screen: min(374, 334) = 334.
            val w = minOf(displayMetrics.widthPixels-DimenUtils.dip(context,26), DimenUtils.dip(context,334))
            val adpItemSize = DimenUtils.dip(context,80)
            // Each cell needs 80dp plus 4dp margin on each side. Continuing the example, 334 / 88
            // = 3.79, which truncates to 3 columns.
            val columnsCount = (w/(adpItemSize.toFloat()+DimenUtils.dip(context,8))).toInt()
            adapter=Adapter(items,adpItemSize,postMessage)

            val frame = LayoutFactory.frameLayout(ContextHelper.wrapContext(context,0))
            // Keeps the grid order left-to-right even under a right-to-left locale.
            frame.layoutDirection = View.LAYOUT_DIRECTION_LTR
            val column = LayoutFactory2.verticalLayout(ContextHelper.wrapContext(ContextHelper.contextOf(frame),0))
            ImageUtils.setBackgroundResource(column, ImageResourceIds.bottomSheetBackground)

            val recyclerView = RecyclerView(ContextHelper.wrapContext(ContextHelper.contextOf(column),0))
            recyclerView.layoutManager = GridLayoutManager(context,columnsCount)
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = adapter
            val padding = DimenUtils.dip(recyclerView.context,16)
            recyclerView.setPadding(padding,padding,padding,padding)
            recyclerView.clipToPadding=false
            ContextHelper.addChild(column, recyclerView)
            with(column) {
                // The grid has a fixed 320dp height and scrolls inside it, instead of growing the
                // sheet.
                recyclerView.lparams(LayoutParamsHelper.matchParent, DimenUtils.dip(column.context,320))
            }

            val progressBarFactory: (Context) -> MaterialProgressBar = {
                MaterialProgressBar(it).apply {
                    indeterminateDrawable = IndeterminateProgressDrawable(it,2F,true,0F,false)
                    useIntrinsicPadding = false
                }
            }
            val progressBar = progressBarFactory(ContextHelper.wrapContext(ContextHelper.contextOf(column),0))
            progressBar.indeterminateTintList = ColorStateList.valueOf(getPrimaryColor())
            // Shown only while the stickers are loading
            loadingState.observe { _, loading ->
                progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            }
            ContextHelper.addChild(column, progressBar)
            val progressParams = LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent)
            progressParams.gravity = Gravity.CENTER_HORIZONTAL
            // Sits below the grid, 64dp down, centred horizontally.
            progressParams.topMargin = DimenUtils.dip(column.context,64)
            progressBar.layoutParams = progressParams

            ContextHelper.addChild(frame, column)
            // The column is exactly w wide and centred, so on wide screens the content stays at
            // 334dp.
            val columnParams = FrameLayout.LayoutParams(w, LayoutParamsHelper.wrapContent)
            columnParams.gravity = Gravity.CENTER_HORIZONTAL
            column.layoutParams = columnParams

            ContextHelper.addToContext(context, frame)
            frame.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent, LayoutParamsHelper.wrapContent)
            rootView = frame
        }

        override fun getView(): View  = rootView

        fun setStickers(stickers:List<File>){
            // Cleared first, so even an empty result hides the progress bar.
            loadingState.set = false
            items.clear()
            ListUtils.addAllTo(stickers, items)
            // Whole-list refresh, because the contents were replaced rather than edited.
            adapter.notifyDataSetChanged()
        }

        private class Adapter(items: List<File>, private val itemSize: Int, private val postMessage: (File)->Unit): BaseListAdapter<Adapter.ItemUI,File>(items) {
            /**
             * The id comes from the hash of the absolute path, and -1 is used for a null file. Two
             * different paths with the same hash get the same id.
             */
            override fun itemId(file: File?): Long = file?.absolutePath?.hashCode()?.toLong() ?: -1L

            override fun onCreateItem(context : Context, position: Int) = ItemUI(context,itemSize,postMessage)

            override fun onBindItem(ui : ItemUI, file : File?, position : Int) {
                // Assigning goes through the imageState delegate, which fires the observer in
                // ItemUI and starts an image load.
                ui.image = file
            }

            private class ItemUI(context: Context,itemSize: Int,postMessage: (File)->Unit): BaseItemView(context){

                /**
                 * Holds the bound file. Its observer starts a load whenever a cell is rebound to
                 * another file.
                 */
                private val imageState = ReportPostStateFlow<File?>(null)
                var image:File? by imageState

                private val rootView : View

                init {
                    val frame = LayoutFactory.frameLayout(ContextHelper.wrapContext(context,0))
                    // Taps on a cell with no bound file do nothing.
                    ViewHelper.setOnSingleClickListener(frame) {
                        image?.let(postMessage)
                    }
                    val imageView = ViewFactory.imageView(ContextHelper.wrapContext(ContextHelper.contextOf(frame),0))
                    // Each bind queues a new request on the same imageView. The file passed may be
                    // null.
                    imageState.observe { _, file ->
                        ImageLoader.from(imageView.context).enqueue(
                            ImageRequestHelper.target(ImageRequest.Builder(imageView.context).data(file), imageView).build()
                        )
                    }
                    ContextHelper.addChild(frame, imageView)
                    with(frame) {
                        imageView.lparams(itemSize,itemSize)
                    }
                    ContextHelper.addToContext(context, frame)
                    // The cell is itemSize square with a 4dp margin on every side, giving the 8dp
                    // extra per column used in the column count.
                    val params = ViewGroup.MarginLayoutParams(itemSize,itemSize)
                    LayoutParamsHelper.setMargin(params, DimenUtils.dip(frame.context,4))
                    frame.layoutParams = params
                    rootView = frame
                }

                override fun getView(): View = rootView
            }
        }
    }
}
