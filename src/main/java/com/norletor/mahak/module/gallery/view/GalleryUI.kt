/*
 * Builds a full-screen image viewer: a black root holding a zoomable image loaded by Coil from
 * imagePath, plus a top bar whose overflow button opens a popup to share the image or save it to
 * the gallery. The init block builds the popup first, then the image view, then the top bar, and
 * assigns rootView last. The popup click handlers read imgPic only when tapped, and act only once
 * loading has left a BitmapDrawable in it. Dragging the image changes the alpha of
 * backgroundDrawable. Closing the image, or calling toggleZoom while not zoomed, finishes the
 * hosting activity.
 */
package com.norletor.mahak.module.gallery.view

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import attrs.AppAttrs
import androidx.core.content.ContextCompat.getColor as colorFromRes
import extensions.colorOf
import extensions.onClick
import extensions.statusBarHeight
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import layouts.ContainerView as FrameContainer
import dsl.LayoutFactory2
import layouts.ColumnLayout as LinearContainer
import layout.ViewFactory
import viewdsl.applyImageRes as applyImageResource
import viewdsl.applyTextRes as applyTextResource
import dimens.dp
import dimens.dpFloat as dpF
import dsl.matchParent
import layout.applyHorizontalPadding as setHorizontalPadding
import viewdsl.applyVerticalPadding as setVerticalPadding
import dsl.wrapContent
import app.extensions.saveBitmapToGallery
import navigation.finishScreen
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResIds
import app.base.ui.ThemeResIds
import base.BaseItemView
import drawable.roundDrawable
import sharing.shareFile
import storage.FileDirs
import app.config.ResourceIds
import internals.ContextHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs

class GalleryUI(context: Context, private val imagePath: String) : BaseItemView(context) {

    /**
     * The same instance is installed on the activity's decor view below, so the alpha changes made
     * by the drag listener apply to that window background.
     */
    private val backgroundDrawable = ColorDrawable(Color.BLACK)
    private val popupWindow: PopupWindow
    private val rootView: View
    /**
     * Assigned near the end of init. The popup handlers created earlier capture it but only
     * dereference it on a click, after init has finished.
     */
    lateinit var imgPic: ZoomImageView

    init {
        // Only an Activity has a window to attach the background to; any other context leaves the
        // drawable unattached, and the fade then changes nothing visible.
        if (context is Activity) {
            val view = context.window.decorView

            view.background = backgroundDrawable
        }
        val padding = context.dp(8)
        val iconSize = context.dp(20)

        // The popup sizes itself to its content. With a background drawable set and
        // outside-touchable enabled, a tap outside it dismisses it.
        val window = PopupWindow(wrapContent(), wrapContent())
        window.setBackgroundDrawable(context.roundDrawable {
            color(context.colorOf(ThemeResIds.popupBackground))
            cornerRadius(context.dpF(12f))
            elevation(context.dpF(6f))
        })
        window.isOutsideTouchable = true

        // The popup's own rounded background and outline clipping keep the item ripples inside the
        // 12dp corners.
        val popupContent = LayoutFactory2.verticalLayout(ContextHelper.wrapContext(context, 0)) as LinearContainer
        popupContent.setBackgroundDrawable(popupContent.roundDrawable {
            color(popupContent.colorOf(ThemeResIds.popupBackground))
            cornerRadius(popupContent.context.dpF(12f))
        })
        popupContent.clipToOutline = true
        popupContent.setPadding(padding, padding, padding, padding)

        // item 1 shares the image, item 2 saves it to the gallery
        for (c in 1 until 3) {
            val item = ViewFactory.horizontalLayout(
                ContextHelper.wrapContext(ContextHelper.contextOf(popupContent), 0)
            ) as LinearContainer
            // Resolves the themed item background to a resource id. When the theme lacks the
            // attribute, the id is 0, and setBackgroundResource(0) leaves the item without a
            // background.
            val attributes = item.context.obtainStyledAttributes(intArrayOf(AppAttrs.itemBackground))
            val resourceId = attributes.getResourceId(0, 0)
            attributes.recycle()
            item.setBackgroundResource(resourceId)
            item.setGravity(Gravity.CENTER_VERTICAL)
            item.setHorizontalPadding(item.context.dp(16))
            item.setVerticalPadding(padding)
            item.minimumWidth = item.context.dp(120)

            val icon = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(item), 0), null, 0)
            icon.applyImageResource(if (c == 1) ImageResourceIds.share else ImageResourceIds.save)
            icon.supportImageTintList = ColorStateList.valueOf(colorFromRes(icon.context, ThemeResIds.iconTint))
            ContextHelper.addChild(item, icon)
            icon.layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                marginEnd = padding
            }

            val label = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(item), 0))
            label.applyTextResource(if (c == 1) ResourceIds.share else ResourceIds.saveToGallery)
            ContextHelper.addChild(item, label)
            item.lparams(label, wrapContent(), wrapContent())

            item.onClick {
                // Takes the text after the last slash, so "/data/pics/cat.png" gives "cat.png". A
                // path with no slash is used whole.
                val fileName = imagePath.split("/").last()

                when (c) {
                    // Acts only when the loaded drawable is a BitmapDrawable. Before loading
                    // finishes, or for any other drawable type, the tap does nothing and the popup
                    // stays open.
                    1 -> (imgPic.drawable as? BitmapDrawable)?.bitmap?.also { bitmap ->
                        val file = File(FileDirs.shareDirectory(context), fileName)
                        // The JPEG is written at quality 100 into the share directory, overwriting
                        // any file with the same name. The use block closes the stream even if
                        // compress throws.
                        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }

                        shareFile(file, context, "image/jpeg", fileName)
                        window.dismiss()
                    }
                    else -> (imgPic.drawable as? BitmapDrawable)?.bitmap?.also { bitmap ->
                        saveBitmapToGallery(context, bitmap, fileName, "image/jpg") { resultOk ->
                            if (resultOk)
                                Toast.makeText(context, ResourceIds.savedToGallery, Toast.LENGTH_SHORT).show()

                            window.dismiss()
                        }
                    }
                }
            }
            ContextHelper.addChild(popupContent, item)
            popupContent.lparams(item, wrapContent(), wrapContent())
        }
        ContextHelper.finishView(context, popupContent)
        window.contentView = popupContent
        popupWindow = window

        val root = ViewFactory.frameLayout(ContextHelper.wrapContext(context, 0)) as FrameContainer
        root.setBackgroundColor(Color.BLACK)

        val image = ZoomImageView(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        image.isZoomEnabled = true
        image.scaleType = ImageView.ScaleType.MATRIX
        image.setOnTouchImageViewListener(object : ZoomImageView.OnTouchImageViewListener {

            override fun onTouchImageChanged(
                translation: Float,
                zoomDirection: ZoomImageView.ZoomDirection
            ) {
                when (zoomDirection) {
                    ZoomImageView.ZoomDirection.NONE -> {}
                    ZoomImageView.ZoomDirection.Vertical -> {
                        // The background fades in proportion to the drag distance. A 300px
                        // vertical drag on a 1200px-tall image gives 255 × (1 − 0.25) ≈ 191.
                        backgroundDrawable.alpha = (255 * (1f - abs(translation) / image.height)).toInt()
                    }
                    ZoomImageView.ZoomDirection.Horizontal -> {
                        backgroundDrawable.alpha = (255 * (1f - abs(translation) / image.width)).toInt()
                    }
                }
            }

            // Fired when the image view reports it was dismissed; finishing is only possible when
            // the context is an Activity.
            override fun onTouchImageClosed() {
                if (context is Activity) {
                    finishScreen(context)
                }
            }
        })
        // The request is enqueued asynchronously; its target sets the resulting drawable on the
        // image once decoding completes.
        val imageLoader = SingletonImageLoader.get(image.context)
        val request = ImageRequest.Builder(image.context).data(imagePath).target(image).build()
        imageLoader.enqueue(request)
        ContextHelper.addChild(root, image)
        // The image fills the root, so ZoomImageView receives touches across the whole screen
        // except where the top bar overlaps it.
        image.layoutParams = FrameLayout.LayoutParams(matchParent(), matchParent()).apply {
            gravity = Gravity.CENTER
        }
        imgPic = image

        val topBar = LayoutFactory2.verticalLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(root), 0)
        ) as LinearContainer
        val header = ViewFactory.horizontalLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(topBar), 0)
        ) as LinearContainer
        header.setHorizontalPadding(header.context.dp(8))
        header.setGravity(Gravity.CENTER_VERTICAL)

        val style = StyleResIds.headerImageButton
        val menuButton = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(header), style), null, style
        )
        menuButton.applyImageResource(ImageResourceIds.more)
        menuButton.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        val buttonPadding = menuButton.context.dp(8)
        menuButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
        menuButton.onClick {
            // Only the menu button is used as the anchor, so the popup drops down directly beneath
            // it.
            showPopupBelow(this@GalleryUI, menuButton, it)
        }
        ContextHelper.addChild(header, menuButton)
        ContextHelper.addChild(topBar, header)
        topBar.lparams(header, matchParent(), topBar.context.dp(56))
        ContextHelper.addChild(root, topBar)
        topBar.layoutParams = FrameLayout.LayoutParams(matchParent(), wrapContent()).apply {
            // Pushes the bar below the status bar height; the decor background still shows behind
            // the status bar.
            topMargin = context.statusBarHeight()
        }
        ContextHelper.finishView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent(), matchParent())
        rootView = root
    }

    /**
     * Returns the root assembled in init rather than looking one up.
     */
    override fun getRootView(): View {
        return rootView
    }


    /**
     * Anchors the popup below anchor1 using the default drop-down offsets.
     */
    private fun showPopupBelow(ui: GalleryUI, anchor1: View, view: View) {
        ui.popupWindow.showAsDropDown(anchor1)
    }

    private fun closeActivity(ui: GalleryUI) {
        (ui.context as? Activity)?.let {
            finishScreen(it)
        }
    }

    /**
     * A zoomed image is reset only when it is not already in its default state, and a zoomed call
     * never closes the screen. Only an unzoomed image starts the exit: the view is prepared, the
     * popup is dismissed, and finishing is posted to the root view's queue so it runs after this
     * call returns.
     */
    fun toggleZoom() {
        if (imgPic.isZoomed) {
            if (!imgPic.isDefaultState) {
                imgPic.resetZoom()
            }
            return
        }
        imgPic.prepareForExit()
        popupWindow.dismiss()
        getRootView().post {
            closeActivity(ui = this)
        }
    }
}
