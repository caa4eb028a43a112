/*
 * Builds a list cell: a rounded, shadowed image frame, a circular avatar pinned to the frame's
 * bottom, and a single-line name below it. bindMetadata loads images into these views. The compact
 * flag, fixed at construction, hides the avatar and the name. It also drops the extra 24dp the
 * name row needs from the cell height. bindMetadata stores the item so that the cell click can
 * report it together with position, which the caller assigns separately.
 */
package com.norletor.mahak.view.painting

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.fragment.app.s0_2
import builders.UriStringBuilder
import callbacks.ItemCallback
import clicks.ViewAdder
import com.norletor.mahak.model.Metadata
import com.norletor.mahak.view.content.BuilderAppender
import creators.ViewCreators
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import hierarchy.ViewHierarchy
import imageloading.ImageLoading
import margins.MarginUtils
import outline.ViewOutlines
import requests.LoadRequest
import shapes.ShapeDrawables
import textprops.ViewProperties
import transforms.ImageTransforms
import base.MembersView
import dimens.DpConverter
import widget.RoundedImageView

class ItemPaintingSmall(
    context: Context,
    height: Int,
    val callback: ItemCallback,
    val compact: Boolean
) : MembersView(context) {

    val layout: LinearLayout

    lateinit var imgPic: RoundedImageView
    lateinit var imgAvatar: ImageView
    lateinit var txtName: TextView

    var position: Int = 0

    /**
     * bindMetadata writes this; clicks are ignored while it is null.
     */
    var metadata: Metadata? = null

    init {
        val pPadding = DpConverter.dip(context, 8)
        val pAvatarSize = DpConverter.dip(context, 28)
        val verticalFactory = LinearLayoutFactories.VERTICAL_LAYOUT
        // 0 is View.VISIBLE, used for the name when the cell is not compact.
        val visible = 0
        val view: View = verticalFactory.invoke(ViewHierarchy.wrapContext(context, 0))
        val root = view as ContentView
        // Gravity 1 centers children horizontally, so the wrap-content name sits under the middle
        // of the frame.
        root.setGravity(1)
        // Passes the compact flag as the third argument, so the callback can tell which of the two
        // layouts was clicked.
        ViewAdder.onItemClick(root) {
            val current = metadata
            if (current != null) {
                callback.onMetadataClick(current, position, compact)
            }
        }
        val frameView: View = c_2.b(root, 0, ViewFactories.FRAME_LAYOUT)
        val frame = frameView as ContainerView
        frame.background = ShapeDrawables.roundDrawable(frame) {
            fillColor = -1
            s0_2.f(frame, "context", 10.0f, this)
            shadowRadius = ViewOutlines.dipOf(frame, "context", 4.0f)
            // 0x25000000, translucent black
            shadowColor = 620756992
            shadowDx = 0.0f
            shadowDy = ViewOutlines.dipOf(frame, "context", 3.0f)
        }
        // Elevation and translationZ add up to a 4.5dp Z for the frame, which casts the frame's
        // shadow onto whatever lies under the cell.
        frame.elevation = DpConverter.dipFloat(frame.context, 3.0f)
        frame.translationZ = DpConverter.dipFloat(frame.context, 1.5f)
        val imageContext = ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0)
        val image = RoundedImageView(imageContext)
        image.setRadius(DpConverter.dipFloat(image.context, 5.0f))
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        ViewHierarchy.addView(frame, image)
        val params = FrameLayout.LayoutParams(-1, -1)
        // The 5dp margin inside the frame leaves the rounded white background showing around the
        // image.
        MarginUtils.setMargin(params, DpConverter.dip(frame.context, 5))
        image.layoutParams = params
        imgPic = image
        val avatarView: View = ViewCreators.create(frame, 0, WidgetFactories.IMAGE_VIEW)
        val avatarImage = avatarView as ImageView
        avatarImage.background = ShapeDrawables.circleDrawable(avatarImage) {
            fillColor = -1
        }
        // The avatar's 2.4dp Z, from 1.2 plus 1.2, is above the image's zero, so the avatar casts
        // a shadow onto the picture it overlaps.
        avatarImage.elevation = DpConverter.dipFloat(avatarImage.context, 1.2f)
        avatarImage.translationZ = DpConverter.dipFloat(avatarImage.context, 1.2f)
        // A 2dp padding inside the white circle turns the circle into a ring around the avatar
        // picture.
        val avatarPadding = DpConverter.dip(avatarImage.context, 2)
        avatarImage.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
        // 8 is View.GONE. The avatar is hidden in compact mode from the start, and bindMetadata
        // reapplies the same rule on every bind.
        avatarImage.visibility = if (compact) 8 else 0
        ViewHierarchy.addView(frame, avatarView)
        val avatarParams = FrameLayout.LayoutParams(pAvatarSize, pAvatarSize)
        MarginUtils.setMargin(avatarParams, DpConverter.dip(frame.context, 12))
        // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL. The avatar is centered on the frame's bottom
        // edge and raised by the 12dp margin.
        avatarParams.gravity = 81
        avatarImage.layoutParams = avatarParams
        imgAvatar = avatarImage
        ViewHierarchy.addView(root, frameView)
        // The frame takes the full constructor height; the name row is stacked below it.
        ContentView.lparams(frame, -1, height)
        val nameView: View = UriStringBuilder.createWidget(root, 0, WidgetFactories.TEXT_VIEW)
        val name = nameView as TextView
        ViewProperties.applyTextStyle(name, defaultTextStyle)
        ViewProperties.singleLine(name)
        o_2.X(name, pPadding)
        name.includeFontPadding = false
        name.visibility = if (compact) 8 else visible
        ViewHierarchy.addView(root, nameView)
        ContentView.lparams(name, -2, -2)
        txtName = name
        ViewHierarchy.addToContext(context, view)
        val linear = view as LinearLayout
        // For example, a height of 160 yields 160 when compact. Otherwise it yields 160 plus 24dp
        // converted to pixels, which is the room the name row needs when it is not GONE.
        var itemHeight = height
        if (!compact) {
            itemHeight += DpConverter.dip(linear.context, 24)
        }
        val rootParams = ViewGroup.MarginLayoutParams(-1, itemHeight)
        // The top and bottom margins are equal, so the gap between vertically stacked cells is
        // twice this value.
        val verticalMargin = BuilderAppender.dipInt(linear, "context", 4)
        rootParams.topMargin = verticalMargin
        rootParams.bottomMargin = verticalMargin
        linear.layoutParams = rootParams
        layout = linear
    }

    override fun getContentView(): View = layout

    /**
     * Call once per item shown. Passing null clears both images and makes clicks no-ops, but the
     * name text keeps its previous value.
     */
    fun bindMetadata(metadata: Metadata?) {
        this.metadata = metadata
        if (metadata == null) {
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
        } else {
            // This is the uri of the first attachment, or null when attachments are null or empty.
            // The request is enqueued even with a null uri, so the loader decides what the picture
            // shows in that case.
            val uri = metadata.attachments?.takeIf { it.isNotEmpty() }?.get(0)?.uri
            val picture = imgPic
            val loader = ImageLoading.loaderFor(picture.context)
            val request = LoadRequest.Builder(picture.context)
            request.data = uri
            request.target(picture)
            request.crossfade()
            loader.enqueue(request.build())
            // A non-compact bind shows the avatar again and sets the name; a compact bind keeps
            // the avatar GONE.
            if (!compact) {
                imgAvatar.visibility = 0
                val user = metadata.user
                txtName.text = user.firstName
                val avatarImage = imgAvatar
                val avatar = user.avatar
                val avatarLoader = ImageLoading.loaderFor(avatarImage.context)
                val avatarRequest = LoadRequest.Builder(avatarImage.context)
                avatarRequest.data = avatar
                avatarRequest.target(avatarImage)
                // The user's default icon appears while the avatar loads and stays if loading
                // fails.
                avatarRequest.placeholder(user.defaultIconResId)
                avatarRequest.error(user.defaultIconResId)
                avatarRequest.transformations(ImageTransforms.standard)
                avatarLoader.enqueue(avatarRequest.build())
            } else {
                imgAvatar.visibility = 8
            }
        }
    }
}
