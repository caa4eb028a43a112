/*
 * Builds a rounded white card holding one corner-rounded image; its content view is a FrameLayout
 * sized from the constructor's width and height. The caller assigns position and metadata after
 * construction. Both click handlers read those fields at click time, so they report whatever was
 * assigned last, not the values present during init.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.support.v4.media.session.e_2
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.s0_2
import callbacks.ItemCallback
import clicks.ViewAdder
import com.norletor.mahak.model.Metadata
import layouts.ContainerView
import layouts.ViewFactories
import hierarchy.ViewHierarchy
import margins.MarginUtils
import outline.ViewOutlines
import shapes.ShapeDrawables
import base.MembersView
import dimens.DpConverter
import widget.RoundedImageView

class ItemPaintingMy(
    context: Context,
    width: Int,
    height: Int,
    val callback: ItemCallback
) : MembersView(context) {

    /**
     * Root returned by getContentView; assigned once, at the end of init.
     */
    val layout: FrameLayout

    lateinit var picture: RoundedImageView

    var position: Int = 0

    /**
     * While this is null, the card click does nothing and the image click finds no uri.
     */
    var metadata: Metadata? = null

    init {
        val view: View = ViewFactories.FRAME_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0))
        val frame = view as ContainerView
        frame.background = ShapeDrawables.roundDrawable(frame) {
            fillColor = -1
            s0_2.f(frame, "context", 16.0f, this)
            shadowRadius = ViewOutlines.dipOf(frame, "context", 4.0f)
            shadowDx = 0.0f
            shadowDy = ViewOutlines.dipOf(frame, "context", 2.0f)
        }
        // Reading metadata at click time lets a reused view report the item it currently shows;
        // the third argument is always true here, whereas ItemPaintingSmall passes its compact
        // flag.
        ViewAdder.onClick(frame) {
            val current = metadata
            if (current != null) {
                callback.onMetadataClick(current, position, true)
            }
        }
        val imageContext = ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0)
        val image = RoundedImageView(imageContext)
        image.setRadius(DpConverter.dipFloat(image.context, 12.0f))
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Acts only when metadata has a non-empty attachment list whose first entry has a non-null
        // uri; the first attachment is the one used.
        ViewAdder.onItemClick(image) {
            val uri = metadata?.attachments?.takeIf { it.isNotEmpty() }?.get(0)?.uri
            if (uri != null) {
                // The name includes position, so each item's image gets a distinct transition
                // name, and it is set before the callback so the callback receives the view
                // already named.
                image.transitionName = "ImagePaint$position"
                callback.onImageClick(image, uri)
            }
        }
        ViewHierarchy.addView(frame, image)
        // -1 is MATCH_PARENT on both sides, so the image fills the card except for the 4dp margin,
        // leaving the white rounded background visible as a border.
        val params = FrameLayout.LayoutParams(-1, -1)
        MarginUtils.setMargin(params, DpConverter.dip(frame.context, 4))
        image.layoutParams = params
        picture = image
        ViewHierarchy.addToContext(context, view)
        val frameLayout = view as FrameLayout
        e_2.b(width, height, frameLayout)
        layout = frameLayout
    }

    override fun getContentView(): View = layout
}
