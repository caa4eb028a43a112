/*
 * Builds the toolbar for the school screen. It has a 56dp row with a clickable logo on a white
 * disc, a centered icon and a search button, then a panel holding a collapsible search field and
 * two fixed prompt lines, and then a shadow strip. The search state lives in clickListeners: the
 * search button sets it to true, the field's delete icon sets it to false, and observers show or
 * hide the field and the soft keyboard to match. Every text edit is published to actionListeners
 * as a string. The root's layout listener passes the root's current height to
 * onHelpPublicationClicked after every layout pass.
 */
package com.norletor.mahak.view.school

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import dimension.dipF
import drawable.inputBackgroundDrawable
import drawable.roundedDrawable
import extensions.setClickListener
import extensions.setSingleClickListener
import extensions.themeColor
import widget.RoundedImageView
import observable.ObservableBooleanProperty
import observable.ObservableStringProperty
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import ripple.rippleDrawable

class ToolbarSchoolUI(context: Context, onLogoClicked: () -> Unit, onHelpPublicationClicked: (Int) -> Unit) : ToolbarUI(context) {

    val iconBackground = context.roundedDrawable {
        solidColor = Color.WHITE
    }

    val grayColor = context.themeColor(R.color.blueGray4)

    /**
     * Open state of the search field, false at start; both observers treat a null value like
     * false.
     */
    val clickListeners = ObservableBooleanProperty(false)
    /**
     * Latest search text, set after every edit; clearing the field publishes an empty string.
     */
    val actionListeners = ObservableStringProperty()

    lateinit var logoView: RoundedImageView
    /**
     * Created here without an image and kept in a field.
     */
    lateinit var iconView: AppCompatImageView
    lateinit var shadow: View
    val root: LinearLayout

    init {
        val spacing = context.dip(8)
        val avatarSize = context.dip(46)
        val iconSize = context.dip(42)

        root = context.verticalLayout {

            linearLayout {
                backgroundColorResource = R.color.background
                gravity = Gravity.CENTER_VERTICAL
                horizontalPadding = spacing

                frameLayout {
                    background = iconBackground

                    logoView = ankoView({ RoundedImageView(it) }, 0) {
                        setRadius(this.context.dipF(iconSize))
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }.lparams(iconSize, iconSize) {
                        gravity = Gravity.CENTER
                    }

                    // The whole 46dp frame is the click target, so taps on the white ring also
                    // call onLogoClicked.
                    setClickListener {
                        onLogoClicked()
                    }
                }.lparams(avatarSize, avatarSize) {
                    marginStart = spacing
                }

                frameLayout {
                    iconView = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    }.lparams(wrapContent, dip(42)) {
                        gravity = Gravity.CENTER
                    }
                }.lparams(0, wrapContent, 1f)

                linearLayout {
                    // Keeps at least iconSize + spacing of width on the end side even while the
                    // help label is hidden.
                    minimumWidth = iconSize + spacing

                    ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                        imageResource = R.drawable.ic_vector_search
                        padding = spacing
                        setSingleClickListener {
                            // Opens the search field; the observers below make it visible and
                            // bring up the keyboard.
                            clickListeners.value = true
                        }
                    }.lparams(wrapContent, wrapContent)

                    textView {
                        background = rippleDrawable {
                            rippleColor = currentTextColor
                        }
                        textResource = R.string.drawer_menu_help
                        padding = spacing
                        visibility = View.GONE
                    }

                }.lparams(wrapContent, wrapContent)

            }.lparams(matchParent, dip(56))

            verticalLayout {
                backgroundColorResource = R.color.background
                gravity = Gravity.CENTER
                // Animates the panel when the search frame switches between GONE and VISIBLE.
                layoutTransition = LayoutTransition()

                frameLayout {
                    visibility = View.GONE
                    // Shows the frame only when the value is exactly true.
                    clickListeners.observe { visible ->
                        visibility = if (visible == true) View.VISIBLE else View.GONE
                    }

                    editText {
                        background = inputBackgroundDrawable {
                            strokeColor = currentHintTextColor
                        }
                        // An end padding of 56dp keeps typed text clear of the delete icon, which
                        // sits over the field's end inside the same frame.
                        setPaddingRelative(spacing, 0, dip(56), 0)
                        minHeight = dip(56)
                        addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                            override fun afterTextChanged(s: Editable?) {
                                actionListeners.value = s?.toString()
                            }
                        })
                        // Shows the keyboard while the search field is open
                        clickListeners.observe { visible ->
                            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            // The field takes focus before the keyboard is requested; hiding uses
                            // the field's window token.
                            if (visible == true) {
                                requestFocus()
                                inputManager.showSoftInput(this, 0)
                            } else {
                                inputManager.hideSoftInputFromWindow(windowToken, 0)
                            }
                        }
                    }.lparams(matchParent, wrapContent)

                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        imageResource = R.drawable.ic_vector_delete_16
                        supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray4))
                        padding = spacing
                        // Closes search, and the observers hide the field and the keyboard; typed
                        // text stays in the field and in actionListeners.
                        setClickListener {
                            clickListeners.value = false
                        }
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    }

                }.lparams(matchParent, wrapContent) {
                    // The margin is the screen width minus 328dp, clamped to 0..32dp. At density
                    // 1, a 360px width gives min(32, 32) = 32, 340px gives 12 and 320px gives -8,
                    // clamped to 0.
                    leftMargin = Math.max(0, Math.min(dip(32), context.resources.displayMetrics.widthPixels - dip(328)))
                    rightMargin = leftMargin
                    bottomMargin = dip(4)
                }

                textView {
                    textAppearance = R.style.TextViewAppearance_Bold
                    textSizeDimen = R.dimen.font_size_large
                    textColorResource = R.color.red_light
                    textResource = R.string.school_enter_classroom
                }.lparams(wrapContent, wrapContent)

                textView {
                    textColorResource = R.color.blueGray4
                    textResource = R.string.school_select_classroom
                    textSize = 14f
                }.lparams(wrapContent, wrapContent) {
                    topMargin = dip(8)
                }

            }.lparams(matchParent, wrapContent)

            shadow = view {
                backgroundResource = R.drawable.bg_shadow_bottom
                alpha = 0f
            }.lparams(matchParent, dip(6))

            // Fires on every layout pass of the root, even when its height has not changed.
            addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                onHelpPublicationClicked(view.height)
            }

        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun getContentView(): View = root

    override fun getShadowView(): View = shadow
}
