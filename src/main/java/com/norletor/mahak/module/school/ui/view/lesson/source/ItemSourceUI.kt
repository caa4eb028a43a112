/*
 * Builds one lesson source tile as a vertical column: a rounded, bordered frame holds a
 * center-cropped picture with a small type badge in its bottom-end corner, and a single-line title
 * sits under it. Assigning source calls applySource, which sets the title, queues the picture on
 * Coil's singleton loader and shows or hides the badge. A tap on the column reports the picture
 * view, the bound source and position to the SourceCallback. The lateinit views are all assigned
 * in init, before any source can be set.
 */
package com.norletor.mahak.module.school.ui.view.lesson.source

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
import coil3.request.ImageRequest
import coil3.request.target
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import attrs.StyleAttrs
import app.ui.style.ResultIconMapper
import layouts.ColumnLayout
import layout.DimenUtils
import layout.LayoutParamsHelper
import layout.LayoutFactory as LinearLayoutFactory
import baseview.TextColorHelper as ThemeStyler
import layout.ViewStyler
import layout.ViewFactory as WidgetFactory
import internals.ContextHelper
import helpers.ColorHelper
import common.SourceCallback
import helpers.ViewHelper
import school.model.Lesson
import coil3.SingletonImageLoader as ImageLoaders
import widget.RoundedFrameLayout

class ItemSourceUI(
    context: Context,
    picSize: Int,
    private val callback: SourceCallback,
) : ItemSourceUIBasic(context) {

    private val root: View
    override fun getRootView(): View = root
    private lateinit var picView: ImageView
    private lateinit var typeIcon: AppCompatImageView
    private lateinit var titleView: TextView

    /**
     * Each assignment redraws the tile, and a null value clears the title and the picture.
     */
    var source: Lesson.Source? = null
        set(value) {
            field = value
            applySource(value)
        }

    /**
     * Set by the adapter on each bind and read only when a tap is reported.
     */
    var position: Int = 0

    private fun applySource(source: Lesson.Source?) {
        source?.let {
            titleView.text = it.title
            val data = it.pic
            picView.apply {
                // The request targets this image view and is queued, so the picture arrives later,
                // after this method returns.
                val imageLoader = ImageLoaders.get(context)
                val request = ImageRequest.Builder(context).data(data).target(this)
                request.placeholder(null)
                imageLoader.enqueue(request.build())
            }

            // A resource id of 0 means the mapper has no icon for this type, so the badge is
            // hidden.
            val iconRes = ResultIconMapper.mapper.resolveIcon(it.type)
            if(iconRes==0) {
                typeIcon.visibility = View.GONE
            } else{
                ViewStyler.setIcon(typeIcon, iconRes)
                typeIcon.visibility = View.VISIBLE
            }

        } ?: run {
            titleView.text = ""
            picView.setImageDrawable(null)
        }
    }

    init {

        // Spacing and badge size in dp turned into pixels: 4 dp margin, 6 dp padding, 8 dp badge
        // padding and a 28 dp badge.
        val margin = DimenUtils.dpToPx(context, 4)
        val pad = DimenUtils.dpToPx(context, 6)
        val resPad = DimenUtils.dpToPx(context, 8)
        val iconSize = DimenUtils.dpToPx(context, 28)

        val column = LinearLayoutFactory.verticalLayout(ContextHelper.wrapContext(context, 0)) as ColumnLayout

        // Background is taken from a theme attribute
        val typedArray = column.context.obtainStyledAttributes(intArrayOf(StyleAttrs.itemBackground))
        val backgroundRes = typedArray.getResourceId(0, 0)
        typedArray.recycle()
        column.setBackgroundResource(backgroundRes)

        // source is read when the tap happens, so a reused tile reports whatever it is bound to
        // now, and taps while unbound are ignored.
        ViewHelper.onClick(column) {
            source?.let { source -> callback.onSourceClick(picView, source, position) }
        }

        // Picture frame with an 8 dp corner radius, a card surface fill and a 1 dp outline-colored
        // border.
        val frame = RoundedFrameLayout(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        frame.radius = DimenUtils.dpToPxFloat(frame.context, 8f)
        ViewStyler.setBackgroundColor(frame, ColorHelper.colorFromAttr(frame, ThemeResIds.cardSurface))
        frame.borderSize = 1f
        frame.borderColor = ColorHelper.colorFromAttr(frame, ThemeResIds.outline)

        val image = WidgetFactory.imageView(ContextHelper.wrapContext(ContextHelper.contextOf(frame), 0)) as ImageView
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        ContextHelper.addView(frame, image)
        // lparams returns the child it was given, so picView is the same image view, sized picSize
        // square.
        picView = frame.lparams(image, picSize, picSize) as ImageView

        // Type badge tinted with the theme color. It stays hidden until applySource finds an icon
        // for the source type.
        val typeView = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(frame), 0), null, 0)
        ViewStyler.setImageResource(typeView, ImageResourceIds.typeBadge)
        typeView.supportImageTintList = ColorStateList.valueOf(themeColor())
        typeView.setPaddingRelative(pad, pad, resPad, resPad)
        typeView.visibility = View.GONE
        ContextHelper.addView(frame, typeView)
        // The negative 4 dp end and bottom margins push the 28 dp badge past the frame's
        // bottom-end corner by 4 dp.
        typeView.layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.END or Gravity.BOTTOM
            marginEnd = -margin
            bottomMargin = -margin
        }
        typeIcon = typeView

        ContextHelper.addView(column, frame)
        column.lparams(frame, picSize, picSize)

        val title = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        title.setPadding(pad, pad, pad, pad)
        // One line, cut with an ellipsis at the end, so long titles don't change the tile height.
        ViewStyler.setSingleLine(title, true)
        title.ellipsize = TextUtils.TruncateAt.END
        ThemeStyler.setTextColorAttr(title, ThemeResIds.titleText)
        ContextHelper.addView(column, title)
        titleView = column.lparams(title, LayoutParamsHelper.wrapContent, LayoutParamsHelper.wrapContent) as TextView

        ContextHelper.attach(context, column)
        // The column is exactly picSize wide, which bounds the title width, and its height wraps
        // the picture plus the title.
        column.layoutParams = ViewGroup.MarginLayoutParams(picSize, LayoutParamsHelper.wrapContent).apply {
            LayoutParamsHelper.setMargin(this, DimenUtils.dpToPx(column.context, 4))
        }

        root = column

    }
}
