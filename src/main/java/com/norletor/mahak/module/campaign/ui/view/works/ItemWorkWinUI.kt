/*
 * Renders one work as a grid item. The top part is a square frame of picSize that stacks a type
 * icon, a thumbnail, an audio badge, the author's avatar and a publish-state label. Below it sit
 * the author's first name and a star rating. The whole view tree is built once, while rootLayout
 * initialises, and that is where every lateinit view field gets assigned. After that,
 * onWorkChanged only swaps images, texts and visibility for each bound work. A tap anywhere on the
 * item reports the current work to the WorkSetListener.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import avatar.avatarPlaceholder as avatarOf
import coil3.load
import coil3.request.error
import coil3.request.placeholder
import com.norletor.mahak.R
import drawable.circleDrawable
import drawable.roundDrawable
import app.campaign3.WorkSetListener
import app.campaign.model.Work
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import dimens.dp
import extensions.includeUI
import extensions.onClick
import widget.RoundImageView

/**
 * The type argument only decides whether the name row is shown. itemWidth sets the item's width,
 * and picSize sets both sides of the preview frame.
 */
class ItemWorkWinUI(
    context: Context,
    type: Int,
    itemWidth: Int,
    picSize: Int,
    callback: WorkSetListener
) : ItemWorkSimpleUI(context) {

    private val dp8 = context.dip(8)
    private val dp64 = context.dip(64)
    private val dp50 = context.dip(50)
    private val dp16 = context.dip(16)

    private lateinit var imgType: ImageView
    private lateinit var imgPic: ImageView
    private lateinit var imgAvatar: ImageView
    private lateinit var txtName: TextView
    private lateinit var txtRateScore: TextView
    private lateinit var voicePlayView: ViewGroup
    private lateinit var publishStateUI: WorkPublishStateUI

    private val rootLayout: View = context.verticalLayout {
        gravity = Gravity.CENTER_HORIZONTAL
        // Taps are ignored while no work is bound. Once one is bound, the tap passes the current
        // work, the fixed value 3 and this item's index to onWorkMoved.
        onClick { work?.let { callback.onWorkMoved(it, 3, index) } }
        // row
        frameLayout {

            background = roundDrawable {
                solid(Color.WHITE)
                radius(dip(5f))
                shadowRadius = dip(4f)
                shadowColor(0x25000000)
                strokeWidth = 0f
                borderWidth = dip(3f)
            }

            view {
                background = roundDrawable {
                    colorRes(R.color.colorNeutral100)
                    radius(5.dp)
                }
            }.lparams(matchParent, matchParent) {
                margin = dip(5)
            }

            // This icon is added before imgPic, and a FrameLayout draws later children on top. So
            // whenever imgPic is visible, its full-size picture (inset 5dp) covers this centred
            // 64dp icon.
            imgType = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.colorPrimary))
            }.lparams(dp64, dp64) {
                gravity = Gravity.CENTER
            }

            imgPic = ankoView({ RoundImageView(it) }, theme = 0) {
                radius = dip(5f)
                scaleType = ImageView.ScaleType.CENTER_CROP
                visibility = View.GONE
            }.lparams(matchParent, matchParent) {
                margin = dip(5)
            }

            // The audio badge is 50x43dp and uses the frame's default top-start position, pushed
            // 16dp down. It stays hidden until a type 2 or 3 work is bound.
            voicePlayView = frameLayout {
                background = roundDrawable {
                    solid(themeColor())
                    cornerRadius = 80.dp
                    strokeColor(Color.WHITE)
                    strokeWidth(5.dp)
                }
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = R.drawable.ic_audio
                    supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.colorPrimary70))
                }.lparams(wrapContent, wrapContent) { gravity = Gravity.CENTER }
                visibility = View.GONE
            }.lparams(dip(50), dip(43)) {
                topMargin = dip(16)
            }

            imgAvatar = ankoView({ RoundImageView(it) }, theme = 0) {
                background = circleDrawable {
                    solid(Color.WHITE)
                    shadowRadius = dip(5f)
                    strokeWidth = 0f
                    borderWidth = dip(3f)
                    val avatarPadding = dip(3)
                    setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
                }
                setCircle(true)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(dp50, dp50) {
                // The avatar is 50dp, centred along the bottom edge and lifted 3dp above it.
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bottomMargin = dip(3)
            }

            publishStateUI = includeUI(WorkPublishStateUI(context)) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                // The 56dp margin is the avatar's 3dp margin plus its 50dp height plus a 3dp gap.
                // This keeps the publish-state label just above the avatar rather than on top of
                // it.
                bottomMargin = dip(56)
            }

        }.lparams(picSize, picSize)

        // profile
        verticalLayout {
            padding = dip(4)
            gravity = Gravity.CENTER_HORIZONTAL

            // name
            txtName = ankoView({ AppCompatTextView(it) }, theme = 0) {
                textResource = R.string.user_name
                textColor = themeColor()
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                // The name is hidden only when type is 1. Because its height wraps, the rating row
                // then moves up to the frame.
                visibility = if (type == 1) View.GONE else View.VISIBLE
            }.lparams(wrapContent, wrapContent)

            // rate
            linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                padding = dp8
                background = roundDrawable {
                    radius(dip(30f))
                    solid(Color.WHITE)
                }

                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = R.drawable.ic_star
                    supportImageTintList = ColorStateList.valueOf(themeColor())
                }.lparams(dp16, dp16) { this.marginEnd = dip(2) }

                txtRateScore = ankoView({ AppCompatTextView(it) }, theme = 0) {
                    textColorResource = R.color.colorPrimary
                    textSize = 12f
                    includeFontPadding = false
                }.lparams(wrapContent, wrapContent)

            }.lparams(wrapContent, wrapContent) {
                this.topMargin = dp8
            }

        }.lparams(wrapContent, wrapContent)

    }.apply {
        // The width is fixed at itemWidth, and the height wraps the picSize frame plus the profile
        // column. A 4dp margin applies on every side.
        layoutParams = ViewGroup.MarginLayoutParams(itemWidth, wrapContent).apply {
            margin = dip(4)
        }
    }

    override fun getRootView(): View = rootLayout

    /**
     * The rest of the method shows or hides views to match the work's type, loads the avatar, then
     * fills in the name, the score and the publish state.
     */
    override fun onWorkChanged(work: Work?) {
        // A null work clears every image and text and resets the publish state, so nothing from
        // the previous work stays on screen.
        if (work == null) {
            imgType.setImageDrawable(null)
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            txtName.text = null
            txtRateScore.text = null
            publishStateUI.setPublishState(null)
            return
        }

        // type image
        when (work.type) {
            1 -> {
                imgPic.visibility = View.VISIBLE
                imgPic.load(work.thumbnail)
                imgType.imageResource = R.drawable.ic_photo
                imgType.alpha = 1f

                voicePlayView.visibility = View.GONE
            }
            2, 3 -> {
                imgPic.visibility = View.GONE
                // The drawable is cleared as well as hidden, so the hidden view no longer holds
                // the thumbnail loaded for an earlier work.
                imgPic.setImageDrawable(null)
                imgType.imageResource = R.drawable.ic_mic
                imgType.alpha = 0.3f

                voicePlayView.visibility = View.VISIBLE
            }
            4 -> {
                imgPic.visibility = View.GONE
                imgPic.setImageDrawable(null)
                imgType.imageResource = R.drawable.ic_pencil_line
                imgType.alpha = 1f

                voicePlayView.visibility = View.GONE
            }
            0, 5 -> {
                imgType.setImageDrawable(null)
                imgPic.visibility = View.VISIBLE
                imgPic.load(work.thumbnail)
                imgType.alpha = 1f

                voicePlayView.visibility = View.GONE
            }
        }

        // name image
        work.user.run {
            // Inside run, this@run is the work's user. The avatar drawn from that user is shown
            // while the image URL loads and again if the load fails.
            imgAvatar.load(avatar) {
                placeholder(avatarOf(this@run))
                error(avatarOf(this@run))
            }
        }
        txtName.text = work.user.firstName

        // A missing rate or a missing score shows "0". A score of 4 shows "4".
        txtRateScore.text = work.rate?.score?.toString() ?: "0"
        publishStateUI.setPublishState(work.publishState)
    }

}
