/*
 * Builds a work item view in code and rebinds it each time its work changes. The whole view tree
 * is built once in the rootView initializer, which also stores the picture, badge, voice button,
 * avatar and score views in lateinit fields for onWorkChanged to update later. onWorkChanged uses
 * work.type to choose which of the picture, type badge and voice play button to show. It loads the
 * thumbnail and the user's avatar through Coil's singleton image loader, and writes the user's
 * first name and the rate score. A click anywhere on the item passes the currently bound work to
 * the WorkSetListener.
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import avatar.avatarPlaceholder
import androidx.core.content.ContextCompat as ContextColors
import internals.ViewInternals as DslInternals
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import app.campaign3.WorkSetListener
import app.campaign.model.Work
import res.Colors
import res.Drawables
import resources.Styles
import drawable.circleDrawable
import drawable.roundDrawable
import state.ObservableState
import dimens.dp
import extensions.onClick
import layout.LayoutFactory as CustomViewFactory
import layout.LayoutFactory
import dsl.LayoutFactory2 as ViewGroupFactory
import dimens.dpToPx
import layout.dpToPxFloat
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.margin
import dsl.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import dsl.wrapContent
import widget.RoundImageView

/**
 * itemWidth and picSize go straight into layout params, so they are pixel values: itemWidth sets
 * the root's width and picSize the side of the square picture frame.
 */
class ItemWorkNotReviewedUI(
    context: Context,
    itemWidth: Int,
    picSize: Int,
    callback: WorkSetListener,
) : ItemWorkSimpleUI(context) {
    /**
     * Must be declared before rootView, because the rootView initializer registers an observer on
     * it and Kotlin runs property initializers in declaration order. Its value is the user's first
     * name, which the observer copies into the title TextView.
     */
    private val rateCountBinder = ObservableState<String?>()
    /**
     * These lateinit fields are assigned only inside the rootView initializer, which runs during
     * construction.
     */
    private lateinit var imgType: ImageView
    private lateinit var imgPic: ImageView
    private lateinit var voicePlayView: ViewGroup
    private lateinit var imgAvatar: ImageView
    private lateinit var txtRateCount: TextView

    /**
     * Built eagerly as a property initializer, so the tree exists before getView or onWorkChanged
     * can be called.
     */
    private val rootView: View = run {
        // userSize sizes the type badge, padding sizes the rate icon, and userPicSize sizes the
        // avatar circle.
        val userSize = context.dpToPx(52)
        val padding = context.dpToPx(16)
        val userPicSize = context.dpToPx(42)
        val root = CustomViewFactory.verticalLayout(DslInternals.wrapContext(context, 0))
        root.setGravity(Gravity.CENTER_HORIZONTAL)
        // Reports the bound work to the callback
        root.onClick {
            // The work is read when the click happens, not when the view is built, so the latest
            // bound work is reported. Clicks while no work is bound are ignored.
            val work = this@ItemWorkNotReviewedUI.work
            if (work != null) {
                callback.onWorkMoved(work, 4, index)
            }
        }

        // Children of this frame stack in the order they are added: background, type icon,
        // picture, voice button, avatar. Each later child draws over the earlier ones.
        val picFrame = ViewGroupFactory.frameLayout(DslInternals.wrapContext(DslInternals.getContext(root), 0))
        picFrame.background = picFrame.roundDrawable {
            fillColor(Color.WHITE)
            cornerRadius(picFrame.context.dpToPxFloat(5f))
            // The background and the picture both use 5dp margins, matching this 5dp stroke, so
            // they sit inside the border.
            strokeWidth(picFrame.context.dpToPxFloat(5f))
            strokeColor(0x25000000)
            inset(0f)
            elevation(picFrame.context.dpToPxFloat(3f))
        }
        val picBackground = LayoutFactory.view(DslInternals.wrapContext(DslInternals.getContext(picFrame), 0))
        picBackground.background = picBackground.roundDrawable {
            fillRes(Colors.placeholderBackground)
            cornerRadius(5.dp)
        }
        DslInternals.addView(picFrame, picBackground)
        picBackground.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
            margin = picFrame.context.dpToPx(5)
        }

        val typeIcon = AppCompatImageView(DslInternals.wrapContext(DslInternals.getContext(picFrame), 0), null, 0)
        typeIcon.setSupportImageTintList(ColorStateList.valueOf(ContextColors.getColor(typeIcon.context, Colors.iconTint)))
        DslInternals.addView(picFrame, typeIcon)
        typeIcon.layoutParams = FrameLayout.LayoutParams(userSize, userSize).apply {
            gravity = Gravity.CENTER
        }
        imgType = typeIcon

        val pic = RoundImageView(DslInternals.wrapContext(DslInternals.getContext(picFrame), 0))
        pic.radius = pic.context.dpToPxFloat(5f)
        pic.scaleType = ImageView.ScaleType.CENTER_CROP
        // Starts hidden. Only types 0, 1 and 5 make it visible.
        pic.isVisible = false
        DslInternals.addView(picFrame, pic)
        pic.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
            margin = picFrame.context.dpToPx(5)
        }
        imgPic = pic

        val voiceFrame = ViewGroupFactory.frameLayout(DslInternals.wrapContext(DslInternals.getContext(picFrame), 0))
        voiceFrame.background = voiceFrame.roundDrawable {
            fillColor(textColor())
            cornerRadius(80.dp)
            strokeColor(Color.WHITE)
            strokeWidth(5.dp)
        }
        val playIcon = AppCompatImageView(DslInternals.wrapContext(DslInternals.getContext(voiceFrame), 0), null, 0)
        playIcon.imageResource = Drawables.icPlay
        playIcon.setSupportImageTintList(ColorStateList.valueOf(ContextColors.getColor(playIcon.context, Colors.voiceIconTint)))
        DslInternals.addView(voiceFrame, playIcon)
        playIcon.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
        // Hidden until a type 2 or 3 work is bound. It has no gravity, so the 50x43dp button sits
        // at the frame's top-start corner, 16dp down.
        voiceFrame.isVisible = false
        DslInternals.addView(picFrame, voiceFrame)
        voiceFrame.layoutParams = FrameLayout.LayoutParams(picFrame.context.dpToPx(50), picFrame.context.dpToPx(43)).apply {
            topMargin = picFrame.context.dpToPx(16)
        }
        voicePlayView = voiceFrame

        val avatarFrame = ViewGroupFactory.frameLayout(DslInternals.wrapContext(DslInternals.getContext(picFrame), 0))
        avatarFrame.background = avatarFrame.circleDrawable {
            fillColor(Color.WHITE)
            strokeWidth(avatarFrame.context.dpToPxFloat(5f))
            inset(0f)
            elevation(avatarFrame.context.dpToPxFloat(3f))
        }
        val avatar = RoundImageView(DslInternals.wrapContext(DslInternals.getContext(avatarFrame), 0))
        avatar.isCircle = true
        avatar.scaleType = ImageView.ScaleType.CENTER_CROP
        DslInternals.addView(avatarFrame, avatar)
        avatar.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
            // The 3dp inset keeps the avatar picture inside the white circle drawn by the frame
            // behind it.
            margin = avatarFrame.context.dpToPx(3)
        }
        imgAvatar = avatar
        DslInternals.addView(picFrame, avatarFrame)
        // The avatar circle is pinned to the bottom center of the picture frame, 3dp above its
        // edge.
        avatarFrame.layoutParams = FrameLayout.LayoutParams(userPicSize, userPicSize).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            bottomMargin = picFrame.context.dpToPx(3)
        }
        DslInternals.addView(root, picFrame)
        root.lparams(picFrame, picSize, picSize)

        val nameText = AppCompatTextView(DslInternals.wrapContext(DslInternals.getContext(root), 0))
        nameText.textAppearance = Styles.itemTitle
        nameText.textColor = textColor()
        // Runs on every assignment to rateCountBinder.value, so assigning null clears the title.
        rateCountBinder.observe { _, newValue -> nameText.text = newValue }
        DslInternals.addView(root, nameText)
        root.lparams(nameText, wrapContent, wrapContent)

        val rateRow = ViewGroupFactory.linearLayout(DslInternals.wrapContext(DslInternals.getContext(root), 0))
        rateRow.background = rateRow.roundDrawable {
            cornerRadius(rateRow.context.dpToPxFloat(30f))
            fillColor(Color.WHITE)
        }
        rateRow.setGravity(Gravity.CENTER_VERTICAL)
        rateRow.padding = rateRow.context.dpToPx(8)
        val rateIcon = AppCompatImageView(DslInternals.wrapContext(DslInternals.getContext(rateRow), 0), null, 0)
        rateIcon.imageResource = Drawables.icRate
        rateIcon.setSupportImageTintList(ColorStateList.valueOf(textColor()))
        DslInternals.addView(rateRow, rateIcon)
        rateIcon.layoutParams = LinearLayout.LayoutParams(padding, padding).apply {
            marginEnd = rateRow.context.dpToPx(2)
        }
        val rateText = AppCompatTextView(DslInternals.wrapContext(DslInternals.getContext(rateRow), 0))
        rateText.textColor = textColor()
        rateText.textSize = 12f
        rateText.includeFontPadding = false
        DslInternals.addView(rateRow, rateText)
        // The rate score TextView is kept so onWorkChanged can write the score directly, without a
        // binder.
        txtRateCount = rateRow.lparams(rateText, wrapContent, wrapContent)
        DslInternals.addView(root, rateRow)
        rateRow.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            topMargin = root.context.dpToPx(8)
        }

        DslInternals.addRootView(context, root)
        // Total horizontal space is itemWidth plus the 8dp margin on each side. For example,
        // itemWidth 300 at density 2 takes 300 + 16 + 16 = 332 px.
        root.layoutParams = ViewGroup.MarginLayoutParams(itemWidth, wrapContent).apply {
            horizontalMargin = root.context.dpToPx(8)
        }
        root
    }

    /**
     * Returns the same instance on every call, so callers share one view tree per item.
     */
    override fun getView(): View = rootView

    override fun onWorkChanged(work: Work?) {
        // Clears the images and both texts but leaves visibility unchanged, so the picture and
        // voice button stay shown or hidden as the last bound work left them.
        if (work == null) {
            imgType.setImageDrawable(null)
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            rateCountBinder.value = null
            txtRateCount.text = null
            return
        }
        // A type outside 0 to 5 matches no branch. The picture, badge and play button then keep
        // whatever the previous bind set, while name, avatar and score are still updated below.
        when (work.type) {
            // Picture with a type badge on top
            1 -> {
                imgPic.isVisible = true
                val thumbnail = work.thumbnail
                // The load is asynchronous, so the thumbnail appears in imgPic only after the
                // request completes.
                SingletonImageLoader.get(imgPic.context).enqueue(
                    ImageRequest.Builder(imgPic.context).data(thumbnail).target(imgPic).build()
                )
                imgType.imageResource = Drawables.icVideo
                imgType.alpha = 1f
                voicePlayView.isVisible = false
            }

            // No picture, faded badge and the play button
            2, 3 -> {
                imgPic.isVisible = false
                // Clearing the drawable keeps the hidden picture from holding an image from an
                // earlier work.
                imgPic.setImageDrawable(null)
                imgType.imageResource = Drawables.icVoice
                imgType.alpha = .3f
                voicePlayView.isVisible = true
            }

            4 -> {
                imgPic.isVisible = false
                imgPic.setImageDrawable(null)
                imgType.imageResource = Drawables.icOther
                imgType.alpha = 1f
                voicePlayView.isVisible = false
            }

            // Picture only, without a badge
            0, 5 -> {
                // Clears any badge left by a previous type 1, 2, 3 or 4 bind.
                imgType.setImageDrawable(null)
                imgPic.isVisible = true
                val thumbnail = work.thumbnail
                SingletonImageLoader.get(imgPic.context).enqueue(
                    ImageRequest.Builder(imgPic.context).data(thumbnail).target(imgPic).build()
                )
                imgType.alpha = 1f
                voicePlayView.isVisible = false
            }
        }
        // Goes through the binder so its observer updates the title TextView.
        rateCountBinder.value = work.user.firstName
        val user = work.user
        val avatarUrl = user.avatar
        val loader = SingletonImageLoader.get(imgAvatar.context)
        val request = ImageRequest.Builder(imgAvatar.context).data(avatarUrl).target(imgAvatar)
        // The same user-based placeholder is shown while the avatar loads and if the load fails.
        request.placeholder(avatarPlaceholder(user))
        request.error(avatarPlaceholder(user))
        loader.enqueue(request.build())
        // A missing rate shows "0". A rate with score 12 shows "12".
        txtRateCount.text = "${work.rate?.score ?: 0}"
    }
}
