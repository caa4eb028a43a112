/*
 * Builds a work-item card in code with Anko and refreshes it for the bound work. The card has a
 * square preview (size by size) holding a type icon, a thumbnail, a review label and a star-rate
 * badge. Below it sits a full-width bar with an animated star. The init block builds the whole
 * tree and assigns every lateinit view, so the views exist before onWorkChanged can run. Taps on
 * the preview pass the inherited work and index to callback.onWorkMoved. Taps on the bar pass the
 * work to onWorkSelected. Both taps do nothing while no work is bound.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.campaign3.WorkSetListener as WorkCallback
import coil3.load
import com.norletor.mahak.R
import app.campaign.model.Work
import drawable.roundDrawable
import extensions.onClick
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import widget.RoundedImageView

/**
 * parentWidth sets the root width and, scaled by 0.34, the bar height; size is both sides of the
 * square preview.
 */
internal class ItemWorkMyUI(
    context: Context,
    parentWidth: Int,
    size: Int,
    private val callback: WorkCallback
) : ItemWorkSimpleUI(context) {

    /**
     * Assigned once in init and returned by getView; the parent reads its width and margins from
     * the MarginLayoutParams set at the end of init.
     */
    private val rootLayout: LinearLayout

    lateinit var imgType: AppCompatImageView

    lateinit var imgPic: RoundedImageView

    lateinit var txtPublishState: TextView

    lateinit var txtRateCount: TextView

    lateinit var lytRatePublish: FrameLayout

    override fun getView(): View = rootLayout

    /**
     * For null, clears both images and the rate text and hides both overlays, so a reused card
     * shows nothing from its previous work.
     */
    override fun onWorkChanged(item: Work?) {
        if (item == null) {
            imgType.setImageDrawable(null)
            imgPic.setImageDrawable(null)
            txtRateCount.text = null
            lytRatePublish.visibility = View.GONE
            txtPublishState.visibility = View.GONE
        } else {
            // Types 0 and 1 load the thumbnail; 2 and 3 clear it so only the centered icon shows.
            // Any other type value changes neither image view, so the previous item's images stay.
            when (item.type) {
                0 -> {
                    imgType.setImageDrawable(null)
                    imgPic.load(item.thumbnail)
                }
                1 -> {
                    imgPic.load(item.thumbnail)
                    imgType.setImageResource(R.drawable.ic_vector_camera)
                }
                2 -> {
                    imgPic.setImageDrawable(null)
                    imgType.setImageResource(R.drawable.ic_vector_music)
                }
                3 -> {
                    imgPic.setImageDrawable(null)
                    imgType.setImageResource(R.drawable.ic_vector_text)
                }
            }
            // The bar needs both conditions: a published work is still hidden when
            // callback.isEditable() is false.
            val showPublishState = item.isPublished && callback.isEditable()
            lytRatePublish.visibility = if (showPublishState) View.VISIBLE else View.GONE

            // A missing rate or a null score shows "0".
            txtRateCount.text = (item.rate?.score ?: 0).toString()

            // Only publishState 0 shows the review label; any other value hides it.
            if (item.publishState == 0) {
                txtPublishState.text = context.getString(R.string.work_publish_state_review)
                txtPublishState.visibility = View.VISIBLE
            } else {
                txtPublishState.visibility = View.GONE
            }
        }
    }

    init {
        val rootSpacing = context.dip(8)
        val starBadgeSize = context.dip(16)
        val playPreviewSize = context.dip(64)
        val previewSize = context.dip(80)

        rootLayout = context.verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            frameLayout {
                background = roundDrawable {
                    backgroundColor = Color.WHITE
                    cornerRadius = dip(5F)
                    shadowRadius = dip(5F)
                    shadowColor = 0x25000000
                    shadowDx = 0F
                    shadowDy = dip(3F)
                }
                // The lambda reads work and index when tapped, not when built, so it always uses
                // the current binding.
                onClick {
                    work?.let { callback.onWorkMoved(it, 1, index) }
                }
                // Added first, so the thumbnail and badges added after it are drawn over this 64dp
                // centered icon.
                ankoView({ AppCompatImageView(it) }, 0) {
                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray2))
                }.lparams(playPreviewSize, playPreviewSize) {
                    this.gravity = Gravity.CENTER
                }.also { imgType = it }

                // Fills the preview minus a 5dp inset, leaving the rounded shadow background
                // visible around it.
                ankoView({ RoundedImageView(it) }, 0) {
                    setRadius(dip(5F))
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(matchParent, matchParent) {
                    this.margin = dip(5)
                }.also { imgPic = it }

                // With no gravity set, the FrameLayout places this label at the top-start corner,
                // 8dp in; it stays hidden until onWorkChanged shows it.
                txtPublishState = textView {
                    background = roundDrawable {
                        cornerRadius = dip(30F)
                        backgroundColor = Color.WHITE
                    }
                    textSize = 12F
                    horizontalPadding = dip(10)
                    verticalPadding = dip(2)
                    includeFontPadding = false
                    textColor = this@ItemWorkMyUI.textColor()
                    gravity = Gravity.CENTER
                    visibility = View.GONE
                }.lparams(wrapContent, wrapContent) {
                    this.margin = rootSpacing
                }

                // Rate badge pinned to the bottom-end corner: a 16dp star, the score text filled
                // by onWorkChanged, then a fixed label.
                linearLayout {
                    background = roundDrawable {
                        cornerRadius = dip(30F)
                        backgroundColor = Color.WHITE
                    }
                    gravity = Gravity.CENTER_VERTICAL
                    horizontalPadding = rootSpacing
                    ankoView({ AppCompatImageView(it) }, 0) {
                        setImageResource(R.drawable.ic_star_16_filled); supportImageTintList = ColorStateList.valueOf(textColor())
                    }.lparams(starBadgeSize, starBadgeSize) {
                        marginEnd = dip(2)
                    }
                    textView {
                        textColor = this@ItemWorkMyUI.textColor()
                        textSize = 12F
                        includeFontPadding = false
                    }.lparams(wrapContent, wrapContent)
                        .also { txt -> txtRateCount = txt }
                    textView {
                        textColor = this@ItemWorkMyUI.textColor()
                        textSize = 10F
                        includeFontPadding = false
                        textResource = R.string.work_rate_star
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = rootSpacing
                    }
                }.lparams(wrapContent, wrapContent) {
                    this.gravity = Gravity.END or Gravity.BOTTOM
                    this.margin = dip(3)
                }
            }.lparams(size, size)

            // Starts GONE and only onWorkChanged makes it visible. Its height follows parentWidth,
            // for example 300px gives 102px.
            lytRatePublish = (frameLayout {
                visibility = View.GONE
                background = roundDrawable {
                    cornerRadius = dip(10F)
                    backgroundColor = Color.WHITE
                    shadowRadius = dip(5F)
                    shadowDx = 0F
                    shadowDy = dip(3F)
                    elevation = dip(5)
                }

                onClick {
                    work?.let { callback.onWorkSelected(it) }
                }

                imageView {
                    load(R.drawable.gif_star)
                    scaleType = ImageView.ScaleType.CENTER
                }.lparams(previewSize, previewSize) {
                    this.gravity = Gravity.CENTER
                }
            }).lparams(matchParent, (parentWidth * 0.34F).toInt()) {
                topMargin = dip(5)
            }
        }
        // Set after building because a layout created straight from the context has no parent to
        // supply layout params. The margin adds 4dp on each side around the parentWidth-wide card.
        rootLayout.layoutParams =
            ViewGroup.MarginLayoutParams(
                parentWidth,
                wrapContent
            ).apply { margin = rootLayout.dip(4) }
    }
}
