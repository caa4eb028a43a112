/*
 * Builds a full-screen image viewer for the file at imagePath: a black frame holding a zoomable
 * image view, plus a top toolbar whose menu button opens a popup with two actions, share and save
 * to gallery. The whole view tree is built in the constructor. The popup is built first, then the
 * frame with the image and the toolbar, and the frame is kept as rootLayout for getView. The image
 * loads asynchronously, and both popup actions read the bitmap back from the image view's
 * drawable. Swiping the image fades the window background, and dismissing the gesture finishes the
 * activity.
 */
package com.norletor.mahak.view.other.gallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.support.v4.media.session.e_2
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import dimens.DpConverter
import b4.BuilderFinisher
import b4.ImageRequestBuilder
import c6.ZoomableImageView
import ce.DrawableBuilders
import com.norletor.mahak.R
import builders.UriStringBuilder
import dc.GalleryExport
import dj.ListEquality
import dj.ScreenDimensions
import clicks.ViewAdder
import java.io.File
import java.io.FileOutputStream
import n5.DateUtils
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import no.TextViewFactories
import layouts.ViewFactories
import hierarchy.ViewHierarchy
import p2.ViewFactoryHelper
import r3.LoaderHolder
import ui.AppContextHolder
import layout.ViewStyler
import y0.ZoomHelper
import helpers.ColorHelper

class GalleryUI(
    context: Context,
    private val imagePath: String,
): base.MembersView(context) {

    /**
     * Set as the activity's window background and also changed by the swipe listener, so changing
     * its alpha changes what shows behind the frame.
     */
    private val backgroundDrawable = ColorDrawable(Color.BLACK)
    private val menuWindow: PopupWindow
    private val rootLayout: FrameLayout
    /**
     * The popup click handlers read this field. Clicks only arrive after the constructor has
     * assigned it, so the lateinit is set by then.
     */
    lateinit var imgPic: ZoomableImageView

    init {

        // Only an Activity has a window to recolour. With any other context, the swipe fade
        // changes a drawable that nothing displays.
        if (context is Activity)
            context.window.decorView.background = backgroundDrawable

        val defaultPaddingSize = DpConverter.dpToPx(context, 8)
        val defaultIconSize = DpConverter.dpToPx(context, 20)

        // -2 is WRAP_CONTENT for both width and height, so the popup sizes itself to its rows.
        val menu = PopupWindow(-2, -2)

        menu.setBackgroundDrawable(DrawableBuilders.roundDrawable(context) {
            fillColor = ListEquality.colorFromContext(context, R.color.background)
            cornerRadius(DpConverter.dpToPxFloat(context, 12.0f))
            shadowRadius = DpConverter.dpToPxFloat(context, 6.0f)
        })
        // Lets a touch outside the popup dismiss it.
        menu.isOutsideTouchable = true

        val popupContent = ViewFactories.verticalLayout.invoke(context) as ContentView
        popupContent.setBackgroundDrawable(DrawableBuilders.roundDrawable(popupContent) {
            fillColor = ListEquality.colorFromView(popupContent, R.color.background)
            BuilderFinisher.applyCornerRadius(popupContent, "context", 12.0f, this)
        })
        // Clips the rows' ripple backgrounds to the rounded outline so they don't paint past the
        // corners.
        popupContent.clipToOutline = true
        popupContent.setPadding(defaultPaddingSize, defaultPaddingSize, defaultPaddingSize, defaultPaddingSize)
        // one row for sharing, one for saving to the gallery
        for (i in 1..2) {
            val item = ViewFactoryHelper.create(popupContent, 0, LinearLayoutFactories.horizontalLayout) as ContentView
            // Resolves the theme's selectableItemBackground attribute to a drawable resource id,
            // with 0 if the theme lacks it. The typed array must be recycled before it is dropped.
            val attributes = item.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
            val resourceId = attributes.getResourceId(0, 0)
            attributes.recycle()
            item.setBackgroundResource(resourceId)
            item.gravity = Gravity.CENTER_VERTICAL
            o_2.X(item, DpConverter.dpToPx(item.context, 16))
            o_2.e0(item, defaultPaddingSize)
            item.minimumWidth = DpConverter.dpToPx(item.context, 120)

            val icon = AppCompatImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(item), 0), null, 0)
            ViewStyler.imageResource(
                icon,
                if (i == 1) R.drawable.ic_vector_share else R.drawable.ic_vector_download
            )
            icon.setSupportImageTintList(ColorStateList.valueOf(ColorHelper.getColor(icon.context, R.color.icon_dark)))
            ViewHierarchy.addView(item, icon)
            val iconParams = LinearLayout.LayoutParams(defaultIconSize, defaultIconSize)
            iconParams.marginEnd = defaultPaddingSize
            icon.layoutParams = iconParams

            val label = UriStringBuilder.createView(item, 0, TextViewFactories.textView) as TextView
            ViewStyler.textResource(
                label,
                if (i == 1) R.string.share else R.string.message_save_to_gallery
            )
            ViewHierarchy.addView(item, label)
            ContentView.applyLayoutSize(label, -2, -2)

            // Each row's lambda captures its own i: row 1 shares and row 2 saves. If the image has
            // not finished loading, the drawable is not a BitmapDrawable and the click does
            // nothing.
            ViewAdder.onClick(item) {
                if (i == 1) {
                    ((imgPic.drawable as? BitmapDrawable)?.bitmap)?.let {
                        // Uses the last path segment as the file name, for example
                        // "/data/pics/photo.png" becomes "photo.png". The bytes written are JPEG
                        // whatever extension the name carries.
                        val name = imagePath.split("/").last()
                        // submit image to other apps
                        val cachePath = AppContextHolder.appContext.externalCacheDir?.absolutePath
                            ?: AppContextHolder.appContext.cacheDir.absolutePath
                        // Prefers external cache storage and falls back to internal cache. Files
                        // land in an "image" subfolder, created on first use.
                        val tempDirectory = File(cachePath, "image")
                        if (!tempDirectory.exists()) tempDirectory.mkdirs()
                        val tempImageFile = File(tempDirectory, name)

                        // FileOutputStream truncates any earlier file with the same name, so
                        // repeated shares overwrite one cache file. use closes the stream even if
                        // compress throws.
                        FileOutputStream(tempImageFile).use { outputStream ->
                            it.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                        }

                        val path = tempImageFile.absolutePath
                        val intent = Intent(Intent.ACTION_SEND)
                        val imageFile = File(path)
                        // If the file is missing after writing, no chooser opens, but the menu is
                        // still dismissed below.
                        if (imageFile.exists()) {
                            intent.putExtra(Intent.EXTRA_TITLE, name)
                            val outputFileUri = FileProvider.a(
                                context,
                                "com.norletor.mahak.file.provider"
                            ).b(imageFile)
                            // The MIME type and EXTRA_STREAM together tell receiving apps that a
                            // JPEG is attached.
                            intent.type = "image/jpeg"
                            intent.putExtra(Intent.EXTRA_STREAM, outputFileUri)
                            // Any exception from starting the chooser is caught and discarded, so
                            // a failed launch leaves the user on this screen with no message.
                            runCatching {
                                context.startActivity(
                                    Intent.createChooser(intent,
                                        context.getString(R.string.share_format, DateUtils.appTitle(context))
                                    )
                                )
                            }
                        }
                        menu.dismiss()
                    }
                } else {
                    ((imgPic.drawable as? BitmapDrawable)?.bitmap)?.let {
                        // Unlike the share path, this branch never dismisses the menu itself. The
                        // menu is passed on to SaveResultListener with the context.
                        GalleryExport.saveToGallery(
                            context,
                            it,
                            imagePath.split("/").last(),
                            "image/jpg",
                            SaveResultListener(context, menu)
                        )
                    }
                }
            }
            ViewHierarchy.addView(popupContent, item)
            ContentView.applyLayoutSize(item, -2, -2)
        }
        ViewHierarchy.attachToContext(context, popupContent)
        menu.contentView = popupContent
        menuWindow = menu

        val frame = LinearLayoutFactories.frameLayout.invoke(ViewHierarchy.wrapContext(context, 0)) as ContainerView
        ViewStyler.backgroundColor(frame, Color.BLACK)

        val touchImage = ZoomableImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0))
        touchImage.setZoomEnabled(true)
        touchImage.scaleType = ImageView.ScaleType.MATRIX
        touchImage.setOnTouchImageViewListener(object : ZoomableImageView.TouchListener {
            // fade the black background while the image is swiped away
            override fun onSwipe(distance: Float, type: ZoomableImageView.GestureType) {
                // The swipe distance is scaled by height for ordinal 1 and by width for ordinal 2.
                // Any other gesture type leaves the alpha unchanged. Example: height 1000 and
                // distance -250 give 255 × 0.75 = 191.25, truncated to 191.
                when (type.ordinal) {
                    1 -> backgroundDrawable.alpha =
                        (255 * (1.0f - kotlin.math.abs(distance) / touchImage.height)).toInt()

                    2 -> backgroundDrawable.alpha =
                        (255 * (1.0f - kotlin.math.abs(distance) / touchImage.width)).toInt()
                }
            }

            override fun onDismiss() {
                (context as? Activity)?.let {
                    // Ends the host activity with its exit transition. When the context is not an
                    // Activity, dismissing does nothing.
                    ZoomHelper.Impl.finishAfterTransition(it)
                }
            }
        })
        // The request is only enqueued, so the image view starts empty. It receives the bitmap
        // later through the request's target.
        val loader = LoaderHolder.imageLoader(touchImage.context)
        val request = ImageRequestBuilder.Builder(touchImage.context)
        request.data = imagePath
        request.target(touchImage)
        loader.enqueue(request.build())
        ViewHierarchy.addView(frame, touchImage)
        // -1 is MATCH_PARENT, so the image fills the frame and, with MATRIX scaling, the zoom view
        // controls placement.
        val imageParams = FrameLayout.LayoutParams(-1, -1)
        imageParams.gravity = Gravity.CENTER
        touchImage.layoutParams = imageParams
        imgPic = touchImage

        val topBar = UriStringBuilder.createLayout(frame, 0, ViewFactories.verticalLayout) as ContentView
        val toolbar = ViewFactoryHelper.create(topBar, 0, LinearLayoutFactories.horizontalLayout) as ContentView
        o_2.X(toolbar, DpConverter.dpToPx(toolbar.context, 8))
        toolbar.setGravity(Gravity.CENTER_VERTICAL)
        val menuButton = androidx.activity.result.c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(toolbar), R.style.ButtonTheme_White),
            null,
            R.style.ButtonTheme_White,
            R.drawable.ic_vector_menu
        )
        // A white tint keeps the icon visible on the black frame.
        menuButton.setSupportImageTintList(ColorStateList.valueOf(Color.WHITE))
        val buttonPadding = DpConverter.dpToPx(menuButton.context, 8)
        menuButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
        ViewAdder.onClick(menuButton) {
            // Anchors the popup below the button. It was fully built earlier in the constructor,
            // so it is ready on the first click.
            menuWindow.showAsDropDown(menuButton)
        }
        ViewHierarchy.addView(toolbar, menuButton)
        ViewHierarchy.addView(topBar, toolbar)
        // The toolbar spans the full width at a fixed height of 56 dp in pixels. The top bar
        // itself wraps that height.
        ContentView.applyLayoutSize(toolbar, -1, DpConverter.dpToPx(topBar.context, 56))
        ViewHierarchy.addView(frame, topBar)
        val topBarParams = FrameLayout.LayoutParams(-1, -2)
        // Pushes the bar down by ScreenDimensions.topInset for this context, while the image
        // underneath still fills the frame from the top.
        topBarParams.topMargin = ScreenDimensions.topInset(context)
        topBar.layoutParams = topBarParams
        ViewHierarchy.attachToContext(context, frame)
        e_2.b(-1, -1, frame)
        rootLayout = frame
    }

    /**
     * Returns the frame built in the constructor. The same instance is returned on every call.
     */
    override fun getView(): View {
        return rootLayout
    }
}
