/*
 * Builds one fixed-size card for a single Work in a grid and refreshes it when the bound work
 * changes. The init block stacks all child views inside one FrameLayout: a placeholder fill, a
 * centred type icon, a picture, a play badge, an avatar and a publish-state strip. Because a
 * FrameLayout draws later children on top, the picture covers the type icon whenever it is shown.
 * onWorkChanged then chooses, by work.type, which of these views are visible, and loads the images
 * with Coil. A tap on the card passes the picture view, the current work and the index to the
 * callback.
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import avatar.avatarPlaceholder
import coil3.load
import coil3.request.error
import coil3.request.placeholder
import com.norletor.mahak.R
import drawable.circleDrawable
import drawable.roundDrawable
import app.campaign.model.Work
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.view
import state.ObservableState
import click.ItemClickListener
import dimens.dp
import dimens.dpToPx
import extensions.includeUI
import extensions.onClick
import widget.RoundImageView

class ItemWorkSmallUI(
    context: Context,
    private val itemWidth: Int,
    private val picHeight: Int,
    private val callback: ItemClickListener<Work>
) : ItemWorkSimpleUI(context) {

    /**
     * Holds the bound work's user first name, or null when no work is bound; only onWorkChanged
     * writes it.
     */
    private val bindingState = ObservableState<String?>()

    private lateinit var imgType: ImageView
    private lateinit var imgPic: ImageView
    private lateinit var voicePlayView: ViewGroup
    private lateinit var imgAvatar: ImageView
    private lateinit var publishStateUI: WorkPublishStateUI
    /**
     * Assigned once in init; getRootView returns this same view.
     */
    private val rootView: View

    override fun getRootView(): View = rootView

    init {
        // Converted from dp to pixels once; for example, 64dp is 128px at density 2.
        val iconSize = context.dip(64)
        val avatarSize = context.dip(36)

        rootView = context.frameLayout {
            background = roundDrawable {
                color = Color.WHITE
                cornerRadius = dip(10f)
                strokeWidth = dip(4f)
                strokeColor = 0x25000000
                elevation = 0f
                shadowRadius = dip(3f)
            }
            // Reads work when the tap happens, so the callback gets whichever work is bound at
            // that moment; with no work bound, nothing is called.
            onClick {
                this@ItemWorkSmallUI.work?.let { work ->
                    callback.onItemClick(imgPic, work, index)
                }
            }

            // Inset by 5dp so the grey fill stays inside the card's 4dp stroke.
            view {
                background = roundDrawable {
                    fillRes(R.color.image_placeholder)
                    cornerRadius = dip(5)
                }
            }.lparams(matchParent, matchParent) {
                margin = dip(5)
            }

            // Sits beneath imgPic, so it only shows while the picture is hidden.
            imgType = ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                supportImageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.work_type_icon))
            }.lparams(iconSize, iconSize) {
                gravity = Gravity.CENTER
            }

            // Starts hidden; onWorkChanged shows it only for types 0, 1 and 5.
            imgPic = ankoView({ RoundImageView(it) }, theme = 0) {
                radius = dip(5f)
                scaleType = ImageView.ScaleType.CENTER_CROP
                visibility = View.GONE
            }.lparams(matchParent, matchParent) {
                margin = dip(5)
            }

            // Hidden by default and shown only for types 2 and 3; with no gravity set, it sits at
            // the top-start corner with a 10dp top margin.
            voicePlayView = frameLayout {
                background = roundDrawable {
                    backgroundColorRes = res.Colors.cardBackground
                    cornerRadius = dip(80)
                    strokeColor = Color.WHITE
                    borderWidth = dip(5)
                }
                ankoView({ AppCompatImageView(it, null, 0) }, theme = 0) {
                    imageResource = R.drawable.ic_play
                    supportImageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.voice_play_icon))
                }.lparams(20.dp, 20.dp) {
                    gravity = Gravity.CENTER
                }
                visibility = View.GONE
            }.lparams(dip(36), dip(31)) {
                topMargin = dip(10)
            }

            // The white circle background with 3dp padding draws a ring around the avatar picture.
            imgAvatar = ankoView({ RoundImageView(it) }, theme = 0) {
                background = circleDrawable {
                    color = Color.WHITE
                    val avatarPadding = dip(3)
                    setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
                }
                isCircle = true
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.lparams(avatarSize, avatarSize) {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                margin = dip(12)
            }

            // Sits 56dp up from the bottom, above the avatar, which takes 36dp plus a 12dp margin,
            // or 48dp; that leaves an 8dp gap.
            publishStateUI = includeUI(WorkPublishStateUI(context)) {
                (this as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                bottomMargin = dip(56)
            }
        }.apply {
            // Each card is exactly itemWidth by picHeight, with 2dp margins on either side, so it
            // takes itemWidth plus 4dp across.
            layoutParams = ViewGroup.MarginLayoutParams(itemWidth, picHeight).apply {
                horizontalMargin = dip(2)
            }
        }
    }

    /**
     * On null, the images, name and publish state are cleared, but the visibility of imgPic and
     * voicePlayView stays as the last work left it.
     */
    override fun onWorkChanged(work: Work?) {
        if (work == null) {
            imgType.setImageDrawable(null)
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            bindingState.setValue(null)
            publishStateUI.setPublishState(null)
            return
        }
        // A type outside 0 to 5 matches no branch and leaves the icon, picture and badge as they
        // were; the avatar and publish state below are still updated.
        when (work.type) {
            1 -> {
                imgPic.visibility = View.VISIBLE
                imgPic.load(work.thumbnail)

                imgType.imageResource = R.drawable.ic_type_image
                imgType.alpha = 1f
                voicePlayView.visibility = View.GONE
            }

            2, 3 -> {
                imgPic.visibility = View.GONE
                // Clears the old drawable so a thumbnail from an earlier work isn't kept while the
                // view is hidden.
                imgPic.setImageDrawable(null)
                imgType.imageResource = R.drawable.ic_type_voice
                // The icon is faded to 30% so it stays behind the visible play badge.
                imgType.alpha = 0.3f
                voicePlayView.visibility = View.VISIBLE
            }

            4 -> {
                imgPic.visibility = View.GONE
                imgPic.setImageDrawable(null)
                imgType.imageResource = R.drawable.ic_type_text
                imgType.alpha = 1f
                voicePlayView.visibility = View.GONE
            }

            0, 5 -> {
                // Types 0 and 5 show the thumbnail with no type icon; alpha is reset because a
                // voice type may have left it at 0.3.
                imgType.setImageDrawable(null)
                imgPic.visibility = View.VISIBLE
                imgPic.load(work.thumbnail)

                imgType.alpha = 1f
                voicePlayView.visibility = View.GONE
            }
        }

        bindingState.setValue(work.user.firstName)
        val user = work.user

        // The same avatarPlaceholder(user) drawable is used while loading and if loading fails.
        imgAvatar.load(user.avatar) {
            placeholder(avatarPlaceholder(user))
            error(avatarPlaceholder(user))
        }

        publishStateUI.setPublishState(work.publishState)
    }
}
