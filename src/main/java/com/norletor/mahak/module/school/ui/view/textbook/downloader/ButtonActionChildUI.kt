/*
 * Builds a square download button in code and maps each ButtonState to an icon, a fill colour and
 * the progress indicator that is visible. The init block works out the child sizes from size and
 * shadowRadius, builds two nested frame layouts, and stores the icon, wave view, progress bar,
 * fill drawable and inner layout in fields that the state methods then change. The base class
 * calls applyStateBasic or applyStateFull on every state change and updateProgress on every
 * progress value. ProgressBarFactory creates the progress bar that ankoView adds.
 */
package com.norletor.mahak.module.school.ui.view.textbook.downloader

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.norletor.mahak.core.data.model.Attachment
import com.norletor.mahak.module.school.ui.view.textbook.downloader.ButtonActionUI.ButtonState
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import drawable.ShapeBuilder
import drawable.shapeDrawable
import drawable.rr
import drawable.bottomOffset
import drawable.setStrokeWidth
import extensions.attrColor
import extensions.onClick
import extensions.themeColor
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import school.model.Textbook
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.view
import wave.WaveProgressView

class ButtonActionChildUI(
    context: Context,
    onClickButton: (ButtonState, Textbook, Attachment, ButtonActionUI) -> Unit,
    size:Int,
    shadowRadius:Float
) : ButtonActionUI(
    context,
    onClickButton
) {

    /**
     * Assigned once in init and returned by getRootView, which the base class uses to show or hide
     * the whole button.
     */
    private val rootView : View

    /**
     * These fields are assigned inside the layout builder in init, so the state methods can only
     * run after construction has finished.
     */
    private lateinit var imgIcon : AppCompatImageView
    private lateinit var waveView : WaveProgressView
    private lateinit var progressBar : MaterialProgressBar
    private lateinit var bgIcon : android.graphics.drawable.GradientDrawable
    private lateinit var lyt : ViewGroup

    override fun getRootView(): View = rootView

    init {

        // Sizes are taken from the area inside the shadow on both sides. For example, size 100 and
        // shadowRadius 5 give ss 90, iconSize 71, iconS2 35 and ssS2 76, because toInt truncates
        // 71.1, 35.5 and 76.5.
        val ss = size - (2* shadowRadius)
        val iconSize = ((ss * 0.79f)).toInt()
        val iconS2 = ((iconSize * 0.5f)).toInt()
        val ssS2 = ((ss * 0.85f)).toInt()

        // The outer frame holds one inner frame of the same size, centred. That inner frame
        // receives the clicks and holds every visual child.
        rootView = context.frameLayout {
            frameLayout {
                // The white background uses shadowRadius as its corner radius and has no stroke.
                background = shapeDrawable {
                    solidColor = Color.WHITE
                    rr = shadowRadius
                    setStrokeWidth(0f)
                    bottomOffset = 4f
                }
                // Clicks go to the base class, which passes the current state on to the owner's
                // callback.
                onClick { onButtonClick() }
                // The drawable is kept in a field so that each state can recolour it with setColor
                // and then redraw it with invalidateSelf.
                bgIcon = shapeDrawable {
                    strokeColor = ThemeResIds.colorPrimary
                }
                // A FrameLayout stacks its children in the order they are added. This plain view
                // draws the fill behind the progress views, and the icon is added last so it draws
                // on top.
                view {
                    background = bgIcon
                }.lparams(iconSize,iconSize) {
                    gravity = Gravity.CENTER
                }
                // The progress bar starts hidden. Only PENDING and EXTRACTING show it. The
                // indeterminate drawable set here replaces the one the factory installed.
                progressBar = ankoView(ProgressBarFactory(2f, true, 0f, false), 0) {
                    indeterminateDrawable = IndeterminateProgressDrawable(context, 1.5f, true, 0f, true)
                    indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
                    visibility = View.GONE
                }.lparams(ssS2, ssS2) {
                    gravity = Gravity.CENTER
                }
                // The wave starts hidden. Only DOWNLOADING shows it, and updateProgress sets its
                // fill level.
                waveView = ankoView({ WaveProgressView(it) }, 0) {
                    visibility = View.GONE
                    behindWaveColor = attrColor(ThemeResIds.waveBehindColor)
                    frontWaveColor = attrColor(ThemeResIds.waveFrontColor)
                    shapePadding = dip(4f).toFloat()
                    borderWidth = 0f
                    shape = WaveProgressView.Shape.CIRCLE
                    isHideText = true
                }.lparams(iconSize, iconSize) {
                    gravity = Gravity.CENTER
                }
                // The icon is half of iconSize, so it sits inside the coloured area.
                imgIcon = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                }.lparams(iconS2, iconS2) {
                    gravity = Gravity.CENTER
                }
            }.apply {
                // The inner layout is kept so that the states can turn clicking off and on.
                lyt = this
            }.lparams(size, size) {
                gravity = Gravity.CENTER
            }
        }.apply {
            // Gives the root its size × size layout params before any parent adds it.
            layoutParams = ViewGroup.MarginLayoutParams(size, size)
        }
    }

    /**
     * Used for textbooks with several attachments. NEED_TO_PAY shows the lock. Every other state,
     * including IDLE and DOWNLOADING, shows the downloaded icon with no progress indicator.
     */
    override fun applyStateBasic(state: ButtonState) {
        when(state){
            ButtonState.NEED_TO_PAY->{
                bgIcon.setColor(context.themeColor(ThemeResIds.colorSecondary))
                bgIcon.invalidateSelf()
                imgIcon.imageResource = ImageResourceIds.icLock
                waveView.visibility = View.GONE
                // Resetting the wave and setting it to 0 means a later DOWNLOADING state starts
                // from an empty wave.
                waveView.reset()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
            else->{
                imgIcon.imageResource = ImageResourceIds.icDownloaded
                bgIcon.setColor(context.themeColor(ThemeResIds.colorSecondary))
                bgIcon.invalidateSelf()
                waveView.visibility = View.GONE
                waveView.reset()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }
        }
    }

    /**
     * Used for textbooks with a single attachment. It gives each of the six states its own look.
     */
    override fun applyStateFull(state: ButtonState) {
        when(state){

            ButtonState.NEED_TO_PAY->{
                bgIcon.setColor(context.themeColor(ThemeResIds.colorSecondary))
                bgIcon.invalidateSelf()
                imgIcon.imageResource = ImageResourceIds.icLock
                waveView.visibility = View.GONE
                waveView.reset()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }

            ButtonState.IDLE -> {
                bgIcon.setColor(context.themeColor(ThemeResIds.colorPrimary))
                bgIcon.invalidateSelf()
                imgIcon.imageResource = ImageResourceIds.icDownload
                waveView.visibility = View.GONE
                waveView.reset()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }

            // The wave is hidden but not reset here, so its last level stays. The spinner runs in
            // indeterminate mode.
            ButtonState.PENDING -> {
                imgIcon.imageResource = ImageResourceIds.icCancel
                bgIcon.setColor(context.themeColor(ThemeResIds.colorSecondary))
                bgIcon.invalidateSelf()
                waveView.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                progressBar.setMaterialIndeterminate(true)
                lyt.isEnabled = true
            }

            // The wave is started without a reset, and its level comes only from later
            // updateProgress calls.
            ButtonState.DOWNLOADING -> {
                imgIcon.imageResource = ImageResourceIds.icCancel
                bgIcon.setColor(context.themeColor(ThemeResIds.colorSecondary))
                bgIcon.invalidateSelf()
                progressBar.visibility = View.GONE
                waveView.visibility = View.VISIBLE
                waveView.start()
                lyt.isEnabled = true
            }

            ButtonState.EXTRACTING -> {
                // Clicks are turned off first, so the download cannot be acted on while
                // extracting. The icon is cleared so that only the progress bar is shown.
                lyt.isEnabled = false
                imgIcon.setImageDrawable(null)
                bgIcon.setColor(context.themeColor(ThemeResIds.colorSecondary))
                bgIcon.invalidateSelf()
                waveView.visibility = View.GONE
                waveView.reset()
                waveView.progress = 0
                progressBar.visibility = View.VISIBLE
                // The bar is switched to determinate mode so that updateProgress can fill it.
                if(progressBar.isMaterialIndeterminate){
                    progressBar.setMaterialIndeterminate(false)
                }
            }

            ButtonState.DOWNLOADED -> {
                imgIcon.imageResource = ImageResourceIds.icDownloaded
                bgIcon.setColor(context.themeColor(ThemeResIds.colorSecondary))
                bgIcon.invalidateSelf()
                waveView.visibility = View.GONE
                waveView.reset()
                waveView.progress = 0
                progressBar.visibility = View.GONE
                lyt.isEnabled = true
            }

        }
    }

    /**
     * In DOWNLOADING, a fraction is scaled to a whole percent, so 0.425 becomes 42. In EXTRACTING,
     * the fraction goes to the progress bar unchanged. Values arriving in any other state are
     * ignored.
     */
    override fun updateProgress(state: ButtonState, progress: Float) {
        when(state){
            ButtonState.DOWNLOADING -> {
                waveView.progress = (progress * 100).toInt()
            }
            ButtonState.EXTRACTING -> {
                progressBar.setProgress(progress)
            }
            else -> {

            }
        }
    }

    // Creates a progress bar with an indeterminate drawable built from the given settings
    class ProgressBarFactory(
        private val width : Float,
        private val isCircular : Boolean,
        private val offset : Float,
        private val isReversed : Boolean
    ) : (Context) -> MaterialProgressBar{
        /**
         * Each call creates a new bar with an indeterminate drawable built from the constructor
         * settings, and turns off intrinsic padding.
         */
        override fun invoke(it: Context): MaterialProgressBar = MaterialProgressBar(it).also { view->
            view.indeterminateDrawable = IndeterminateProgressDrawable(
                it,
                width,
                isCircular,
                offset,
                isReversed
            )
            view.useIntrinsicPadding = false
        }
    }

}
