/*
 * Builds and binds one source tile: a clickable column holding a rounded, bordered square picture,
 * a small type icon overlapping its bottom-end corner, and a one-line title below. The layout is
 * built once in init, and its views are kept in imgPic, txtTitle and imgType. Assigning source
 * rebinds those views through bindData, while position is only read when the tile is clicked.
 * Clicks are passed to the callback together with the picture view.
 */
package com.norletor.mahak.module.competition.ui.view.source

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.module.competition.model.Competition
import internals.ContextHelper
import helper.ItemSourceCallback
import helper.getColor
import extensions.onClick
import app.ui.style.ResultIconMapper
import coil3.SingletonImageLoader
import layouts.ColumnLayout
import layout.LayoutFactory
import dsl.LayoutFactory2
import dimens.dpToPx
import layout.dpToPxFloat
import dsl.matchParent
import layout.setBackgroundTint
import layout.setIconRes
import layout.setImageRes
import layout.setMargins
import layout.singleLine
import layout.style
import coil3.request.ImageRequest
import coil3.request.target
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import themeattrs.ThemeAttrs
import widget.RoundedFrameLayout

class ItemSourceUI(
    context: Context,
    picSize: Int,
    private val callback: ItemSourceCallback
) : ItemSourceUIBasic(context) {

    override fun getRootView(): View = root

    /**
     * Every assignment, null included, rebinds the views at once.
     */
    var source: Competition.Source? = null
        set(value) {
            field = value
            bindData(value)
        }
    var position: Int = 0

    private lateinit var imgPic: ImageView
    private lateinit var txtTitle: TextView
    private lateinit var imgType: AppCompatImageView

    private val root: View

    init {
        val iconOffset = context.dpToPx(4)
        val padding = context.dpToPx(6)
        val iconPaddingEnd = context.dpToPx(8)
        val iconSize = context.dpToPx(28)

        val column = LayoutFactory.verticalLayout(ContextHelper.wrapContext(context, 0)) as ColumnLayout

        // selectable item background
        val attrs = intArrayOf(ThemeAttrs.selectableItemBackground)
        // The attribute array is read and recycled right away. If the theme lacks the attribute,
        // getResourceId returns 0, and setBackgroundResource(0) leaves the column with no
        // background.
        val ta = column.context.obtainStyledAttributes(attrs)
        val resourceId = ta.getResourceId(0, 0)
        ta.recycle()
        column.setBackgroundResource(resourceId)

        // Clicks are ignored until a source is bound, and again after it is set to null. Otherwise
        // the picture view is passed along with the source and its adapter position.
        column.onClick {
            source?.let {
                callback.onImageClick(imgPic, it, position)
            }
        }

        val frame = RoundedFrameLayout(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        frame.setRadius(frame.context.dpToPxFloat(8f))
        frame.setBackgroundTint(frame.getColor(ThemeResIds.itemBackground))
        frame.setBorderSize(1f)
        frame.setBorderColor(frame.getColor(ThemeResIds.itemBorder))

        val image = LayoutFactory2.imageView(ContextHelper.wrapContext(ContextHelper.contextOf(frame), 0)) as ImageView
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        ContextHelper.addView(frame, image)
        // The picture fills the picSize square and is center-cropped to fit.
        imgPic = frame.lparams(image, picSize, picSize)

        // type icon overlapping the bottom-end corner of the picture
        val typeIcon = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(frame), 0), null, 0)
        typeIcon.setImageRes(ImageResourceIds.defaultTypeIcon)
        typeIcon.supportImageTintList = ColorStateList.valueOf(themeColor())
        typeIcon.setPaddingRelative(padding, padding, iconPaddingEnd, iconPaddingEnd)
        typeIcon.visibility = View.GONE
        ContextHelper.addView(frame, typeIcon)
        // Negative end and bottom margins of iconOffset push the icon past the frame's bottom-end
        // corner. It stays hidden until bindData finds an icon for the type.
        typeIcon.layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.BOTTOM or Gravity.END
            marginEnd = -iconOffset
            bottomMargin = -iconOffset
        }
        imgType = typeIcon

        ContextHelper.addView(column, frame)
        column.lparams(frame, picSize, picSize)

        val title = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        title.setPadding(padding, padding, padding, padding)
        title.singleLine(true)
        title.ellipsize = TextUtils.TruncateAt.END
        title.style(ThemeResIds.itemTitle)
        ContextHelper.addView(column, title)
        // The title is single-line and ellipsized at the end, so long titles are cut off rather
        // than wrapped.
        txtTitle = column.lparams(title, matchParent, matchParent)

        ContextHelper.attachToContext(context, column)
        // The column is as wide as the picture and fills its parent's height, with the same margin
        // as the empty placeholder tile.
        column.layoutParams = ViewGroup.MarginLayoutParams(picSize, matchParent).apply {
            setMargins(column.context.dpToPx(4))
        }
        root = column
    }

    private fun bindData(source: Competition.Source?) {
        // A null source clears the title and picture and returns before any image request or icon
        // lookup.
        if (source == null) {
            txtTitle.text = ""
            imgPic.setImageDrawable(null)
            return
        }

        txtTitle.text = source.title

        val url = source.pic

        // The picture is loaded through Coil's shared image loader straight into imgPic, with no
        // placeholder image, and pic is passed on as given.
        SingletonImageLoader.get(imgPic.context).enqueue(
            ImageRequest.Builder(imgPic.context)
                .data(url)
                .target(imgPic)
                .apply { placeholder(null) }
                .build()
        )

        val iconRes = ResultIconMapper.mapper.resolveIcon(source.type)
        // A result of 0 means the type has no icon, so the overlay is hidden. Any other value is
        // set as the icon and shown.
        if (iconRes == 0) {
            imgType.visibility = View.GONE
        } else {
            imgType.setIconRes(iconRes)
            imgType.visibility = View.VISIBLE
        }
    }

}
