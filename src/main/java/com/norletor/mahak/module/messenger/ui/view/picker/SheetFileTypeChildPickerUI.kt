/*
 * Builds the file type bottom sheet in code with Anko: a full-screen backdrop plus a centered card
 * holding a close icon and five labeled icon buttons in two rows. Each button passes a fixed
 * integer code to the pick callback the caller supplies, and the hosting screen turns that code
 * into its result. The card's layout params carry the behavior created by the base class, so the
 * coordinator layout moves the card as a bottom sheet. A posted call then expands the sheet once
 * the view is queued for layout.
 */
package com.norletor.mahak.module.messenger.ui.view.picker

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import drawables.rippleDrawable
import localization.R as LocalizationR
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import uikit.R as UiR
import extensions.setOnClick
import util.setOnTap
import drawables.setRadius

class SheetFileTypeChildPickerUI(context: Context, pickCallback: (Int) -> Unit) :
    SheetFileTypePickerUI(context, pickCallback) {

    private lateinit var rootLayout: ViewGroup
    /**
     * Root coordinator layout, built once in init and returned by getView. The base-class init has
     * already run, so behavior exists when it is attached below.
     */
    private val sheetView: View

    override fun getView(): View = sheetView


    init {

        // Gap between each button's icon and its label.
        val outerPadding = context.dip(4)
        // Each icon is drawn 96dp wide (btnSize) by 80dp tall (btnColumnSize).
        val btnSize = context.dip(96)
        val btnColumnSize = context.dip(80)
        // Card width is the screen width less 26dp, capped at 334dp. At density 2.625 on a 1080px
        // screen, 1080 - 68 = 1012 is compared with 876, so the card is 876px. At density 1.5 on a
        // 480px screen, 480 - 39 = 441 is smaller than 501, so the card is 441px.
        val screenWidth = context.resources.displayMetrics.run {
            minOf(widthPixels - context.dip(26), context.dip(334))
        }

        sheetView = context.coordinatorLayout {
            // Posted so the state change runs after the sheet view is attached and queued for
            // layout, moving it from the hidden state set in the base class to expanded.
            post { expandSheet() }

            // Full-size area behind the sheet; tapping it hides the sheet
            view {
                // Click sound is off on the backdrop and on the card, so taps outside the buttons
                // are silent.
                isSoundEffectsEnabled = false
                setOnClick { hideSheet() }
            }.lparams(matchParent, matchParent)

            rootLayout = verticalLayout {
                isSoundEffectsEnabled = false
                // Clickable so taps on the card are consumed here and never fall through to the
                // backdrop underneath, which would hide the sheet.
                isClickable = true
                gravity = Gravity.CENTER_HORIZONTAL

                verticalLayout {
                    backgroundResource = UiR.drawable.bg_file_type_sheet
                    gravity = Gravity.CENTER_HORIZONTAL

                    imageView {
                        imageResource = UiR.drawable.ic_close
                        // Dismisses without calling the pick callback, so the host activity keeps
                        // its default cancelled result with no data.
                        setOnClick { dismiss() }
                    }.lparams(dip(32), dip(32)) {
                        gravity = Gravity.END
                        horizontalMargin = dip(10)
                        topMargin = dip(8)
                    }

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        verticalLayout {
                            // Each button gets a ripple background with 15dp corners, so the press
                            // feedback covers the icon and label together.
                            background = rippleDrawable { setRadius(dip(15f)) }
                            gravity = Gravity.CENTER_HORIZONTAL
                            // Codes are fixed per button, not by position: label 1, video 0, file
                            // 2, contact 4, image 3.
                            setOnTap { pickTypeOne(pickCallback) }

                            imageView {
                                imageResource = UiR.drawable.ic_file_type_label
                            }.lparams(btnSize, btnColumnSize)
                            ankoView(::AppCompatTextView, 0) {
                                textResource = LocalizationR.string.label
                                includeFontPadding = false
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = outerPadding
                            }
                        }.lparams(wrapContent, wrapContent) {
                            horizontalMargin = dip(12)
                        }

                        verticalLayout {
                            background = rippleDrawable { setRadius(dip(15f)) }
                            gravity = Gravity.CENTER_HORIZONTAL
                            setOnTap { pickTypeZero(pickCallback) }

                            imageView {
                                imageResource = UiR.drawable.ic_file_type_video
                            }.lparams(btnSize, btnColumnSize)
                            ankoView(::AppCompatTextView, 0) {
                                textResource = LocalizationR.string.video
                                includeFontPadding = false
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = outerPadding
                            }
                        }.lparams(wrapContent, wrapContent) {
                            horizontalMargin = dip(12)
                        }
                    }.lparams(wrapContent, wrapContent)

                    // Second row: file, contact and image, each with zero width, weight 1 and 6dp
                    // side margins, inside 10dp of row padding.
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        horizontalPadding = dip(10)

                        verticalLayout {
                            background = rippleDrawable { setRadius(dip(15f)) }
                            gravity = Gravity.CENTER_HORIZONTAL
                            setOnTap { pickTypeTwo(pickCallback) }

                            imageView {
                                imageResource = UiR.drawable.ic_file_type_file
                            }.lparams(btnSize, btnColumnSize)
                            ankoView(::AppCompatTextView, 0) {
                                textResource = LocalizationR.string.file
                                includeFontPadding = false
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = outerPadding
                            }
                        }.lparams(0, wrapContent, 1f) {
                            horizontalMargin = dip(6)
                        }

                        verticalLayout {
                            background = rippleDrawable { setRadius(dip(15f)) }
                            gravity = Gravity.CENTER_HORIZONTAL
                            setOnTap { pickTypeFour(pickCallback) }

                            imageView {
                                imageResource = UiR.drawable.ic_file_type_contact
                            }.lparams(btnSize, btnColumnSize)
                            ankoView(::AppCompatTextView, 0) {
                                textResource = LocalizationR.string.contact
                                includeFontPadding = false
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = outerPadding
                            }
                        }.lparams(0, wrapContent, 1f) {
                            horizontalMargin = dip(6)
                        }

                        verticalLayout {
                            background = rippleDrawable { setRadius(dip(15f)) }
                            gravity = Gravity.CENTER_HORIZONTAL
                            setOnTap { pickTypeThree(pickCallback) }

                            imageView {
                                imageResource = UiR.drawable.ic_file_type_image
                            }.lparams(btnSize, btnColumnSize)
                            ankoView(::AppCompatTextView, 0) {
                                textResource = LocalizationR.string.image
                                includeFontPadding = false
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = outerPadding
                            }
                        }.lparams(0, wrapContent, 1f) {
                            horizontalMargin = dip(6)
                        }
                    }.lparams(wrapContent, wrapContent) {
                        // 28dp above the second row and 50dp below it, which forms the bottom gap
                        // of the card.
                        topMargin = dip(28)
                        bottomMargin = dip(50)
                    }
                }.lparams(screenWidth, wrapContent)
            }.lparams(matchParent, wrapContent) {
                // Qualified with the class name because inside this block a bare behavior names
                // the CoordinatorLayout params' own property. This line hands the base class's
                // behavior to the coordinator.
                behavior = this@SheetFileTypeChildPickerUI.behavior
            }
        }.apply {
            // Explicit match-parent params so the root fills whatever container receives it.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, matchParent)
        }
    }


    private fun expandSheet() {
        // 3 is BottomSheetBehavior's expanded state.
        behavior.state = 3
    }

    /**
     * The pickType helpers only forward a constant to the callback. The callback is passed in as a
     * parameter because the base class keeps its copy private.
     */
    private fun pickTypeZero(pickCallback: (Int) -> Unit) {
        pickCallback.invoke(0)
    }

    private fun pickTypeOne(pickCallback: (Int) -> Unit) {
        pickCallback.invoke(1)
    }

    private fun pickTypeTwo(pickCallback: (Int) -> Unit) {
        pickCallback.invoke(2)
    }

    private fun pickTypeThree(pickCallback: (Int) -> Unit) {
        pickCallback.invoke(3)
    }

    private fun pickTypeFour(pickCallback: (Int) -> Unit) {
        pickCallback.invoke(4)
    }
}
