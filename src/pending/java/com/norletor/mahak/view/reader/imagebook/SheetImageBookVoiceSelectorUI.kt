/*
 * Builds the narrator bottom sheet's view tree in code with Anko. The tree is a full-screen
 * FrameLayout holding a SheetCoordinatorLayout, with a tap-to-hide backdrop and a rounded
 * container driven by a lockable BottomSheetBehavior, plus a recording panel pinned to the bottom.
 * The container stacks a title, a tinted divider, a RecyclerView with a progress bar over it, and
 * a hidden 117dp spacer matching the recording panel's height. onTopChanged animates the
 * container's corner radius between collapsedOffset and zero and switches the status bar colour,
 * and onHidden finishes the activity. The lateinit views are assigned during init so the owning
 * activity can fill them and toggle their visibility.
 */
package com.norletor.mahak.view.reader.imagebook

import dimens.DpConverter
import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ce.createBackground
import ce.createViewBackground
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.LockableBottomSheetBehavior
import com.norletor.mahak.core.ui.dialog.BottomSheetUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dj.finishActivity
import extensions.onClick
import app.base.BaseActivity
import e6.SheetCoordinatorLayout
import e6.materialProgressBar
import gj.setTextColorStateList
import ir.afraapps.gviews.progressbar.MaterialProgressBar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * Bottom sheet that lists the narrators of an image book and offers recording a new voice.
 */
internal class SheetImageBookVoiceSelectorUI(
    context: Context,
    onRecord: () -> Unit
) : BottomSheetUI(context) {
    /**
     * Value animated when the sheet reaches or leaves the top.
     */
    private val collapsedOffset: Float = DpConverter.dpFloat(context, 40f)

    /**
     * Shared by the container, which uses it as its background, and by onTopChanged, which changes
     * its cornerRadius; it starts at collapsedOffset (40dp).
     */
    private val backgroundDrawable = createBackground(context) { cornerRadius = collapsedOffset }

    /**
     * Peeks at 400dp. Being hideable lets the sheet leave the screen, and skipCollapsed false
     * means a downward drag from expanded stops at the peek height before hiding.
     */
    override val behavior: BottomSheetBehavior<View> = LockableBottomSheetBehavior<View>().apply {
        peekHeight = DpConverter.dp(context, 400)
        isHideable = true
        skipCollapsed = false
        setBottomSheetCallback(BottomSheetUI.SheetCallback())
    }

    /**
     * Assigned once in init and returned by rootView.
     */
    val root: FrameLayout
    lateinit var lytContainer: LinearLayout
    /**
     * Reserves at the bottom of the container the same 117dp that the bottom-pinned recording
     * panel takes, so the two are shown together.
     */
    lateinit var lytRecordingSpace: View
    lateinit var lytRecording: LinearLayout
    lateinit var progressBar: MaterialProgressBar
    lateinit var voiceListView: RecyclerView

    override val rootView: View get() = root

    /**
     * Keeps the running corner animation so that the next change can cancel it first.
     */
    private var animator: ValueAnimator? = null
    override fun onTopChanged(atTop: Boolean) {
        // Cancelling a running expand animation fires its onAnimationCancel, which sets the status
        // bar transparent; the collapse animation has no listener.
        animator?.cancel()
        if (atTop) {
            // Example: on reaching the top, the radius goes from 40dp to 0 over 150ms, and only an
            // animation that completes turns the status bar white.
            animator = ValueAnimator.ofFloat(collapsedOffset, 0f).apply {
                duration = 150
                addUpdateListener {
                    backgroundDrawable.cornerRadius = it.animatedValue as Float
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        (context as? BaseActivity)?.setStatusBarColor(Color.WHITE)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        (context as? BaseActivity)?.setStatusBarColor(Color.TRANSPARENT)
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                start()
            }
        } else {
            (context as? BaseActivity)?.setStatusBarColor(Color.TRANSPARENT)
            // The status bar was already made transparent at once; here the corners are rounded
            // back from 0 to collapsedOffset.
            animator = ValueAnimator.ofFloat(0f, collapsedOffset).apply {
                duration = 150
                addUpdateListener {
                    backgroundDrawable.cornerRadius = it.animatedValue as Float
                }
                start()
            }
        }
    }

    override fun onHidden() {
        // Hiding the sheet finishes the hosting activity.
        context.finishActivity()
    }

    init {
        // 16dp reused for the progress bar's top margin, the recording panel padding and the image
        // margins.
        val spacing = DpConverter.dp(context, 16)
        root = context.frameLayout {
            ankoView({ SheetCoordinatorLayout(it) }, 0) {
                // Full-size backdrop behind the sheet: a tap outside the sheet hides it, with the
                // click sound turned off.
                view {
                    isSoundEffectsEnabled = false
                    onClick { hideSheet() }
                }.lparams()
                val container = verticalLayout {
                    background = backgroundDrawable
                    gravity = Gravity.CENTER_HORIZONTAL
                    textView {
                        textAppearance = R.style.TextViewAppearance_Bold
                        val titlePadding = DpConverter.dp(this.context, 24)
                        setPadding(titlePadding, titlePadding, titlePadding, titlePadding)
                        textSize = 18f
                        textColor = primaryColor
                        textResource = R.string.image_book_select_narrator
                    }.lparams(wrapContent, wrapContent)
                    if ("Mahak" != "Yarestan") {
                        ankoView({
                            AppCompatImageView(it, null, 0).apply {
                                setBackgroundResource(R.drawable.bg_divider)
                            }
                        }, 0) {
                            supportBackgroundTintList = ColorStateList.valueOf(primaryColor)
                        }.lparams(matchParent, DpConverter.dp(this.context, 5))
                    }
                    // Height 0 with weight 1, so the list area takes all the height left between
                    // the title and divider and the spacer.
                    frameLayout {
                        // A change duration of 0 makes item updates redraw at once instead of
                        // cross-fading.
                        voiceListView = ankoView({ RecyclerView(it, null) }, 0) {
                            layoutManager = LinearLayoutManager(this.context)
                            itemAnimator = DefaultItemAnimator().apply { changeDuration = 0 }
                        }.lparams(matchParent, matchParent)
                        // Starts hidden; the activity shows it according to the adapter's load
                        // state.
                        progressBar = materialProgressBar(0f, true, 0f, false) {
                            visibility = View.GONE
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = spacing
                        }
                    }.lparams(matchParent, 0, 1f)
                    lytRecordingSpace = view {
                        visibility = View.GONE
                    }.lparams(matchParent, DpConverter.dp(this.context, 117))
                }
                // The container fills the coordinator but reaches 12dp past each side and 4dp
                // below it. Attaching behavior here makes this container the bottom sheet.
                val containerParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)
                containerParams.leftMargin = -DpConverter.dp(this.context, 12)
                containerParams.rightMargin = containerParams.leftMargin
                containerParams.bottomMargin = -DpConverter.dp(this.context, 4)
                containerParams.behavior = behavior
                container.layoutParams = containerParams
                lytContainer = container
            }.lparams(matchParent, matchParent) {
                // Moves the whole coordinator 20dp up inside the root.
                topMargin = -DpConverter.dp(this@frameLayout.context, 20)
            }
            // A sibling of the coordinator in the root FrameLayout, added after it and set to
            // bottom gravity, so it is drawn above the sheet and stays at the bottom while the
            // sheet moves. It starts hidden.
            lytRecording = verticalLayout {
                visibility = View.GONE
                if ("Mahak" != "Yarestan") {
                    ankoView({
                        AppCompatImageView(it, null, 0).apply {
                            setBackgroundResource(R.drawable.bg_divider)
                        }
                    }, 0) {
                        supportBackgroundTintList = ColorStateList.valueOf(primaryColor)
                    }.lparams(matchParent, DpConverter.dp(this.context, 5))
                }
                frameLayout {
                    backgroundColorResource = R.color.background4
                    linearLayout {
                        verticalLayout {
                            padding = spacing
                            gravity = Gravity.CENTER_HORIZONTAL
                            textView {
                                textResource = R.string.image_book_be_narrator
                                val labelPadding = DpConverter.dp(this.context, 8)
                                setPadding(labelPadding, labelPadding, labelPadding, labelPadding)
                            }.lparams(wrapContent, wrapContent)
                            // Record button with 20dp corners and a minimum size of 123 by 40dp; a
                            // click calls the onRecord callback from the constructor.
                            textView {
                                background = createViewBackground(this) {
                                    cornerRadius = DpConverter.dpFloat(this@textView.context, 20f)
                                }
                                minWidth = DpConverter.dp(this.context, 123)
                                minHeight = DpConverter.dp(this.context, 40)
                                gravity = Gravity.CENTER
                                padding = spacing
                                textSize = 16f
                                setTextColorStateList(R.color.button_action4_state_color)
                                textResource = R.string.image_book_record_voice2
                                onClick { onRecord() }
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        imageView {
                            imageResource = R.drawable.pic_recording
                        }.lparams(wrapContent, wrapContent) {
                            gravity = Gravity.BOTTOM
                            leftMargin = spacing
                            rightMargin = spacing
                        }
                    }.lparams(wrapContent, matchParent) {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }.lparams(matchParent, DpConverter.dp(this.context, 117))
            }.lparams(matchParent, wrapContent) {
                gravity = Gravity.BOTTOM
            }
        }
        // The root fills its parent once it is handed to setContentView.
        root.layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
    }
}
