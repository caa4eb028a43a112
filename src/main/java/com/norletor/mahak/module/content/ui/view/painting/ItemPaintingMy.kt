/*
 * Builds one painting card of a fixed size: a white, rounded, shadowed frame around a rounded,
 * center-cropped image loaded from the painting's first attachment. The owner sets the painting
 * and the position. A tap on the frame reports a state change, and a tap on the image reports an
 * action together with the image view, both through the callback.
 */
package com.norletor.mahak.module.content.ui.view.painting

import app.adapter2.PaintingCallback
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import drawable.roundDrawable
import internals.ContextHelper
import coil3.SingletonImageLoader as PictureLoaders
import coil3.request.ImageRequest as LoadRequest
import coil3.request.target
import base.BaseItemView
import app.content.model2.Metadata
import layouts.ContainerView as FrameContainer
import layout.LayoutFactory
import viewdsl.applyMargin
import dimens.dp
import dimens.dpFloat
import dsl.matchParent
import extensions.onClick
import listener.onTap
import widget.RoundImageView

class ItemPaintingMy(
    context: Context,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val itemCallback: PaintingCallback
) : BaseItemView(context) {
    private var painting: Metadata? = null
    /**
     * Defaults to 0 until setPosition is called. It is sent with both callbacks and used in the
     * image's transition name.
     */
    private var position: Int = 0
    private lateinit var imgPic: ImageView
    private val root: View

    init {
        val container = LayoutFactory.frameLayout()(ContextHelper.wrap(context, 0)) as FrameContainer
        container.background = container.roundDrawable {
            setColor(Color.WHITE)
            setCornerRadius(container.context.dpFloat(16f))
            setShadowRadius(container.context.dpFloat(4f))
            setShadowDx(0f)
            setShadowDy(container.context.dpFloat(2f))
        }
        // Does nothing while no painting is bound.
        container.onClick {
            painting?.run { itemCallback.onItemStateChanged(this, position, true) }
        }

        val image = RoundImageView(ContextHelper.wrap(ContextHelper.contextOf(container), 0))
        image.setRadius(image.context.dpFloat(12f))
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Acts only when the first attachment has a uri. The transition name includes the
        // position, so position 3 gives ImagePaint3, which keeps names apart between cards.
        image.onTap {
            painting?.attachments?.firstOrNull()?.uri?.let {
                image.transitionName = "ImagePaint$position"
                itemCallback.onItemAction(image, it)
            }
        }
        ContextHelper.addToParent(container, image)
        image.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
            applyMargin(container.context.dp(4))
        }
        imgPic = image

        ContextHelper.addToContext(context, container)
        // The width and height come from the constructor, so every card has the size its creator
        // passes in.
        container.layoutParams = ViewGroup.MarginLayoutParams(itemWidth, itemHeight)
        root = container
    }

    override fun getView(): View = root

    fun setPainting(painting: Metadata?) {
        this.painting = painting
        bindImage(this.painting)
    }

    private fun bindImage(painting: Metadata?) {
        val image = imgPic
        val imageUrl = painting?.attachments?.firstOrNull()?.uri
        val loader = PictureLoaders.get(image.context)
        val request = LoadRequest.Builder(image.context)
            .data(imageUrl)
            .target(image)
        // When the painting, its attachments or the first uri is null, the request data is null,
        // and Coil then uses the fallback, which is set to nothing here.
        request.fallback(null)
        loader.enqueue(request.build())
    }

    fun setPosition(position: Int) {
        this.position = position
    }
}
