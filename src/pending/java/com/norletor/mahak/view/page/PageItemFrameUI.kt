/*
 * Builds the view for one page item: a rounded frame holding an image, a hidden video player, an
 * optional rate label, a column of title and description rows, a lock icon, an optional badge and
 * an optional progress bar. Each changing child registers an observer on a state of the parent
 * class (picState, rateState, titleState, lockState, progressState and others), so later values
 * update the existing views in place. Which optional children exist is decided once, during
 * construction, from the PageConfig flags. The init block then either wraps the frame in a
 * direction-aware frame of doubled height or sizes the frame itself, and applies the item margins.
 */
package com.norletor.mahak.view.page

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import callbacks.PageElementCallback
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.PageConfig
import com.norletor.mahak.model.PageItemSize
import com.google.android.exoplayer2.ui.StyledPlayerView
import dimens.dp
import dimens.dpFloat
import dimens.pxFloat
import drawables.rounded
import frames.DirectionalFrame
import extensions.isRtl
import layoutparams.setHorizontalMargin
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import progress.circularProgressBar
import progress.materialProgressBar
import widget.RoundedFrameLayout
import textstyle.setTextColorOr
import viewext.color
import extensions.onClick

class PageItemFrameUI(
    context: Context,
    config: PageConfig,
    itemCallback: PageElementCallback,
    size: PageItemSize
) : PageItemUI(
    context,
    config,
    itemCallback,
    size
) {
    /**
     * Assigned once in init and never reassigned; it is either the rounded frame itself or the
     * DirectionalFrame that wraps it.
     */
    override val itemView: View

    init {
        // With eViewType -1 the outer frame gets twice the item height; for an item size of 160 x
        // 120 px the wrapper is laid out at 160 x 240.
        this.itemView = if (config.eViewType == -1) {
            // Double-height item, wrapped in a direction-aware frame
            createItemView(context).let {
                DirectionalFrame(context, it).apply {
                    // The layout direction is read from isRtl() once, at construction, so a later
                    // change of direction does not update this frame.
                    layoutDirection = if (isRtl()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
                    layoutParams = ViewGroup.MarginLayoutParams(
                        size.itemSize.width,
                        (size.itemSize.height * 2)
                    ).also {
                        // The margins go on the wrapper, not on the rounded frame inside it,
                        // because the wrapper is the view exposed as itemView.
                        config.setItemMargin(context, it)
                    }
                    AnkoInternals.addView(context, this)
                }
            }
        } else {
            createItemView(context).apply {
                // In every other view type the rounded frame is itemView itself, sized exactly to
                // the item size.
                layoutParams = ViewGroup.MarginLayoutParams(
                    size.itemSize.width,
                    size.itemSize.height
                ).also {
                    // Only vertical margins for this slide animation
                    if (config.eViewType == 1 && config.eSlideAnimType == 2) {
                        // Only the top and bottom margins are copied, so the left and right
                        // margins stay 0 in this case.
                        val margins = config.getItemMargins(context)
                        it.topMargin = margins.top
                        it.bottomMargin = margins.bottom
                    } else {
                        config.setItemMargin(context, it)
                    }
                }
            }
        }
    }

    /**
     * Children are added in drawing order, and a FrameLayout draws later children over earlier
     * ones, so the image is at the bottom and the progress bar is on top.
     */
    fun createItemView(context: Context): RoundedFrameLayout {
        val radius = config.getItemMediaRadius(context)
        val smallIconMargin = context.dp(4)
        val badgeSize = context.dp(24)

        return context.ankoView({ RoundedFrameLayout(it) }, theme = 0) {
            isClickable = true
            isFocusable = true

            // For a circular radius with a positive picture width, all eight corner values equal
            // that width; a width of 80 px gives eight radii of 80. A width of 0 or a negative
            // layout constant falls back to the configured radii.
            setRadiuses(if (radius.isCircle && size.picSize.width > 0) {
                size.picSize.width.run {
                    floatArrayOf(toFloat(), toFloat(), toFloat(), toFloat(), toFloat(), toFloat(), toFloat(), toFloat())
                }
            } else radius.toFloatArray8())

            setFrameBackgroundColor(config.getItemBackgroundColor())

            // The click is forwarded through a safe call, so a missing callback is skipped.
            onClick {
                itemCallback?.onItemClicked()
            }

            imageView {

                // If either picture dimension is WRAP_CONTENT, the view scales the image to fit
                // and takes the image's own aspect ratio. Otherwise the size is fixed and the
                // image is cropped to fill it.
                if (size.picSize.height == FrameLayout.LayoutParams.WRAP_CONTENT || size.picSize.width == FrameLayout.LayoutParams.WRAP_CONTENT) {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    adjustViewBounds = true

                } else {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    adjustViewBounds = false
                }

                // Every new picture value is loaded with Coil into this image view.
                picState.observe { load(it) }
            }.lparams(size.picSize.width, size.picSize.height)

            // The inflated player is stored in the parent's playerView. It starts GONE, and
            // nothing in this method makes it visible.
            this@PageItemFrameUI.playerView = include<StyledPlayerView>(R.layout.player_video_styled_lite_item) {
                g()

                resizeMode = 4

                visibility = View.GONE
            }

            // The rate label exists only when iShowRate is 1. It is placed at the top-end corner,
            // 18 dp down, over a 40% black rounded background.
            if (config.iShowRate == 1) {
                textView {
                    // Set background drawable
                    background = rounded {
                        setColor(color(R.color.bg_black_40))
                    }

                    textSize = 15f
                    includeFontPadding = false
                    o_2.X(this, context.dp(6))

                    rateState.observe { text = it }
                }.lparams(wrapContent, wrapContent) {
                    gravity = Gravity.TOP or Gravity.END

                    topMargin = context.dp(18)
                }
            }

            // This one gravity is shared by the text column, its layout params and every text view
            // in it, so all the text lines up the same way.
            val gravity = PageConfig.Position.toGravity(config.iContentPosition)

            verticalLayout {
                config.setItemPadding(this)

                // The column is always added, but it is hidden when none of the three texts is
                // configured.
                this.visibility = (config.hasItemTitle() || config.hasItemDesc() || config.hasItemDesc2()).run {
                    if (this) View.VISIBLE else View.GONE
                }

                this.gravity = gravity

                // The title row holds the text and, only when iTitleIcon is not null, an icon
                // placed 4 dp after it.
                if (config.hasItemTitle()) {
                    linearLayout {
                        this.gravity = Gravity.CENTER_VERTICAL

                        textView {
                            // The bold appearance is chosen only when iTitleIsBold is exactly 1.
                            o_2.a0(this, if (config.iTitleIsBold == 1) R.style.TextViewAppearance_Bold else R.style.TextViewAppearance)

                            setTextColorOr(config.getItemTitleColor(context))

                            textSize = config.iTitleSize.toFloat()

                            includeFontPadding = false

                            o_2.e0(this, context.dp(1))

                            this.gravity = gravity

                            // The shadow has an 8 dp blur and no offset, which helps the text stay
                            // readable over the image.
                            setShadowLayer(context.dpFloat(8f), 0f, 0f, color(R.color.bg_black_40))

                            titleState.observe { text = it }

                        }.lparams(wrapContent, wrapContent)

                        config.iTitleIcon?.let { icon ->
                            imageView {
                                load(icon)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = smallIconMargin
                            }
                        }
                    }.lparams(wrapContent, wrapContent)
                }

                // Built the same way as the title row, but always with the regular appearance and
                // with the description color, size, icon and state.
                if (config.hasItemDesc()) {
                    linearLayout {
                        this.gravity = Gravity.CENTER_VERTICAL

                        textView {
                            o_2.a0(this, R.style.TextViewAppearance)

                            setTextColorOr(config.getItemDescColor(context))

                            textSize = config.iDescSize.toFloat()

                            includeFontPadding = false

                            o_2.e0(this, context.dp(1))

                            this.gravity = gravity

                            setShadowLayer(context.dpFloat(8f), 0f, 0f, color(R.color.bg_black_40))

                            descState.observe { text = it }

                        }.lparams(wrapContent, wrapContent)

                        config.iDescIcon?.let { icon ->
                            imageView {
                                load(icon)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = smallIconMargin
                            }
                        }
                    }.lparams(wrapContent, wrapContent)
                }

                // A second description row with its own color, size, icon and desc2State.
                if (config.hasItemDesc2()) {
                    linearLayout {
                        this.gravity = Gravity.CENTER_VERTICAL

                        textView {
                            o_2.a0(this, R.style.TextViewAppearance)

                            setTextColorOr(config.getItemDesc2Color(context))

                            textSize = config.iDesc2Size.toFloat()

                            includeFontPadding = false

                            o_2.e0(this, context.dp(1))

                            this.gravity = gravity

                            setShadowLayer(context.dpFloat(8f), 0f, 0f, color(R.color.bg_black_40))

                            desc2State.observe { text = it }

                        }.lparams(wrapContent, wrapContent)

                        config.iDesc2Icon?.let { icon ->
                            imageView {
                                load(icon)
                            }.lparams(wrapContent, wrapContent) {
                                marginStart = smallIconMargin
                            }
                        }
                    }.lparams(wrapContent, wrapContent)
                }
            }.lparams(wrapContent, wrapContent) {
                this.gravity = gravity

                config.setItemContentMargin(context, this)
            }

            // The 24 dp lock icon sits centered vertically at the end edge, 20 dp in from both
            // sides. It stays hidden until lockState emits true.
            ankoView({ AppCompatImageView(it, null, 0).apply { setImageResource(R.drawable.ic_vector_lock_32) } }, theme = 0) {
                supportImageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.blueGray1
                    )
                )
                visibility = View.GONE

                lockState.observe { visibility = if (it) View.VISIBLE else View.GONE }
            }.lparams(badgeSize, badgeSize) {
                this.gravity = Gravity.CENTER_VERTICAL or Gravity.END

                setHorizontalMargin(context.dp(20))
            }

            if (config.hasBadge) {
                // The badge size is a fraction of the picture size. With iBadgePercent 0.3 and a
                // picture width of 200 px, the badge width is 60. A picture dimension of 0 or less
                // makes that badge dimension MATCH_PARENT.
                val width = if (size.picSize.width > 0) (config.iBadgePercent * size.picSize.width).toInt() else FrameLayout.LayoutParams.MATCH_PARENT
                val height = if (size.picSize.height > 0) (config.iBadgePercent * size.picSize.height).toInt() else FrameLayout.LayoutParams.MATCH_PARENT

                imageView {
                    val pic = config.iBadgePic

                    this.load(pic)

                    visibility = View.GONE

                    // The badge starts GONE and follows each emitted badgeState boolean.
                    badgeState.observe { visibility = if (it) View.VISIBLE else View.GONE }
                }.lparams(width, height) {
                    this.gravity = PageConfig.Position.toGravity(config.iBadgePosition)
                }
            }

            if (config.hasProgress) {
                val progressColor = config.getItemProgressColorInt(context)

                // Type 2 gives a circular indicator sized by iProgressPercent, using the same rule
                // as the badge. Any other type gives a full-width horizontal bar.
                if (config.iProgressType == 2) {

                    val width = if (size.picSize.width > 0) (config.iProgressPercent * size.picSize.width).toInt() else FrameLayout.LayoutParams.MATCH_PARENT
                    val height = if (size.picSize.height > 0) (config.iProgressPercent * size.picSize.height).toInt() else FrameLayout.LayoutParams.MATCH_PARENT

                    // The initial fraction is the current progressState value divided by 100, so
                    // 45 becomes 0.45. That value must be a Number for the cast to succeed.
                    circularProgressBar(
                        config.iProgressThickness,
                        false,
                        (progressState.value as Number).toFloat() / 100f,
                        false
                    ) {
                        indeterminateTintList = ColorStateList.valueOf(progressColor)

                        progressTintList = ColorStateList.valueOf(progressColor)

                        progressBackgroundTintList = ColorStateList.valueOf(config.getItemProgressBgColorInt(context))

                        // Later updates set an integer progress directly, whereas the initial
                        // value was passed as a fraction.
                        progressState.observe { progress = (it as Number).toInt() }
                    }.lparams(width, height) {
                        this.gravity = PageConfig.Position.toGravity(config.iProgressPosition)
                    }
                } else {

                    materialProgressBar(R.style.ProgressBarHorizontal) {
                        isIndeterminate = false

                        indeterminateTintList = ColorStateList.valueOf(progressColor)

                        progressTintList = ColorStateList.valueOf(progressColor)

                        progressBackgroundTintList = ColorStateList.valueOf(config.getItemProgressBgColorInt(context))

                        // With max at 100, progress values read as percentages, the same scale the
                        // circular variant divides by.
                        max = 100

                        progressState.observe { progress = (it as Number).toInt() }
                    }.lparams(matchParent, context.pxFloat(config.iProgressThickness).toInt()) {
                        this.gravity = PageConfig.Position.toGravity(config.iProgressPosition)
                    }
                }

            }
        }
    }
}
