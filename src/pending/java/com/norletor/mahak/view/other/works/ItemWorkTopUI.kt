/*
 * Builds one grid card for a Work and refills it on each bind. The init block builds the whole
 * view tree once. It keeps handles to the parts that change in the lateinit fields, so bindWork
 * only swaps content and never rebuilds views. The card has a square picture frame, which stacks a
 * type icon, the picture and a circular author avatar, and below it a column with the author's
 * name and a star rating pill. A click on the root reports whatever work is bound at that moment
 * to the callback passed in.
 */
package com.norletor.mahak.view.other.works

import a4.MarginUtil
import dimens.DpConverter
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
import androidx.activity.o_2
import androidx.activity.result.c_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.s0_2
import b4.DrawableDimens
import b4.ImageLoadRequest
import ce.ShapeDrawables
import com.norletor.mahak.R
import com.norletor.mahak.model.Work
import com.norletor.mahak.view.content.ContentDimens
import builders.UriStringBuilder
import clicks.ViewAdder
import f5.ImageRequestExecutor
import g2.StringFormatter
import widget.RoundedImageView
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import dsl.ViewGroupFactories
import hierarchy.ViewHierarchy
import p2.LayoutCreator
import r3.ImageLoaders
import layout.ViewStyler
import z0.ColorCompat
import z6.WorkCallback

/**
 * width sets the card's outer width, frameSize sets the side of the square picture frame, and mode
 * 1 hides the author name; callback receives root clicks.
 */
class ItemWorkTopUI(
    context: Context,
    mode: Int,
    width: Int,
    frameSize: Int,
    callback: WorkCallback
) : ItemWorkSimpleUI(context) {
    /**
     * These lateinit handles are all assigned inside init, so bindWork can use them as soon as the
     * object exists.
     */
    lateinit var imgType: AppCompatImageView
    lateinit var imgPic: RoundedImageView
    lateinit var imgAvatar: RoundedImageView
    lateinit var txtName: TextView
    lateinit var txtRateScore: TextView
    /**
     * This is the card's outermost view; it is assigned as the last step of init and returned by
     * getRootView.
     */
    private val rootLayout: LinearLayout

    init {
        val horizontalSpacing: Int = DpConverter.dpToPx(context, 8)
        val itemMinWidth: Int = DpConverter.dpToPx(context, 64)
        val avatarSizePx: Int = DpConverter.dpToPx(context, 50)
        val starSizePx: Int = DpConverter.dpToPx(context, 16)
        // The same colour tints the name, the star icon, the score and the star label.
        val starTintColor: Int = themeColor()

        val verticalLayoutFactory = LinearLayoutFactories.verticalLayout
        val root = verticalLayoutFactory.invoke(ViewHierarchy.wrapContext(context, 0)) as ContentView
        root.gravity = Gravity.CENTER_HORIZONTAL
        // The listener reads work when the click happens, not when it is set up. A card that is
        // rebound to another item therefore reports the new item, and a card bound to null does
        // nothing on click.
        ViewAdder.onClick(root) { _ ->
            work?.let { item ->
                callback.onItemAction(2, type, item)
            }
        }

        val frameLayoutFactory = ViewGroupFactories.frameLayout
        val picFrame = c_2.b(root, 0, frameLayoutFactory) as ContainerView
        picFrame.background = ShapeDrawables.roundDrawable(picFrame) {
            solidColor = Color.WHITE
            s0_2.f(picFrame, "context", 5.0f, this)
            cornerRadius = StringFormatter.viewDp(picFrame, "context", 4.0f)
            shadowColor = 0x25000000
            shadowOffset = 0.0f
            shadowRadius = StringFormatter.viewDp(picFrame, "context", 3.0f)
        }

        // The type icon is added to the frame before the picture, so the picture draws on top of
        // it. The icon shows through where bindWork clears the picture, as it does for types 2 and
        // 3.
        val typeIcon = AppCompatImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(picFrame), 0), null, 0)
        typeIcon.setSupportImageTintList(
            ColorStateList.valueOf(
                ColorCompat.getColor(
                    typeIcon.context,
                    R.color.blueGray2
                )
            )
        )
        ViewHierarchy.addView(picFrame, typeIcon)
        // The icon is a fixed 64dp square centred in the frame, whatever frameSize is.
        typeIcon.layoutParams = FrameLayout.LayoutParams(itemMinWidth, itemMinWidth).apply {
            gravity = Gravity.CENTER
        }
        imgType = typeIcon

        val pic = RoundedImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(picFrame), 0))
        pic.setRadius(DpConverter.dpToPxFloat(pic.context, 5.0f))
        pic.scaleType = ImageView.ScaleType.CENTER_CROP
        ViewHierarchy.addView(picFrame, pic)
        pic.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            // The picture fills the frame minus 5dp on every side. For example, with frameSize
            // 200px at a density of 2, the image is 200 - 2 × 10 = 180px square, which leaves the
            // frame's white background and shadow visible as a border.
            MarginUtil.setAllMargins(this, DpConverter.dpToPx(picFrame.context, 5))
        }
        imgPic = pic

        val avatarFrame = s0_2.e(picFrame, 0, frameLayoutFactory) as ContainerView
        avatarFrame.background = ShapeDrawables.circleDrawable(avatarFrame) {
            solidColor = Color.WHITE
            cornerRadius = StringFormatter.viewDp(avatarFrame, "context", 5.0f)
            shadowOffset = 0.0f
            shadowRadius = StringFormatter.viewDp(avatarFrame, "context", 3.0f)
        }

        val avatar = RoundedImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(avatarFrame), 0))
        avatar.setCircle(true)
        avatar.scaleType = ImageView.ScaleType.CENTER_CROP
        ViewHierarchy.addView(avatarFrame, avatar)
        avatar.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            // The avatar sits 3dp inside its 50dp white circle, so the image itself is 44dp across
            // and a white ring shows around it.
            MarginUtil.setAllMargins(this, DpConverter.dpToPx(avatarFrame.context, 3))
        }
        imgAvatar = avatar

        // The avatar frame is added last, so it draws over both the type icon and the picture. It
        // sits at the bottom centre, 3dp above the frame's bottom edge.
        ViewHierarchy.addView(picFrame, avatarFrame)
        avatarFrame.layoutParams = FrameLayout.LayoutParams(avatarSizePx, avatarSizePx).apply {
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            bottomMargin = ContentDimens.dip(picFrame, "context", 3)
        }
        ViewHierarchy.addView(root, picFrame)
        ContentView.lparams(picFrame, frameSize, frameSize)

        val column = verticalLayoutFactory.invoke(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(root), 0)
        ) as ContentView
        o_2.X(column, DpConverter.dpToPx(column.context, 4))
        column.gravity = Gravity.CENTER_HORIZONTAL

        val textViewFactory = ViewFactories.textView
        val nameView = UriStringBuilder.createView(column, 0, textViewFactory) as TextView
        o_2.a0(nameView, R.style.TextViewAppearance_Bold)
        ViewStyler.setTextColor(nameView, starTintColor)
        ViewStyler.applyTextDefaults(nameView)
        // mode is read only here, at construction. With mode 1 the name view is GONE and takes no
        // space, so the rating pill moves up directly under the picture.
        nameView.visibility = if (mode == 1) View.GONE else View.VISIBLE
        ViewHierarchy.addView(column, nameView)
        ContentView.lparams(nameView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        txtName = nameView

        val rateRow = LayoutCreator.createView(column, 0, ViewGroupFactories.linearLayout) as ContentView
        rateRow.background = ShapeDrawables.roundDrawable(rateRow) {
            DrawableDimens.applyRadius(rateRow, "context", 30.0f, this)
            solidColor = Color.WHITE
        }
        rateRow.gravity = Gravity.CENTER_VERTICAL
        // The same 8dp value is used again as the label's start margin and as the pill's top
        // margin.
        o_2.X(rateRow, horizontalSpacing)

        val starIcon = c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(rateRow), 0),
            null,
            0,
            R.drawable.ic_star_16_filled
        )
        starIcon.setSupportImageTintList(ColorStateList.valueOf(starTintColor))
        ViewHierarchy.addView(rateRow, starIcon)
        // The 2dp end margin keeps the star tight against the score text. The label after the
        // score gets the wider 8dp gap.
        starIcon.layoutParams = LinearLayout.LayoutParams(starSizePx, starSizePx).apply {
            marginEnd = DpConverter.dpToPx(rateRow.context, 2)
        }

        val scoreView = textViewFactory.invoke(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(rateRow), 0)
        ) as TextView
        ViewStyler.setTextColor(scoreView, starTintColor)
        scoreView.textSize = 12f
        scoreView.includeFontPadding = false
        ViewHierarchy.addView(rateRow, scoreView)
        ContentView.lparams(scoreView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        txtRateScore = scoreView

        val starLabel = UriStringBuilder.createView(rateRow, 0, textViewFactory) as TextView
        ViewStyler.setTextColor(starLabel, starTintColor)
        starLabel.textSize = 10f
        starLabel.includeFontPadding = false
        ViewStyler.setTextResource(starLabel, R.string.work_rate_star)
        ViewHierarchy.addView(rateRow, starLabel)
        starLabel.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = horizontalSpacing
        }

        ViewHierarchy.addView(column, rateRow)
        rateRow.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = horizontalSpacing
        }

        ViewHierarchy.addView(root, column)
        ContentView.lparams(column, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        ViewHierarchy.addViewToContext(context, root)
        // The root takes the exact width given to the constructor and wraps its height, with 4dp
        // margins on all four sides.
        root.layoutParams = ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            MarginUtil.setAllMargins(this, DpConverter.dpToPx(root.context, 4))
        }
        this.rootLayout = root
    }

    override fun getRootView(): View = rootLayout

    /**
     * The new work is stored before anything else, so the click listener in init sees it even if
     * the image loads below have not finished.
     */
    override fun bindWork(work: Work?) {
        this.work = work
        // A null work clears every image and text, so the card does not keep content from an
        // earlier bind.
        if (work == null) {
            imgType.setImageDrawable(null)
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            txtName.text = null
            txtRateScore.text = null
            return
        }

        // Types 0 and 1 load work.pic into the picture; type 1 also sets the camera icon. Types 2
        // and 3 clear the picture and show the music or text icon. Any other type value touches
        // neither imgType nor imgPic, so both keep whatever the previous bind put there.
        when (work.type) {
            0 -> {
                imgType.setImageDrawable(null)
                val pic = work.pic
                val imageLoader = ImageLoaders.imageLoader(imgPic.context)
                val request = ImageLoadRequest.Builder(imgPic.context)
                request.data = pic
                ImageRequestExecutor.enqueueInto(request, imgPic, imageLoader)
            }
            1 -> {
                val pic = work.pic
                val imageLoader = ImageLoaders.imageLoader(imgPic.context)
                val request = ImageLoadRequest.Builder(imgPic.context)
                request.data = pic
                ImageRequestExecutor.enqueueInto(request, imgPic, imageLoader)
                ViewStyler.setImage(imgType, R.drawable.ic_vector_camera)
            }
            2 -> {
                imgPic.setImageDrawable(null)
                ViewStyler.setImage(imgType, R.drawable.ic_vector_music)
            }
            3 -> {
                imgPic.setImageDrawable(null)
                ViewStyler.setImage(imgType, R.drawable.ic_vector_text)
            }
        }

        // The avatar request uses user.defaultIconResId as both placeholder and error image. The
        // circle therefore shows that icon while the avatar loads and keeps it if the load fails.
        work.user.let { user ->
            val avatar = user.avatar
            val imageLoader = ImageLoaders.imageLoader(imgAvatar.context)
            val request = ImageLoadRequest.Builder(imgAvatar.context)
            request.data = avatar
            request.imageTarget(imgAvatar)
            request.placeholder(user.defaultIconResId)
            request.error(user.defaultIconResId)
            imageLoader.enqueue(request.build())
            txtName.text = user.firstName
        }

        // A missing rate or a missing score both show as "0"; otherwise the score's own toString
        // text is shown unchanged.
        txtRateScore.text = work.rate?.score?.toString() ?: "0"
    }

}
