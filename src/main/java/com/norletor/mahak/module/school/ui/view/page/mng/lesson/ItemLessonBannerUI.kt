/*
 * Builds one banner tile in code: a rounded, bordered frame holding a centre-cropped image that
 * fills it, with a round delete button laid over it. The tile is a fixed 90dp square with an 8dp
 * margin, sized for a FlexboxLayoutManager list. The owner assigns banner for each bind, and the
 * delete button reports that banner through ondelete.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.lesson

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.core.data.model.Banner
import com.google.android.flexbox.FlexboxLayoutManager
import org.jetbrains.anko.margin
import dimens.dpToPx
import dimens.DpConverter.dpToPxFloat
import drawable.DrawableHelper
import extensions.onClick
import base.MembersView
import widget.RoundedFrameLayout
import internals.ContextHelper.addChild
import internals.ContextHelper.addRootView as attachToRoot
import internals.ContextHelper.viewContext
import internals.ContextHelper.wrapContext
import org.jetbrains.anko.imageResource
import extensions.colorOf

class ItemLessonBannerUI(
    context: Context,
    private val ondelete: (Banner) -> Unit
): MembersView(context) {

    private val root: RoundedFrameLayout

    lateinit var imageView: ImageView
    /**
     * Set by whoever binds the tile. While it is null, tapping delete does nothing.
     */
    var banner: Banner?=null

    override fun getRootView(): View {
        return root
    }

    init {
        // Converted from dp once and used for both the width and the height.
        val imageSize=dpToPx(context,90)
        root= RoundedFrameLayout(wrapContext(context,0)).apply {
            setBorderSize(1F)
            setRadius(dpToPxFloat(this.context,8F))

            imageView=ImageView(wrapContext(viewContext(this),0))
            imageView.scaleType=ImageView.ScaleType.CENTER_CROP
            addChild(this,imageView)
            imageView.lparams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

            // Added after the image, so it is drawn on top of it.
            val deleteButton=AppCompatImageView(wrapContext(viewContext(this),0),null,0).apply {
                background=DrawableHelper.rippleCircleDrawable(this) {
                    color= Color.WHITE
                }

                val pad=dpToPx(this.context,8)
                setPadding(pad,pad,pad,pad)
                imageResource=R.drawable.ic_vector_delete_16
                supportImageTintList=ColorStateList.valueOf(colorOf(this.context,R.color.blueGray4))

                onClick{
                    banner?.let {
                        ondelete(it)
                    }
                }
            }
            addChild(this,deleteButton)
            deleteButton.lparams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        attachToRoot(context,root)
        // Assigned after attaching, so these FlexboxLayoutManager params replace any set earlier
        // and fix the tile at imageSize by imageSize pixels.
        root.layoutParams = FlexboxLayoutManager.LayoutParams(
            imageSize,
            imageSize
        ).apply {
            margin=dpToPx(root.context,8)
        }
    }

}
