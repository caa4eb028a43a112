/*
 * Builds a fixed-width card for one work item: a square preview (type icon, thumbnail, voice
 * badge, round avatar, publish-state strip) above a name line and a rating pill. The whole view
 * tree is built once in init with the Anko DSL, which also fills the lateinit view references.
 * onWorkChanged later writes into those references, so it can only run after init has finished. A
 * tap on the card hands the current work and index to the WorkSetListener. The private apply
 * helpers fill in the ShapeBuilder blocks used for the card, badge, avatar and preview
 * backgrounds.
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
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.R
import coil3.load
import coil3.request.error
import coil3.request.placeholder
import core.R as CoreR
import drawable.ShapeBuilder
import drawable.circleDrawable
import drawable.roundDrawable
import app.campaign3.WorkSetListener
import app.campaign.model.Work
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import util.Dimens
import extensions.includeUI
import extensions.onClick
import avatar.avatarPlaceholder
import widget.RoundImageView

/**
 * type is read only at construction, to decide whether the name line exists visually; itemWidth
 * sets the card width and picSize the side of the square preview.
 */
class ItemWorkTopUI(context: Context, type: Int, itemWidth: Int, picSize: Int, callback: WorkSetListener): ItemWorkSimpleUI(context)
{
    private lateinit var imgType: ImageView
    private lateinit var imgPic: ImageView
    private lateinit var voicePlayView: ViewGroup
    private lateinit var imgAvatar: ImageView
    private lateinit var publishStateUI: WorkPublishStateUI
    private lateinit var txtName: TextView
    private lateinit var txtRateScore: TextView
    /**
     * Assigned once in init and returned unchanged by getView, so every caller gets the same view
     * instance.
     */
    private val itemView: View
    override fun getView(): View = itemView

    init {
        val padding = context.dip(8)
        val imgTypeSize = context.dip(64)
        val imgAvatarSize = context.dip(50)
        val imgSmallSize = context.dip(16)

        itemView = context.verticalLayout {
            setGravity(Gravity.CENTER_HORIZONTAL)
            onClick {
                // With no work bound the tap is swallowed; otherwise the listener gets the work,
                // the constant 2 and the current index.
                callback.onWorkMoved(work ?: return@onClick, 2, index)
            }
            // Children of this frame are stacked in declaration order, so later ones (avatar,
            // publish state) draw over the background, icon and thumbnail.
            frameLayout {
                background = roundDrawable {
                    applyCardShadow(this@frameLayout, this)
                }
                // Inset 5dp so the card's shadowed background shows as a border around this
                // coloured preview area.
                view {
                    background = roundDrawable {
                        applyRoundBackground(this)
                    }
                }.lparams(matchParent, matchParent) {
                    margin = dip(5)
                }

                // 64dp icon centred in the preview; onWorkChanged swaps its drawable and alpha per
                // work type.
                imgType = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.work_type_icon)))
                }.lparams(imgTypeSize, imgTypeSize) { gravity = Gravity.CENTER }

                // Uses the same 5dp inset and 5dp corner radius as the inner background, so a
                // loaded thumbnail covers it exactly; hidden until a picture-type work is bound.
                imgPic = ankoView({ RoundImageView(it) }, 0) {
                    radius = dip(5f)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    visibility = View.GONE
                }.lparams(matchParent, matchParent) {
                    margin = dip(5)
                }

                // Voice badge, 50x43dp, 16dp below the top of the preview, visible only for
                // voice-type works.
                voicePlayView = frameLayout {
                    background = roundDrawable {
                        applyBadgeDrawable(this)
                    }
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        imageResource = R.drawable.ic_voice_play
                        setSupportImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.voice_play_icon)))
                    }.lparams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT) {
                        gravity = Gravity.CENTER
                    }
                    visibility = View.GONE
                }.lparams(dip(50), dip(43)) {
                    topMargin = dip(16)
                }

                // 50dp circular avatar centred at the bottom, 3dp above the edge;
                // applyCircleDrawable also pads the image so the white circle shows around the
                // picture.
                imgAvatar = ankoView({ RoundImageView(it) }, 0) {
                        background = circleDrawable { applyCircleDrawable(this@ankoView, this) }
                        isCircle = true
                        scaleType = ImageView.ScaleType.CENTER_CROP
                }.lparams(imgAvatarSize, imgAvatarSize) {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    bottomMargin = dip(3)
                }

                // The included view's params are treated as FrameLayout params so gravity and
                // bottom margin can be set on them.
                publishStateUI = includeUI(WorkPublishStateUI(context)) {
                    applyBottomMargin(this@frameLayout, this as FrameLayout.LayoutParams)
                }
            }.lparams(picSize, picSize)
            verticalLayout {
                this.padding = dip(4)
                setGravity(Gravity.CENTER_HORIZONTAL)
                txtName = ankoView({ AppCompatTextView(it) }, 0) {
                    textAppearance = R.style.work_name_text
                    textColor = themeColor()
                    singleLine = true
                    // Hidden only when the card is built with type 1; this never changes after
                    // construction.
                    visibility = if (type != 1) View.VISIBLE else View.GONE
                }.lparams(wrapContent, wrapContent)
                // Rating pill: a white, fully rounded background (solidColor -1 is opaque white)
                // holding the rate icon, the score and a unit label.
                linearLayout {
                    background = roundDrawable {
                        cornerRadius = dip(30.0f)
                        solidColor = -0x1
                    }
                    setGravity(Gravity.CENTER_VERTICAL)
                    this.padding = padding
                    ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        imageResource = R.drawable.ic_rate
                        setSupportImageTintList(ColorStateList.valueOf(themeColor()))
                    }.lparams(imgSmallSize, imgSmallSize) {
                        marginEnd = dip(2)
                    }
                    txtRateScore = ankoView({ AppCompatTextView(it) }, 0) {
                        textColor = themeColor()
                        textSize = 12f
                        includeFontPadding = false
                    }.lparams(wrapContent, wrapContent)
                    ankoView({ AppCompatTextView(it) }, 0) {
                        textColor = themeColor()
                        textSize = 10f
                        includeFontPadding = false
                        textResource = CoreR.string.score_unit
                    }.lparams(wrapContent, wrapContent) {
                        marginStart = padding
                    }
                }.lparams(wrapContent, wrapContent) {
                    topMargin = padding
                }
            }.lparams(wrapContent, wrapContent)

        }.apply {
            // The card takes exactly itemWidth in width, wraps its height and keeps a 4dp margin
            // on every side.
            layoutParams = ViewGroup.MarginLayoutParams(itemWidth, wrapContent).apply {
                margin = dip(4)
            }
        }
    }

    override fun onWorkChanged(work: Work?) {
        // Null clears images and texts, resets the icon alpha and hides the voice badge, so a
        // recycled card shows no stale data.
        if(work == null){
            imgType.setImageDrawable(null)
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            txtName.text = null
            txtRateScore.text = null
            publishStateUI.setPublishState(null)
            imgType.alpha = 1f
            voicePlayView.visibility = View.GONE
            return
        }
        // preview and type icon depend on the work type
        when {
            (work.type == 1) -> {
                // Type 1 (image): the thumbnail covers the preview and the image icon stays at
                // full opacity underneath it.
                imgPic.visibility = View.VISIBLE
                imgPic.load(work.thumbnail)
                imgType.imageResource = R.drawable.ic_work_image
                imgType.alpha = 1f
                voicePlayView.visibility = View.GONE
            }
            (work.type == 2) || (work.type == 3) -> {
                // Types 2 and 3: no thumbnail; the voice icon is dimmed to 0.3 alpha behind the
                // visible play badge.
                imgPic.visibility = View.GONE
                imgPic.setImageDrawable(null)
                imgType.imageResource = R.drawable.ic_work_voice
                imgType.alpha = 0.3f
                voicePlayView.visibility = View.VISIBLE
            }
            (work.type == 4) -> {
                // Type 4: no thumbnail, the video icon at full opacity.
                imgPic.visibility = View.GONE
                imgPic.setImageDrawable(null)
                imgType.imageResource = R.drawable.ic_work_youtube
                imgType.alpha = 1f
                voicePlayView.visibility = View.GONE
            }
            (work.type == 0) || (work.type == 5) -> {
                // Types 0 and 5 show only the thumbnail with no icon. Any other type value matches
                // no branch and leaves the preview views as the previous bind set them.
                imgType.setImageDrawable(null)
                imgPic.visibility = View.VISIBLE
                imgPic.load(work.thumbnail)
                imgType.alpha = 1f
                voicePlayView.visibility = View.GONE
            }
        }

        work.user.let {
            // The same placeholder built from the user serves for both loading and failure, so a
            // missing avatar never leaves the circle empty.
            imgAvatar.load(it.avatar){
                placeholder(avatarPlaceholder(it))
                error(avatarPlaceholder(it))
            }
            txtName.text = it.firstName
        }

        // A missing rate or missing score both show "0"; a score of 7 shows as "7".
        txtRateScore.text = work.rate?.score?.toString() ?: "0"

        publishStateUI.setPublishState(work.publishState)

    }

    /**
     * Theme-coloured pill with an 80dp radius and a 5dp white stroke, used for the voice badge.
     */
    private fun applyBadgeDrawable(shape: ShapeBuilder) {
        shape.apply {
            solidColor = themeColor()
            cornerRadius = Dimens.dp(80)
            strokeColor = Color.WHITE
            strokeWidth = Dimens.dp(5)
        }
    }

    /**
     * Sets the ring drawable and also pads the avatar image by 3dp so the picture sits inside the
     * white background.
     */
    private fun applyCircleDrawable(image: RoundImageView, shape: ShapeBuilder) {
        shape.apply {
            solidColor = Color.WHITE
            strokeWidth = image.dip(5f)
            elevation = 0f
            shadowRadius = image.dip(3f)
        }
        val padding = image.dip(3)
        image.setPadding(padding, padding, padding, padding)
    }

    private fun applyBottomMargin(frame: FrameLayout, params: FrameLayout.LayoutParams) {
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        // The avatar takes up the bottom 53dp (50dp size plus 3dp margin), so 56dp places the
        // publish-state view 3dp above it.
        params.bottomMargin = frame.dip(56)
    }

    /**
     * White card with 5dp corners, a 4dp stroke and a translucent black 3dp shadow; elevation 0
     * leaves the shadow to the drawable itself.
     */
    private fun applyCardShadow(frame: FrameLayout, shape: ShapeBuilder) {
        shape.apply {
            solidColor = Color.WHITE
            cornerRadius = frame.dip(5f)
            strokeWidth = frame.dip(4f)
            shadowColor = 0x25000000
            elevation = 0f
            shadowRadius = frame.dip(3f)
        }
    }

    /**
     * The 5dp radius matches the thumbnail radius set on imgPic, so both share the same rounded
     * outline.
     */
    private fun applyRoundBackground(shape: ShapeBuilder) {
        shape.apply {
            solidColorRes = R.color.work_preview_background
            cornerRadius = Dimens.dp(5)
        }
    }

}
