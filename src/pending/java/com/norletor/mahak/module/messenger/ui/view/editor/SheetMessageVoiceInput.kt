/*
 * Shows a bottom sheet where the user records a voice message, plays it back, and sends it to the
 * caller. When its view is created, the fragment makes a fresh recording file, an AudioRecorder
 * bound to that file, a VoicePlayer, and the InputUI layout. InputUI listens to the recorder and
 * moves through three stages: idle with a record button, recording with a timer and progress bar,
 * and finished with a player and a send button. Sending passes the file and the recorder's
 * duration to the constructor callback. Every way of closing the sheet ends in onDismiss, which
 * releases the player and the recorder.
 */
package com.norletor.mahak.module.messenger.ui.view.editor

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.media3.ui.PlayerView
import audio.AudioRecorder
import base.BaseItemView
import base.setViewsEnabled
import cl.x0_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import util.Dimens
import extensions.onClick
import design.R
import drawable.ShapeBuilder
import drawable.circleDrawable
import drawable.roundDrawable
import ir.afraapps.widget.progressbar.IndeterminateHorizontalProgressDrawable
import ir.afraapps.widget.progressbar.MaterialProgressBar
import ir.afraapps.widget.progressbar.w_2
import java.io.File
import java.util.UUID
import kotlin.math.min
import app.log.AppLogger
import media.R as MediaR
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import permissions.runWithPermissions
import playback.R as PlaybackR
import app.media2.MediaStorage
import media.player.VoicePlayer

/**
 * maxDuration is copied onto the recorder. callbackVoice receives the recorded file and the
 * recorder's duration at the moment send is pressed.
 */
class SheetMessageVoiceInput(
	private val maxDuration: Int,
	private val callbackVoice: (File, Int) -> Unit
) : BottomSheetDialogFragment() {
	/**
	 * Assigned in onCreateView, so it must not be read before the view exists.
	 */
	private lateinit var recordFile: File
	private var recorder: AudioRecorder? = null
	private var voicePlayer: VoicePlayer? = null

	/**
	 * Set in onCreateView, so setUiBusy and onDismiss depend on the view having been created
	 * first.
	 */
	private lateinit var ui: InputUI

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Both the fragment and the dialog are made non-cancelable, so an outside tap cannot close
		// the sheet; only the back handler and hideSheet close it.
		isCancelable = false
		val d = BottomSheetDialog(requireContext(), theme)
		d.setCancelable(false)
		// Back does not dismiss directly. It makes the dialog cancelable and hides the sheet,
		// which is the same path the close button takes through hideSheet.
		d.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
			override fun handleOnBackPressed() {
				d.setCancelable(true)
				d.behavior.state = BottomSheetBehavior.STATE_HIDDEN
			}
		})

		d.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
			override fun onSlide(bottomSheet: View, slideOffset: Float) {}

			override fun onStateChanged(bottomSheet: View, newState: Int) {
				// Dismissal happens only once the hide reaches STATE_HIDDEN; dragging, settling
				// and expanding are ignored.
				if (newState != BottomSheetBehavior.STATE_HIDDEN) {
					return
				}

				d.dismiss()
			}
		})

		return d
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Set in onCreate so that the theme is already in place when onCreateDialog reads it.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SheetDialogTheme)
	}

	fun hideSheet() {
		// Does nothing if no dialog exists yet or the dialog is not a BottomSheetDialog.
		val d = dialog as? BottomSheetDialog ?: return
		d.setCancelable(true)
		d.behavior.state = BottomSheetBehavior.STATE_HIDDEN
	}

	fun setUiBusy(busy: Boolean) {
		// Disables or re-enables every view under the sheet's root while a post is in progress.
		ui.setPosting(busy)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		group: ViewGroup?,
		bundle: Bundle?
	): View {
		val context = requireContext()
		voicePlayer = VoicePlayer(context)

		val voiceDirectory = MediaStorage.getLegacyVoiceDir()
		// A random UUID name gives each sheet its own file, so separate recordings do not share a
		// path.
		recordFile = File(voiceDirectory, "${UUID.randomUUID()}.m4a")

		val rec = AudioRecorder(requireContext(), recordFile)
		this.recorder = rec
		// Set before InputUI is built, because InputUI reads recorder.maxProgress for the progress
		// bar.
		rec.maxDuration = maxDuration

		// Passes a bound reference so the send button can report the file and duration without
		// holding them itself.
		ui = InputUI(this, voicePlayer!!, rec, ::notifyVoiceRecorded)

		return ui.rootView
	}

	override fun onDismiss(dialog: DialogInterface) {
		// Runs on every close path, so player and recorder are released whether the sheet closed
		// by back, by close button or by hideSheet.
		voicePlayer?.release()
		recorder?.removeListener(ui)
		recorder?.release()

		super.onDismiss(dialog)
	}

	private fun notifyVoiceRecorded() {
		// Duration is read when send is pressed; send is only visible after onRecordFinished.
		callbackVoice(recordFile, recorder!!.duration)
	}

	/**
	 * Builds the sheet's views and reacts to recorder callbacks by switching between the idle,
	 * recording and finished layouts.
	 */
	private class InputUI(
		fragment: SheetMessageVoiceInput,
		private val voicePlayer: VoicePlayer,
		private val recorder: AudioRecorder,
		callbackVoice: () -> Unit
	) : BaseItemView(fragment.requireActivity()), AudioRecorder.Listener {
		//region Properties
		private val progressColor = -0x1400
		/**
		 * Applied to the progress foreground during recording; onRecordFinished restores
		 * progressColor.
		 */
		private val warningColor = -0x9f70

		private lateinit var btnClose: View
		private lateinit var txtTime: TextView
		private lateinit var playerView: PlayerView
		private lateinit var progressBar: MaterialProgressBar
		private lateinit var btnPostMessage: ImageView
		private lateinit var btnRecord: View
		override val rootView: View

		private val progressBackground: ShapeBuilder = context.roundDrawable { styleRoundedBackground() }
		/**
		 * Kept as a field so onRecordProgress and onRecordFinished can change its fill colour
		 * while it is in use.
		 */
		private val progressForeground: ShapeBuilder = context.roundDrawable { styleTintedRoundedBackground() }
		//endregion

		//region View
		init {
			recorder.setListener(this)

			val metrics = context.resources.displayMetrics
			// Width is the screen width minus 26dp, capped at 334dp. For example, a 320dp screen
			// gives 294dp and a 400dp screen gives 334dp.
			val contentWidth = min(
				metrics.widthPixels - context.dip(26),
				context.dip(334)
			)

			rootView = context.frameLayout {
				// Forced left-to-right so the row order stays the same under right-to-left
				// locales.
				layoutDirection = View.LAYOUT_DIRECTION_LTR

				verticalLayout {
					backgroundResource = R.drawable.bg_sheet

					linearLayout {
						padding = dip(16)
						gravity = Gravity.CENTER_VERTICAL

						btnClose = imageView {
							imageResource = R.drawable.ic_close
							onClick { onCloseClicked(fragment, it) }
						}.lparams(wrapContent, wrapContent)

						x0_2.b(this).lparams(0, 1, 1f)

						frameLayout {
							txtTime = ankoView({ AppCompatTextView(it) }, theme = 0) {
								textAppearance = R.style.TimerText
								textSize = 20f
								maxLines = 1
								textColor = Color.BLACK
								ellipsize = TextUtils.TruncateAt.END
								// Placeholder text; the view stays hidden until onRecordStart.
								text = "00:30"
								visibility = View.GONE
							}.lparams(wrapContent, wrapContent) { margin = dip(8) }

							playerView = include<PlayerView>(MediaR.layout.oh_playerview) {
								// Restyles the player's play/pause control as a 52dp circle with a
								// black icon.
								findViewById<AppCompatImageView>(PlaybackR.id.exo_play_pause)!!.apply {
									layoutParams = FrameLayout.LayoutParams(dip(52), dip(52))
									background = circleDrawable { styleCircleDrawable(this@apply) }
									setSupportImageTintList(ColorStateList.valueOf(Color.BLACK))
								}

								T()

								visibility = View.GONE

								// Posted, so the player is attached after the init block has
								// finished building the views.
								post { attachPlayer(this) }
							}.lparams(wrapContent, wrapContent) { margin = dip(8) }
						}.lparams(wrapContent, wrapContent)
					}.lparams(matchParent, wrapContent)

					frameLayout {
						verticalLayout {
							gravity = Gravity.CENTER_HORIZONTAL

							imageView()

							progressBar = ankoView({
								MaterialProgressBar(it, null, w_2.a).apply {
									indeterminateDrawable = IndeterminateHorizontalProgressDrawable(it)
									useIntrinsicPadding = false
								}
							}, theme = w_2.a) {
								isIndeterminate = false
								// Uses the recorder's own maximum, so positions from
								// onRecordProgress can be passed in unchanged.
								max = recorder.maxProgress
								background = progressBackground
								// The clip reveals the foreground from the left in proportion to
								// progress over max, on top of the white stroked background.
								progressDrawable = ClipDrawable(
									progressForeground,
									Gravity.LEFT,
									ClipDrawable.HORIZONTAL
								)

								visibility = View.GONE
							}.lparams(dip(132), dip(28)) { topMargin = dip(15) }
						}.lparams(matchParent, wrapContent)

						btnPostMessage = imageView {
							imageResource = R.drawable.ic_send

							visibility = View.GONE

							// Stays hidden until onRecordFinished makes it visible.
							onClick { onPostClicked(callbackVoice, it) }
						}.lparams(dip(90), dip(90)) { gravity = Gravity.CENTER_HORIZONTAL; topMargin = dip(72) }

						btnRecord = imageView {
							imageResource = R.drawable.ic_record
							onClick { onRecordClicked(fragment, it) }
						}.lparams(wrapContent, wrapContent) { gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL }
					}.lparams(matchParent, dip(300))
				}.lparams(contentWidth, wrapContent) { gravity = Gravity.CENTER_HORIZONTAL }
			}.apply {
				layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
			}
		}
		//endregion

		fun setPosting(isPosting: Boolean) {
			setViewsEnabled(rootView, !isPosting)
		}

		//region Hooks
		override fun onRecordStart() {
			txtTime.visibility = View.VISIBLE
			progressBar.visibility = View.VISIBLE
			// Close is disabled while recording and re-enabled in onRecordFinished.
			btnClose.isEnabled = false
		}

		override fun onRecordFinished() {
			progressBar.visibility = View.GONE
			// Resets the bar, timer text and fill colour to their starting state.
			progressBar.setProgress(0)
			txtTime.visibility = View.GONE
			txtTime.text = "00:30"
			progressForeground.fillColor = progressColor
			btnClose.isEnabled = true

			AppLogger.log("record file path:${recorder.file.absolutePath}, exists:${recorder.file.exists()}")
			// Loads the finished file into the player, then swaps the record button for the player
			// and the send button, so no second recording can be started.
			voicePlayer.setMediaFile(recorder.file)

			btnRecord.visibility = View.GONE
			playerView.visibility = View.VISIBLE

			btnPostMessage.visibility = View.VISIBLE
		}

		override fun onRecordProgress(duration: Int, position: Int) {
			AppLogger.log("on record progress:$position")

			// The animated setProgress overload exists only from API 24; older versions jump to
			// the new position without animation.
			if (Build.VERSION.SDK_INT >= 24) {
				progressBar.setProgress(position, true)
			} else {
				progressBar.setProgress(position)
			}
			// Shows the time remaining, not the time elapsed. For example, duration 30000 and
			// position 12000 format 18000.
			txtTime.text = Dimens.formatDuration(duration - position)
			// Past 20 seconds the progress bar switches to the warning color
			if (position == 20000) {
				progressForeground.fillColor = warningColor
			}
		}
		//endregion

		//region UI Helpers
		private fun ShapeBuilder.styleRoundedBackground() {
			cornerRadius = context.dip(20f)
			strokeWidth = context.dip(4f)
			strokeColor = Color.BLACK
			fillColor = Color.WHITE
			elevation = context.dip(4)
		}

		private fun ShapeBuilder.styleTintedRoundedBackground() {
			cornerRadius = context.dip(20f)
			fillColor = progressColor
		}

		private fun ShapeBuilder.styleCircleDrawable(view: View) {
			fillColorRes = R.color.player_button
			strokeColor = Color.WHITE
			strokeWidth = view.dip(5f)
			shadowMode = 2
			shadowAlpha = 1f
			shadowOffset = view.dip(1f)
			shadowRadius = view.dip(3f)
			elevation = view.dip(14)
		}
		//endregion

		//region Player Helpers
		private fun attachPlayer(view: PlayerView) {
			view.player = voicePlayer
		}
		//endregion

		//region Button Click Handlers
		private fun onCloseClicked(fragment: SheetMessageVoiceInput, view: View) {
			fragment.hideSheet()
		}

		private fun onPostClicked(callback: () -> Unit, view: View) {
			callback()
		}

		private fun onRecordClicked(fragment: SheetMessageVoiceInput, view: View) {
			// The record button toggles: it stops an active recording, or otherwise asks for
			// RECORD_AUDIO and starts recording only inside the permission callback.
			if (recorder.isRecording) {
				recorder.stop()
			} else {
				fragment.runWithPermissions(
					arrayOf(Manifest.permission.RECORD_AUDIO)
				) {
					startRecording()
				}
			}
		}

		private fun startRecording() {
			recorder.start(true)
		}
		//endregion
	}
}
