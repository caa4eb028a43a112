/*
 * Builds a toolbar view tree in code with Anko: a tiled patterned header with a hide-keyboard
 * button, a Coil-loaded logo and a search button, then a collapsible search field and two title
 * lines, with a shadow strip below. A single visibleState drives both the search frame's
 * visibility and the edit text's focus and keyboard. The search button toggles it and the clear
 * button sets it to false. Edited text is trimmed and published through query for callers to
 * observe, and the header's height is sent to the toolbarHeight callback on every layout pass.
 */
package com.norletor.mahak.module.school.ui.view

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import extensions.colorOf
import extensions.hideKeyboard
import extensions.onClick
import extensions.onTap
import app.widget.TiledBackgroundDrawable
import keyboard.hideKeyboard
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import state.BooleanState
import state.ObservableState

/**
 * toolbarHeight is called from the header's layout listener, so the reported height leaves out the
 * shadow strip.
 */
class ToolbarSchoolUI(context: Context, toolbarHeight: (Int) -> Unit): ToolbarUI(context) {
    private val root: View
    private val visibleState = BooleanState()
    /**
     * Holds the trimmed search text; closing the search empties the field, which publishes an
     * empty string here.
     */
    val query = ObservableState<String?>()

    private lateinit var imgLogo: AppCompatImageView
    private var logoPath: String? = null
    private fun onToolbarLayoutChange(
        toolbarHeight: (Int) -> Unit,
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Height in pixels, for example top 0 and bottom 168 gives 168; it fires on every layout
        // change, even when the height is unchanged.
        toolbarHeight(bottom - top)
    }

    private lateinit var shadow: View

    override fun getRootView(): View
        = root
    override fun getShadowView(): View
        = shadow

    /**
     * GONE takes the frame out of layout, so the parent's LayoutTransition animates the titles
     * moving.
     */
    private fun applyEditVisibility(v: _FrameLayout, oldVisible: Boolean, visible: Boolean) {
        v.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The hide path sets the text to null, which fires afterTextChanged with an empty Editable, so
     * query becomes an empty string before focus is cleared.
     */
    private fun applyTextFocus(v: AppCompatEditText, context: Context, wasFocusing: Boolean, isFocusing: Boolean) {
        if (isFocusing) {
            v.requestFocus()
            context.inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            v.text = null
            v.clearFocus()
            v.hideKeyboard()
        }
    }

    /**
     * Clear hides the whole search field rather than only erasing text; the text is emptied as a
     * side effect of applyTextFocus.
     */
    private fun onClearClick(v: View) {
        visibleState.setValue(false)
    }

    /**
     * Hides the keyboard without changing visibleState, so the search field stays open.
     */
    private fun onHideKeyboardClick(context: Context, v: View) {
        context.hideKeyboard()
    }
    private fun onToggleClick(v: View) {
        visibleState.setValue(!visibleState.getValue())
    }

    /**
     * imgLogo is assigned during init, so this works any time after construction.
     */
    fun setLogoPath(v: String?) {
        logoPath = v
        loadLogo(v)
    }

    private fun loadLogo(path: String?) {
        // A null path clears the image at once; a non-null path queues an asynchronous request, so
        // the logo appears later, and each call queues another request.
        path?.let { SingletonImageLoader.get(imgLogo.context).enqueue(ImageRequest.Builder(imgLogo.context).data(it).target(imgLogo).build()) } ?: imgLogo.setImageDrawable(null)
    }

    init {
        // 8dp is converted to pixels once and reused for icon padding.
        val dp8 = context.dip(8)

        root = context.verticalLayout {
            verticalLayout {
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                val bgImage = ContextCompat.getDrawable(context, R.drawable.toolbar_pattern)?.mutate()?.apply {
                    setTint(colorOf(R.color.toolbar_pattern_tint))
                } as BitmapDrawable
                val bgColor = colorOf(R.color.toolbar_background)
                background = TiledBackgroundDrawable(bgImage, bgColor)
                // The listener is on the header, not on root, which is why the shadow is excluded
                // from the reported height.
                addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    onToolbarLayoutChange(toolbarHeight, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                }
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    padding = dp8
                    ankoView({ AppCompatImageView(it, null, R.style.ToolbarIcon) }, R.style.ToolbarIcon) {
                        // -0x1 is the color int 0xFFFFFFFF, opaque white.
                        supportImageTintList = ColorStateList.valueOf(-0x1)
                        imageResource = R.drawable.ic_hide_keyboard
                        setPadding(dp8, dp8, dp8, dp8)
                        onClick {
                            onHideKeyboardClick(context, it)
                        }
                    }.lparams(wrapContent, wrapContent)
                    // Width 0 with weight 1 lets the logo frame take all the space between the two
                    // icons, keeping the logo centered.
                    frameLayout {
                        imgLogo = ankoView({ AppCompatImageView(it, null, 0) }, 0) {

                        }.lparams(wrapContent, dip(42)) { gravity = Gravity.CENTER }
                    }.lparams(0, wrapContent, 1f)
                    ankoView({ AppCompatImageView(it, null, R.style.ToolbarIcon) }, R.style.ToolbarIcon) {
                        supportImageTintList = ColorStateList.valueOf(-0x1)
                        imageResource = R.drawable.ic_search
                        setPadding(dp8, dp8, dp8, dp8)
                        onClick {
                            onToggleClick(it)
                        }
                    }.lparams(wrapContent, wrapContent)
                }.lparams(matchParent, dip(56))

                verticalLayout {
                    gravity = Gravity.CENTER
                    // Animates the search frame showing or hiding and the titles shifting.
                    layoutTransition = LayoutTransition()
                    verticalPadding = dip(8)
                    // The frame's side margin is the screen width minus 328dp, clamped to 0..32dp;
                    // at density 1, 340px gives 12px, 400px gives 32px and 320px gives 0.
                    frameLayout {
                        // The frame starts hidden until visibleState emits a value.
                        visibility = View.GONE

                        // One of two observers on visibleState; the edit text registers the other
                        // for focus and keyboard.
                        visibleState.observe { wasVisible, isVisible ->
                            applyEditVisibility(this, wasVisible, isVisible)
                        }

                        ankoView({ AppCompatEditText(it) }, 0) {
                            setPaddingRelative(dip(16), 0, dip(56), 0)
                            minHeight = dip(62)
                            addTextChangedListener(object : TextWatcher {
                                override fun afterTextChanged(s: Editable?) {
                                    // For example "  math " becomes "math"; the result is null
                                    // only when the Editable itself is null.
                                    query.setValue(s?.trim()?.toString())
                                }

                                override fun beforeTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    count: Int,
                                    after: Int
                                ) {
                                }

                                override fun onTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    before: Int,
                                    count: Int
                                ) {
                                }

                            })
                            // Opening the search focuses the field and forces the keyboard up;
                            // closing it empties the field and hides the keyboard.
                            visibleState.observe { wasFocusing, isFocusing ->
                                applyTextFocus(this, context, wasFocusing, isFocusing)
                            }
                        }.lparams(matchParent, wrapContent)
                        ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                            imageResource = R.drawable.ic_clear
                            supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.search_clear_tint))
                            padding = dip(16)
                            onTap {
                                onClearClick(it)
                            }
                        }.lparams(wrapContent, wrapContent) { gravity = (Gravity.END or Gravity.CENTER_VERTICAL) }
                    }.lparams(matchParent, wrapContent) {
                        // narrow screens get a smaller side margin for the search field
                        horizontalMargin = Math.max(0, Math.min(dip(32), context.resources.displayMetrics.widthPixels - dip(328)))
                        bottomMargin = dip(4)
                    }

                    ankoView({ AppCompatTextView(it) }, 0) {
                        textAppearance = R.style.AppTextAppearance_Heading6
                        textSizeDimen = R.dimen.toolbar_title_text_size
                        // Opaque white, the same -0x1 color int used for the icon tints.
                        textColor = -0x1

                        textResource = R.string.toolbar_school_title
                    }.lparams(wrapContent, wrapContent)
                    ankoView({ AppCompatTextView(it) }, 0) {
                        textColorResource = R.color.school_toolbar_title
                        textResource = R.string.toolbar_school_subtitle
                        textSize = 14f
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = dip(8)
                    }
                }.lparams(matchParent, wrapContent)
            }.lparams(matchParent, wrapContent)
            // The shadow starts fully transparent; it is exposed through getShadowView.
            shadow = view {
                backgroundResource = R.drawable.toolbar_shadow
                alpha = 0f
            }.lparams(matchParent, dip(6))
        }.apply {
            // The root is built without a parent, so it gets margin-capable layout params here.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }
}
