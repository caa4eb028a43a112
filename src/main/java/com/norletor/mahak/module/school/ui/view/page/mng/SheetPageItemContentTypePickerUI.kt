/*
 * Builds a bottom sheet that lists content action ids, each with an icon and a label, and hands
 * the tapped Long id to pickCallback. Construction follows the element type picker: a
 * LockableBottomSheetBehavior starts hidden, is attached to a rounded column inside a
 * CoordinatorLayout, and a posted call expands it after layout. A full-screen view beneath the
 * column hides the sheet when tapped. The owner shows getSheetView and must close the sheet from
 * its callback; once hidden, onHidden finishes an Activity context.
 */
package com.norletor.mahak.module.school.ui.view.page.mng

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import base.ColorResIds
import app.base.ui.DimenResIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import extensions.onClick
import extensions.onClick as onItemClick
import com.norletor.mahak.core.data.model.Action
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import drawables.rippleDrawable
import drawables.rippleRadius
import drawable.roundDrawable
import app.page.model.ContentItem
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
import app.base.ui.StringResourceIds

/**
 * Bottom sheet with one row per id in ContentItem.ActionTypeIds.INSTANCE.ids. Tapping a row passes that
 * Long id to pickCallback, which also has to close the sheet.
 */
class SheetPageItemContentTypePickerUI(
    context: Context,
    private val pickCallback: (actionId: Long) -> Unit
) : BottomSheetUI(context) {

    private var behavior: LockableBottomSheetBehavior<View>
    private lateinit var contentLayout: ViewGroup
    private val rootView: View

    init {
        val spacingTwoDp = context.dip(8)
        val spacingOneDp = context.dip(24)
        val bottomSheetIconSizeDp = context.dip(56)
        val bottomSheetContentSizeDp = context.dip(40)

        behavior = LockableBottomSheetBehavior<View>().apply {
            isHideable = true
            isFitToContents = false
            skipCollapsed = false
            isDraggable = true
            // State 5 (STATE_HIDDEN) is accepted only because isHideable is set before it; the
            // sheet begins out of view.
            state = 5
            addBottomSheetCallback(SheetCallback())
        }

        val root = context.coordinatorLayout {
            // Expanding to 3 (STATE_EXPANDED) is posted so that it applies after the coordinator
            // has been attached and measured.
            post { behavior.state = 3 }

            // Any tap outside the column lands on this view and drops the sheet back to hidden.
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
                // Consumes clicks on the column itself so that they never reach the hide view.
                isClickable = true
                setPadding(spacingOneDp, spacingOneDp, spacingOneDp, spacingOneDp)
                gravity = Gravity.CENTER_HORIZONTAL

                // For example, a 600dp-wide screen gives min(296, 536) = 296dp rows, and a 340dp
                // screen gives 276dp.
                val maxCardWidth = minOf(
                    dip(296),
                    context.resources.displayMetrics.widthPixels - dip(64)
                )

                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL

                    // Rows appear in the order of ids, and each row captures its own actionId for
                    // its click handler.
                    ContentItem.ActionTypeIds.INSTANCE.ids.forEach { actionId ->
                        linearLayout {
                            background = rippleDrawable {
                                rippleRadius = dip(15f)
                                color = ThemeResIds.itemRipple
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            horizontalPadding = spacingOneDp
                            // The callback must close the sheet itself; the activity's callback
                            // sets the result and then calls close.
                            onItemClick {
                                pickCallback(actionId)
                            }

                            imageView {
                                // Ids are compared by value with ==; an id that matches none of
                                // LESSON, CAMPAIGN or CONTENT shows the content icon.
                                imageResource = when {
                                    actionId == Action.LESSON.id -> ImageResourceIds.resBookOpen
                                    actionId == Action.CAMPAIGN.id -> ImageResourceIds.resFlagCheckered
                                    actionId == Action.CONTENT.id -> ImageResourceIds.resContent

                                    else -> ImageResourceIds.resContent
                                }
                            }.lparams(bottomSheetContentSizeDp, bottomSheetContentSizeDp)

                            ankoView({ AppCompatTextView(it) }, theme = 0) {
                                textSizeDimen = DimenResIds.itemLabelSize
                                textColorResource = ColorResIds.itemLabel
                                // LESSON is labelled article, CAMPAIGN challenge and CONTENT
                                // exercise; any other id also reads exercise, so it looks like a
                                // CONTENT row apart from its id.
                                textResource = when {
                                    actionId == Action.LESSON.id -> StringResourceIds.article
                                    actionId == Action.CAMPAIGN.id -> StringResourceIds.challenge
                                    actionId == Action.CONTENT.id -> StringResourceIds.exercise
                                    else -> StringResourceIds.exercise
                                }
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = spacingOneDp
                            }
                        }.lparams(maxCardWidth, bottomSheetIconSizeDp) {
                            verticalMargin = spacingTwoDp
                        }
                    }
                }.lparams(matchParent, wrapContent) {
                    topMargin = dip(40)
                    bottomMargin = dip(18)
                }
            }.lparams(matchParent, wrapContent) {
                // Putting the behavior in the column's params lets the CoordinatorLayout run drag,
                // expand and hide on it.
                behavior = this@SheetPageItemContentTypePickerUI.behavior
            }
        }
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)

        rootView = root
    }

    /**
     * Not an override: the hosting activity passes this view to setContentView.
     */
    fun getSheetView(): View = rootView
    override fun getSheetBehavior(): BottomSheetBehavior<*> = behavior

    /**
     * Only an Activity context is finished, with its exit transition; for other contexts the sheet
     * just stays hidden.
     */
    override fun onHidden() {
        (context as? Activity)?.finishAfterTransition()
    }

    override fun dismissSheet() = close()
}
