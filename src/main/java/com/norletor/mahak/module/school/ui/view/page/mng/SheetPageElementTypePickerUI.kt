/*
 * Builds a bottom sheet in code that lists content element types and reports the one tapped. The
 * init block first creates a LockableBottomSheetBehavior that starts hidden. It then attaches the
 * behavior to a rounded column inside a CoordinatorLayout and posts a switch to expanded, so the
 * sheet opens once it is laid out. A full-screen view behind the column hides the sheet when
 * tapped, and each row calls pickCallback with its Int type without closing anything. When the
 * sheet is hidden, onHidden finishes the hosting Activity if the context is one.
 */
package com.norletor.mahak.module.school.ui.view.page.mng

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import base.ColorResIds
import app.base.ui.DimenResIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import extensions.onClick
import extensions.onClick as onItemClick
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import helpers.ColorHelper
import drawables.rippleDrawable
import drawables.rippleRadius
import drawable.roundDrawable
import app.page.model.ContentItem
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import app.config.AppConfig2
import app.base.ui.StringResourceIds

/**
 * Bottom sheet with one row for each entry of ContentItem.AllowedTypes.INSTANCE.types. Tapping a row only
 * passes its type to pickCallback and does not close the sheet, so the callback decides what
 * follows.
 */
class SheetPageElementTypePickerUI(
    context: Context,
    private val pickCallback: (contentItemType: Int) -> Unit
) : BottomSheetUI(context) {
    /**
     * Created first in init because the hide view's click handler, the posted expand and the
     * column's layout params all refer to it; getSheetBehavior returns it.
     */
    private var behavior: LockableBottomSheetBehavior<View>
    private lateinit var contentLayout: ViewGroup
    private val rootView: View

    init {
        // Pixel sizes from dip: spacingTwoDp (8dp) is each row's top and bottom margin, and
        // spacingOneDp (24dp) is the column padding, row side padding and label start margin. The
        // 56dp value is the row height and the 40dp value is the icon square.
        val spacingTwoDp = context.dip(8)
        val spacingOneDp = context.dip(24)
        val bottomSheetIconSizeDp = context.dip(56)
        val bottomSheetContentSizeDp = context.dip(40)

        behavior = LockableBottomSheetBehavior<View>().apply {
            isHideable = true
            isFitToContents = false
            skipCollapsed = false
            isDraggable = true
            // 5 is BottomSheetBehavior.STATE_HIDDEN, so the sheet starts out of view; isHideable
            // is set above first because the hidden state is refused when the sheet is not
            // hideable.
            state = 5
            addBottomSheetCallback(SheetCallback())
        }

        val root = context.coordinatorLayout {
            // Posting defers the change to 3 (STATE_EXPANDED) until the coordinator is attached
            // and laid out, so the behavior moves a measured sheet from hidden to expanded.
            post { behavior.state = 3 }

            // Full-screen view behind the column: a tap outside the sheet sets the state to
            // hidden.
            view {
                isSoundEffectsEnabled = false
                onClick { behavior.state = 5 }
            }.lparams(matchParent, matchParent)

            contentLayout = verticalLayout {
                background = roundDrawable {
                    cornerRadius = dip(25f)
                    color = ThemeResIds.sheetBackground
                }
                isSoundEffectsEnabled = false
                // Clickable so that taps on the column's padding and background are consumed here
                // and do not fall through to the hide view underneath.
                isClickable = true
                setPadding(spacingOneDp, spacingOneDp, spacingOneDp, spacingOneDp)
                gravity = Gravity.CENTER_HORIZONTAL

                // Rows are at most 296dp wide and leave 64dp of screen width free; at a 360dp
                // screen both limits give 296dp, while at 320dp the row shrinks to 256dp.
                val maxCardWidth = minOf(
                    dip(296),
                    context.resources.displayMetrics.widthPixels - dip(64)
                )

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    // One row per allowed type, in list order; an empty list leaves only the
                    // padded column.
                    ContentItem.AllowedTypes.INSTANCE.types.forEach { type ->
                        linearLayout {
                            background = rippleDrawable {
                                rippleRadius = dip(15f)
                                color = ThemeResIds.itemRipple
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            horizontalPadding = spacingOneDp
                            // Only reports the type; the sheet stays open, so the caller has to
                            // close it or finish the screen.
                            onItemClick {
                                pickCallback(type)
                            }

                            imageView {
                                // Types 0 and 4 share one icon, and any type outside 0 to 4 gets
                                // the fallback icon, so unknown types still render a row.
                                imageResource = when (type) {
                                    0 -> ImageResourceIds.resElementPrimary
                                    1 -> ImageResourceIds.resElementSecondary
                                    2 -> ImageResourceIds.resBookOpen
                                    3 -> ImageResourceIds.resElementTertiary
                                    4 -> ImageResourceIds.resElementPrimary
                                    else -> ImageResourceIds.resElementFallback
                                }
                            }.lparams(bottomSheetContentSizeDp, bottomSheetContentSizeDp)

                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textSizeDimen = DimenResIds.itemLabelSize
                                textColorResource = ColorResIds.itemLabel
                                // Unknown types reuse the default element label; for example, type
                                // 7 shows the fallback icon with the elementDefault text.
                                textResource = when (type) {
                                    0 -> StringResourceIds.elementDefault
                                    1 -> StringResourceIds.elementSecondary
                                    2 -> StringResourceIds.article
                                    3 -> StringResourceIds.challenge
                                    4 -> StringResourceIds.exercise
                                    else -> StringResourceIds.elementDefault
                                }
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = spacingOneDp
                            }
                        }.lparams(maxCardWidth, bottomSheetIconSizeDp) {
                            verticalMargin = spacingTwoDp
                        }

                        // A 5dp tinted divider follows only the type 0 row, and is left out
                        // entirely when AppConfig2.appName equals the YARESTAN brand label.
                        if (AppConfig2.appName != AppConfig2.AppBrand.YARESTAN.label && type == 0) {
                            ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                                backgroundResource = ImageResourceIds.resDivider
                                supportBackgroundTintList = ColorStateList.valueOf(
                                    ColorHelper.defaultTextColor(this.context, ThemeResIds.dividerTint)
                                )
                            }.lparams(matchParent, dip(5))
                        }
                    }
                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(40)
                    bottomMargin = dip(18)
                }
            }.lparams(matchParent, wrapContent) {
                // Placing the behavior in the column's CoordinatorLayout params is what lets the
                // coordinator drag, expand and hide this column.
                behavior = this@SheetPageElementTypePickerUI.behavior
            }
        }
        // The root is built without a parent to supply layout params, so it is given params that
        // fill whatever it is placed in.
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)

        rootView = root
    }

    override fun getRootView(): View = rootView
    override fun getSheetBehavior(): BottomSheetBehavior<*> = behavior

    /**
     * Finishes the hosting screen with its exit transition when the context is an Activity; for
     * any other context nothing happens.
     */
    override fun onHidden() {
        (context as? Activity)?.finishAfterTransition()
    }

    override fun dismissSheet() = close()
}
