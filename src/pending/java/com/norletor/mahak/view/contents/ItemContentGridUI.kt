/*
 * Builds one grid cell for a content list in code: a vertical container with a rounded thumbnail
 * frame, a hidden overlay icon in the frame's bottom-end corner, a one-line title and a hidden
 * one-line subtitle. The whole tree is created once in the root initializer, which also fills the
 * lateinit view fields so that values can be bound into them afterwards. A tap on the cell hands
 * the current content value to the callback, so content should be set when the cell is bound. The
 * cell's own height is fixed by its layout params, while the constructor's itemHeight sizes only
 * the thumbnail frame.
 */
package com.norletor.mahak.view.contents

import a4.MarginHelper
import dimens.DpConverter
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import b6.ContentsCallback
import com.norletor.mahak.R
import com.norletor.mahak.model.Content
import com.norletor.mahak.view.content.BuilderAppender
import com.norletor.mahak.view.content.ContentDimens
import builders.UriStringBuilder
import dc.ResultKt
import dj.ViewClicks
import dj.ViewColors
import base.MembersView
import widget.RoundedFrameLayout
import widget.RoundedImageView
import layouts.ContentView
import layouts.LinearLayoutFactories
import no.TextFactories
import hierarchy.ViewHierarchy
import w1.ViewStyling
import z0.ContextColors

/**
 * itemHeight is used unchanged as the thumbnail frame's layout height, and getRootView returns the
 * tree built once in root.
 */
@SuppressLint("ViewConstructor")
class ItemContentGridUI(
    context: Context,
    itemHeight: Int,
    val callback: ContentsCallback
) : MembersView(context) {

    /**
     * All four are assigned inside root's initializer, so reading one before the constructor
     * returns throws UninitializedPropertyAccessException.
     */
    lateinit var title: TextView
    lateinit var subtitle: TextView
    lateinit var overlayIcon: AppCompatImageView
    lateinit var thumbnail: RoundedImageView

    /**
     * The click handler reads this when the cell is tapped, so while it is null a tap does
     * nothing.
     */
    var content: Content? = null

    val root: LinearLayout = run {

        // These are dp values converted to pixels. cornerSize is also used as the negative margin
        // that moves the overlay icon outward at the frame's corner.
        val cornerSize = DpConverter.dip(context, 4)
        val smallPadding = DpConverter.dip(context, 6)
        val mediumPadding = DpConverter.dip(context, 8)
        val overlayIconSize = DpConverter.dip(context, 28)

        // The factory result is cast to ContentView, so the factory must produce that type or
        // construction fails with ClassCastException.
        val view = LinearLayoutFactories.VERTICAL_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as View
        val container = view as ContentView
        container.background = ResultKt.rippleBackground(container)
        // content is read when the cell is tapped, not when the listener is built, so rebinding a
        // reused cell changes what is reported without registering a new listener.
        ViewClicks.onClick(container) {
            content?.let { callback.onClickContent(it) }
        }

        // Gives the thumbnail area a 4dp radius, the itemBackground colour and a zero border
        // width.
        val frame = RoundedFrameLayout(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(container), 0))
        frame.radius = DpConverter.dipFloat(frame.context, 4f)
        frame.setFrameBackgroundColor(ViewColors.color(frame, R.color.itemBackground))
        frame.borderSize = 0f

        val image = RoundedImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0))
        // CENTER_CROP scales the image to cover the whole frame and crops the overflow. The -1
        // params (MATCH_PARENT) below make the image fill the frame on both axes.
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.radius = DpConverter.dipFloat(image.context, 4f)
        ViewHierarchy.addView(frame, image)
        RoundedFrameLayout.lparams(image, -1, -1)
        thumbnail = image

        val icon = BuilderAppender.createImageView(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0),
            null,
            0,
            R.drawable.shape_circle_white
        )
        // Tints the white circle drawable with colorPrimary. The padding is 6dp at start and top
        // but 8dp at end and bottom.
        icon.supportImageTintList =
            ColorStateList.valueOf(ContextColors.getColor(icon.context, R.color.colorPrimary))
        icon.setPaddingRelative(
            smallPadding,
            smallPadding,
            mediumPadding,
            mediumPadding
        )
        // The icon starts GONE, so it takes no space until something makes it visible.
        icon.visibility = View.GONE
        ViewHierarchy.addView(frame, icon)
        // This is a 28dp square anchored bottom-end. Negative 4dp margins shift it 4dp out on both
        // axes: at density 1 in a 100px-wide frame, its right edge sits at 104px.
        val iconParams = FrameLayout.LayoutParams(overlayIconSize, overlayIconSize)
        iconParams.gravity = Gravity.BOTTOM or Gravity.END
        iconParams.marginEnd = -cornerSize
        iconParams.bottomMargin = -cornerSize
        icon.layoutParams = iconParams
        overlayIcon = icon

        ViewHierarchy.addView(container, frame)
        // The frame fills the width and takes itemHeight as its height.
        ContentView.lparams(frame, -1, itemHeight)

        val textFactory = TextFactories.TEXT_VIEW
        // Long titles are cut with an ending ellipsis instead of wrapping onto more lines.
        val titleView = UriStringBuilder.createView(container, 0, textFactory) as TextView
        ViewStyling.singleLine(titleView)
        titleView.ellipsize = TextUtils.TruncateAt.END
        o_2.c0(titleView, R.dimen.font_size_small)
        o_2.X(titleView, cornerSize)
        ViewHierarchy.addView(container, titleView)
        ContentView.lparams(titleView, -2, -2)
        title = titleView

        val subtitleView = UriStringBuilder.createView(container, 0, textFactory) as TextView
        ViewStyling.singleLine(subtitleView)
        subtitleView.ellipsize = TextUtils.TruncateAt.END
        o_2.a0(subtitleView, R.style.TextViewAppearance_Small)
        o_2.b0(subtitleView, R.color.blueGray4)
        o_2.X(subtitleView, cornerSize)
        // The subtitle starts GONE, so a cell without one shows only the thumbnail and the title.
        subtitleView.visibility = View.GONE
        ViewHierarchy.addView(container, subtitleView)
        ContentView.lparams(subtitleView, -2, -2)
        subtitle = subtitleView

        ViewHierarchy.addToContext(context, view)
        val layout = view as LinearLayout
        // The cell is full width (-1) and a fixed 138dp high, with a 4dp margin on every side. The
        // thumbnail height passed in shares those 138dp with the two text rows.
        val params = ViewGroup.MarginLayoutParams(
            -1,
            ContentDimens.dip(layout, "context", 138)
        )
        MarginHelper.setAllMargins(params, DpConverter.dip(layout.context, 4))
        layout.layoutParams = params
        layout
    }

    /**
     * Returns the single tree built at construction; no view is created per call.
     */
    override fun getRootView(): View {
        return root
    }

}
