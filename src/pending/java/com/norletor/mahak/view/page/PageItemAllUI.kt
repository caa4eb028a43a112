/*
 * Builds the see-all tile for a page element: an outer frame with a rounded item background holds
 * a rounded media frame with a picture, and the media frame reports clicks to the callback. Sizes,
 * radii, colours, stroke and margins all come from PageConfig and ItemSizes. They are computed
 * once, when the layout is built.
 */
package com.norletor.mahak.view.page

import android.content.Context
import android.view.ViewGroup
import com.norletor.mahak.R
import com.norletor.mahak.model.PageConfig
import com.norletor.mahak.model.Radius
import app.log.AppLogger
import pageadapter.PageElementCallback
import sizes.ItemSizes

class PageItemAllUI constructor(context: Context,
                                config: PageConfig,
                                callback: PageElementCallback
) : PageItemDataUI(context) {
    /**
     * Declared before layout because the layout builder reads it; changing it afterwards does not
     * reshape the already built frame.
     */
    var mediaRadius: Radius = config.getItemMediaRadius(context)
    override fun getView() = layout

    val layout = run {
            val itemRadius = config.getItemRadius(context)
        val size = ItemSizes.computeSize(context, config,false)

        context.frameLayout(
        ) {
            setBackground(
                ItemSizes.roundDrawable(this) {
                    // The outer background takes the item corner radii and circle flag,
                    // independent of the media radius used inside.
                    cornerRadii = itemRadius.toFloatArray()
                    circle = itemRadius.isCircle()
                    backgroundColor = config.getItemBackgroundColor()
                }
            )

            // Falls back to the height when the width is null or not positive, such as a
            // WRAP_CONTENT or MATCH_PARENT value. It is logged and used for the circle radius.
            val pageItemWidth = size.picSize.width?.let { if(it>0) it else null } ?: size.picSize.height
            AppLogger.logger.e("pic width:${pageItemWidth}, height:${size.picSize.height}")

            this.roundedFrameLayout(
            ) {
                setRadiuses(
                    if (mediaRadius.isCircle() && pageItemWidth > 0) {
                        // A circle gets all eight corner values (x and y for four corners) equal
                        // to the picture width (or the height when the width is not positive).
                        // For a width of 120 every value is 120F.
                        val circleRadius = pageItemWidth.toFloat()
                        floatArrayOf(circleRadius, circleRadius, circleRadius, circleRadius,
                            circleRadius, circleRadius, circleRadius, circleRadius)
                    } else {
                        mediaRadius.toFloatArray8()
                    }
                )

                backgroundColor = R.color.background.resolveColor()
                strokeSize = config.iStrokeSize.toFloat()
                strokeColor = config.getItemStrokeColorInt()
                onClick {
                    callback.onItemClick(this@PageItemAllUI)
                }

                imageView(
                ) {
                    // With a wrap-content width the image view adjusts its bounds to keep the
                    // picture's aspect ratio.
                    if (size.picSize.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        setAdjustViewBounds(true)
                    }
                    // Read once, while the layout is built and before a caller can assign element,
                    // so an empty value selects the continue placeholder drawable. The size key is
                    // built from the same value and the picture width and height.
                    val a = element?.eAllPic
                    val placeHolder = if (a.isNullOrEmpty()) R.drawable.gif_continue else a
                    setImageUri(uri = placeHolder, imageSize = "${a}${size.picSize.width}:${size.picSize.height}")
                }.layoutParams(
                    width = size.picSize.width,
                    height = size.picSize.height
                )

            }.layoutParams(
                size.picSize.width, size.picSize.height
            ) {
                // Places the media frame inside the tile according to the configured media
                // position.
                gravity = PageConfig.Position.toGravity(config.iMediaPosition)
            }

        }.apply {
            attach(context)
        }

        .layoutParams(width = size.itemSize.width, height = size.itemSize.height) {
                // Same margin rule as the add tile: view type 1 with slide animation 2 keeps only
                // top and bottom margins.
                if (config.eViewType == 1
                    && config.eSlideAnimType == 2) {
                    val margin = config.getItemMargins(context)
                    topMargin = margin.top
                    bottomMargin = margin.bottom
                } else {
                    config.setItemMargin(context, this)
                }
        }
    }

}
