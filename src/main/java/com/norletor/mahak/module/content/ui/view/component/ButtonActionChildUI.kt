/*
 * Builds a circular action button entirely in code and repaints it for each ButtonActionState. The
 * init block stacks a shadowed frame, a colored disc, a ring progress bar, a wave progress view
 * and a centered icon, all sized from the outer size minus the shadow. The state methods change
 * the disc color, the icon, which progress view is visible and whether the frame is enabled.
 * applyProgress then feeds fractional values into whichever progress view the current state shows.
 * Clicks on the inner frame are forwarded to performClick.
 */
package com.norletor.mahak.module.content.ui.view.component

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import helpers.ColorHelper
import helpers.ViewHelper
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.view
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import drawable.ShapeBuilder
import drawable.circleDrawable
import com.norletor.mahak.module.content.ui.view.component.ButtonActionUI.ButtonActionState as State
import wave.WaveProgressView

/**
 * size is the full square side in pixels, including the shadow on both sides; shadowRadius is
 * subtracted twice to get the visible button diameter.
 */
class ButtonActionChildUI constructor(context: Context, onClickButton: (State, app.content.model2.Content, Long, com.norletor.mahak.core.data.model.Attachment, ButtonActionUI) -> Unit, size: Int, shadowRadius: Float) : ButtonActionUI(context, onClickButton) {
    private lateinit var waveView: WaveProgressView
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var bgIcon: android.graphics.drawable.GradientDrawable
    private lateinit var imgIcon: AppCompatImageView
    private lateinit var lyt: ViewGroup
    /**
     * Root view, assigned once in init and returned by getView.
     */
    @JvmField val view: View
    override fun getView() = view

    /**
     * Passed to ankoView as the constructor for the ring progress bar; intrinsic padding is turned
     * off so the ring fills its layout box instead of being inset.
     */
    class ProgressBarFactory(private val width: Float, private val cap: Boolean, private val offset: Float, private val reversed: Boolean) : (Context) -> MaterialProgressBar {
        override fun invoke(it: Context): MaterialProgressBar {
            val pb = MaterialProgressBar(it)
            val dr = IndeterminateProgressDrawable(it, width, cap, offset, reversed)
            pb.indeterminateDrawable = dr
            pb.setUseIntrinsicPadding(false)
            return pb
        }
    }

    init {
        // Button diameter without the shadow on both sides
        val innerSize = size - 2 * shadowRadius

        // Sizes are truncated by toInt, e.g. size 100 and shadowRadius 5 give innerSize 90, len
        // 71, lenIcon 35 and progressLen 76, so the ring sits slightly outside the disc.
        val len = (0.79f * innerSize).toInt()
        val lenIcon = (len * 0.5f).toInt()
        val progressLen = (innerSize * 0.85f).toInt()

        view = context.frameLayout {
            // Inner frame whose enabled flag the state methods toggle; EXTRACTING turns it off so
            // taps are ignored during extraction.
            lyt = frameLayout {
                background = circleDrawable {
                    setStrokeColor(Color.WHITE)
                    setRadius(shadowRadius)
                    setStrokeWidth(0f)
                    setShadowRadius(4f)
                }

                ViewHelper.setOnClick(this) { this@ButtonActionChildUI.performClick() }

                // Kept as a GradientDrawable so the state methods can recolor it in place with
                // setColor; the cast requires circleDrawable to produce that type.
                bgIcon = circleDrawable {
                    fillColorRes = ThemeResIds.idleIconBackground
                } as android.graphics.drawable.GradientDrawable

                // Plain view whose only job is to draw bgIcon as a centered len-sized disc.
                view {
                    background = bgIcon
                }.lparams(len, len) {
                    gravity = Gravity.CENTER
                }

                // The drawable set in this block replaces the one the factory created, so the ring
                // actually draws 1.5 wide and reversed, tinted white.
                progressBar = ankoView(ProgressBarFactory(2f, true, 0f, false), theme = 0) {
                    indeterminateDrawable = IndeterminateProgressDrawable(context, 1.5f, true, 0f, true)
                    indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                    visibility = View.GONE
                }.lparams(progressLen, progressLen) {
                    gravity = Gravity.CENTER
                }

                // Hidden until DOWNLOADING; wave colors come from theme attributes and the
                // percentage text is suppressed.
                waveView = ankoView({ WaveProgressView(it) }, theme = 0) {
                    visibility = View.GONE
                    val backgroundColor = ColorHelper.resolveColor(this, ThemeResIds.waveBehindColor)
                    behindWaveColor = backgroundColor
                    val waveColor = ColorHelper.resolveColor(this, ThemeResIds.waveFrontColor)
                    frontWaveColor = waveColor
                    shapePadding = dip(4f).toFloat()
                    borderWidth = 0f
                    shape = WaveProgressView.Shape.CIRCLE
                    isHideText = true
                }.lparams(len, len) {
                    gravity = Gravity.CENTER
                }

                // Added last so the icon draws above the disc and both progress views.
                imgIcon = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                }.lparams(lenIcon, lenIcon) {
                    gravity = Gravity.CENTER
                }
            }.lparams(size, size) {
                gravity = Gravity.CENTER
            }
        }.apply {
            // Fixes the root at size by size before it is attached to any parent.
            layoutParams = ViewGroup.MarginLayoutParams(size, size)
        }
    }

    /**
     * NEED_TO_PAY gets the pay icon and every other state falls back to the downloaded look; both
     * branches hide and reset the progress views and re-enable the frame.
     */
    override fun applyMultiState(state: State) {
        when (state) {
            State.NEED_TO_PAY -> {
                bgIcon.setColor(ColorHelper.getColor(lyt.context, ThemeResIds.iconBackground))
                bgIcon.invalidateSelf()
                imgIcon.imageResource = ImageResourceIds.needToPayIcon

                waveView.visibility = View.GONE
                // Stopping and zeroing here means a later DOWNLOADING starts the wave from empty.
                waveView.stop()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
            else -> {
                imgIcon.imageResource = ImageResourceIds.downloadedIcon
                bgIcon.setColor(ColorHelper.getColor(lyt.context, ThemeResIds.iconBackground))
                bgIcon.invalidateSelf()

                waveView.visibility = View.GONE
                waveView.stop()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
        }
    }

    /**
     * value is a fraction; DOWNLOADING scales it to a whole percent for the wave, e.g. 0.427
     * becomes 42, while EXTRACTING passes it unscaled to the ring, and other states ignore it.
     */
    override fun applyProgress(state: State, value: Float) {
        when (state) {
            State.DOWNLOADING -> waveView.setProgress((value * 100).toInt())
            State.EXTRACTING -> progressBar.setProgress(value)
            else -> {}
        }
    }

    /**
     * Each state fully sets the icon, disc color, progress visibility and enabled flag, so states
     * can be applied in any order without leftovers from the previous one.
     */
    override fun applySingleState(state: State) {
        when (state) {
            State.NEED_TO_PAY -> {
                bgIcon.setColor(ColorHelper.getColor(lyt.context, ThemeResIds.iconBackground))
                bgIcon.invalidateSelf()
                imgIcon.imageResource = ImageResourceIds.needToPayIcon

                waveView.visibility = View.GONE
                waveView.stop()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
            State.IDLE -> {
                bgIcon.setColor(ColorHelper.getColor(lyt.context, ThemeResIds.idleIconBackground))
                bgIcon.invalidateSelf()
                imgIcon.imageResource = ImageResourceIds.idleIcon

                waveView.visibility = View.GONE
                waveView.stop()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
            // PENDING shows the ring spinning indeterminately; the wave is only hidden, not
            // stopped or reset.
            State.PENDING -> {
                imgIcon.imageResource = ImageResourceIds.downloadingIcon
                bgIcon.setColor(ColorHelper.getColor(lyt.context, ThemeResIds.iconBackground))
                bgIcon.invalidateSelf()

                waveView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                progressBar.setMaterialIndeterminate(true)
                lyt.isEnabled = true
            }
            // The wave is started without resetting progress, so values already delivered through
            // applyProgress are kept.
            State.DOWNLOADING -> {
                imgIcon.imageResource = ImageResourceIds.downloadingIcon
                bgIcon.setColor(ColorHelper.getColor(lyt.context, ThemeResIds.iconBackground))
                bgIcon.invalidateSelf()
                progressBar.visibility = View.GONE
                waveView.visibility = View.VISIBLE
                waveView.start()
                lyt.isEnabled = true
            }
            State.EXTRACTING -> {
                lyt.isEnabled = false
                // The icon is cleared so only the ring shows extraction progress.
                imgIcon.setImageDrawable(null)
                bgIcon.setColor(ColorHelper.getColor(lyt.context, ThemeResIds.iconBackground))
                bgIcon.invalidateSelf()
                waveView.visibility = View.GONE
                waveView.stop()
                waveView.progress = 0
                progressBar.visibility = View.VISIBLE
                // Switch to determinate progress for extraction
                if (progressBar.isMaterialIndeterminate) progressBar.setMaterialIndeterminate(false)
            }
            // Same reset of both progress views as IDLE, with the downloaded icon and the active
            // disc color.
            State.DOWNLOADED -> {
                imgIcon.imageResource = ImageResourceIds.downloadedIcon
                bgIcon.setColor(ColorHelper.getColor(lyt.context, ThemeResIds.iconBackground))
                bgIcon.invalidateSelf()
                waveView.visibility = View.GONE
                waveView.stop()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
        }
    }
}
