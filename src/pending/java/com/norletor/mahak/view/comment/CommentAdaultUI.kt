/*
 * Builds the comment-entry panel in code: a thin shadow strip above an opaque panel that holds a
 * rating block, a hidden reply header and a rounded input box. The input box is one frame that
 * stacks a text field, a recording-indicator row and a recorded-voice row, all kept clear of a
 * small send/mic button frame pinned to its bottom-end corner. Each view the base class works with
 * is handed to it through inherited fields such as replyLayout, inputField, recordingLayout,
 * voiceLayout, sendButton and micButton. Star ratings go through RatingCallback to the same
 * callback. Everything is built once in init, and getRootView returns the outer container.
 */
package com.norletor.mahak.view.comment

import dimens.DpConverter
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import colors.ColorResolver
import com.norletor.mahak.R
import com.norletor.mahak.module.player.VoiceControlView
import com.norletor.mahak.module.widget.seekbar.SeekBarWaveformView
import com.norletor.mahak.view.content.RateAdaultUI
import internals.ViewInternals
import format.StringFormatter
import graphics.DrawableBuilders
import listeners.IndexedClickListener
import listeners.TaggedClickListener
import dsl.CustomViewFactories
import no.FrameContainer
import no.LinearContainer
import layouts.ViewFactories
import dsl.ViewGroupFactories
import params.LayoutParamsHelpers
import properties.ViewProperties
import res.ResourceColors

/**
 * visibleUI only controls whether the rating block is shown; the block is built and added either
 * way, so rateUI is set whichever value is passed.
 */
class CommentAdaultUI(
    context: android.content.Context,
    callback: CommentUI.CommentCallback,
    visibleUI: Boolean
) : CommentUI(context, callback) {

    lateinit var rateUI: RateAdaultUI
    /**
     * Outermost layout, holding the shadow strip and the panel; it is assigned as the last step of
     * init and returned by getRootView.
     */
    val rootLayout : android.widget.LinearLayout

    init {
        // Each value comes from its argument, not its name: padding_10 is from 8, padding_15 from
        // 16, padding_30 from 32 and padding_35 from 42, and the comments below use these argument
        // values.
        val padding_10 = DpConverter.dip(context, 8)
        val padding_15 = DpConverter.dip(context, 16)
        val padding_30 = DpConverter.dip(context, 32)
        val padding_35 = DpConverter.dip(context, 42)
        val radius_twins = DpConverter.dipFloat(context, 8f)

        val outerLayout = CustomViewFactories.VERTICAL_LAYOUT.invoke(ViewInternals.wrapContext(context, 0))

        // A clickable, focusable container takes the touches that land on empty parts of the
        // panel, so they do not reach views drawn behind it.
        outerLayout.isClickable = true
        outerLayout.isFocusable = true

        // =========================
        // Shadow Overlay
        // =========================

        val shadow = ViewFactories.VIEW.invoke(
            ViewInternals.wrapContext(ViewInternals.getContext(outerLayout), 0)
        )
        // A strip 6 dp high and as wide as the parent, added first so it sits above the panel in
        // this vertical layout.
        ViewProperties.setBackgroundResource(shadow, R.drawable.bg_shadow_top)
        ViewInternals.addView(outerLayout, shadow)
        LinearContainer.applyLayoutParams(
            shadow,
            ViewGroup.LayoutParams.MATCH_PARENT,
            DpConverter.dip(outerLayout.context, 6)
        )

        // =========================
        // Root UI
        // =========================

        val root = CustomViewFactories.VERTICAL_LAYOUT.invoke(
            ViewInternals.wrapContext(ViewInternals.getContext(outerLayout), 0)
        )

        // Fully opaque colour (alpha FF), so whatever lies under the panel does not show through;
        // the shadow strip keeps its own drawable.
        ViewProperties.setBackgroundColor(root, 0xFFFEFBFF.toInt())

        // Clipping is off here, on the input box and on the button frame, so the 100 dp mic button
        // can draw beyond its 32 dp frame; turning clipping back on at any of these levels would
        // crop it.
        root.clipChildren = false

        // Star ratings picked in the rating block pass through RatingCallback to callback.onRate.
        rateUI = RateAdaultUI(context, RatingCallback(callback))

        // GONE keeps the block built and attached, but the vertical layout gives it no space, and
        // its 16 dp margins are skipped too.
        if (!visibleUI) {
            rateUI.container.visibility = View.GONE
        }

        val rateContainer = rateUI.container
        root.addView(
            rateContainer,
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = padding_15
                bottomMargin = padding_15
            }
        )

        // =========================
        // Reply Header UI
        // =========================

        val replyHeader = ViewGroupFactories.LINEAR_LAYOUT.invoke(
            ViewInternals.wrapContext(ViewInternals.getContext(root), 0)
        )

        // Starts hidden; the header and its two labels are kept in inherited fields below, which
        // is how they are reached after init.
        replyHeader.visibility = View.GONE

        o_2.X(replyHeader, padding_15)

        o_2.e0(replyHeader, padding_10)

        val replyTitle = ViewFactories.TEXT_VIEW.invoke(
            ViewInternals.wrapContext(ViewInternals.getContext(replyHeader), 0)
        )
        o_2.b0(replyTitle, R.color.blueGray4)
        ViewProperties.applyTextStyle(replyTitle)
        ViewInternals.addView(replyHeader, replyTitle)
        LinearContainer.applyLayoutParams(replyTitle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.replyTitleView = replyTitle

        val replyText = ViewFactories.TEXT_VIEW.invoke(
            ViewInternals.wrapContext(ViewInternals.getContext(replyHeader), 0)
        )
        o_2.b0(replyText, R.color.blueGray4)
        ViewProperties.applyTextStyle(replyText)
        ViewInternals.addView(replyHeader, replyText)
        LinearContainer.applyLayoutParams(replyText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.replyTextView = replyText

        ViewInternals.addView(root, replyHeader)
        this.replyLayout = replyHeader

        // =========================
        // Input Container
        // =========================

        val inputrequestContainer = ViewGroupFactories.FRAME_LAYOUT.invoke(
            ViewInternals.wrapContext(ViewInternals.getContext(root), 0)
        )

        // With LTR forced, END gravity and marginEnd resolve to the right edge even under an RTL
        // locale, so the buttons stay bottom-right and the rows' end margins stay on that side.
        inputrequestContainer.layoutDirection = View.LAYOUT_DIRECTION_LTR

        inputrequestContainer.clipChildren = false

        inputrequestContainer.clipToPadding = false

        inputrequestContainer.clipToOutline = false

        o_2.X(inputrequestContainer, padding_10)

        // The 48 dp floor matches the text field's own minimum height, so an empty box is no
        // shorter than the field.
        inputrequestContainer.minimumHeight = DpConverter.dip(inputrequestContainer.context, 48)

        // White background with 8 dp corners from RoundedCornerStyle, using radius_twins.
        inputrequestContainer.background =
            DrawableBuilders.roundDrawable(inputrequestContainer, RoundedCornerStyle(radius_twins))

        val editText = ViewFactories.EDIT_TEXT.invoke(
            ViewInternals.wrapContext(ViewInternals.getContext(inputrequestContainer), 0)
        )

        // Removing the field's themed background leaves the container's rounded white shape as its
        // only visible frame.
        editText.background = null

        o_2.X(editText, DpConverter.dip(editText.context, 4))

        // Keeps the keyboard out of fullscreen extract mode, for example in landscape, so the
        // panel stays in view while typing.
        editText.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN

        // The field grows to at most five lines, and ScrollingMovementMethod lets longer text
        // scroll inside it.
        editText.maxLines = 5

        editText.minHeight = DpConverter.dip(editText.context, 48)

        editText.gravity = Gravity.CENTER_VERTICAL

        editText.movementMethod = ScrollingMovementMethod()

        editText.requestFocus()

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The send button is looked up on each change rather than when the watcher is added,
            // so it can be created further down in init. Whitespace does not count: "   " trims to
            // length 0 and disables the button, " hi " trims to 2 and enables it, and a null
            // Editable counts as 0.
            override fun afterTextChanged(s: Editable?) {
                this@CommentAdaultUI.sendButtonView().isEnabled = (s?.trim()?.length ?: 0) > 0
            }
        })

        ViewInternals.addView(inputrequestContainer, editText)
        // The 42 dp end margin keeps text clear of the 32 dp button frame at bottom-end, leaving a
        // 10 dp gap; the recording and voice rows use the same margin.
        editText.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            marginEnd = padding_35
        }
        this.inputField = editText

        // =========================
        // Recording Indicator
        // =========================

        val recordingRow = ViewGroupFactories.LINEAR_LAYOUT.invoke(
            ViewInternals.wrapContext(ViewInternals.getContext(inputrequestContainer), 0)
        )

        recordingRow.layoutDirection = View.LAYOUT_DIRECTION_LTR

        o_2.X(recordingRow, DpConverter.dip(recordingRow.context, 4))

        recordingRow.gravity = Gravity.CENTER_VERTICAL

        // Stacked in the same frame as the text field and hidden at start; it is handed out
        // through recordingLayout.
        recordingRow.visibility = View.GONE

        val recordingDot = AppCompatImageView(
            ViewInternals.wrapContext(ViewInternals.getContext(recordingRow), 0),
            null,
            0
        )
        recordingRow.gravity = Gravity.CENTER_VERTICAL
        recordingDot.background = DrawableBuilders.roundDrawable(recordingDot, RedBackgroundStyle)
        ViewInternals.addView(recordingRow, recordingDot)
        // A 16 dp square given the red oval style, with 8 dp on each side.
        recordingDot.layoutParams = LinearLayout.LayoutParams(padding_15, padding_15).apply {
            leftMargin = padding_10
            rightMargin = padding_10
        }

        val recordingLabel = ViewFactories.TEXT_VIEW.invoke(
            ViewInternals.wrapContext(ViewInternals.getContext(recordingRow), 0)
        )
        ViewInternals.addView(recordingRow, recordingLabel)
        LinearContainer.applyLayoutParams(recordingLabel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.recordingTextView = recordingLabel

        ViewInternals.addView(inputrequestContainer, recordingRow)
        recordingRow.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
            marginEnd = padding_35
        }
        this.recordingLayout = recordingRow

        // =========================
        // Recorded Voice Preview
        // =========================

        val voiceRow = ViewGroupFactories.LINEAR_LAYOUT.invoke(
            ViewInternals.wrapContext(ViewInternals.getContext(inputrequestContainer), 0)
        )

        voiceRow.layoutDirection = View.LAYOUT_DIRECTION_LTR

        o_2.X(voiceRow, DpConverter.dip(voiceRow.context, 4))

        voiceRow.gravity = Gravity.CENTER_VERTICAL

        // Also stacked in the same frame and hidden at start; it holds the delete button and the
        // inflated voice player.
        voiceRow.visibility = View.GONE

        val deleteButton = androidx.activity.result.c_2.a(
            ViewInternals.wrapContext(ViewInternals.getContext(voiceRow), R.style.ButtonTheme_Gray),
            null,
            R.style.ButtonTheme_Gray,
            R.drawable.ic_vector_delete
        )
        deleteButton.setOnClickListener(IndexedClickListener(1, this))
        ViewInternals.addView(voiceRow, deleteButton)
        deleteButton.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            marginEnd = padding_10
        }

        val inflater = ViewInternals.wrapContext(ViewInternals.getContext(voiceRow), 0)
            .getSystemService("layout_inflater") as LayoutInflater
        // voiceRow is passed only as the parent for inflation, with attachToRoot false; the view
        // is added and its layout params are replaced just below.
        val voiceView = inflater.inflate(R.layout.player_voice_controlview, voiceRow, false) as VoiceControlView

        val progressWave: SeekBarWaveformView? = voiceView.progressWave
        // When progressWave is null, the colours are not set.
        if (progressWave != null) {
            progressWave.setInnerColor(ColorResolver.getColor(progressWave, R.color.btn_purple_normal))
            progressWave.setOuterColor(ColorResolver.getColor(progressWave, R.color.btn_purple_select))
            progressWave.setSelectedColor(-16777216)
        }

        ViewInternals.addView(voiceRow, voiceView)
        voiceView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        this.voiceControlView = voiceView

        ViewInternals.addView(inputrequestContainer, voiceRow)
        voiceRow.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
            marginEnd = padding_35
        }
        this.voiceLayout = voiceRow

        // =========================
        // Send / Mic Buttons
        // =========================

        val buttonFrame = ViewGroupFactories.FRAME_LAYOUT.invoke(
            ViewInternals.wrapContext(ViewInternals.getContext(inputrequestContainer), 0)
        )

        buttonFrame.clipChildren = false

        val sendView = androidx.activity.result.c_2.a(
            ViewInternals.wrapContext(ViewInternals.getContext(buttonFrame), R.style.ButtonTheme_Gray),
            null,
            R.style.ButtonTheme_Gray,
            R.drawable.ic_vector_comment_send
        )

        sendView.supportImageTintList =
            ResourceColors.getColorStateList(sendView.resources, R.color.button_action4_state_color, null)

        // Starts disabled because the field starts empty; only the TextWatcher above enables it.
        sendView.isEnabled = false

        sendView.setOnClickListener(TaggedClickListener(4, this))

        ViewInternals.addView(buttonFrame, sendView)
        FrameContainer.applyLayoutParams(sendView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.sendButton = sendView

        val micView = AppCompatImageView(
            ViewInternals.wrapContext(ViewInternals.getContext(buttonFrame), 0),
            null,
            0
        )

        micView.scaleType = ImageView.ScaleType.CENTER_INSIDE

        ViewProperties.setImageResource(micView, R.drawable.ic_vector_mic)

        micView.supportImageTintList =
            ResourceColors.getColorStateList(micView.resources, R.color.button_action4_state_color, null)

        // Starts hidden in the same frame as the send button, so the two share the 32 dp corner
        // spot.
        micView.visibility = View.GONE

        // =========================
        // Touch Events
        // =========================

        micView.setOnTouchListener(CommentUI.MicTouchListener())

        ViewInternals.addView(buttonFrame, micView)
        // A 100 dp square centred on a 32 dp frame overhangs by 34 dp on each side, which is why
        // clipping is turned off on the frame and its parents.
        micView.layoutParams = FrameLayout.LayoutParams(
            DpConverter.dip(buttonFrame.context, 100),
            DpConverter.dip(buttonFrame.context, 100)
        ).apply {
            gravity = Gravity.CENTER
        }
        this.micButton = micView

        ViewInternals.addView(inputrequestContainer, buttonFrame)
        // A 32 dp square anchored to the box's bottom-end corner and lifted 6 dp from its bottom
        // edge.
        buttonFrame.layoutParams = FrameLayout.LayoutParams(padding_30, padding_30).apply {
            bottomMargin = DpConverter.dip(inputrequestContainer.context, 6)
            gravity = Gravity.BOTTOM or Gravity.END
        }

        ViewInternals.addView(root, inputrequestContainer)
        val inputParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // padding_15 (16 dp) is used as the margin around the rounded input box.
        LayoutParamsHelpers.applyMargin(inputParams, padding_15)
        inputrequestContainer.layoutParams = inputParams

        // root goes below the shadow strip because the strip was added to outerLayout first.
        ViewInternals.addView(outerLayout, root)
        LinearContainer.applyLayoutParams(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        ViewInternals.addToContext(context, outerLayout)
        StringFormatter.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, outerLayout)
        rootLayout = outerLayout
    }

    /**
     * Returns the outer layout, so callers get the shadow strip and the panel together, not root
     * alone.
     */
    override fun getRootView(): View = rootLayout
}
