/*
 * Builds a bottom sheet in code that offers an app update. A full-size root holds a backdrop view
 * and a rounded card, and the card holds an optional picture, a title, a description and a row
 * with cancel and install buttons. The card is attached to the root with a
 * LockableBottomSheetBehavior, which getBehavior hands to BottomSheetUI. The backdrop, the cancel
 * button and the image callback all act on that behavior. onHidden finishes the host activity, so
 * hiding the sheet also closes the screen.
 */
package com.norletor.mahak.view.other.notif

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.o_2
import androidx.coordinatorlayout.widget.CoordinatorLayout

import base.SheetRootLayout

import colors.setTextColorRes

import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior

import dimens.dp
import dimens.dpF

import drawable.roundDrawable

import extensions.finishActivity
import extensions.onClick
import extensions.onTap

import logging.logError

import no.b_2
import no.c_2
import no.h_2

import text.setFont
import text.setTextRes

import update.installUri

import views.addSpace

class SheetNewVersionAppUI(
    context: Context,
    title: String?,
    desc: String?,
    picUrl: String?
) : BottomSheetUI(context) {

    /**
     * The backdrop and button handlers, the image callback and getBehavior all use this one
     * instance. It is created before any view so the lambdas below can capture it.
     */
    private var behavior: LockableBottomSheetBehavior<View>

    val root: SheetRootLayout

    init {
        val dp_16: Int = context.dp(16)
        val dp_24: Int = context.dp(24)

        behavior = LockableBottomSheetBehavior<View>().apply {
            J(true)
            I = false
            H = false
            I(true)
            L(5)
            z(BottomSheetUI.SheetCallback())
        }

        val layout = SheetRootLayout(oo.a_2.d(context, 0))
        // Posted, so the call runs on a later pass of the UI thread's queue, after init has
        // finished building the views.
        layout.post { behavior.L(3) }

        // Tapping outside the card hides the sheet.
        val backdrop = b_2.a_6.invoke(oo.a_2.d(oo.a_2.c(layout), 0)) as View
        backdrop.isSoundEffectsEnabled = false
        backdrop.onClick { behavior.L(5) }
        oo.a_2.b(layout, backdrop)
        SheetRootLayout.applyLayoutParams(backdrop)

        val card = no.a_2.a_6.invoke(oo.a_2.d(oo.a_2.c(layout), 0)) as h_2
        card.background = card.roundDrawable {
            radius(card.context.dpF(25.0f))
            colorRes(R.color.background)
        }
        // The card is clickable but has no handler, so taps on the card are taken by it and do not
        // reach the backdrop behind it.
        card.isSoundEffectsEnabled = false
        card.isClickable = true
        card.setPadding(dp_24, dp_24, dp_24, dp_24)

        val image = b_2.e_4.invoke(oo.a_2.d(oo.a_2.c(card), 0)) as ImageView
        // With a null picUrl no load starts and the image view is added empty. Otherwise picUrl is
        // set on the request built here, and the request is handed to imageLoader.
        if (picUrl != null) {
            val imageLoader = r3.a_2.g(image.context)
            val builder = b4.h_2.a_2(image.context)
            builder.c = picUrl
            builder.g(image)
            // Expands the sheet once the picture is shown.
            builder.h(object : d4.a_2 {
                override fun c(drawable: Drawable) {
                    // The drawable is applied first. The behavior call is then posted so it runs
                    // after the new image is in place.
                    image.setImageDrawable(drawable)
                    image.post { behavior.L(3) }
                }

                override fun d(drawable: Drawable?) {}

                override fun e(drawable: Drawable?) {}
            })
            imageLoader.a(builder.a())
        }
        oo.a_2.b(card, image)
        image.layoutParams = LinearLayout.LayoutParams(-2, -2).apply { gravity = 1 }

        val titleView = b_2.h_4.invoke(oo.a_2.d(oo.a_2.c(card), 0)) as TextView
        o_2.a0(titleView, R.style.TextViewAppearance_Title_Bold)
        titleView.setFont(Typeface.DEFAULT_BOLD)
        titleView.text = title
        oo.a_2.b(card, titleView)
        h_2.a(titleView, -2, -2)

        val descView = b_2.h_4.invoke(oo.a_2.d(oo.a_2.c(card), 0)) as TextView
        descView.text = desc
        // A null or empty description removes the view from the layout, so it takes no space
        // between the title and the buttons.
        descView.visibility = if (!desc.isNullOrEmpty()) View.VISIBLE else View.GONE
        oo.a_2.b(card, descView)
        h_2.a(descView, -2, -2)

        val buttons = c_2.c_4.invoke(oo.a_2.d(oo.a_2.c(card), 0)) as h_2
        o_2.X(buttons, buttons.context.dp(8))

        val cancelButton = b_2.h_4.invoke(oo.a_2.d(oo.a_2.c(buttons), 0)) as TextView
        cancelButton.background = cancelButton.roundDrawable {
            radius(cancelButton.context.dpF(8.0f))
            colorRes(R.color.bg_item_state_color)
        }
        cancelButton.setTextRes(R.string.cancel)
        o_2.X(cancelButton, dp_16)
        o_2.e0(cancelButton, cancelButton.context.dp(4))
        cancelButton.onTap { hideSheet() }
        oo.a_2.b(buttons, cancelButton)
        h_2.a(cancelButton, -2, -2)

        h_2.b(buttons.addSpace(), 0, 1)

        val installButton = b_2.h_4.invoke(oo.a_2.d(oo.a_2.c(buttons), 0)) as TextView
        installButton.background = installButton.roundDrawable {
            radius(installButton.context.dpF(8.0f))
            colorRes(R.color.button_action7_state_color)
        }
        installButton.setTextColorRes(R.color.button_text_state_color)
        installButton.setTextRes(R.string.install)
        o_2.X(installButton, dp_16)
        o_2.e0(installButton, installButton.context.dp(4))
        installButton.onTap {
            // If installUri returns null, the tap does nothing. If startActivity throws, for
            // example because no app handles the VIEW intent, the error is logged instead of
            // crashing, and the sheet stays open.
            val uri = installUri(context)
            if (uri != null) {
                try {
                    context.startActivity(Intent("android.intent.action.VIEW").setData(uri))
                } catch (e: Throwable) {
                    logError(e)
                }
            }
        }
        oo.a_2.b(buttons, installButton)
        h_2.a(installButton, -2, -2)

        oo.a_2.b(card, buttons)
        buttons.layoutParams = LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp_24 }

        oo.a_2.b(layout, card)
        // Setting the behavior through the card's CoordinatorLayout params makes the card the view
        // that this behavior controls.
        card.layoutParams = CoordinatorLayout.LayoutParams(-1, -2).apply {
            setBehavior(this@SheetNewVersionAppUI.behavior)
        }

        oo.a_2.a(context, layout)
        layout.layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
        root = layout
    }

    override fun getContentView(): View {
        return root
    }

    override fun getBehavior(): BottomSheetBehavior<*> {
        return this.behavior
    }

    /**
     * When the sheet is hidden, the activity behind context is finished, so dismissing the sheet
     * also ends SheetNewVersionApp.
     */
    override fun onHidden() {
        finishActivity(context)
    }
}
