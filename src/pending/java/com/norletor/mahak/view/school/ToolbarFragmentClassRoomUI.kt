/*
 * Builds the toolbar for the classroom fragment: a status-bar spacer, then a fixed 56dp row
 * holding a round avatar on a white disc, a centered icon fed from iconBinders and a hidden help
 * label, with a shadow strip beneath. Clicking the avatar frame calls onAvatarClicked. A layout
 * listener on the toolbar block stores its measured height into toolbarHeight and reapplies
 * updateScroll with scrollOffset. Unlike the classroom toolbar, it reports the height to no
 * callback. The base class receives an empty lambda as its second argument.
 */
package com.norletor.mahak.view.school

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import com.norletor.mahak.view.page.ToolbarPageUI
import dimension.dipF
import drawable.roundedDrawable
import extensions.setClickListener
import extensions.statusBarHeight
import extensions.themeColor
import widget.RoundedImageView
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import ripple.rippleDrawable

class ToolbarFragmentClassRoomUI(context: Context, onAvatarClicked: () -> Unit) : ToolbarPageUI(context, {}) {

    // White disc behind the avatar; with a 46dp frame and a 42dp image, a 2dp white ring shows on
    // each side.
    val iconBackground = context.roundedDrawable {
        solidColor = Color.WHITE
    }

    val grayColor = context.themeColor(R.color.blueGray4)

    lateinit var avatarView: RoundedImageView
    lateinit var shadow: View
    val root: LinearLayout

    init {
        val spacing = context.dip(8)
        val avatarSize = context.dip(46)
        val iconSize = context.dip(42)

        root = context.verticalLayout {

            verticalLayout {
                background = toolbarBackground

                // Spacer below the status bar
                view().lparams(matchParent, context.statusBarHeight())

                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    horizontalPadding = spacing

                    frameLayout {
                        background = iconBackground

                        // Assigned during construction, so the lateinit field is ready once the
                        // constructor returns.
                        avatarView = ankoView({ RoundedImageView(it) }, 0) {
                            // The radius is given in pixels and equals the full 42dp image size.
                            setRadius(iconSize.toFloat())
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }.lparams(iconSize, iconSize) {
                            gravity = Gravity.CENTER
                        }

                        // The listener is on the whole 46dp frame, so taps on the white ring also
                        // call onAvatarClicked.
                        setClickListener {
                            onAvatarClicked()
                        }
                    }.lparams(avatarSize, avatarSize) {
                        marginStart = spacing
                    }

                    frameLayout {
                        ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                            // A null value clears the image; any other string is parsed as a Uri.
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
                        // Starts hidden; once shown, a tap calls showHelp with the constructor's
                        // context.
                        visibility = View.GONE
                        setClickListener {
                            showHelp(context)
                        }
                    }

                }.lparams(matchParent, dip(56))

                // Runs after each layout change of this block, so the fade is recomputed against
                // the new height.
                addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                    toolbarHeight = view.measuredHeight
                    updateScroll(scrollOffset)
                }

            }.lparams(matchParent, wrapContent)

            shadow = view {
                backgroundResource = R.drawable.bg_shadow_bottom
                // Transparent until the shadow is shown.
                alpha = 0f
            }.lparams(matchParent, dip(6))

        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun getContentView(): View = root

    override fun getShadowView(): View = shadow
}
