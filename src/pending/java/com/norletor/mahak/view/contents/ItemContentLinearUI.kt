/*
 * Builds one row of a content list: a fixed 80dp rounded thumbnail with a hidden overlay icon, a
 * text column holding the title and subtitle, and a 64dp action button at the end. Everything is
 * built in the root initializer, which also assigns the lateinit view fields declared below it, so
 * those fields are usable only once construction finishes. The constructor's buttonType picks
 * between two button classes, and both forward taps to callback.onClickButton. A tap on the row
 * itself reports the current content. The row height is fixed at 96dp.
 */
package com.norletor.mahak.view.contents

import dimens.DpConverter
import layout.ViewFactory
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
import com.norletor.mahak.model.AgeGroup
import com.norletor.mahak.model.Content
import com.norletor.mahak.view.content.BuilderAppender
import com.norletor.mahak.view.custom.ButtonActionAdaultUI
import com.norletor.mahak.view.custom.ButtonActionChildUI
import com.norletor.mahak.view.custom.ButtonActionUI
import builders.UriStringBuilder
import dj.ViewClicks
import dj.ViewColors
import g2.StringFormatter
import base.MembersView
import widget.RoundedFrameLayout
import widget.RoundedImageView
import layouts.ContentView
import layouts.LinearLayoutFactories
import no.TextFactories
import layouts.ViewFactories
import hierarchy.ViewHierarchy
import w1.ViewStyling
import z0.ContextColors

/**
 * buttonType is read only during construction to choose the button class, so changing it takes a
 * new instance.
 */
@SuppressLint("SetTextI18n", "ViewConstructor")
class ItemContentLinearUI(
    context: Context,
    buttonType: Int,
    val callback: ContentsCallback
) : MembersView(context) {

    /**
     * The row's click handler reads this when the row is tapped, and while it is null the tap is
     * ignored.
     */
    var content: Content? = null
    val root: LinearLayout = run {

        // A 96dp row around the 80dp thumbnail leaves (96 - 80) / 2 = 8dp above and below it once
        // it is centred vertically.
        val itemHeight = DpConverter.dip(context, 96)
        val cornerSize = DpConverter.dip(context, 4)
        val smallPadding = DpConverter.dip(context, 6)
        val mediumPadding = DpConverter.dip(context, 8)
        val overlayIconSize = DpConverter.dip(context, 28)
        val buttonSize = DpConverter.dip(context, 64)
        val thumbnailSize = DpConverter.dip(context, 80)

        val view = ViewFactories.LINEAR_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as View
        val row = view as ContentView
        // Resolves the theme's selectableItemBackground to a resource id and recycles the typed
        // array straight after reading it. If the attribute is missing the id is 0, and
        // setBackgroundResource(0) leaves the row without a background.
        val array = row.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
        val resourceId = array.getResourceId(0, 0)
        array.recycle()
        row.setBackgroundResource(resourceId)
        // CENTER_VERTICAL lines the thumbnail, the text column and the button up on the row's
        // middle line.
        row.gravity = Gravity.CENTER_VERTICAL
        o_2.X(row, DpConverter.dip(row.context, 8))
        // content is read when the row is tapped, so a reused row reports whatever was bound to it
        // last.
        ViewClicks.onClick(row) {
            content?.let { callback.onClickContent(it) }
        }

        // Gives the thumbnail area a 4dp radius, the itemBackground colour and a zero border
        // width, matching the grid cell.
        val frame = RoundedFrameLayout(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(row), 0))
        frame.radius = DpConverter.dipFloat(frame.context, 4f)
        frame.setFrameBackgroundColor(ViewColors.color(frame, R.color.itemBackground))
        frame.borderSize = 0f

        val image = RoundedImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0))
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.radius = DpConverter.dipFloat(image.context, 4f)
        ViewHierarchy.addView(frame, image)
        RoundedFrameLayout.lparams(image, -1, -1)
        thumbnail = image

        // The white circle is tinted colorPrimary, starts GONE and gets larger padding at end and
        // bottom (8dp) than at start and top (6dp).
        val icon = BuilderAppender.createImageView(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0),
            null,
            0,
            R.drawable.shape_circle_white
        )
        icon.supportImageTintList =
            ColorStateList.valueOf(ContextColors.getColor(icon.context, R.color.colorPrimary))
        icon.setPaddingRelative(smallPadding, smallPadding, mediumPadding, mediumPadding)
        icon.visibility = View.GONE
        ViewHierarchy.addView(frame, icon)
        // Negative 4dp margins push the 28dp icon outward past the frame's bottom-end corner.
        val iconParams = FrameLayout.LayoutParams(overlayIconSize, overlayIconSize)
        iconParams.gravity = Gravity.BOTTOM or Gravity.END
        iconParams.marginEnd = -cornerSize
        iconParams.bottomMargin = -cornerSize
        icon.layoutParams = iconParams
        overlayIcon = icon

        ViewHierarchy.addView(row, frame)
        // Here the frame is a fixed 80dp square, unlike the grid cell, where the frame's width
        // follows the parent.
        ContentView.lparams(frame, thumbnailSize, thumbnailSize)

        val column = BuilderAppender.createChild(row, 0, LinearLayoutFactories.VERTICAL_LAYOUT) as View
        val columnLayout = column as ContentView
        // 8dp of padding on every side keeps the text away from the thumbnail and the button.
        columnLayout.setPadding(mediumPadding, mediumPadding, mediumPadding, mediumPadding)

        val textFactory = TextFactories.TEXT_VIEW
        val tvTitle = UriStringBuilder.createView(columnLayout, 0, textFactory) as TextView
        ViewStyling.singleLine(tvTitle)
        tvTitle.ellipsize = TextUtils.TruncateAt.END
        ViewHierarchy.addView(columnLayout, tvTitle)
        ContentView.lparams(tvTitle, -2, -2)
        title = tvTitle

        val tvSub = UriStringBuilder.createView(columnLayout, 0, textFactory) as TextView
        ViewStyling.singleLine(tvSub)
        tvSub.ellipsize = TextUtils.TruncateAt.END
        o_2.b0(tvSub, R.color.blueGray4)
        // TextView.textSize is in scaled pixels, so this gives a 14sp subtitle.
        tvSub.textSize = 14f
        ViewHierarchy.addView(columnLayout, tvSub)
        ContentView.lparams(tvSub, -2, -2)
        subtitle = tvSub

        ViewHierarchy.addView(row, column)
        // Width 0 with weighted params lets the column take the width left after the 80dp
        // thumbnail and the 64dp button, and long text is ellipsized.
        ContentView.weightedLparams(columnLayout, 0, -2)

        // AgeGroup.isAdault picks the class. The adault variant gets 0f as its last argument and
        // the child variant gets 4dp through ViewFactory.dip, while both are 64dp and call
        // callback.onClickButton.
        val button: ButtonActionUI = if (AgeGroup.isAdault(buttonType)) ButtonActionAdaultUI(
            context,
            callback::onClickButton,
            buttonSize,
            0f
        )
        else ButtonActionChildUI(
            context,
            callback::onClickButton,
            buttonSize,
            ViewFactory.dip(row, "context", 4f)
        )
        actionButton = button
        // Added last with 64x64 params, so the order in the row is thumbnail, text column, then
        // button.
        row.addView(button.getRootView(), ViewGroup.MarginLayoutParams(buttonSize, buttonSize))

        ViewHierarchy.addToContext(context, view)
        val layout = view as LinearLayout
        // Applies full width (-1) and the 96dp itemHeight to the row.
        StringFormatter.applyLayoutParams(-1, itemHeight, layout)
        layout
    }

    /**
     * These are assigned inside root's initializer above even though they are declared after it.
     * Being lateinit, they throw if read before construction completes.
     */
    lateinit var title: TextView
    lateinit var subtitle: TextView
    lateinit var overlayIcon: AppCompatImageView
    lateinit var thumbnail: RoundedImageView
    lateinit var actionButton: ButtonActionUI

    override fun getRootView(): View {
        return root
    }

}
