/*
 * Builds the view tree of a progress dialog: a white circle with a thick stroke that holds an
 * icon, a title and a percentage label, with a MaterialProgressBar stacked on top of it in the
 * same outer frame and both centred. The circle's side comes from the smaller screen dimension,
 * and the bar is made pad5 larger on each axis so that it extends just past the circle. Callers
 * attach rootLayout and then drive it through the three setters. All three lateinit views are
 * assigned inside init, so the setters work as soon as construction returns.
 */
package com.norletor.mahak.core.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.R
import androidx.core.content.ContextCompat
import dimens.DpConverter
import drawable.circleDrawable
import ir.afraapps.gviews.progressbar.IndeterminateProgressDrawable
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import base.MembersView
import kotlin.math.min

/*
Dialog Layout:
    FrameLayout
        FrameLayout
            LinearLayout
                ImageView
                TextView
                TextView
        MaterialProgressBar
 */
class DialogProgressUI(context: Context) : MembersView(context) {

    override fun getRootView(): View = rootLayout

    // Layout
    val rootLayout: FrameLayout
    lateinit var titleText: TextView
    lateinit var messageText: TextView
    lateinit var progressBar: MaterialProgressBar

    init {
        val pad5 = DpConverter.toPx(context, 5)
        // Example: on a 1080x1920 screen, min gives 1080, and 1080 / 1.8 = 600 px; toInt truncates
        // any fraction.
        val size = (min(context.resources.displayMetrics.widthPixels, context.resources.displayMetrics.heightPixels) / 1.8f).toInt()
        // The children overlap in this frame, and the progress bar is added after the circle, so
        // it draws over it.
        rootLayout = context.frameLayout {
            frameLayout {
                background = circleDrawable {
                    // As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
                    color = -1
                    strokeColorRes(R.color.blueGray1)
                    strokeWidth = DpConverter.toPxFloat(context, 8f)
                }
                padding = DpConverter.toPx(context, 8)
                verticalLayout {
                    gravity = Gravity.CENTER_HORIZONTAL
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        imageResource = R.drawable.ic_vector_progress_72
                    }
                    // The title shows painting_uploading until setProgress replaces it.
                    titleText = textView {
                        textAppearance = R.style.TextViewAppearance
                        textResource = R.string.painting_uploading
                        textSize = 17f
                        padding = DpConverter.toPx(context, 8)
                    }.lparams(wrapContent, wrapContent)
                    // This label stays empty until setProgressFraction is first called.
                    messageText = textView {
                        textAppearance = R.style.TextViewAppearance
                        textSize = 17f
                        textColorResource = R.color.colorPrimary
                    }.lparams(wrapContent, wrapContent)
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER
                }
            }.lparams(size, size) {
                // These margins widen the wrap-content root by 24dp on each side and make it 48dp
                // taller at the top and bottom than the circle.
                horizontalMargin = DpConverter.toPx(context, 24)
                verticalMargin = DpConverter.toPx(context, 48)
                gravity = Gravity.CENTER
            }
            progressBar = ankoView({ MaterialProgressBar(it) }, 0) {
                indeterminateDrawable = IndeterminateProgressDrawable(context, 1.8f, true, 0f, true)
                indeterminateDrawable.setTint(ContextCompat.getColor(context, R.color.colorPrimary))
                useIntrinsicPadding = false
            }.lparams(size + pad5, size + pad5) {
                gravity = Gravity.CENTER
            }
        }
        // The root is created without a parent, so it is given explicit wrap-content parameters
        // here.
        rootLayout.layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
    }

    // What the progress dialog shows: a spinning or a filling ring, the title, the percentage.
    fun setIndeterminate(indeterminate: Boolean) {
        progressBar.isIndeterminate = indeterminate
    }

    /**
     * This takes a string resource, and it changes only the title, never the bar.
     */
    fun setProgress(titleRes: Int) {
        titleText.setText(titleRes)
    }

    /**
     * The fraction is shown truncated rather than rounded: 0.456 becomes 45.6, which toInt turns
     * into "45%".
     */
    fun setProgressFraction(fraction: Float) {
        progressBar.setProgress(fraction)
        messageText.text = "${(fraction * 100).toInt()}%"
    }
}
