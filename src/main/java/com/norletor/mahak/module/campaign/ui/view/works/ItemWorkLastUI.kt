/*
 * Builds one item cell of a works list in code with Anko and fills it from a Work. The constructor
 * lays out a vertical column of fixed width. It holds a square picture frame, then the author's
 * name, then a rate pill. The frame stacks a placeholder, a type icon, a thumbnail, the author's
 * avatar, a play button and a publish-state view. The init block stores each view in a lateinit
 * field, and onWorkChanged later writes to those fields. It loads images through Coil's singleton
 * loader and pushes the name through an ObservableState that the title view observes.
 */
package com.norletor.mahak.module.campaign.ui.view.works

import app.campaign.model.Work
import app.campaign3.WorkSetListener
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import widget.RoundImageView
import state.ObservableState
import drawable.circleDrawable
import drawable.roundDrawable
import dimens.dp
import dimens.dpFloat
import extensions.includeUI
import extensions.onClick
import avatar.avatarPlaceholder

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

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * itemWidth sets the width of the root column, picSize sets the side of the square picture frame,
 * and callback is told when the cell is clicked.
 */
class ItemWorkLastUI(context: Context, itemWidth: Int, picSize: Int, callback: WorkSetListener) :
    ItemWorkSimpleUI(context) {
    /**
     * All six are assigned in init while the layout is built, and onWorkChanged uses them without
     * checks, so it relies on construction having finished.
     */
    private lateinit var imgType: ImageView
    private lateinit var imgPic: ImageView
    private lateinit var imgAvatar: ImageView
    private lateinit var voicePlayView: ViewGroup
    private lateinit var publishStateUI: WorkPublishStateUI
    private lateinit var txtRateCount: TextView

    private val rootView: View
    override fun getRootView(): View {
        return rootView
    }

    /**
     * Must stay declared above init, because Kotlin runs initializers top to bottom and the title
     * view subscribes to this state inside init.
     */
    private val text = ObservableState<String?>()

    /**
     * Binds one work, and null resets the cell so that no old image, name, rate or publish state
     * stays visible. Image loads are queued and reach their target views later, not before this
     * method returns.
     */
    override fun onWorkChanged(work: Work?) {
        if (work == null) {
            imgType.setImageDrawable(null)
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            text.update(null)
            txtRateCount.setText(null)
            publishStateUI.setPublishState(null)
            voicePlayView.visibility = View.GONE
            return
        }

        // Preview and type icon depend on the work type; unknown types leave the views as they are
        when (work.type) {
            // Type 1 shows the thumbnail and the photo icon at full opacity. The picture is added
            // to the frame after the icon, so once loaded it covers the icon.
            1 -> {
                imgPic.visibility = View.VISIBLE
                SingletonImageLoader.get(imgPic.context).enqueue(
                    ImageRequest.Builder(imgPic.context)
                        .data(work.thumbnail)
                        .target(imgPic)
                        .build()
                )

                imgType.imageResource = ImageResourceIds.icPhoto
                imgType.alpha = 1f
                voicePlayView.visibility = View.GONE
            }
            // Types 2 and 3 hide and clear the thumbnail, dim the voice icon to 30 percent opacity
            // and show the play button.
            2, 3 -> {
                imgPic.visibility = View.GONE
                imgPic.setImageDrawable(null)

                imgType.imageResource = ImageResourceIds.icVoice
                imgType.alpha = .3f
                voicePlayView.visibility = View.VISIBLE
            }
            4 -> {
                imgPic.visibility = View.GONE
                imgPic.setImageDrawable(null)

                imgType.imageResource = ImageResourceIds.icText
                imgType.alpha = 1f
                voicePlayView.visibility = View.GONE
            }

            // Types 0 and 5 show only the thumbnail and clear the type icon.
            0, 5 -> {
                imgType.setImageDrawable(null)
                imgPic.visibility = View.VISIBLE
                SingletonImageLoader.get(imgPic.context).enqueue(
                    ImageRequest.Builder(imgPic.context)
                        .data(work.thumbnail)
                        .target(imgPic)
                        .build()
                )
                imgType.alpha = 1f
                voicePlayView.visibility = View.GONE
            }
        }

        // The title view observes this state from init and copies each update into its text.
        text.update(work.user.firstName)
        val user = work.user
        // The same generated placeholder is shown while the avatar loads and stays if loading it
        // fails.
        SingletonImageLoader.get(imgAvatar.context).enqueue(
            ImageRequest.Builder(imgAvatar.context)
                .data(user.avatar)
                .target(imgAvatar)
                .placeholder(avatarPlaceholder(user))
                .error(avatarPlaceholder(user))
                .build()
        )

        val rate = work.rate
        // A missing rate or a missing score prints 0, while a score of 12 prints 12.
        txtRateCount.setText(rate?.score?.toString() ?: "0")

        publishStateUI.setPublishState(work.publishState)
    }

    /**
     * Sizes are converted from dp once: 52dp for the type icon, 16dp for the rate icon and 42dp
     * for the avatar.
     */
    init {
        val imgIconAvatarSize = context.dip(52)
        val iconRateSize = context.dip(16)
        val imgAvatarSize = context.dip(42)

        rootView = context.verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL

            // Reads the work and index held by the base class, and always passes 0 as the second
            // argument. A click before any work is bound returns without calling back.
            onClick { callback.onWorkMoved(work ?: return@onClick, 0, index) }
            // Children of this frame are drawn in the order they are added, so later ones sit on
            // top of earlier ones.
            frameLayout {
                background = roundDrawable {
                    color = Color.WHITE
                    radius = dip(5f).toFloat()
                    shadowRadius = dip(5f).toFloat()
                    shadowColor = 0x25000000
                    shadowDx = 0f
                    shadowDy = dip(3f).toFloat()
                }
                // Inset by 5dp, the same margin as the thumbnail, so it fills the area wherever no
                // picture is shown.
                view {
                    background = roundDrawable {
                        colorRes = ThemeResIds.placeholderBackground
                        radius = 5.dpFloat
                    }
                }.lparams(matchParent, matchParent) {
                    margin = dip(5)
                }

                ankoView({ ctx -> AppCompatImageView(ctx, null, 0) }, theme = 0) {
                    supportImageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this.context, ThemeResIds.workTypeTint)
                    )
                }
                    .lparams(imgIconAvatarSize, imgIconAvatarSize) {
                        gravity = Gravity.CENTER
                    }
                    .also { imgType = it }

                // Starts hidden, and onWorkChanged shows it for types 0, 1 and 5.
                ankoView({ ctx -> RoundImageView(ctx) }, theme = 0) {
                    setRadius(dip(5f).toFloat())
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    visibility = View.GONE
                }
                    .lparams(matchParent, matchParent) {
                        margin = dip(5)
                    }
                    .also { imgPic = it }
                ankoView({ ctx -> RoundImageView(ctx) }, theme = 0) {
                    background = circleDrawable {
                        color = Color.WHITE
                        shadowRadius = dip(6f).toFloat()
                        shadowDx = 0f
                        shadowDy = dip(3f).toFloat()
                        // The 3dp padding shrinks the image inside the white circle background,
                        // which leaves a white ring around the avatar.
                        val inset = dip(3)
                        this@ankoView.setPadding(inset, inset, inset, inset)
                    }
                    setCircle(true)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                    .lparams(imgAvatarSize, imgAvatarSize) {
                        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        bottomMargin = dip(3)
                    }
                    .also { imgAvatar = it }

                // Play button pill, 36 by 31dp, which stays hidden until a type 2 or 3 work is
                // bound.
                frameLayout {
                    background = roundDrawable {
                        color = themeColor()
                        cornerRadius = 80.dpFloat
                        strokeColor = Color.WHITE
                        strokeWidth = 5.dpFloat
                    }
                    ankoView({ ctx -> AppCompatImageView(ctx, null, 0) }, theme = 0) {
                        imageResource = ImageResourceIds.icPlay
                        supportImageTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(this.context, ThemeResIds.playIconTint)
                        )
                    }.lparams(20.dp, 20.dp) {
                        gravity = Gravity.CENTER
                    }
                    visibility = View.GONE
                }.lparams(dip(36), dip(31)) {
                    topMargin = dip(10)
                }.also { voicePlayView = it }

                publishStateUI = includeUI(WorkPublishStateUI(context)) {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    // The 50dp margin keeps this view above the avatar, which takes 42dp plus its
                    // 3dp bottom margin, 45dp in all.
                    bottomMargin = dip(50)
                }
            }.lparams(picSize, picSize)
            ankoView({ ctx -> AppCompatTextView(ctx) }, theme = 0) {
                textAppearance = StringResourceIds.titleText
                textColor = themeColor()
                // The qualifier reaches the class's ObservableState instead of the TextView's own
                // text property.
                this@ItemWorkLastUI.text.observe { _, v -> setText(v) }
            }.lparams(wrapContent, wrapContent)

            linearLayout {
                background = roundDrawable {
                    radius = dip(30f).toFloat()
                    color = Color.WHITE
                }
                gravity = Gravity.CENTER_VERTICAL
                horizontalPadding = dip(8)
                ankoView({ ctx -> AppCompatImageView(ctx, null, 0) }, theme = 0) {
                    imageResource = ImageResourceIds.icRate
                    supportImageTintList = ColorStateList.valueOf(themeColor())
                }.lparams(
                    iconRateSize,
                    iconRateSize
                ) {
                    marginEnd = dip(2)
                }
                // Stays empty until onWorkChanged writes the score.
                txtRateCount = ankoView({ ctx -> AppCompatTextView(ctx) }, theme = 0) {
                    textColor = themeColor()
                    textSize = 12f
                    includeFontPadding = false
                }.lparams(wrapContent, wrapContent)
            }
                .lparams(wrapContent, wrapContent) {
                    topMargin = dip(8)
                }
        }
            .apply {
                // Gives the root a fixed width of itemWidth with 8dp margins on each side, before
                // a parent adds it.
                layoutParams = ViewGroup.MarginLayoutParams(itemWidth, wrapContent).apply {
                    horizontalMargin = dip(8)
                }
            }
    }
}
