/*
 * Builds the view for one item in a vertical page list from a PageConfig, a PageItemSize and the
 * observable item fields inherited from PageItemUI. The constructor calls buildItemView once and
 * keeps the result as rootView. When eViewType is -1, that result is first wrapped in a
 * PagerItemLayout of double height. buildItemView makes a vertical column with an optional media
 * frame on top, a text column beside a tag block, and a hidden extras section at the bottom. Every
 * dynamic part is bound through observe callbacks, so later changes to media, title, progress,
 * tags and the rest update the existing views without rebuilding them.
 */
package com.norletor.mahak.view.page

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import backgrounds.shapeBackground
import callback.PageElementCallback
import coil.load
import com.norletor.mahak.BuildConfig
import com.norletor.mahak.R
import com.norletor.mahak.model.PageConfig
import com.norletor.mahak.model.PageItemSize
import com.norletor.mahak.model.Radius
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import extensions.onSingleClick
import app.log.AppLogger
import org.jetbrains.anko.*
import org.jetbrains.anko.internals.AnkoInternals
import pager.PagerItemLayout
import progress.progressBarCounter
import progress.progressBarView
import shapes.rateBadgeBackgroundShape
import extensions.isRtl
import layouts.ContentView

/**
 * Item layout with the media above the text. Construction needs a fully populated config and size,
 * because init reads them right away to build the whole view tree.
 */
class PageItemVerticalUI(context: Context, config: PageConfig, itemCallback: PageElementCallback, size: PageItemSize) : PageItemUI(context,
    config, itemCallback, size) {

    /**
     * Outermost view of the item, assigned once in init. It is either the PagerItemLayout wrapper
     * or the ContentView that buildItemView returns.
     */
    @SuppressLint("RtlHardcoded")
    @JvmField
    val rootView: ViewGroup

    /**
     * The branch depends on config.eViewType. A value of -1 wraps the item in a PagerItemLayout. A
     * value of 1 with eSlideAnimType 2 copies only the vertical margins. Any other combination
     * applies the full item margins.
     */
    init {
        rootView = context.run {
            if (config.eViewType == -1) {
                PagerItemLayout(this, buildItemView(this)).apply {
                    layoutDirection = if (isRtl()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
                    // The pager wrapper is given twice the item height. For example, an item
                    // height of 150 px gives a wrapper height of 300 px, while the width stays as
                    // given.
                    layoutParams = ViewGroup.MarginLayoutParams(size.itemSize.width, size.itemSize.height * 2).also {
                        config.setItemMargin(context, it)
                    }
                    // Registers the wrapper with a new AnkoContextImpl whose last argument is
                    // false.
                    AnkoInternals.addView(AnkoContextImpl(context, context, false), this)
                }
            } else {
                buildItemView(this).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(size.itemSize.width, size.itemSize.height).also {
                        // In this combination only the top and bottom margins are copied from
                        // getItemMargins. The start and end margins keep the default of 0 from the
                        // new MarginLayoutParams.
                        if (config.eViewType == 1 && config.eSlideAnimType == 2) {
                            val margin = config.getItemMargins(context)
                            it.topMargin = margin.top
                            it.bottomMargin = margin.bottom
                        } else {
                            config.setItemMargin(context, it)
                        }
                    }
                }
            }
        }
    }

    //Override////////////////////////////////////////
    override fun getRootView(): View {
        // Returns the instance built in init, so repeated calls give the same view rather than a
        // new tree.
        return rootView
    }

    /**
     * Creates the item's content tree and returns its rounded, coloured ContentView root. The
     * media frame is added only when hasItemMedia is true, and its badge, progress, rate and type
     * icon each depend on their own config flags. Text rows and tag views are bound to the
     * inherited observables. The root's size comes from size.itemSize, and the media area's size
     * comes from size.picSize.
     */
    fun buildItemView(context: Context): ContentView {
        val margin4 = context.dip(4)
        val margin6 = context.dip(6)
        val margin8 = context.dip(8)
        val size24 = context.dip(24)
        val size28 = context.dip(28)
        val mediaRadius = config.getItemMediaRadius(context)
        val picWidth = size.picSize.width
        val picHeight = size.picSize.height
        // Logs the picture dimensions at error level on every build.
        AppLogger.e("pic width:$picWidth, height:$picHeight")

        // The root ContentView draws the item background colour and the corner radii that config
        // returns for the item.
        return context.ankoView({ ContentView(it) }, 0) {
            setFrameBackgroundColor(config.getItemBackgroundColor())
            setRadiuses(config.getItemRadius(context).toFloatArray8())
            verticalLayout {
                config.setItemPadding(this)
                // A tap anywhere in the main column, media included, goes to onItemClick through
                // onSingleClick.
                onSingleClick { onItemClick() }

                if (config.hasItemMedia()) {
                    frameLayout {
                        // Clipping is switched off on the media frame so that children placed with
                        // negative margins, such as the type icon, can extend past its edge.
                        clipChildren = false
                        clipToPadding = false
                        ankoView({ ContentView(it) }, 0) {
                            // For a circular media radius, the corner array is built from
                            // picWidth, so a circle only looks right when the picture is square.
                            setRadiuses(if (mediaRadius.isCircle) Radius.toFloatArray8(picWidth) else mediaRadius.toFloatArray8())
                            setBorderColor(config.getItemStrokeColorInt())
                            setBorderSize(config.iStrokeSize)
                            imageView {
                                // wrapContent is a negative constant. When both sides are fixed,
                                // the image is cropped to fill the box. If either side wraps,
                                // FIT_CENTER with adjustViewBounds lets the image's aspect ratio
                                // set the free dimension.
                                if (picHeight != wrapContent && picWidth != wrapContent) {
                                    scaleType = ImageView.ScaleType.CENTER_CROP
                                    adjustViewBounds = false
                                } else {
                                    scaleType = ImageView.ScaleType.FIT_CENTER
                                    adjustViewBounds = true
                                }

                                // Each media emission is handed to showMedia along with picHeight.
                                media.observe { showMedia(this, it, picHeight) }
                            }.lparams(picWidth, picHeight)

                            // The type icon starts hidden and becomes visible after the first
                            // typeIcon emission, when the icon is loaded into it.
                            if (config.iShowTypeIcon == 1) {
                                val iconView = ankoView({ AppCompatImageView(it, null, 0).apply { setImageResource(R.drawable.shape_circle_white) } }, 0) {
                                    setSupportImageTintList(ColorStateList.valueOf(primaryColor))
                                    setPaddingRelative(margin6, margin6, margin8, margin8)
                                    visibility = View.GONE
                                    typeIcon.observe {
                                        load(it)
                                        visibility = View.VISIBLE
                                    }
                                }

                                iconView.layoutParams = FrameLayout.LayoutParams(size28, size28).also {
                                    it.gravity = Gravity.END or Gravity.BOTTOM
                                    // The negative 4 dp end and bottom margins push the 28 dp icon
                                    // partly past the bottom-end corner of the media.
                                    it.marginEnd = -margin4
                                    it.bottomMargin = -margin4
                                }
                            }

                            // The video player is inflated from a layout, starts hidden and is
                            // stored in playerView for use outside this method. Zoom mode fills
                            // the media box and crops any overflow.
                            playerView = include<StyledPlayerView>(R.layout.player_video_styled_lite_item) {
                                g()
                                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                                visibility = View.GONE
                            }

                            if (config.iShowRate == 1) {
                                //Rated
                                textView {
                                    background = rateBadgeBackgroundShape { }
                                    textSize = 15f
                                    includeFontPadding = false
                                    padding = dip(6)
                                    // Shows "0.0" until rate first emits. After that the text is
                                    // the value's toString().
                                    text = "0.0"
                                    rate.observe { text = it.toString() }
                                }.lparams(wrapContent, wrapContent) {
                                    gravity = Gravity.TOP or Gravity.END
                                    topMargin = dip(18)
                                }
                            }

                            //Lock
                            ankoView({ AppCompatImageView(it, null, 0).apply { setImageResource(R.drawable.ic_vector_lock_32) } }, 0) {
                                // The lock icon is tinted blueGray1 and is shown only while locked
                                // emits true.
                                setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray1)))
                                visibility = View.GONE
                                locked.observe { visibility = if (it) View.VISIBLE else View.GONE }
                            }.lparams(size24, size24) {
                                margin = margin8
                                gravity = Gravity.CENTER
                            }
                        }.lparams(picWidth, picHeight)

                        if (config.hasBadge) {
                            //Badge
                            val badgeWidth = if (picWidth > 0) (config.iBadgePercent * picWidth).toInt() else -1
                            val badgeHeight = if (picHeight > 0) (config.iBadgePercent * picHeight).toInt() else -1
                            imageView {
                                load(config.iBadgePic)
                                visibility = View.GONE
                                // The badge image is loaded once from config.iBadgePic, and its
                                // visibility follows the badge observable.
                                badge.observe { visibility = if (it) View.VISIBLE else View.GONE }
                            }.apply {
                                layoutParams = FrameLayout.LayoutParams(badgeWidth, badgeHeight).also {
                                    it.gravity = PageConfig.Position.toGravity(config.iBadgePosition)
                                    config.setItemBadgeMargin(context, it)
                                }
                            }
                        }

                        if (config.hasProgress) {
                            val itemProgressColor = config.getItemProgressColorInt(context)
                            // Type 2 is drawn as a counter, every other type as a horizontal bar
                            if (config.iProgressType != 2) {
                                progressBarView(R.style.ProgressBarHorizontal) {
                                    isIndeterminate = false
                                    indeterminateTintList = ColorStateList.valueOf(itemProgressColor)
                                    progressTintList = ColorStateList.valueOf(itemProgressColor)
                                    progressBackgroundTintList = ColorStateList.valueOf(config.getItemProgressBgColorInt(context))
                                    // With max set to 100, itemProgress values are treated as
                                    // percentages. For example, 40 fills 40 % of the bar.
                                    max = 100
                                    itemProgress.observe { progress = it }
                                }.lparams(matchParent, dip(config.iProgressThickness)) {
                                    gravity = PageConfig.Position.toGravity(config.iProgressPosition)
                                }
                            } else {
                                // The counter is sized like the badge but uses iProgressPercent.
                                // For example, 0.3 × 200 px = 60 px, and a non-positive picture
                                // side becomes -1 (match parent).
                                val badgeWidth = if (picWidth > 0) (config.iProgressPercent * picWidth).toInt() else -1
                                val badgeHeight = if (picHeight > 0) (config.iProgressPercent * picHeight).toInt() else -1
                                // The starting fraction is read from itemProgress.value at build
                                // time. For example, 75 becomes 0.75. Later emissions set progress
                                // directly.
                                progressBarCounter(config.iProgressThickness, false, itemProgress.value.toFloat() / 100f, false) {
                                    indeterminateTintList = ColorStateList.valueOf(itemProgressColor)
                                    progressTintList = ColorStateList.valueOf(itemProgressColor)
                                    progressBackgroundTintList = ColorStateList.valueOf(config.getItemProgressBgColorInt(context))
                                    itemProgress.observe { progress = it }
                                }.apply {
                                    layoutParams = FrameLayout.LayoutParams(badgeWidth, badgeHeight).also {
                                        it.gravity = PageConfig.Position.toGravity(config.iProgressPosition)
                                        config.setItemProgressMargin(context, it)
                                    }
                                }
                            }
                        }

                    }.lparams(picWidth, picHeight) {
                        // Places the media frame horizontally within the column according to
                        // iMediaPosition.
                        gravity = PageConfig.Position.toGravity(config.iMediaPosition)

                        // The 6 dp gap under the media is added only when at least one text row
                        // follows it.
                        if (config.hasItemTitle() || config.hasItemDesc() || config.hasItemDesc2()) bottomMargin = margin6
                    }
                }

                // This gravity is applied both to the text column and to each text view inside it.
                val contentGravity = PageConfig.Position.toGravity(config.iContentPosition)
                // Title and description are limited to three lines except in the MadreseHefz build
                val maxTextLines = if (BuildConfig.SCHOOL_NAME == "MadreseHefz") 100 else 3

                linearLayout {
                    // Pushes the row's children toward the end side, so the tag block sits at the
                    // end next to the text column.
                    gravity = Gravity.END

                    verticalLayout {
                        gravity = contentGravity

                        if (config.hasItemTitle()) {
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    // The title uses the bold text appearance only when
                                    // iTitleIsBold is exactly 1.
                                    textAppearance = if (config.iTitleIsBold == 1) R.style.TextViewAppearance_Bold else R.style.TextViewAppearance
                                    padding = margin6
                                    maxLines = maxTextLines
                                    gravity = contentGravity
                                    includeFontPadding = false
                                    // Titles longer than maxTextLines are cut off with an ellipsis
                                    // at the end.
                                    ellipsize = TextUtils.TruncateAt.END
                                    textColor = config.getItemTitleColor(context)
                                    textSize = config.iTitleSize.toFloat()
                                    title.observe { text = it }
                                }.lparams(wrapContent, wrapContent)

                                //Icon
                                config.iTitleIcon?.run {
                                    imageView {
                                        load(this@run)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = margin4
                                    }
                                }
                            }.lparams(wrapContent, wrapContent)
                        }

                        if (config.hasItemDesc()) {
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                textView {
                                    textAppearance = R.style.TextViewAppearance
                                    padding = margin6
                                    // The description follows the same line limit and ellipsis
                                    // rule as the title.
                                    maxLines = maxTextLines
                                    gravity = contentGravity
                                    includeFontPadding = false
                                    ellipsize = TextUtils.TruncateAt.END
                                    textColor = config.getItemDescColor(context)
                                    textSize = config.iDescSize.toFloat()
                                    desc.observe { text = it }
                                }.lparams(wrapContent, wrapContent)

                                //Icon
                                config.iDescIcon?.run {
                                    imageView {
                                        load(this@run)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = margin4
                                    }
                                }
                            }.lparams(wrapContent, wrapContent)
                        }

                        if (config.hasItemDesc2()) {
                            linearLayout {
                                gravity = Gravity.CENTER_VERTICAL

                                // Unlike the title and description, the second description sets no
                                // maxLines or ellipsize, so it shows in full.
                                textView {
                                    textAppearance = R.style.TextViewAppearance
                                    padding = margin6
                                    gravity = contentGravity
                                    includeFontPadding = false
                                    textColor = config.getItemDesc2Color(context)
                                    textSize = config.iDesc2Size.toFloat()
                                    desc2.observe { text = it }
                                }.lparams(wrapContent, wrapContent)

                                //Icon
                                config.iDesc2Icon?.run {
                                    imageView {
                                        load(this@run)
                                    }.lparams(wrapContent, wrapContent) {
                                        marginStart = margin4
                                    }
                                }
                            }.lparams(wrapContent, wrapContent)
                        }
                    }.apply {
                        // A zero width with weight 1 makes the text column take all the width the
                        // tag block leaves over, so long text wraps instead of pushing the tags
                        // out.
                        layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1f).also {
                            config.setItemContentMargin(context, it)
                        }
                    }

                    linearLayout {
                        // The whole tag block starts hidden and is shown only when secondTag is
                        // non-null. A firstTag with a null secondTag therefore stays hidden.
                        visibility = View.GONE
                        gravity = Gravity.CENTER_VERTICAL
                        secondTag.observe { visibility = if (it != null) View.VISIBLE else View.GONE }

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            // The first tag row's own visibility follows firstTag, inside the
                            // visibility of the outer block.
                            firstTag.observe { visibility = if (it != null) View.VISIBLE else View.GONE }

                            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                // The first tag's icon comes from firstTagIcon, and its label is
                                // the firstTag value itself.
                                firstTagIcon.observe { load(it) }
                                setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray4)))
                            }.lparams(size24, size24) {
                                marginEnd = margin4
                            }

                            textView {
                                textAppearance = R.style.TextViewAppearance_Medium
                                textSize = 12f
                                includeFontPadding = false
                                textColorResource = R.color.blueGray4
                                firstTag.observe { text = it }
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = dip(18)
                        }

                        linearLayout {
                            background = shapeBackground { }
                            gravity = Gravity.CENTER_VERTICAL
                            // The second tag container's look is set by showSecondTag on each
                            // emission. It starts from a default shapeBackground.
                            secondTag.observe { showSecondTag(this, it) }

                            ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                                // The same secondTag value is loaded into the icon here. The label
                                // text comes separately from secondTagTitle.
                                secondTag.observe { load(it) }
                                setSupportImageTintList(ColorStateList.valueOf(primaryColor))
                            }.lparams(size24, size24) {
                                marginEnd = margin4
                            }

                            textView {
                                textAppearance = R.style.TextViewAppearance_Medium
                                textSize = 12f
                                includeFontPadding = false
                                textColorResource = R.color.blueGray4
                                secondTagTitle.observe { text = it }
                            }.lparams(wrapContent, wrapContent)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(wrapContent, wrapContent) {
                        marginEnd = margin4
                    }
                }.lparams(matchParent, wrapContent)

                //Extra
                verticalLayout {
                    // The extras section starts hidden with 14 dp of top padding. showExtras is
                    // given the container, the emitted extras and the 24 dp, 4 dp and 8 dp sizes
                    // to lay out its rows.
                    visibility = View.GONE
                    topPadding = dip(14)
                    extras.observe { showExtras(this, it, size24, margin4, margin8) }
                }.lparams(matchParent, wrapContent)

            }.lparams(size.itemSize.width, size.itemSize.height)
        }
    }

}
