/*
 * Builds one horizontal list row in code: a drag handle, a rounded thumbnail, a column with a
 * title and a subtitle, an on/off switch and a delete button, all created once in init and exposed
 * through root. Text and image arrive later through the three observable string properties, whose
 * observers (registered in init) write into the title, subtitle and thumbnail. The switch and
 * delete clicks read element and position only when they fire, so whoever binds the row must
 * assign both. Touches on the handle and both clicks are all reported to the ElementCallback given
 * to the constructor.
 */
package com.norletor.mahak.view.page.mng.element

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.appcompat.widget.SwitchCompat

import drawables.DrawableDsl

import com.norletor.mahak.R
import com.norletor.mahak.model.ElementItem
import com.norletor.mahak.model.TextViewFactory
import com.norletor.mahak.view.content.ContentDimens
import com.norletor.mahak.view.content.BuilderAppender

import builders.UriStringBuilder

import clicks.ViewAdder

import base.MembersView

import widget.RoundedImageView

import requests.ImageRequestBuilder

import layouts.ViewFactories
import layouts.LinearLayoutFactories
import layouts.WidgetFactories
import layouts.ContainerView
import layouts.ContentView

import hierarchy.ViewHierarchy

import observable.ObservableStringProperty

import dimens.DpConverter

import images.ImageViews

import imagesources.DrawableSetter

import colors.ColorResolver

import loaders.ImageLoaders

import callbacks.ElementCallback

import callbacks.ElementTouchListener

class ItemElementItemUI(context: Context, callback: ElementCallback): MembersView(context) {

    /**
     * The suppression covers the drag handle below, which gets a touch listener instead of a click
     * listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    override val root: LinearLayout
    /**
     * Each of these three properties has one observer registered in init; pushing a value is the
     * only way the title, subtitle or thumbnail changes after construction.
     */
    val titleListeners = ObservableStringProperty()
    val subtitleListeners = ObservableStringProperty()
    val imageListeners = ObservableStringProperty()
    /**
     * Null until bound; while null, both the switch click and the delete click do nothing.
     */
    var element:ElementItem? = null
    /**
     * -1 until bound; passed unchanged to onToggle, so the binder must keep it matching the row's
     * current place in the list.
     */
    var position = -1
    /**
     * Assigned near the end of init, so it is always set once the constructor returns. Nothing
     * here re-enables the switch after a click disables it, so any re-enabling has to go through
     * this field.
     */
    lateinit var toggle:SwitchCompat

    init {

        // The 24 size is used for the drag icon and the handle's width, the 40 size for the
        // thumbnail square and the handle's height, and the 16 size for the delete icon.
        val padding8 = DpConverter.dp(context, 8)
        val imageSize = DpConverter.dp(context, 24)
        val padding16 = DpConverter.dp(context, 16)
        val elementSize = DpConverter.dp(context, 40)

        val rootView = ViewFactories.horizontalLayout.invoke(ViewHierarchy.wrapContext(context, 0)) as View
        val row = rootView as ContentView
        row.gravity = Gravity.CENTER_VERTICAL
        o_2.X(row, padding8)
        val frameFactory = ViewFactories.frameLayout

        // drag handle
        val dragHandleView = c_2.b(row, 0, frameFactory) as View
        val dragHandle = dragHandleView as ContainerView
        val dragIconView = ImageViews.createChild(dragHandle, 0, WidgetFactories.imageView) as View
        DrawableSetter.setImage(dragIconView as ImageView, R.drawable.ic_vector_drag)
        ViewHierarchy.addChild(dragHandle, dragIconView)
        val dragIcon: View = dragIconView as ImageView
        // The icon is a fixed square centred inside the handle frame.
        val dragIconParams = FrameLayout.LayoutParams(imageSize, imageSize)
        dragIconParams.gravity = Gravity.CENTER
        dragIcon.layoutParams = dragIconParams
        dragHandle.isClickable = true
        // Touches, not clicks, go to ElementTouchListener built with 0 and the callback.
        dragHandle.setOnTouchListener(ElementTouchListener(0, callback))
        ViewHierarchy.addChild(row, dragHandleView)
        // The handle is 24 wide and 40 tall, so it matches the thumbnail's height.
        ContentView.setChildSize(dragHandleView as FrameLayout, imageSize, elementSize)

        val imageContext = ViewHierarchy.wrapContext(ViewHierarchy.contextOf(row), 0)
        val image = RoundedImageView(imageContext)
        // Background and radius both use 5, so the grey placeholder behind an unloaded image has
        // the same corners as the clipped image.
        image.background = DrawableDsl.roundDrawable(image) {
            cornerRadius(DpConverter.dpFloat(image.context, 5.0f))
            colorRes(R.color.blueGray4)
        }
        image.radius = DpConverter.dpFloat(image.context, 5.0f)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Every url pushed builds a new request with that url as its data and enqueues it into
        // this thumbnail through a loader taken from the view's context.
        imageListeners.observe { _, url ->
            val imageLoader = ImageLoaders.imageLoader(image.context)
            val request = ImageRequestBuilder.Builder(image.context)
            request.data = url
            ImageViews.enqueueInto(request, image, imageLoader)
        }
        ViewHierarchy.addChild(row, image)
        // A fixed 40 square with 8 on each side.
        val imageParams = LinearLayout.LayoutParams(elementSize, elementSize)
        imageParams.leftMargin = padding8
        imageParams.rightMargin = padding8
        image.layoutParams = imageParams

        val textColumnView = ContentDimens.createChild(row, 0, LinearLayoutFactories.verticalLayout) as View
        val textColumn = textColumnView as ContentView
        val textFactory = WidgetFactories.textView
        val titleView = UriStringBuilder.createChild(textColumn, 0, textFactory) as View
        val title = titleView as TextView
        o_2.a0(title, R.style.TextViewAppearance_Medium)
        // A float textSize is read in sp, so both text lines scale with the user's font setting.
        title.textSize = 14.0f
        title.setSingleLine(true)
        title.includeFontPadding = false
        titleListeners.observe { _, value ->
            title.text = value
        }
        ViewHierarchy.addChild(textColumn, titleView)

        val subtitleView = TextViewFactory.sizeAndCreateChild(titleView as TextView, -2, -2, textColumn, 0, textFactory) as View
        val subtitle = subtitleView as TextView
        o_2.a0(subtitle, R.style.TextViewAppearance_Regular)
        subtitle.textSize = 14.0f
        subtitle.setSingleLine(true)
        subtitle.includeFontPadding = false
        o_2.b0(subtitle, R.color.blueGray4)
        // Starts hidden, so a row whose subtitle is never set shows only the title.
        subtitle.visibility = View.GONE
        subtitleListeners.observe { _, value ->
            subtitle.text = value
            // Null or empty gives GONE, which removes the subtitle from layout and leaves only the
            // title; any other value shows it.
            subtitle.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        ViewHierarchy.addChild(textColumn, subtitleView)
        ContentView.setChildSize(subtitleView as TextView, -2, -2)
        ViewHierarchy.addChild(row, textColumnView)
        val textColumnLayout: View = textColumnView as LinearLayout
        // Width 0 with weight 1 gives the text column all space left after the fixed-size
        // siblings, so single-line long titles are cut rather than pushing the switch and delete
        // button out of the row.
        val textColumnParams = LinearLayout.LayoutParams(0, -2, 1.0f)
        textColumnParams.leftMargin = padding8
        textColumnParams.rightMargin = padding8
        textColumnLayout.layoutParams = textColumnParams

        val switchContext = ViewHierarchy.wrapContext(ViewHierarchy.contextOf(row), 0)
        val toggleSwitch = SwitchCompat(switchContext, null)
        // A bound row reports the toggle with its element and position, then disables the switch
        // so repeat clicks are ignored until it is enabled again elsewhere.
        ViewAdder.onClick(toggleSwitch) {
            val item = element
            if (item != null) {
                callback.onToggle(item, position)
                toggleSwitch.isEnabled = false
            }
        }
        ViewHierarchy.addChild(row, toggleSwitch)
        val toggleParams = LinearLayout.LayoutParams(-2, -2)
        toggleParams.leftMargin = padding8
        toggleParams.rightMargin = padding8
        toggleSwitch.layoutParams = toggleParams
        toggle = toggleSwitch

        // delete button
        val deleteButtonView = c_2.b(row, 0, frameFactory) as View
        val deleteButton = deleteButtonView as ContainerView
        deleteButton.background = DrawableDsl.rippleCircleDrawable(deleteButton) {
            color = -1
        }
        val deletePadding = DpConverter.dp(deleteButton.context, 8)
        // Padding 8 on each side around a 16 icon makes a 32 by 32 button, larger than the icon
        // itself.
        deleteButton.setPadding(deletePadding, deletePadding, deletePadding, deletePadding)
        // Delete passes only the element, not the position.
        ViewAdder.onClick(deleteButton) {
            val item = element
            if (item != null) {
                callback.onDelete(item)
            }
        }
        val deleteIcon = c_2.a(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(deleteButton), 0), null, 0,
                R.drawable.ic_vector_delete)
        // Tinted blueGray4, the same colour as the subtitle and the thumbnail placeholder.
        deleteIcon.setSupportImageTintList(ColorStateList.valueOf(ColorResolver.getColor(deleteIcon.context,
                R.color.blueGray4)))
        ViewHierarchy.addChild(deleteButton, deleteIcon)
        ContainerView.setChildSize(deleteIcon, padding16, padding16)
        ViewHierarchy.addChild(row, deleteButtonView)
        ContentView.setChildSize(deleteButtonView as FrameLayout, -2, -2)

        ViewHierarchy.prepareRoot(context, rootView)
        val layout = rootView as LinearLayout
        // -1 is MATCH_PARENT, so the row spans its parent's width at a fixed height of 46;
        // bottomMargin copies topMargin so both are 10.
        val layoutParams = ViewGroup.MarginLayoutParams(-1, BuilderAppender.dpOf(layout, "context", 46))
        layoutParams.topMargin = BuilderAppender.dpOf(layout, "context", 10)
        layoutParams.bottomMargin = layoutParams.topMargin
        layout.layoutParams = layoutParams
        root = layout
    }
}
