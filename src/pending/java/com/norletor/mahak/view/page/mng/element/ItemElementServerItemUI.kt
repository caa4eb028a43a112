/*
 * Builds a list row like ItemElementItemUI but without a drag handle or delete button: a rounded
 * thumbnail, a title and subtitle column and an on/off switch, created once in init and exposed
 * through root. The three observable string properties feed the thumbnail, title and subtitle
 * through observers registered in init. The only interaction is the switch click, which reads
 * element and position at click time and reports them to the callback, so the binder must assign
 * both before the row is clicked.
 */
package com.norletor.mahak.view.page.mng.element

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.o_2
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
import layouts.ContentView

import hierarchy.ViewHierarchy

import observable.ObservableStringProperty

import dimens.DpConverter

import images.ImageViews

import loaders.ImageLoaders

import callbacks.ElementCallback

/**
 * The callback is a public property here, so other code can reach it through the row.
 */
class ItemElementServerItemUI(context: Context, val callback: ElementCallback): MembersView(context) {

    @SuppressLint("ClickableViewAccessibility")
    override val root: LinearLayout
    val titleListeners = ObservableStringProperty()
    val subtitleListeners = ObservableStringProperty()
    val imageListeners = ObservableStringProperty()
    /**
     * Null until bound; while null, the switch click does nothing.
     */
    var element:ElementItem? = null
    /**
     * -1 until bound; sent unchanged to onToggle, so it must track the row's current place in the
     * list.
     */
    var position = -1
    /**
     * Set in init before the constructor returns; the click handler disables the switch and
     * nothing here re-enables it, so that has to happen through this field.
     */
    lateinit var toggle:SwitchCompat

    init {
        val padding8 = DpConverter.dp(context, 8)
        // With no drag handle, the one 40 size is used only for the thumbnail square.
        val imageSize = DpConverter.dp(context, 40)

        val rootView = ViewFactories.horizontalLayout.invoke(ViewHierarchy.wrapContext(context, 0)) as View
        val row = rootView as ContentView
        row.gravity = Gravity.CENTER_VERTICAL
        o_2.X(row, padding8)

        val imageContext = ViewHierarchy.wrapContext(ViewHierarchy.contextOf(row), 0)
        val image = RoundedImageView(imageContext)
        // The 5 corner radius is shared with image.radius so the grey placeholder and the loaded
        // image have the same rounded shape.
        image.background = DrawableDsl.roundDrawable(image) {
            cornerRadius(DpConverter.dpFloat(image.context, 5.0f))
            colorRes(R.color.blueGray4)
        }
        image.radius = DpConverter.dpFloat(image.context, 5.0f)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Each url pushed starts a new request with that url as data, enqueued into the thumbnail
        // through a loader from the view's context.
        imageListeners.observe { _, url ->
            val imageLoader = ImageLoaders.imageLoader(image.context)
            val request = ImageRequestBuilder.Builder(image.context)
            request.data = url
            ImageViews.enqueueInto(request, image, imageLoader)
        }
        ViewHierarchy.addChild(row, image)
        val imageParams = LinearLayout.LayoutParams(imageSize, imageSize)
        imageParams.leftMargin = padding8
        imageParams.rightMargin = padding8
        image.layoutParams = imageParams

        val textColumnView = ContentDimens.createChild(row, 0, LinearLayoutFactories.verticalLayout) as View
        val textColumn = textColumnView as ContentView
        val textFactory = WidgetFactories.textView
        val titleView = UriStringBuilder.createChild(textColumn, 0, textFactory) as View
        val title = titleView as TextView
        o_2.a0(title, R.style.TextViewAppearance_Medium)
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
        // Hidden until a non-empty value arrives, so rows without a subtitle show just the title.
        subtitle.visibility = View.GONE
        subtitleListeners.observe { _, value ->
            subtitle.text = value
            // Null or empty makes it GONE, removing it from layout; any other text shows it.
            subtitle.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        ViewHierarchy.addChild(textColumn, subtitleView)
        ContentView.setChildSize(subtitleView as TextView, -2, -2)
        ViewHierarchy.addChild(row, textColumnView)
        val textColumnLayout: View = textColumnView as LinearLayout
        // Width 0 with weight 1 lets the text column fill what the thumbnail and switch leave, so
        // long single-line text is cut instead of pushing the switch out.
        val textColumnParams = LinearLayout.LayoutParams(0, -2, 1.0f)
        textColumnParams.leftMargin = padding8
        textColumnParams.rightMargin = padding8
        textColumnLayout.layoutParams = textColumnParams

        val switchContext = ViewHierarchy.wrapContext(ViewHierarchy.contextOf(row), 0)
        val toggleSwitch = SwitchCompat(switchContext, null)
        // On click a bound row reports element and position, then disables the switch so it cannot
        // fire again until enabled elsewhere; an unbound row reports nothing.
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

        ViewHierarchy.prepareRoot(context, rootView)
        val layout = rootView as LinearLayout
        // -1 is MATCH_PARENT, so the row is full width with a fixed 46 height; bottomMargin copies
        // topMargin so both margins are 10.
        val layoutParams = ViewGroup.MarginLayoutParams(-1, BuilderAppender.dpOf(layout, "context", 46))
        layoutParams.topMargin = BuilderAppender.dpOf(layout, "context", 10)
        layoutParams.bottomMargin = layoutParams.topMargin
        layout.layoutParams = layoutParams
        root = layout
    }
}
