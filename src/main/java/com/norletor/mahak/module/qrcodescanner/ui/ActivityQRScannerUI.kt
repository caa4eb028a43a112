/*
 * Builds the camera scanner screen in code as a full-screen frame with the camera preview
 * underneath and an overlay view stacked on top. The frame is built once in the init block. The
 * preview and the overlay are exposed so that callers can bind a camera to the preview and show
 * the overlay later, and getRoot returns the frame.
 */
package com.norletor.mahak.module.qrcodescanner.ui

import androidx.camera.view.PreviewView
import base.BaseItemView
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import layouts.ContainerView
import layout.ViewFactory
import org.jetbrains.anko.matchParent
import internals.ContextHelper
import qrscanner.OverlayView

class ActivityQRScannerUI(
    context: Context,
) : BaseItemView(context) {

    private val rootView: View
    lateinit var previewView: PreviewView
    lateinit var overlayView: OverlayView

    init {
        val root = ViewFactory.frameLayout(ContextHelper.wrapContextIfNeeded(context, 0)) as ContainerView
        previewView = PreviewView(context).apply {
            // FIT_CENTER scales the camera image to fit wholly inside the view, so it may be
            // letterboxed rather than cropped.
            scaleType = PreviewView.ScaleType.FIT_CENTER
        }
        root.addView(
            previewView,
            FrameLayout.LayoutParams(matchParent, matchParent).apply {
                gravity = Gravity.CENTER
            }
        )
        overlayView = OverlayView(context)
        // The overlay is added after the preview, so the frame draws it on top. INVISIBLE hides it
        // while it is still measured and laid out, ready to be shown.
        overlayView.visibility = View.INVISIBLE
        root.addView(overlayView, FrameLayout.LayoutParams(matchParent, matchParent))
        ContextHelper.addViewToContext(context, root)
        root.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        rootView = root
    }

    override fun getRoot(): View = rootView
}
