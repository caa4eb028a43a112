/*
 * Builds this lesson screen in code and drives it from ObservableState values, each bound in init
 * to the visibility, text or enabled state of its views. setLesson chooses one of three modes by
 * comparing the lesson's times with the current epoch seconds. The pre-start mode shows a start
 * notice, the time range and a shrinking progress bar. The running mode shows the title, the
 * description, a remaining-time clock and the live button. The ended mode shows only the ended
 * message. One TimeCounter is shared by the two timed modes: each resets it and replaces its
 * listeners, so only one mode's tick logic runs. The pre-start mode hands over to the running mode
 * at the start time, and the running mode calls onEndLesson when its time runs out.
 */
package com.norletor.mahak.view.school.lesson.notif

import app.config.ResourceIds
import app.notif.NotifClassroom
import extensions.colorOf
import extensions.includeUI
import extensions.onClick
import state.*
import state.ObservableState
import state.FloatState as ReadState
import base.BaseItemView
import drawable.roundDrawable
import app.log.AppLogger
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import res.ColorIds
import app.base.ui.ImageResourceIds
import app.config.StyleIds
import layout.LayoutFactory
import layout.ViewFactory as LinearLayoutFactory
import layout.ViewFactory
import viewdsl.applyBackgroundColorRes as backgroundColorResource
import org.jetbrains.anko.dip
import layout.applyHorizontalMargin as horizontalMargin
import layout.applyImageResource as imageResource
import dsl.matchParent
import layout.textAppearance
import layout.applyTextColor as textColor
import layout.applyTextResource as textResource
import layout.layoutChild as sizeChild
import dsl.wrapContent
import com.norletor.mahak.module.school.ui.view.AvatarTootakUI
import app.helper.TimeCounter
import app.helper.TimeHelper
import internals.ContextHelper
import ir.afraapps.widget.progressbar.IndeterminateHorizontalProgressDrawable
import ir.afraapps.widget.progressbar.IndeterminateProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import ir.afraapps.widget.progressbar.ProgressBarStyles
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale
import progress.MaterialProgressDrawable as ProgressDrawable

/**
 * goToLive receives the lesson held when the live button is clicked. onEndLesson is called once,
 * from a tick, when a running lesson reaches its end time.
 */
class NotifLessonStateUI(
    context: Context,
    goToLive: (NotifClassroom) -> Unit,
    private val onEndLesson: () -> Unit
) : BaseItemView(context) {
    /**
     * Read at click time by the live button, so a later setLesson changes which lesson goToLive
     * gets. While it is null, clicks do nothing.
     */
    private var currentLesson: NotifClassroom? = null
    private val teacherState = ObservableState<String?>()
    private val titleState = ObservableState<String?>()
    private val descState = ObservableState<String?>()
    private val startTextState = ObservableState<String?>()
    private val timeState = ObservableState<String?>()
    /**
     * The fraction of the pre-start wait still left, set only by showCountdown's ticks. It is
     * greater than 1 while the start is further away than preStartMinutes. Any value above 0 shows
     * the progress frame.
     */
    private val progressState = ReadState()
    /**
     * The running lesson's remaining time as HH:MM:SS. A non-empty value shows both the countdown
     * text and the live button, so the button appears only after the first running-mode tick.
     */
    private val countdownState = ObservableState<String?>()
    /**
     * True only in the ended mode, where it shows the lesson-ended text.
     */
    private val showState = BooleanState()
    /**
     * Backs isFetchingLink. True disables the live button and its icon and shows the spinner
     * inside the button.
     */
    private val loadingState = BooleanState()
    /**
     * Shared by showLesson and showCountdown. Each one resets it and clears its listeners before
     * adding its own, so the two tick handlers never both run.
     */
    private val ticker = TimeCounter(1000L)
    private val root: View
    override fun getRoot(): View = root
    private val ctx: Context get() = context

    /**
     * Delegated to loadingState, so setting this property updates every loading binding right
     * away.
     */
    var isFetchingLink: Boolean by loadingState

    init {
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val widthF = width.toFloat()
        // The header height and most of the column's top offset. For example, a 1080 px wide
        // screen gives (0.238 × 1080).toInt() = 257 px.
        val avatarPadding = (0.238f * widthF).toInt()
        val avatarSize = context.dip(118)
        // The width of the live button and its icon: the screen width minus 80dp, capped at 280dp.
        // At density 3 on a 720 px wide screen, min(720 − 240, 840) = 480 px.
        val resizableCircleSize = Math.min(width - context.dip(80), context.dip(280))

        val rootFrame = LayoutFactory.frameLayout().invoke(ContextHelper.wrapContext(context, 0))
        rootFrame.backgroundColorResource(ColorIds.screenBackground)

        // Create Header
        val headerImage = ViewFactory.imageView().invoke(
            ContextHelper.wrapContext(ContextHelper.contextOf(rootFrame), 0)
        )
        headerImage.imageResource(ImageResourceIds.headerImage)
        ContextHelper.addChild(rootFrame, headerImage)
        rootFrame.sizeChild(headerImage, matchParent(), avatarPadding)

        val bottomImage = ViewFactory.imageView().invoke(
            ContextHelper.wrapContext(ContextHelper.contextOf(rootFrame), 0)
        )
        bottomImage.imageResource(ImageResourceIds.bottomImage)
        ContextHelper.addChild(rootFrame, bottomImage)
        // The height of the bottom image, which is pinned to the bottom edge. A 1080 px wide
        // screen gives 812 px.
        val circleSize = (0.752f * widthF).toInt()
        val bottomParams = FrameLayout.LayoutParams(matchParent(), circleSize)
        bottomParams.gravity = Gravity.BOTTOM
        bottomImage.layoutParams = bottomParams

        val column = LinearLayoutFactory.verticalLayout().invoke(
            ContextHelper.wrapContext(ContextHelper.contextOf(rootFrame), 0)
        )
        column.gravity = Gravity.CENTER_HORIZONTAL

        val avatar = AvatarTootakUI(context)
        // The avatar follows teacherState. updateLesson writes the teacher's avatar value, or null
        // when there is no lesson or no teacher.
        teacherState.bind { _, value -> avatar.avatar = value }
        column.includeUI(avatar) {
            this.width = avatarSize
            this.height = avatarSize
        }

        val titleView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        titleView.textAppearance(StyleIds.appText)
        titleView.textSize = 14f
        titleView.textColor(Color.BLACK)
        titleView.visibility = View.GONE
        // Each text state hides its view when the value is null or empty. Clearing a state to null
        // removes that line from the column.
        titleState.bind { _, value ->
            titleView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            titleView.text = value
        }
        ContextHelper.addChild(column, titleView)
        val titleParams = LinearLayout.LayoutParams(wrapContent(), wrapContent())
        titleParams.topMargin = column.context.dip(22)
        titleParams.horizontalMargin(column.context.dip(24))
        titleView.layoutParams = titleParams

        val descView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        descView.textAppearance(StyleIds.appText)
        descView.textSize = 16f
        descView.textColor(Color.WHITE)
        descView.gravity = Gravity.CENTER
        descView.visibility = View.GONE
        descState.bind { _, value ->
            descView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            descView.text = value
        }
        ContextHelper.addChild(column, descView)
        val descParams = LinearLayout.LayoutParams(wrapContent(), wrapContent())
        descParams.topMargin = column.context.dip(4)
        descParams.horizontalMargin(column.context.dip(24))
        descView.layoutParams = descParams

        val startTextView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        startTextView.textAppearance(StyleIds.appText)
        startTextView.textSize = 16f
        startTextView.textColor(Color.WHITE)
        startTextView.visibility = View.GONE
        startTextState.bind { _, value ->
            startTextView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            startTextView.text = value
        }
        ContextHelper.addChild(column, startTextView)
        val startTextParams = LinearLayout.LayoutParams(wrapContent(), wrapContent())
        startTextParams.topMargin = column.context.dip(22)
        startTextParams.horizontalMargin(column.context.dip(24))
        startTextView.layoutParams = startTextParams

        val timeView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        timeView.textAppearance(StyleIds.appText)
        timeView.textSize = 16f
        timeView.textColor(Color.BLACK)
        timeView.gravity = Gravity.CENTER
        timeView.visibility = View.GONE
        timeState.bind { _, value ->
            timeView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
            timeView.text = value
        }
        ContextHelper.addChild(column, timeView)
        val timeParams = LinearLayout.LayoutParams(wrapContent(), wrapContent())
        timeParams.topMargin = column.context.dip(4)
        timeParams.horizontalMargin(column.context.dip(24))
        timeView.layoutParams = timeParams

        // Rounded frame holding the countdown progress bar
        val progressFrame = LayoutFactory.frameLayout().invoke(
            ContextHelper.wrapContext(ContextHelper.contextOf(column), 0)
        )
        // A white pill with a black 4dp stroke around the bar. The binding below shows it only
        // while progressState is above 0, which happens only in the pre-start mode.
        progressFrame.background = progressFrame.roundDrawable {
            radius(progressFrame.context.dip(80f))
            color(Color.WHITE)
            strokeWidth(progressFrame.context.dip(4f))
            strokeColor(Color.BLACK)
        }
        progressFrame.visibility = View.GONE
        progressState.bind { _, value ->
            progressFrame.visibility = if (value > 0f) View.VISIBLE else View.GONE
        }
        val progressColor = progressFrame.colorOf(ColorIds.progressColor)
        val progressWarningColor = progressFrame.colorOf(ColorIds.progressWarningColor)
        // The progress binding recolors this same drawable object, casting it to GradientDrawable,
        // so the bar's fill can switch between the normal and warning colors.
        val progressLayer = progressFrame.roundDrawable { color(progressColor) }
        val horizontalBarFactory: (Context) -> MaterialProgressBar = {
            val bar = MaterialProgressBar(it, null, ProgressBarStyles.HORIZONTAL)
            bar.indeterminateDrawable = IndeterminateHorizontalProgressDrawable(it)
            bar.setUseIntrinsicPadding(false)
            bar
        }
        val progressBar = horizontalBarFactory(
            ContextHelper.wrapContext(ContextHelper.contextOf(progressFrame), ProgressBarStyles.HORIZONTAL)
        )
        // Puts the bar in determinate mode and drops the indeterminate drawable, so only the
        // layered progressDrawable below is drawn.
        progressBar.setMaterialIndeterminate(false)
        progressBar.isIndeterminate = false
        progressBar.setUseIntrinsicPadding(false)
        progressBar.indeterminateDrawable = null
        val backgroundLayer = progressBar.roundDrawable { color(Color.WHITE) }
        val secondaryLayer = progressBar.roundDrawable { }
        // Three layers: a white background, an empty secondary layer and the colored progress
        // fill.
        val layers = ProgressDrawable(backgroundLayer, secondaryLayer, progressLayer)
        progressBar.progressDrawable = layers
        progressBar.max = 100
        // Maps the fraction onto the 0–100 scale with +1 before truncation. For example, 0.5 → 51,
        // 0.2 → 21 and 0.004 → 1. Any value of 0.2 or less uses the warning color.
        progressState.bind { _, value ->
            // Switch to the warning color once 20% or less of the time is left
            (progressLayer as android.graphics.drawable.GradientDrawable).setColor(if (value > 0.2f) progressColor else progressWarningColor)
            progressLayer.invalidateSelf()
            // The animated setProgress overload exists only from API 24. Older devices set
            // progress without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress((value * 100 + 1f).toInt(), true)
            } else {
                progressBar.progress = (value * 100 + 1f).toInt()
            }
        }
        ContextHelper.addChild(progressFrame, progressBar)
        val progressBarParams = FrameLayout.LayoutParams(
            progressFrame.context.dip(132),
            progressFrame.context.dip(20)
        )
        progressBarParams.gravity = Gravity.CENTER
        progressBar.layoutParams = progressBarParams
        ContextHelper.addChild(column, progressFrame)
        val progressFrameParams = LinearLayout.LayoutParams(column.context.dip(140), column.context.dip(28))
        progressFrameParams.topMargin = column.context.dip(58)
        progressFrame.layoutParams = progressFrameParams

        val countdownView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        countdownView.textAppearance(StyleIds.appText)
        countdownView.textSize = 14f
        countdownView.textColor(Color.BLACK)
        countdownView.visibility = View.GONE
        countdownState.bind { _, value ->
            countdownView.text = value
            countdownView.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        ContextHelper.addChild(column, countdownView)
        val countdownParams = LinearLayout.LayoutParams(wrapContent(), wrapContent())
        countdownParams.topMargin = column.context.dip(16)
        countdownView.layoutParams = countdownParams

        val liveButton = LayoutFactory.frameLayout().invoke(
            ContextHelper.wrapContext(ContextHelper.contextOf(column), 0)
        )
        liveButton.visibility = View.GONE
        // The live button uses the same condition as the countdown text, so it is visible only
        // while a running lesson's clock is shown.
        countdownState.bind { _, value ->
            liveButton.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        loadingState.bind { _, value -> liveButton.isEnabled = !value }
        // Disabled while loading through the binding above. Otherwise it forwards the current
        // lesson, if any, to goToLive.
        liveButton.onClick {
            val lesson = currentLesson
            if (lesson != null) {
                goToLive(lesson)
            }
        }

        val liveIcon = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(liveButton), 0), null, 0)
        liveIcon.setSupportBackgroundTintList(
            ResourcesCompat.getColorStateList(liveIcon.resources, ColorIds.liveButtonTint, null)
        )
        loadingState.bind { _, value -> liveIcon.isEnabled = !value }
        ContextHelper.addChild(liveButton, liveIcon)
        liveButton.sizeChild(liveIcon, resizableCircleSize, liveButton.context.dip(62))

        val liveText = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(liveButton), 0))
        liveText.textAppearance(StyleIds.appText)
        liveText.textSize = 20f
        liveText.includeFontPadding = false
        liveText.textResource(ResourceIds.goLive)
        ContextHelper.addChild(liveButton, liveText)
        val liveTextParams = FrameLayout.LayoutParams(wrapContent(), wrapContent())
        liveTextParams.gravity = Gravity.CENTER
        liveTextParams.bottomMargin = liveButton.context.dip(3)
        liveTextParams.rightMargin = liveButton.context.dip(3)
        liveText.layoutParams = liveTextParams

        val spinnerFactory: (Context) -> MaterialProgressBar = {
            val bar = MaterialProgressBar(it)
            bar.indeterminateDrawable = IndeterminateProgressDrawable(it, 2.0f, true, 0.0f, false)
            bar.setUseIntrinsicPadding(false)
            bar
        }
        // A small indeterminate spinner at the button's end edge, shown only while loadingState is
        // true.
        val liveProgress = spinnerFactory(ContextHelper.wrapContext(ContextHelper.contextOf(liveButton), 0))
        liveProgress.visibility = View.GONE
        loadingState.bind { _, value ->
            liveProgress.visibility = if (value) View.VISIBLE else View.GONE
        }
        ContextHelper.addChild(liveButton, liveProgress)
        val liveProgressParams = FrameLayout.LayoutParams(liveButton.context.dip(32), liveButton.context.dip(32))
        liveProgressParams.horizontalMargin(liveButton.context.dip(16))
        liveProgressParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        liveProgress.layoutParams = liveProgressParams
        ContextHelper.addChild(column, liveButton)
        val liveButtonParams = LinearLayout.LayoutParams(resizableCircleSize, column.context.dip(62))
        liveButtonParams.topMargin = column.context.dip(20)
        liveButton.layoutParams = liveButtonParams

        val endedView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        endedView.textAppearance(StyleIds.appText)
        endedView.textSize = 20f
        endedView.visibility = View.GONE
        endedView.textResource(ResourceIds.lessonEnded)
        showState.bind { _, value ->
            endedView.visibility = if (value) View.VISIBLE else View.GONE
        }
        ContextHelper.addChild(column, endedView)
        val endedParams = LinearLayout.LayoutParams(wrapContent(), wrapContent())
        endedParams.topMargin = column.context.dip(24)
        endedView.layoutParams = endedParams

        ContextHelper.addChild(rootFrame, column)
        val columnParams = FrameLayout.LayoutParams(matchParent(), wrapContent())
        // Places the column just below the header image: avatarPadding plus 10dp.
        columnParams.topMargin = avatarPadding + rootFrame.context.dip(10)
        column.layoutParams = columnParams

        // attachRoot runs first, and then the root gets match-parent layout params before being
        // kept as root.
        ContextHelper.attachRoot(context, rootFrame)
        rootFrame.layoutParams = ViewGroup.LayoutParams(matchParent(), matchParent())
        root = rootFrame
    }

    /**
     * Sets the built root as the Activity's content. The cast requires the constructor's context
     * to be an Activity.
     */
    fun attach(): NotifLessonStateUI = apply { (context as android.app.Activity).setContentView(root) }

    /**
     * Stores the lesson before updating, so the live button and the chosen mode always refer to
     * the same lesson.
     */
    fun setLesson(lesson: NotifClassroom?) {
        this.currentLesson = lesson
        updateLesson(lesson)
    }

    /**
     * Halts ticking and removes all tick listeners. A later setLesson with a timed lesson adds a
     * listener again and restarts the ticker.
     */
    fun stopTicker() {
        ticker.stop(); ticker.clearListeners()
    }

    /**
     * Checks are made in order. A null lesson clears everything, including the teacher. A positive
     * preStartMinutes with a start still ahead selects the pre-start mode. An end still ahead
     * selects the running mode. Otherwise the lesson has ended. For example, with start 1000, end
     * 4600 and preStartMinutes 10, the time 900 gives pre-start, 2000 gives running and 5000 gives
     * ended.
     */
    private fun updateLesson(lesson: NotifClassroom?) {
        if (lesson == null) {
            teacherState.set(null as String?)
            clearLessonStates()
            showState.set(false)
            return
        }
        val teacher = lesson.teacher
        teacherState.set(if (teacher != null) teacher.avatar else null)
        val currentTime: Long = TimeHelper.instance.epochSeconds()
        AppLogger.debug("current system:" + System.currentTimeMillis() + ", current time:" + currentTime + ", start time:" + lesson.startTime + ", end time:" + lesson.endTime)
        val preTime = lesson.preStartMinutes
        // When preStartMinutes is null or 0, a lesson whose start is still ahead skips the
        // pre-start mode and goes straight to the running mode.
        if (preTime != null && preTime > 0L && lesson.startTime > currentTime) {
            showCountdown(lesson)
            return
        }
        if (lesson.endTime > currentTime) {
            showLesson(lesson)
            return
        }
        // In the ended mode the teacher avatar set above stays visible next to the ended message.
        clearLessonStates()
        showState.set(true)
    }

    /** Stops the ticker and empties the lesson's texts, progress and countdown (the teacher stays). */
    private fun clearLessonStates() {
        ticker.stop()
        titleState.set(null as String?)
        descState.set(null as String?)
        startTextState.set(null as String?)
        timeState.set(null as String?)
        progressState.set(0f)
        countdownState.set(null as String?)
    }

    /**
     * Switches to the running mode. Setting progress to 0 hides the progress frame, and the
     * pre-start texts are cleared. The clock text appears only when the first tick sets
     * countdownState.
     */
    private fun showLesson(lesson: NotifClassroom) {
        showState.set(false)
        progressState.set(0f)
        startTextState.set(null as String?)
        timeState.set(null as String?)
        titleState.set(lesson.title)
        descState.set(lesson.description)
        ticker.reset(); ticker.clearListeners()
        ticker.addListener(object : TimeCounter.TickListener {
            override fun onTick(elapsed: Long) {
                // The remaining time in milliseconds, built from whole seconds. For example,
                // endTime − now = 3725 s gives 3 725 000 ms.
                val remaining = lesson.endTime * 1000 - TimeHelper.instance.epochSeconds() * 1000
                // When the time is up, it stops ticking and only notifies onEndLesson. It does not
                // switch this view to the ended mode itself.
                if (remaining <= 0L) {
                    ticker.stop()
                    onEndLesson()
                    return
                }
                val remainingF = remaining.toFloat()
                // For 3 725 000 ms, this gives hours 1, minutes 2 and seconds 5, shown as
                // 01:02:05. Hours are taken modulo 24, so 25 hours shows as 01:00:00.
                val text = String.format(
                    "%02d:%02d:%02d",
                    (remainingF / 3.6E6f % 24).toInt(),
                    (remainingF / 60000f % 60).toInt(),
                    (remainingF / 1000f % 60).toInt()
                )
                countdownState.set(text)
            }
        })
        ticker.start()
    }

    /**
     * Switches to the pre-start mode. The running-mode texts and clock are cleared, the start
     * notice and the "from … to …" range are shown, and progress is updated on each tick.
     */
    private fun showCountdown(lesson: NotifClassroom) {
        // Formats the epoch times as HH:mm using the formatter's default time zone. Locale.ENGLISH
        // keeps the digits Latin.
        val formatter: Format = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        showState.set(false)
        countdownState.set(null as String?)
        titleState.set(null as String?)
        descState.set(null as String?)
        startTextState.set(ctx.getString(ResourceIds.lessonStartsSoon))
        timeState.set(ctx.getString(ResourceIds.lessonTimeFrom) + "  "
            + formatter.format(lesson.startTime * 1000) + "  " +
                ctx.getString(ResourceIds.lessonTimeTo) + "  " +
                formatter.format(lesson.endTime * 1000) + "  ")
        // The length of the wait window in milliseconds, not an end time. For example, 10 minutes
        // gives 600 000. The !! relies on updateLesson having already checked that preStartMinutes
        // is non-null and positive.
        val endTime: Long = lesson.preStartMinutes!! * 60 * 1000L
        ticker.reset(); ticker.clearListeners()
        ticker.addListener(object : TimeCounter.TickListener {
            override fun onTick(elapsed: Long) {
                // The milliseconds left until the start, divided by the window for progress. With
                // 300 s left of a 10-minute window, 300 000 / 600 000 = 0.5, so the bar shows 51
                // in the normal color. With 60 s left, it shows 0.1 in the warning color.
                val diff = lesson.startTime * 1000 - TimeHelper.instance.epochSeconds() * 1000
                val diffF = diff.toFloat()
                AppLogger.debug("start time diff time:" + diff + ", progress:" + diffF / endTime)
                // At the start time, this stops the ticker and hands over to showLesson, which
                // resets the ticker and replaces this listener with the running-mode one.
                if (diff <= 0L) {
                    ticker.stop()
                    showLesson(lesson)
                    return
                }
                progressState.set(diffF / endTime)
            }
        })
        ticker.start()
    }
}

/**
 * Private aliases for NotifClassroom fields. The code treats startTime and endTime as epoch
 * seconds (it compares them with epochSeconds and multiplies them by 1000) and preStartMinutes as
 * minutes.
 */
private val NotifClassroom.startTime get() = startsTimeAte
private val NotifClassroom.endTime get() = expiresTimeAt
private val NotifClassroom.preStartMinutes get() = waitingTime
private val NotifClassroom.description get() = desc
