/*
 * Builds one list row for a voice recording and keeps it in step with a Metadata object, showing
 * its title row, public rating and the user's own rating through the Metadata property callbacks.
 * Tapping the row either hands the metadata to the VoiceItemCallback or, when no local files are
 * found, opens a translucent download overlay asking for confirmation. Confirming runs
 * startDownload, which queues one FileDownloader call per attachment with this object as listener.
 * The listener callbacks then drive the progress text and, through setDownloadMessage, the
 * overlay's alert or message state. The metadata field must be set before taps or downloads do
 * anything.
 */
package com.norletor.mahak.view.reader.imagebook

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.StateSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar

import colors.ColorResolver

import com.norletor.mahak.R
import com.norletor.mahak.model.Metadata

import base.MembersView
import component.setChildrenEnabled

import dimens.DpConverter

import download.FileDownloader

import drawable.circleDrawable
import drawable.roundDrawable

import java.io.File

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

import storage.soundBookDirOf

import viewutils.onButtonClick
import extensions.onClick
import viewutils.resolveColor

import voice.VoiceItemCallback
import voice.VoiceRatingListener

/**
 * Acts as the row's view, the listener for every file it queues and the metadata property
 * listener, so all three kinds of event write to the same lateinit views, which init assigns
 * before any callback can arrive.
 */
class ItemVoiceUI(context: Context, private val contentId: Long, private val callback: VoiceItemCallback): MembersView(context), FileDownloader.Listener, Metadata.OnPropertyChangedListener {

    private lateinit var imgIcon: AppCompatImageView
    private lateinit var imgStatus: AppCompatImageView
    private lateinit var txtTitle: TextView
    private lateinit var rateBar: AppCompatRatingBar
    private lateinit var txtRate: TextView
    private lateinit var lytRatingInfo: ViewGroup

    private lateinit var imgMyRate: AppCompatImageView
    private lateinit var txtMyRate: TextView
    private lateinit var lytMyRate: ViewGroup
    private lateinit var lytRating: ViewGroup

    private lateinit var lytDownload: ViewGroup
    private lateinit var txtDlProgress: TextView
    private lateinit var lytDlStartAlert: ViewGroup
    private lateinit var lytDlMessage: ViewGroup
    private lateinit var txtDlMessage: TextView

    /**
     * While null, row taps, the Yes button and Try again return without changing anything.
     */
    var metadata: Metadata? = null

    /**
     * Share of overall progress one attachment is worth, 1 divided by the attachment count; with 4
     * attachments it is 0.25.
     */
    private var fileProgressStep = 0f
    /**
     * Number of files that reported progress 1f, kept as a float so it multiplies directly with
     * fileProgressStep; reset to 0 by each startDownload.
     */
    private var downloadProgress = 0f

    /**
     * Built in init and handed out by getRootView.
     */
    private val root: LinearLayout

    /**
     * Always hides the whole download overlay and reports downloading as false. The message and
     * alert set here stay hidden until the overlay is shown again. A startAlert of true (a finished
     * download) hides lytDlStartAlert; false shows it, unless a message is shown instead.
     */
    private fun setDownloadMessage(message: String?, startAlert: Boolean) {
        txtDlMessage.text = message
        lytDlMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        lytDownload.visibility = View.GONE
        // Clears the percentage so reopening the overlay does not show the figure from the last
        // run.
        txtDlProgress.text = ""
        lytDlStartAlert.visibility = if (startAlert || !message.isNullOrEmpty()) View.GONE else View.VISIBLE
        callback.onDownloadingChanged(false)
    }

    /**
     * Rate count, like and like count are ignored by this row.
     */
    override fun onChangedRateCount(value: Int) {}

    /**
     * A null rate empties the bar and clears the label text.
     */
    override fun onChangedRate(value: Float?) {
        rateBar.rating = value ?: 0f
        txtRate.text = value?.toString()
    }

    override fun onChangedLike(value: Int?) {}

    override fun onChangedLikeCount(value: Int) {}

    /**
     * Null means the user has not rated: a gray empty star with no number; otherwise a
     * primary-tinted filled star with the value drawn over it by txtMyRate.
     */
    override fun onChangedMyRate(value: Int?) {
        imgMyRate.supportImageTintList = ColorStateList.valueOf(ColorResolver.getColor(imgMyRate.context, if (value == null) R.color.round_stroke_color_normal else R.color.colorPrimary))
        imgMyRate.imageResource = if (value == null) R.drawable.ic_star_40_empty else R.drawable.ic_star_40_filled
        txtMyRate.text = value?.toString()
    }

    /**
     * True shows the rating overlay while disabling its children and the star image; false hides
     * the overlay and enables them again.
     */
    override fun onChangedRating(value: Boolean) {
        imgMyRate.isEnabled = !value

        lytRating.visibility = if (value) View.VISIBLE else View.GONE
        lytRating.setChildrenEnabled(!value)
    }

    init {
        // Pixel sizes are converted once: 8 and 16 dp spacing, 28 dp status icon, 56 dp own-rating
        // star, 66 dp main icon.
        val M = DpConverter.dpToPx(context, 8)
        val M2 = DpConverter.dpToPx(context, 16)
        val imgSize = DpConverter.dpToPx(context, 28)
        val imgMySize = DpConverter.dpToPx(context, 56)
        val imgSeekSize = DpConverter.dpToPx(context, 66)
        // Order matters: WILD_CARD matches every state, so it must come last or the selected color
        // would never be picked; unselected rows get 0, which is transparent.
        val movement = arrayOf(intArrayOf(android.R.attr.state_selected), StateSet.WILD_CARD)
        val movementColors = intArrayOf(context.resolveColor(R.color.blueGreen1), 0)

        root = context.verticalLayout {
            frameLayout {
                background = roundDrawable {
                    colorStateList = ColorStateList(movement, movementColors)
                }

                onClick {
                    metadata?.apply {
                        // Items with serverId -1 are selected straight away without checking the
                        // disk.
                        if (serverId == -1L) {
                            this@ItemVoiceUI.callback.onVoiceSelected(this)
                        } else {
                            // Has at least one file ?
                            val fileDir = soundBookDirOf(userId!!, this.contentId)
                            // listFiles returns null when the directory is missing or is not a
                            // directory, and the == true test treats that the same as an empty
                            // directory.
                            if (fileDir.listFiles()?.isNotEmpty() == true) {
                                this@ItemVoiceUI.callback.onVoiceSelected(this)
                            } else {
                                // Download ?
                                lytDownload.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                linearLayout {
                    verticalPadding = M
                    horizontalPadding = M2
                    gravity = Gravity.CENTER_VERTICAL

                    // White circle with a downward shadow; 66 dp plus an 8 dp margin on every
                    // side.
                    imgIcon = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        background = circleDrawable {
                            color = Color.WHITE
                            shadowRadius = DpConverter.dpToPxExact(context, 5f)
                            shadowDx = 0f
                            shadowDy = DpConverter.dpToPxExact(context, 3f)
                            shadowPadding = DpConverter.dpToPx(context, 6)
                        }
                    }.lparams(imgSeekSize, imgSeekSize) {
                        margin = M
                    }

                    verticalLayout {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            imgStatus = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                            }.lparams(imgSize, imgSize) {
                                marginEnd = M
                            }
                            txtTitle = textView {
                                // Reads colorPrimary from the theme, falling back to 0
                                // (transparent) if the attribute is missing, and recycles the
                                // TypedArray right after.
                                val array = context.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
                                val color = array.getColor(0, 0)
                                array.recycle()
                                textColor = color
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent)

                        // Starts hidden; holds the read-only public rating and its number.
                        lytRatingInfo = linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            visibility = View.GONE
                            // setIsIndicator(true) keeps users from changing this small bar.
                            rateBar = ankoView({ AppCompatRatingBar(it, null, R.attr.ratingBar16Style) }, 0) {
                                stepSize = 1f
                                numStars = 5
                                setIsIndicator(true)
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = M
                            }
                            txtRate = textView {
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent)

                    }.lparams(0, wrapContent, 1f) {
                        marginEnd = M
                    }

                    // Starts hidden; once visible, tapping it opens the lytRating overlay.
                    lytMyRate = frameLayout {
                        visibility = View.GONE
                        onClick {
                            lytRating.visibility = View.VISIBLE
                        }

                        imgMyRate = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        }.lparams(imgMySize, imgMySize)

                        // Centered over the 56 dp star so the number sits inside it.
                        txtMyRate = textView {
                            textColor = Color.WHITE
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER
                        }
                    }.lparams(imgMySize, imgMySize)
                }

                // Clickable so taps land here instead of reaching the row's click handler
                // underneath; sound is turned off since those taps do nothing.
                lytRating = frameLayout {
                    backgroundColorResource = R.color.round_stroke_color_normal
                    isClickable = true
                    isSoundEffectsEnabled = false
                    visibility = View.GONE
                    // Forced left to right so the stars do not mirror in right-to-left layouts.
                    layoutDirection = View.LAYOUT_DIRECTION_LTR

                    ankoView({ AppCompatRatingBar(it, null, R.attr.ratingBar40Style) }, 0) {
                        stepSize = 1f
                        numStars = 5
                        // Star changes are handed to VoiceRatingListener together with this row.
                        setOnRatingBarChangeListener(VoiceRatingListener(this@ItemVoiceUI))
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }

                    // Two 1.5 dp lines frame the overlay at its top and bottom.
                    view {
                        backgroundColorResource = R.color.blueGray3
                    }.lparams(matchParent, DpConverter.dpToPxRounded(context, 1.5f)) {
                        gravity = Gravity.TOP
                    }

                    view {
                        backgroundColorResource = R.color.blueGray3
                    }.lparams(matchParent, DpConverter.dpToPxRounded(context, 1.5f)) {
                        gravity = Gravity.BOTTOM
                    }

                }.lparams(matchParent, matchParent)

                // Download
                lytDownload = frameLayout {
                    // Alpha 0xA0 is 160 of 255, a translucent black; like lytRating, it swallows
                    // taps meant for the row.
                    backgroundColor = 0xA0000000.toInt()
                    isClickable = true
                    isSoundEffectsEnabled = false
                    visibility = View.GONE

                    // Shows "..." while pending and "%N" during progress.
                    txtDlProgress = textView {
                        textColor = Color.WHITE
                        textSize = 16f
                    }.lparams(wrapContent, wrapContent) {
                        gravity = Gravity.CENTER
                    }

                    // Visible by default, so the first time the overlay opens it asks whether to
                    // download.
                    lytDlStartAlert = frameLayout {
                        textView {
                            textColor = Color.WHITE
                            textResource = R.string.content_voice_recording_download_warning
                            verticalPadding = M
                            horizontalPadding = M2
                        }.lparams(wrapContent, wrapContent)

                        linearLayout { // Footer
                            gravity = Gravity.END
                            textView {
                                textColor = Color.WHITE
                                textResource = R.string.no
                                setPadding(M, M, M, M)
                                gravity = Gravity.CENTER
                                minWidth = DpConverter.dpToPx(context, 42)
                                onButtonClick {
                                    // Only hides the overlay; the alert stays visible for the next
                                    // open.
                                    lytDownload.visibility = View.GONE
                                }
                            }.lparams(wrapContent, wrapContent) {
                                marginEnd = M
                            }

                            textView {
                                textColor = Color.WHITE
                                textResource = R.string.yes
                                setPadding(M, M, M, M)
                                gravity = Gravity.CENTER
                                minWidth = DpConverter.dpToPx(context, 42)
                                onButtonClick {
                                    // Hides the alert before startDownload, which also hides it,
                                    // so nothing flickers when metadata is present.
                                    if (metadata != null) {
                                        lytDlStartAlert.visibility = View.GONE
                                        startDownload()
                                    }
                                }
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.BOTTOM or Gravity.END
                        }
                    }.lparams(matchParent, matchParent)

                    // Shown by setDownloadMessage only when it gets non-empty text.
                    lytDlMessage = verticalLayout {
                        visibility = View.GONE

                        ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_White) }, R.style.ButtonTheme_White) {
                            imageResource = R.drawable.ic_vector_delete
                            supportImageTintList = ColorStateList.valueOf(Color.WHITE)
                            setPadding(M, M, M, M)
                            onButtonClick {
                                // Closes the overlay; the message panel stays visible and
                                // reappears on the next tap.
                                lytDownload.visibility = View.GONE
                            }
                        }.lparams(wrapContent, wrapContent)

                        txtDlMessage = textView {
                            textColor = Color.WHITE
                            verticalPadding = M
                            horizontalPadding = M2
                        }.lparams(matchParent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        textView {
                            textColor = Color.WHITE
                            textResource = R.string.try_again
                            verticalPadding = M
                            horizontalPadding = M2
                            onButtonClick {
                                lytDlMessage.visibility = View.GONE
                                // Reruns the whole download, including files that may have
                                // finished before.
                                startDownload()
                            }
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.END
                        }

                    }.lparams(matchParent, matchParent)
                }.lparams(matchParent, matchParent)

            }.lparams(matchParent, DpConverter.dpToPx(context, 80))

            // Divider below the item, left out of the Yarestan build
            if ("Mahak" != "Yarestan") {
                // 5 dp divider image tinted with the normal stroke color.
                ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    backgroundResource = R.drawable.bg_divider
                    supportBackgroundTintList = ColorStateList.valueOf(ColorResolver.getColor(context, R.color.round_stroke_color_normal))
                }.lparams(matchParent, DpConverter.dpToPx(context, 5))
            }
        }

        // 80 dp row plus 5 dp divider gives 85 dp; MarginLayoutParams is set directly because root
        // has no parent yet.
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, DpConverter.dpToPx(root.context, 85))
    }

    override fun getRootView() = root

    /**
     * Shows the overlay in its progress state and reports downloading as true before any request
     * is queued.
     */
    private fun startDownload() {
        metadata?.also { data ->
            lytDlStartAlert.visibility = View.GONE
            lytDlMessage.visibility = View.GONE
            lytDownload.visibility = View.VISIBLE
            callback.onDownloadingChanged(true)

            downloadProgress = 0f
            val attachments = data.attachments
            var hasDownload = false
            attachments?.also {
                // A null attachment list skips this block and leaves hasDownload false.
                fileProgressStep = 1f / attachments.count()
                for (att in attachments) {
                    // Attachments without a uri are skipped.
                    val path = att.uri ?: continue
                    hasDownload = true
                    // Saves each file as its index plus .m4a, for example 3.m4a, in the same
                    // directory the row tap checks; userId!! throws when it is null.
                    val file = File(soundBookDirOf(data.userId!!, data.contentId), "${att.index}.m4a")
                    FileDownloader.download(path, file, this)
                }
            }

            // Nothing was queued, so the overlay is undone and downloading reported false again,
            // leaving the caller out of the downloading state.
            if (!hasDownload) {
                lytDlStartAlert.visibility = View.GONE
                lytDlMessage.visibility = View.GONE
                lytDownload.visibility = View.GONE
                callback.onDownloadingChanged(false)
            }
        }
    }

    override fun showDownloadPending() {
        // Placeholder until the first progress report arrives.
        txtDlProgress.text = "..."
    }

    override fun showDownloadStartAlert() {
        // Hides the overlay along with both its alert and message panels.
        setDownloadMessage(null, true)
    }

    override fun onDownloadProgress(progress: Float) {
        // Computed before the increment, so it counts only files finished before this call: with 4
        // attachments (step 0.25) and 2 done, 2 × 0.25 × 100 gives "%50".
        txtDlProgress.text = "%${(downloadProgress * fileProgressStep * 100).toInt()}"
        // Each finished file moves the overall progress one step further
        if (progress == 1f) {
            // Only an exact 1f counts a file as done.
            downloadProgress += 1f
        }
    }

    /**
     * Completion shows only through progress reports.
     */
    override fun onDownloadDone() {}

    override fun showConnectionError() {
        // The error text stays in the message panel, shown the next time the overlay opens.
        setDownloadMessage(context.getString(R.string.connection_error_internet), false)
    }

    override fun showDownloadIdle() {
        // With no message and startAlert false, the confirmation alert comes back for the next
        // open.
        setDownloadMessage(null, false)
    }

    override fun showMessage(message: String) {
        setDownloadMessage(message, false)
    }
}
