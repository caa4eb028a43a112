/*
 * Builds the full-screen editor for one page element as a single Anko frame: a scrolling list
 * under a toolbar, a rounded bottom bar with an optional add button and a save button, and an
 * overlay that blocks touches. Callers push state in through item, file and locked. Each change to
 * item or file recomputes dirtyState, which turns the save button on only when item differs from
 * its stored baseline or a file is set. Clicks leave through the callback, and the list's scroll
 * offset toggles the toolbar shadow.
 */
package com.norletor.mahak.module.school.ui.view.page.mng.element

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseItemView
import scroll.ObservableRecyclerView as ContentsCallbackList
import scroll.ScrollCallbacks
import scroll.ObservableRecyclerView as ToolbarContentsCallback
import drawables.rippleDrawable
import drawable.roundDrawable
import app.icons.Icons
import app.page.model.PageElement
import state.BooleanState
import com.norletor.mahak.R.dimen as Dimens
import res.TextStyles
import app.theme.ThemeColors
import extensions.onClick as onClickV
import com.norletor.mahak.module.school.ui.view.page.mng.ToolbarSetElementUI
import java.io.File
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.wrapContent
import pageelement.ElementPageActions as ElementCallback
import widget.RoundedFrameLayout

class ActivitySetElementUI// region Constructor
    (
    context: Context,
    isServerElement: Boolean,
    private val editing: Boolean,
    private val callback: ElementCallback,
) : BaseItemView(context), ScrollCallbacks {
    // endregion

    // region Variable
    lateinit var listItem: ToolbarContentsCallback
    // Tracks whether there are unsaved changes; the save button subscribes to it in init and
    // mirrors it as its enabled state.
    private val dirtyState = BooleanState()
    // Assigned inside init, so onScrollChanged and the locked setter can rely on it once
    // construction finishes.
    private lateinit var toolbar: ToolbarSetElementUI
    private lateinit var lytLock: View
    // Assigned exactly once in init to the built frame and returned by getRootView.
    private val rootView: View
    override fun getRootView() = rootView
    // endregion

    init {
        // region UI
        var smallPadding = context.dip(16)
        val mediumPadding = context.dip(24)
        rootView = context.frameLayout {
            backgroundColorResource = ThemeColors.low_a

            // The list fills the frame, but its 56 dp top margin keeps rows below the toolbar. Its
            // 68 dp bottom margin leaves room for the bottom bar, and drops to 0 for server
            // elements, whose bar is hidden.
            listItem = ankoView({ ContentsCallbackList(it) }, theme = 0) {
                // Registers this view so the list reports scroll offsets to onScrollChanged.
                setScrollViewCallbacks(this@ActivitySetElementUI)
                layoutManager = LinearLayoutManager(context)
                // With change animations off, an updated row is redrawn in place instead of
                // cross-fading.
                itemAnimator = DefaultItemAnimator().also { it.supportsChangeAnimations = false }
                clipToPadding = false
                // Because clipToPadding is false, rows scroll through this 44 dp padding instead
                // of being cut off at its edge.
                bottomPadding = dip(44)
            }.lparams(matchParent, matchParent) {
                topMargin = dip(56)
                bottomMargin = if (isServerElement) 0 else dip(68)
            }

            // Added after the list so it draws on top of it; its own action is forwarded to
            // onPickPages.
            toolbar = ToolbarSetElementUI(context, editing) { callback.onPickPages() }
            addView(toolbar.rootView)

            // The white bottom bar. The negative margins push it 10 dp past the left, right and
            // bottom edges of the frame.
            frameLayout {
                background = roundDrawable {
                    fillColor = Color.WHITE
                    topCornerRadius = dip(30f)
                    bottomCornerRadius = dip(10f)
                    strokeWidth = 0f
                    inset = 0
                }
                ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                    borderSize = 0f
                    cornerRadius = dip(30f)
                    // Hidden for server elements, which matches the list's zero bottom margin in
                    // that case.
                    visibility = if (isServerElement) View.GONE else View.VISIBLE

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        // The add button, which shows the refresh icon glyph, exists only in
                        // editing mode.
                        if (editing) {
                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                // Theme's selectable background for the borderless button
                                val attrs = this.context.obtainStyledAttributes(intArrayOf(R.attr.selectableItemBackground))
                                val resourceId = attrs.getResourceId(0, 0)
                                attrs.recycle()
                                setBackgroundResource(resourceId)
                                minWidth = dip(50)
                                textAppearance = TextStyles.regular
                                textSizeDimen = Dimens.icon_size
                                gravity = Gravity.CENTER
                                textColorResource = ThemeColors.iconColor
                                textResource = Icons.refresh

                                onClickV {
                                    callback.onAddClicked()
                                }
                            }.lparams {
                                marginStart = smallPadding
                            }
                        }
                        // Flexible gap pushing the next button to the end
                        space().lparams(0, 1, 1f)
                        ankoView({ AppCompatTextView(it) }, theme = 0) {
                            background = rippleDrawable {
                                cornerRadius = dip(30f)
                                color = ThemeColors.low
                            }
                            minWidth = dip(128)
                            maxWidth = dip(200)
                            textAppearance = TextStyles.regular
                            textSizeDimen = Dimens.icon_size
                            gravity = Gravity.CENTER
                            textResource = Icons.eye
                            textColor = Color.WHITE
                            // Starts disabled until dirtyState first reports a change.
                            isEnabled = false

                            // Keeps isEnabled in step with every later value of dirtyState.
                            dirtyState.onChanged { _, enabled ->
                                isEnabled = enabled
                            }

                            onClickV {
                                callback.onSaveClicked()
                            }
                        }.lparams(wrapContent, dip(56))
                    }.lparams(matchParent, wrapContent) {
                        gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    }
                }.lparams(matchParent, dip(88)) {
                    horizontalMargin = mediumPadding
                }
            }.lparams(matchParent, wrapContent) {
                horizontalMargin = -dip(10)
                bottomMargin = -dip(10)
                gravity = Gravity.BOTTOM
            }

            // Added last so it lies above every other child. While visible, being clickable makes
            // it consume the touches meant for the views beneath.
            lytLock = frameLayout {
                isClickable = true
                visibility = View.GONE
            }.lparams(matchParent, matchParent)

        }.apply {
            // Gives the root layout params so a parent can add it without further setup.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
        // endregion

    }

    // region Property
    @set:JvmName("putItem") var item: PageElement? = null
        set(value) {
            field = value
            baseItem = value?.copy()
            updateDirtyState()
        }

    // The snapshot that updateDirtyState compares item against.
    private var baseItem = null as PageElement?

    @set:JvmName("putFile") var file = null as File? // Model
        set(value) {
            field = value
            updateDirtyState()
        }

    // Shows or hides the touch-blocking overlay.
    @set:JvmName("putLocked") var locked = false // UI
        set(value) {
            field = value
            lytLock.visibility = if (value) View.VISIBLE else View.GONE
        }

    // endregion

    // region Implementation
    override fun onScrollChanged(scrollY: Int) {
        // The shadow appears as soon as the list leaves the top. At scrollY 0 it is hidden again.
        toolbar.setShadowVisible(scrollY > 0)
    }

    override fun onDownMotionEvent() = Unit

    // The property setters are renamed to putItem, putFile and putLocked on the JVM, which lets
    // these plain setter methods exist beside them without a signature clash.
    fun setItem(value: PageElement?) { item = value }
    fun setFile(value: File?) { file = value }
    fun setLocked(value: Boolean) { locked = value }

    fun updateDirtyState() {
        // For example, an unchanged item with file null gives false. Setting any file gives true
        // until file is set back to null.
        dirtyState.value = item != baseItem || file != null
    }
    // endregion
}
