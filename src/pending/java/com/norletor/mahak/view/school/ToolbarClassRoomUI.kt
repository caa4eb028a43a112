/*
 * Builds a toolbar for a classroom screen whose background fades in as the content scrolls. The
 * constructor lays out a status-bar spacer and then a row with a back button, title and subtitle
 * text, a centered icon and a hidden help label. A shadow strip sits below the row. Title,
 * subtitle and icon reach the views through the three observable properties. A layout listener on
 * the toolbar block records its measured height, reapplies updateScroll with the last scroll
 * offset and reports the height to onHeightChanged, so the fade state is kept across relayouts.
 */
package com.norletor.mahak.view.school

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import drawable.solidRoundedDrawable
import extensions.setClickListener
import extensions.statusBarHeight
import extensions.themeColor
import observable.ObservableStringProperty
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import ripple.rippleDrawable

open class ToolbarClassRoomUI(context: Context, classRoomId: Long, val onHeightChanged: (height: Int) -> Unit) : ToolbarUI(context) {

    // Scroll distance over which the toolbar background becomes opaque
    var fadeDistance = 0
    /**
     * Last value passed to updateScroll, kept so the layout listener can reapply the same fade
     * after a relayout.
     */
    var scrollOffset = 0
    var headerHeight = 0

    val titleBinders = ObservableStringProperty()
    val subtitleBinders = ObservableStringProperty()
    val iconBinders = ObservableStringProperty()

    val backgroundColor = context.themeColor(R.color.background)
    /**
     * updateScroll changes the alpha of this drawable; it is the background of the whole block,
     * status-bar spacer included.
     */
    val backgroundDrawable = context.solidRoundedDrawable {
        solidColor = backgroundColor
    }
    /**
     * Starts at 80dp and is replaced by the measured height after each layout.
     */
    var toolbarHeight = context.dip(80)
    lateinit var shadow: View
    val root: LinearLayout

    init {
        val spacing = context.dip(8)

        root = context.verticalLayout {

            verticalLayout {
                background = backgroundDrawable

                // Spacer below the status bar
                view().lparams(matchParent, context.statusBarHeight())

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    horizontalPadding = spacing
                    minimumHeight = dip(56)

                    // Tapping finishes the hosting screen; the context given to the constructor
                    // must be an Activity or the cast fails on click.
                    ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                        imageResource = R.drawable.ic_vector_back
                        padding = spacing
                        setClickListener {
                            (context as Activity).finish()
                        }
                    }

                    verticalLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            horizontalPadding = spacing
                            includeFontPadding = false
                            singleLine = true
                            ellipsize = TextUtils.TruncateAt.END
                            titleBinders.observe { text = it }
                        }.lparams(wrapContent, wrapContent)

                        textView {
                            textAppearance = R.style.TextViewAppearance_Toolbar
                            horizontalPadding = spacing
                            includeFontPadding = false
                            singleLine = true
                            ellipsize = TextUtils.TruncateAt.END
                            // Starts hidden; the binder below only sets the text, so a subtitle
                            // value does not by itself make this view visible.
                            visibility = View.GONE
                            subtitleBinders.observe { text = it }
                        }.lparams(wrapContent, wrapContent)

                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    // Zero width with weight 1 gives this frame all leftover row width, so the
                    // icon is centered between the title block and the help label.
                    frameLayout {
                        imageView {
                            // A null value clears the image; any other string is parsed as a Uri
                            // and loaded with setImageURI.
                            iconBinders.observe { setImageURI(it?.let { url -> Uri.parse(url) }) }
                        }.lparams(wrapContent, dip(42)) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(0, wrapContent, 1f)

                    textView {
                        background = rippleDrawable {
                            rippleColor = currentTextColor
                        }
                        textResource = R.string.drawer_menu_help
                        padding = spacing
                        // Starts hidden; once shown, a tap opens help for the classroom id passed
                        // to the constructor.
                        visibility = View.GONE
                        setClickListener {
                            showClassRoomHelp(context, classRoomId)
                        }
                    }

                }.lparams(matchParent, wrapContent)

                // Runs after every layout change of this block, so toolbarHeight follows the real
                // size and the caller is told each new height.
                addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                    toolbarHeight = view.measuredHeight
                    updateScroll(scrollOffset)
                    onHeightChanged(toolbarHeight)
                }
            }.lparams(matchParent, wrapContent)

            shadow = view {
                backgroundResource = R.drawable.bg_shadow_bottom
                // Fully transparent until updateScroll calls setShadowVisible.
                alpha = 0f
            }.lparams(matchParent, dip(6))

        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    final override fun getContentView(): View = root

    final override fun getShadowView(): View = shadow

    // Fades the background in while scrolling and shows the shadow once fully opaque
    fun updateScroll(scroll: Int) {
        scrollOffset = scroll
        val distance = fadeDistance
        // With fadeDistance 200, a scroll of 50 gives alpha 50/200*255 = 63.75, truncated to 63,
        // and keeps the shadow hidden; 200 or more makes the background opaque and shows the
        // shadow. With fadeDistance left at 0, any scroll of 0 or more takes the opaque branch.
        if (scroll < distance) {
            backgroundDrawable.setAlpha((scroll.toFloat() / distance * 255).toInt())
            setShadowVisible(false)
        } else {
            backgroundDrawable.setAlpha(255)
            setShadowVisible(true)
        }
    }
}
