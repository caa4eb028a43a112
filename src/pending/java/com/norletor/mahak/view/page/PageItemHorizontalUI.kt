/*
 * Builds one horizontally laid out page item in code with the Anko DSL and exposes it through
 * getRootView. The item is a row with an optional media block, a weighted text column and a lock
 * icon. The media block can hold a picture, a dot indicator, a video player, a rate label, a badge
 * and a progress bar. Each dynamic view subscribes with observe to an inherited state holder, such
 * as picture, title, rate, lastProgress or playState, so it updates whenever that holder emits.
 * The init block builds the frame through createItemFrame and either uses it as the root or wraps
 * it in a StackedItemLayout.
 */
package com.norletor.mahak.view.page

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.PageConfig
import com.norletor.mahak.model.PageItemSize
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import compat.ColorCompat
import direction.LayoutDirections
import drawables.Backgrounds
import org.jetbrains.anko.AnkoContextImpl
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.include
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import pageitem.PageElementCallback
import pageui.PageUiHelpers
import progress.CircularProgressBarFactory
import progress.ProgressBarFactories
import stacked.StackedItemLayout
import textviews.TextColors
import viewext.ViewClicks
import widget.RoundedFrameLayout

/**
 * Row item UI whose layout, styling and visibility rules come from PageConfig and whose pixel
 * sizes come from PageItemSize.
 */
class PageItemHorizontalUI(
    context: Context,
    config: PageConfig,
    itemCallback: PageElementCallback,
    size: PageItemSize
) : PageItemUI(context, config, itemCallback, size) {

    /**
     * Assigned exactly once in init and published as a plain field for Java callers; getRootView
     * returns the same object.
     */
    @JvmField
    val rootView: ViewGroup

    init {
        // Only eViewType -1 wraps the frame; every other value makes the frame itself the root.
        rootView = if (config.eViewType == -1) {
            // the item frame is wrapped in a holder of twice the item height
            val frame = createItemFrame(context)
            // The wrapper receives the finished frame, so createItemFrame must run before it.
            val group = StackedItemLayout(context, frame)
            // Pins the direction to the one LayoutDirections.isRtl reports for the group, so it no
            // longer follows whatever the parent later supplies.
            group.layoutDirection =
                if (LayoutDirections.isRtl(group)) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            // The wrapper is twice the item height, e.g. an item of 300x120 px gives a 300x240 px
            // holder.
            val p = ViewGroup.MarginLayoutParams(
                size.itemSize.width,
                size.itemSize.height.times(2)
            )
            config.setItemMargin(context, p)
            group.layoutParams = p
            // Registers the view as the root of a fresh Anko context; a new context is created
            // each time, so no earlier root is replaced.
            AnkoInternals.addView(AnkoContextImpl(context, context, false), group)
            group
        } else {
            val root = createItemFrame(context)
            val p = ViewGroup.MarginLayoutParams(
                size.itemSize.width,
                size.itemSize.height
            )

            // For this view type and slide animation only top and bottom margins come from the
            // config, so start and end margins stay at 0.
            if (config.eViewType == 1 && config.eSlideAnimType == 2) {
                val margin = config.getItemMargins(context)
                p.topMargin = margin.top
                p.bottomMargin = margin.bottom
            } else config.setItemMargin(context, p)

            root.layoutParams = p
            root
        }
    }

    override fun getRootView(): View {
        return rootView
    }

    /**
     * Reads the inherited config and size members, and its observe calls bind to the inherited
     * state holders, so it must run after the superclass has initialised them.
     */
    fun createItemFrame(context: Context): RoundedFrameLayout {
        // Dimensions are converted from dp to px once and reused below: 4, 6, 8, 24 and 28 dp.
        val dmQ: Int = context.dip(4)
        val dmX: Int = context.dip(6)
        val dmW: Int = context.dip(8)
        val dmS: Int = context.dip(24)
        val dmP: Int = context.dip(28)
        val mediaRadius = config.getItemMediaRadius(context)

        // Theme 0 means no theme wrapper is applied to this frame.
        return context.ankoView({ RoundedFrameLayout(it) }, 0) {
            setFrameBackgroundColor(config.getItemBackgroundColor())
            setRadiuses(config.getItemRadius(context).toFloatArray8())

            // A plain LinearLayout defaults to horizontal orientation, which places media, text
            // column and lock icon side by side.
            linearLayout {
                config.setItemPadding(this)
                // A click anywhere on the row, outside children that take their own clicks, goes
                // to onItemClicked.
                ViewClicks.onClick(this) { onItemClicked() }

                // Without media, the text column and lock icon fill the row alone.
                if (config.hasItemMedia()) {
                    frameLayout {
                        // Clipping is turned off so that children of this frame may draw past its
                        // bounds and padding.
                        clipChildren = false
                        clipToPadding = false

                        ankoView({ RoundedFrameLayout(it) }, 0) {
                            setRadiuses(mediaRadius.let {
                                // For a circle every radius becomes the full picture width, which
                                // is at least half of a square side, e.g. 80 px gives eight radii
                                // of 80. Zero or WRAP_CONTENT (-2) widths fall back to the
                                // configured radii.
                                if (it.isCircle && size.picSize.width > 0)
                                    FloatArray(8) { size.picSize.width.toFloat() }
                                else it.toFloatArray8()
                            })
                            setBorderSize(config.iStrokeSize)
                            setBorderColor(config.itemStrokeColorInt)

                            imageView {
                                // With either side set to WRAP_CONTENT the view grows to the
                                // image's aspect ratio. With both sides fixed, CENTER_CROP fills
                                // the box and crops the overflow.
                                if (size.picSize.height == ViewGroup.LayoutParams.WRAP_CONTENT || size.picSize.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                                    scaleType = ImageView.ScaleType.FIT_CENTER
                                    adjustViewBounds =
                                        true /* به عرضش بزرگ می شود */
                                } else {
                                    scaleType = ImageView.ScaleType.CENTER_CROP
                                    adjustViewBounds = false
                                }

                                // Each new picture value triggers a Coil load into this view.
                                picture.observe { load(it) }
                            }.lparams(size.picSize.width, size.picSize.height)

                            // A white circle tinted with iconTint; it stays hidden until indicator
                            // emits true, and null or false hides it.
                            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                setImageResource(R.drawable.shape_circle_white)
                                supportImageTintList =
                                    ColorStateList.valueOf(iconTint)
                                setPaddingRelative(
                                    dmX,
                                    dmX,
                                    dmW,
                                    dmW
                                )
                                visibility = View.GONE

                                indicator.observe {
                                    visibility = if (it == true) View.VISIBLE else View.GONE
                                }
                            }.lparams(dmP, dmP) {
                                // Negative 4 dp margins push the 28 dp circle past the bottom end
                                // corner of the picture.
                                val d = -dmQ
                                gravity = Gravity.END or Gravity.BOTTOM
                                marginEnd = d
                                bottomMargin = d
                            }

                            // The inflated player is kept in playerView and starts hidden; zoom
                            // mode fills the box and crops to keep the aspect ratio.
                            playerView = include<StyledPlayerView>(R.layout.player_video_styled_lite_item) {
                                g()
                                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                                visibility = View.GONE
                            }

                            // The rate label exists only when iShowRate is 1; any other value
                            // leaves no view to observe rate.
                            if (config.iShowRate == 1) textView {
                                // Rounds the label background with a 6 dp corner radius.
                                background = PageUiHelpers.createBackground(this) {
                                    it.cornerRadius = dip(6).toFloat()
                                }
                                textSize = 15f
                                includeFontPadding = false
                                o_2.X(this, dip(6))
                                // A null rate clears the text instead of showing "null".
                                rate.observe { text = it?.toString() }
                            }.lparams(wrapContent, wrapContent) {
                                gravity = Gravity.END or Gravity.TOP
                                topMargin = dip(18)
                            }

                        }.lparams(size.picSize.width, size.picSize.height)

                        if (config.hasBadge) {
                            // The badge is a fraction of the picture, e.g. 100 px wide with
                            // iBadgePercent 0.3 gives 30 px. A non-positive side, such as
                            // WRAP_CONTENT, stays WRAP_CONTENT.
                            val w =
                                if (size.picSize.width > 0) (size.picSize.width * config.iBadgePercent).toInt()
                                else ViewGroup.LayoutParams.WRAP_CONTENT
                            val h =
                                if (size.picSize.height > 0) (size.picSize.height * config.iBadgePercent).toInt()
                                else ViewGroup.LayoutParams.WRAP_CONTENT

                            imageView {
                                // The badge image is loaded once from config and only its
                                // visibility follows badge.
                                load(config.iBadgePic)
                                visibility = View.GONE
                                badge.observe {
                                    visibility = if (it == true) View.VISIBLE else View.GONE
                                }
                            }.lparams(w, h) {
                                gravity = PageConfig.Position.toGravity(config.iBadgePosition)
                                config.setItemBadgeMargin(context, this)
                            }
                        }

                        if (config.hasProgress) {
                            val progressColor = config.getItemProgressColorInt(context)
                            // Type 2 draws a circular bar; every other value, including 0, falls
                            // to the horizontal bar.
                            when (config.iProgressType) {
                                2 -> {
                                    // As with the badge, the size scales with the picture, but a
                                    // non-positive side becomes MATCH_PARENT instead.
                                    val w =
                                        if (size.picSize.width > 0) (size.picSize.width * config.iProgressPercent).toInt()
                                        else (ViewGroup.LayoutParams.MATCH_PARENT)
                                    val h =
                                        if (size.picSize.height > 0) (size.picSize.height * config.iProgressPercent).toInt()
                                        else (ViewGroup.LayoutParams.MATCH_PARENT)

                                    // The initial fill is the current lastProgress divided by 100,
                                    // e.g. 45 gives 0.45. lastProgress must already hold a number
                                    // here or the cast fails.
                                    ankoView(
                                        CircularProgressBarFactory(
                                            config.iProgressThickness,
                                            false,
                                            (lastProgress.value as Number).toFloat() / 100f,
                                            false
                                        ), 0
                                    ) {
                                        indeterminateTintList =
                                            ColorStateList.valueOf(progressColor)
                                        progressTintList =
                                            ColorStateList.valueOf(progressColor)
                                        progressBackgroundTintList =
                                            ColorStateList.valueOf(config.getItemProgressBgColorInt(context))

                                        // Fractional values are truncated toward zero by toInt,
                                        // e.g. 45.9 shows as 45.
                                        lastProgress.observe {
                                            this.progress = (it as Number).toInt()
                                        }
                                    }.lparams(w, h) {
                                        gravity = PageConfig.Position.toGravity(config.iProgressPosition)
                                        config.setItemProgressMargin(context, this)
                                    }

                                }
                                else -> {
                                    // Determinate bar with max 100, so lastProgress is read as a
                                    // percentage; the thickness is treated as dp here, unlike the
                                    // circular factory, which gets the raw value.
                                    ankoView(ProgressBarFactories.HORIZONTAL, R.style.ProgressBarHorizontal) {
                                        isIndeterminate = false
                                        indeterminateTintList =
                                            ColorStateList.valueOf(progressColor)
                                        progressTintList =
                                            ColorStateList.valueOf(progressColor)
                                        progressBackgroundTintList =
                                            ColorStateList.valueOf(config.getItemProgressBgColorInt(context))
                                        max = (100)

                                        lastProgress.observe {
                                            this.progress = (it as Number).toInt()
                                        }
                                    }.lparams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        dip(config.iProgressThickness)
                                    ) {
                                        gravity = PageConfig.Position.toGravity(config.iProgressPosition)
                                    }
                                }
                            }
                        }

                    }.lparams(size.picSize.width, size.picSize.height) {
                        // Places the whole media block inside the row as iMediaPosition dictates.
                        gravity = PageConfig.Position.toGravity(config.iMediaPosition)
                        // Keeps 8 dp between the media block and the text column.
                        marginEnd = dmW
                    }
                }

                // Computed once and applied both to the column and to every text view inside it.
                val contentGravity = PageConfig.Position.toGravity(config.iContentPosition)
                // Its layout params use width 0 with weight 1, so the column takes whatever width
                // the media block and lock icon leave.
                verticalLayout {
                    gravity = contentGravity

                    // Each text row follows the same pattern: a text view bound to its state
                    // holder, plus an icon after it when the config supplies one.
                    if (config.hasItemTitle()) {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            // iTitleIsBold must be exactly 1 to pick the bold style.
                            textView {
                                o_2.a0(
                                    this,
                                    if (config.iTitleIsBold == 1)
                                        R.style.TextViewAppearance_Bold else R.style.TextViewAppearance
                                )
                                this.gravity = contentGravity

                                TextColors.setTextColor(this, config.getItemTitleColor(context))
                                textSize = config.iTitleSize

                                // A null title clears the text.
                                title.observe { text = it?.toString() }
                            }.lparams(wrapContent, wrapContent)

                            // The icon is added only when iTitleIcon is non-null; it loads once
                            // and sits 4 dp after the text.
                            config.iTitleIcon?.let { icon ->
                                imageView {
                                    load(icon)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = dmQ
                                }
                            }

                        }.lparams(wrapContent, wrapContent)
                    }
                    // Same structure as the title row, but it always uses the regular style.
                    if (config.hasItemDesc()) {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                o_2.a0(this, R.style.TextViewAppearance)
                                this.gravity = contentGravity

                                TextColors.setTextColor(this, config.getItemDescColor(context))
                                textSize = config.iDescSize

                                desc.observe { text = it?.toString() }
                            }.lparams(wrapContent, wrapContent)

                            config.iDescIcon?.let { icon ->
                                imageView {
                                    load(icon)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = dmQ
                                }
                            }

                        }.lparams(wrapContent, wrapContent)
                    }
                    // Same as the description row, except that its text gets a 24 dp top margin.
                    if (config.hasItemDesc2()) {
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            textView {
                                o_2.a0(this, R.style.TextViewAppearance)
                                this.gravity = contentGravity

                                TextColors.setTextColor(this, config.getItemDesc2Color(context))
                                textSize = config.iDesc2Size

                                desc2.observe { text = it?.toString() }
                            }.lparams(wrapContent, wrapContent) {
                                topMargin = dip(24)
                            }

                            config.iDesc2Icon?.let { icon ->
                                imageView {
                                    load(icon)
                                }.lparams(wrapContent, wrapContent) {
                                    marginStart = dmQ
                                }
                            }

                        }.lparams(wrapContent, wrapContent)
                    }

                    // The playback row starts hidden and shows only while playState is non-null.
                    linearLayout {
                        visibility = View.GONE
                        gravity = Gravity.CENTER_VERTICAL
                        playState.observe {
                            visibility = if (it != null) View.VISIBLE else View.GONE
                        }

                        // The duration group hides independently whenever duration is null, even
                        // while the row itself is visible.
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            duration.observe {
                                visibility = if (it != null) View.VISIBLE else View.GONE
                            }

                            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                // Only Int values are used, as drawable resources; any other value
                                // leaves the previous image in place.
                                durationIcon.observe { icon ->
                                    (icon as? Int)?.let { setImageResource(it) }
                                }
                                supportImageTintList =
                                    ColorStateList.valueOf(ColorCompat.getColor(this.context, R.color.blueGray4))
                            }.lparams(dmS, dmS) {
                                marginEnd = dmQ
                            }

                            textView {
                                o_2.a0(this, R.style.TextViewAppearance_Medium)
                                textSize = 12f
                                includeFontPadding = false
                                o_2.b0(this, R.color.blueGray4)
                                duration.observe { text = it?.toString() }
                            }.lparams(wrapContent, wrapContent)

                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = dip(18)
                        }

                        linearLayout {
                            background = Backgrounds.createSelectableBackground(this) {
                                it.setColor(Color.TRANSPARENT)
                            }
                            gravity = Gravity.CENTER_VERTICAL
                            // The click listener is attached only after playState first emits, and
                            // later emissions replace it with an equivalent listener.
                            playState.observe {
                                setOnClickListener { onPlayStateClicked() }
                            }

                            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                supportImageTintList = ColorStateList.valueOf(iconTint)
                                // As with the duration icon, only Int states change the drawable.
                                playState.observe { state ->
                                    (state as? Int)?.let { setImageResource(it) }
                                }
                            }.lparams(dmS, dmS) {
                                marginEnd = dmQ
                            }

                            textView {
                                o_2.a0(this, R.style.TextViewAppearance_Medium)
                                textSize = 12f
                                includeFontPadding = false
                                o_2.b0(this, R.color.blueGray4)
                                // A null playStateText clears the label.
                                playStateText.observe { text = it?.toString() }
                            }.lparams(wrapContent, wrapContent)

                        }.lparams(wrapContent, wrapContent)

                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = dmQ
                    }

                }.lparams(0, wrapContent, 1f) {
                    // The content margins come entirely from the config.
                    config.setItemContentMargin(context, this)
                }

                // A 24 dp lock icon centred in the row; it shows only when locked emits true.
                ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    setImageResource(R.drawable.ic_vector_lock_32)
                    supportImageTintList =
                        ColorStateList.valueOf(ColorCompat.getColor(this.context, R.color.blueGray1))
                    visibility = View.GONE
                    locked.observe {
                        visibility = if (it == true) View.VISIBLE else View.GONE
                    }
                }.lparams(dmS, dmS) {
                    gravity = Gravity.CENTER
                }

            }.lparams(size.itemSize.width, size.itemSize.height)
        }
    }
}
