/*
 * Assembles the element-editing screen: a scrolling list under a toolbar, a floating rounded
 * bottom bar with an optional delete button and a save button, and a full-screen touch-blocking
 * overlay. The class listens to its own list's scroll events and shows the toolbar once the list
 * has left the top. Back, delete and save taps go straight to the ElementCallback. The save
 * button's enabled state follows saveEnabledState, so callers change that holder rather than the
 * view.
 */
package com.norletor.mahak.view.page.mng.element

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import bj.ObservableScroll
import bj.ScrollViewCallbacks
import ce.rippleDrawable
import drawable.roundDrawable
import com.norletor.mahak.R
import com.norletor.mahak.model.PageElementWithItems
import com.norletor.mahak.view.page.mng.ToolbarSetElementUI
import extensions.onClick
import scroll.ObservableRecyclerView
import f7.ElementCallback
import base.MembersView
import widget.RoundedFrameLayout
import java.io.File
import org.jetbrains.anko.*
import p5.StateHolder

class ActivitySetElementUI(context: Context, noBottomBar:Boolean, canDelete:Boolean, val callback: ElementCallback): MembersView(context),
    ScrollViewCallbacks {
    override fun getContentView(): View {
        return rootView
    }
    override fun onScrollChanged(scrollY: Int) {
        // With scrollY 0 the list is at the top and the toolbar is set hidden; any positive
        // offset, such as 1, sets it shown.
        toolbar.setShown(scrollY > 0)
    }

    /**
     * Down events need no handling; the empty body only satisfies ScrollViewCallbacks.
     */
    override fun onDownMotionEvent() {}

    /**
     * Starts false, matching the save button's initial disabled state; the button listens to this
     * holder, so its changes drive the button.
     */
    val saveEnabledState: StateHolder<Boolean> = StateHolder(false)

    private val rootView: FrameLayout = run {
        val padding = context.dip(16)
        val largePadding = context.dip(24)
        context.frameLayout {
            backgroundResource = R.color.background
            // The list is created here and stored in the lateinit scrollView; theme 0 adds the
            // custom view without wrapping it in another theme.
            scrollView = ankoView({ ObservableRecyclerView(it) }, theme = 0) {
                setScrollViewCallbacks(this@ActivitySetElementUI)
                this.layoutManager = LinearLayoutManager(this.context)
                this.itemAnimator = DefaultItemAnimator().apply {
                    // With change animations off, an item that gets new data redraws in place
                    // instead of cross-fading.
                    supportsChangeAnimations = false
                }
                this.clipToPadding = false
                // Because clipToPadding is off, this 44dp padding lets the last items scroll up
                // clear of the bottom bar instead of shrinking the visible area.
                bottomPadding = dip(44)
            }.lparams(matchParent, matchParent) {
                topMargin = dip(56)
                // The 68dp margin keeps the list above the bottom bar; with noBottomBar the list
                // runs to the bottom of the screen.
                bottomMargin = if(noBottomBar) 0 else dip(68)
            }
            // Added after the list so it draws on top of it; the trailing lambda is the back
            // action, forwarded to callback.onBack.
            toolbar = ToolbarSetElementUI(context, canDelete) {
                callback.onBack()
            }
            addView(toolbar.rootView)
            frameLayout {
                background = roundDrawable {
                    color = Color.WHITE
                    cornerRadius = dip(30f)
                    elevation = dip(10f)
                    shadowOffsetX = 0f
                    // Zero offsets spread the 10dp shadow evenly around the pill instead of
                    // casting it to one side.
                    shadowOffsetY = 0f
                }
                ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                    setBorderSize(0f)
                    setCornerRadius(dip(30f))
                    // Hidden whenever noBottomBar is set, which is also when the list's bottom
                    // margin drops to 0.
                    visibility = if (!noBottomBar) View.VISIBLE else View.GONE
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        if(canDelete) {
                            textView {
                                // Borderless ripple background taken from the theme
                                val array = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackgroundBorderless))
                                // Index 0 is the only attribute requested, and 0 is the fallback
                                // if the theme lacks it; the array is recycled before its id is
                                // used.
                                val resourceId = array.getResourceId(0, 0)
                                array.recycle()
                                setBackgroundResource(resourceId)
                                minWidth = dip(50)
                                textAppearance = R.style.TextViewAppearance_Medium
                                textSizeDimen = R.dimen.font_size_large
                                gravity = Gravity.CENTER
                                textColorResource = R.color.red_light
                                textResource = R.string.page_element_delete
                                onClick {
                                    callback.onDelete()
                                }
                            }.lparams {
                                marginStart = padding
                            }
                        }
                        // The weighted zero-width space pushes the save button to the end, whether
                        // or not the delete button exists.
                        space().lparams(width = 0, weight = 1f)
                        textView {
                            background = rippleDrawable {
                                cornerRadius = dip(30f)
                                rippleColor = R.color.button_action2_state_color
                            }
                            minWidth = dip(128)
                            maxWidth = dip(200)
                            textAppearance = R.style.TextViewAppearance_Medium
                            textSizeDimen = R.dimen.font_size_large
                            gravity = Gravity.CENTER
                            textResource = R.string.page_element_save
                            textColor = Color.WHITE
                            // Stays disabled until saveEnabledState reports true; the listener
                            // below updates isEnabled on each change.
                            isEnabled = false
                            saveEnabledState.addListener { _, enabled ->
                                isEnabled = enabled
                            }
                            onClick {
                                callback.onSave()
                            }
                        }.lparams(wrapContent, dip(56))
                    }.lparams {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.START
                    }
                }.lparams(matchParent, dip(88)) {
                    leftMargin = largePadding
                    rightMargin = largePadding
                }
            }.lparams(matchParent, wrapContent) {
                // The negative margins push this frame 10dp past the left, right and bottom edges,
                // so with the 24dp inner margins the pill sits 14dp from each side.
                leftMargin = -dip(10)
                rightMargin = -dip(10)
                bottomMargin = -dip(10)
                gravity = Gravity.BOTTOM
            }
            // Overlay that swallows touches while the screen is locked
            lytLock = frameLayout {
                isClickable = true
                isVisible = false
            }.lparams(matchParent, matchParent)
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    var originalElement : PageElementWithItems? = null
    var pageElement : PageElementWithItems? = null
    var tempFile: File? = null

    fun setLockVisible(isVisible: Boolean) {
        lytLock.isVisible = isVisible
    }
    /**
     * These fields are assigned inside rootView's initializer, so they are set once construction
     * finishes; reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var scrollView: ObservableScroll
    private lateinit var toolbar: ToolbarSetElementUI
    private lateinit var lytLock: FrameLayout
}
