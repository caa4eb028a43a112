/*
 * Builds a card for one Work entirely in code and refills it on demand. The init block builds a
 * vertical root holding a shadowed square frame, a name label and a rounded rating row. The frame
 * holds a type icon, a cropped picture, and a circular avatar that overlaps the picture's bottom
 * edge. The lateinit views are captured as they are created, so bindWork only swaps their
 * contents. bindWork stores the Work first, and the root's click handler reads that stored value
 * at tap time.
 */
package com.norletor.mahak.view.other.works

import android.content.Context
import android.content.res.ColorStateList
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
import builders.UriStringBuilder
import childviews.ChildViews
import clicks.ClickListeners
import colors.Colors
import com.norletor.mahak.R
import com.norletor.mahak.model.DimensionUtils
import com.norletor.mahak.model.Work
import com.norletor.mahak.view.content.BuilderAppender
import com.norletor.mahak.view.content.ContentDimens
import drawables.Drawables
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import formatting.StringFormatter
import hierarchy.ViewHierarchy
import widget.RoundedImageView
import loaders.ImageLoaders
import loading.ImageLoads
import margins.Margins
import observable.ObservableStringProperty
import requests.BuilderFinisher
import requests.PictureRequest
import dimens.DpConverter
import widgets.WidgetProps
import workset.WorkItemCallback

/**
 * Card width comes from sww, and paddingPic is used as both the width and the height of the
 * picture frame; callback receives taps on the whole card.
 */
class ItemWorkNotReviewedUI(context: Context, sww: Int, paddingPic: Int, callback: WorkItemCallback) : ItemWorkSimpleUI(context) {

    /**
     * nameView is not kept as a field, so within this class setting this property is the only way
     * a name reaches the label.
     */
    val userName = ObservableStringProperty()
    lateinit var imgType: AppCompatImageView
    lateinit var imgPic: RoundedImageView
    lateinit var imgAvatar: RoundedImageView
    lateinit var txtRateCount: TextView
    val rootLayout: LinearLayout

    init {
        val size = DpConverter.dpToPx(context, 52)
        val starSize = DpConverter.dpToPx(context, 16)
        val avatarSize = DpConverter.dpToPx(context, 42)

        val root = LinearLayoutFactories.vertical.invoke(ViewHierarchy.wrapContext(context, 0))
        root.setGravity(1)
        // The handler reads work when tapped, not when built, so it reports whichever item is
        // currently bound together with the inherited type; while work is null a tap does nothing.
        ClickListeners.onClick(root) { _ ->
            work?.let {
                callback.onWorkAction(4, type, it)
            }
        }

        // Top Section: type icon and picture with avatar overlap
        val frameFactory = ViewFactories.frameLayout
        val frame = c_2.b(root, 0, frameFactory)
        // Card background with a shadow offset 3dp downward; the picture below is inset 5dp so
        // this shadowed edge stays visible around it.
        frame.background = Drawables.roundDrawable(frame) {
            solidColor = -1
            s0_2.f(frame, "context", 5.0f, this)
            shadowRadius = StringFormatter.dpOf(frame, "context", 5.0f)
            shadowColor = 620756992
            shadowDx = 0.0f
            shadowDy = StringFormatter.dpOf(frame, "context", 3.0f)
        }

        // Type Overlay
        val typeIcon = AppCompatImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0), null, 0)
        typeIcon.setSupportImageTintList(ColorStateList.valueOf(Colors.getColor(typeIcon.context, R.color.blueGray2)))
        ViewHierarchy.addChild(frame, typeIcon)
        // The icon is centered at 52dp square and added before the picture, so the picture draws
        // on top of it; for types 2 and 3 bindWork clears the picture, leaving this icon visible.
        val typeParams = FrameLayout.LayoutParams(size, size)
        typeParams.gravity = 17
        typeIcon.layoutParams = typeParams
        imgType = typeIcon

        // Main Work Image
        val pic = RoundedImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(frame), 0))
        pic.setRadius(DpConverter.dpToPxFloat(pic.context, 5.0f))
        pic.scaleType = ImageView.ScaleType.CENTER_CROP
        ViewHierarchy.addChild(frame, pic)
        // MATCH_PARENT in both directions, less a 5dp margin on every side.
        val picParams = FrameLayout.LayoutParams(-1, -1)
        Margins.setAll(picParams, DpConverter.dpToPx(frame.context, 5))
        pic.layoutParams = picParams
        imgPic = pic

        // User Avatar (Overlapping bottom center)
        val avatarFrame = s0_2.e(frame, 0, frameFactory)
        // Circular shadowed ring; the avatar inside is inset 3dp so the ring shows around it.
        avatarFrame.background = Drawables.circleDrawable(avatarFrame) {
            solidColor = -1
            shadowRadius = StringFormatter.dpOf(avatarFrame, "context", 5.0f)
            shadowDx = 0.0f
            shadowDy = StringFormatter.dpOf(avatarFrame, "context", 3.0f)
        }
        val avatar = RoundedImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(avatarFrame), 0))
        avatar.setCircle(true)
        avatar.scaleType = ImageView.ScaleType.CENTER_CROP
        ViewHierarchy.addChild(avatarFrame, avatar)
        val avatarParams = FrameLayout.LayoutParams(-1, -1)
        Margins.setAll(avatarParams, DpConverter.dpToPx(avatarFrame.context, 3))
        avatar.layoutParams = avatarParams
        imgAvatar = avatar
        // Added after the picture so it draws over the picture's bottom edge, lifted 3dp from the
        // frame's bottom.
        ViewHierarchy.addChild(frame, avatarFrame)
        val avatarFrameParams = FrameLayout.LayoutParams(avatarSize, avatarSize)
        avatarFrameParams.gravity = 81
        avatarFrameParams.bottomMargin = BuilderAppender.dpOf(frame, "context", 3)
        avatarFrame.layoutParams = avatarFrameParams
        ViewHierarchy.addChild(root, frame)
        // The frame is square at paddingPic per side whatever the image's aspect ratio;
        // CENTER_CROP on the picture fills that square.
        ContentView.setSize(frame, paddingPic, paddingPic)

        // User Name Label
        val textFactory = WidgetFactories.textView
        val nameView = UriStringBuilder.createView(root, 0, textFactory)
        o_2.a0(nameView, R.style.TextViewAppearance_Bold)
        WidgetProps.setTextColor(nameView, themeColor)
        // Each new value replaces the label text, so the null set by bindWork for a missing work
        // clears it.
        userName.observe { _, value -> nameView.text = value }
        ViewHierarchy.addChild(root, nameView)
        ContentView.setSize(nameView, -2, -2)

        // Rate Row
        val rateRow = ChildViews.create(root, 0, ViewFactories.horizontalLayout)
        rateRow.background = Drawables.roundDrawable(rateRow) {
            BuilderFinisher.setCornerRadius(rateRow, "context", 30.0f, this)
            solidColor = -1
        }
        rateRow.setGravity(16)
        o_2.X(rateRow, DpConverter.dpToPx(rateRow.context, 8))
        val star = c_2.a(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(rateRow), 0), null, 0,
                R.drawable.ic_star_16_filled)
        star.setSupportImageTintList(ColorStateList.valueOf(themeColor))
        ViewHierarchy.addChild(rateRow, star)
        val starParams = LinearLayout.LayoutParams(starSize, starSize)
        starParams.marginEnd = DpConverter.dpToPx(rateRow.context, 2)
        star.layoutParams = starParams
        val rateText = textFactory.invoke(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(rateRow), 0))
        WidgetProps.setTextColor(rateText, themeColor)
        rateText.textSize = 12.0f
        rateText.includeFontPadding = false
        ViewHierarchy.addChild(rateRow, rateText)
        ContentView.setSize(rateText, -2, -2)
        // Only the count text is rebound; the star is fixed at creation and tinted with the same
        // themeColor as the text.
        txtRateCount = rateText
        ViewHierarchy.addChild(root, rateRow)
        val rateParams = LinearLayout.LayoutParams(-2, -2)
        rateParams.topMargin = DimensionUtils.dp(root, "context", 8)
        rateRow.layoutParams = rateParams

        ViewHierarchy.attach(context, root)
        // The card is sww pixels wide, wraps its height and has 8dp above and below.
        val params = ViewGroup.MarginLayoutParams(sww, -2)
        params.topMargin = ContentDimens.dp(root, "context", 8)
        params.bottomMargin = params.topMargin
        root.layoutParams = params
        rootLayout = root
    }

    override fun rootView(): View = rootLayout

    /**
     * work is assigned before anything else so the click handler sees the new value even on the
     * null path. With null, every image, the name and the rate text are cleared and the method
     * returns, so a reused card shows nothing from its previous item.
     */
    override fun bindWork(work: Work?) {
        this.work = work
        if (work == null) {
            imgType.setImageDrawable(null)
            imgPic.setImageDrawable(null)
            imgAvatar.setImageDrawable(null)
            userName.setValue(null)
            txtRateCount.setText(null)
            return
        }

        // 1. Bind Main Work Image and type icon
        when (work.type) {
            0 -> {
                imgType.setImageDrawable(null)
                val pic = work.pic
                val loader = ImageLoaders.get(imgPic.context)
                val builder = PictureRequest.Builder(imgPic.context)
                builder.data = pic
                ImageLoads.loadInto(builder, imgPic, loader)
            }

            1 -> {
                val pic = work.pic
                val loader = ImageLoaders.get(imgPic.context)
                val builder = PictureRequest.Builder(imgPic.context)
                builder.data = pic
                ImageLoads.loadInto(builder, imgPic, loader)
                WidgetProps.setImageResource(imgType, R.drawable.ic_vector_camera)
            }

            2 -> {
                imgPic.setImageDrawable(null)
                WidgetProps.setImageResource(imgType, R.drawable.ic_vector_music)
            }

            3 -> {
                imgPic.setImageDrawable(null)
                WidgetProps.setImageResource(imgType, R.drawable.ic_vector_text)
            }
        }

        // 2. Bind User Avatar
        userName.setValue(work.user.firstName)
        // The avatar request sets the user's default icon as both placeholder and error image, so
        // the icon is shown while loading and when the load fails.
        val user = work.user
        val avatar = user.avatar
        val loader = ImageLoaders.get(imgAvatar.context)
        val builder = PictureRequest.Builder(imgAvatar.context)
        builder.data = avatar
        builder.target(imgAvatar)
        builder.placeholder(user.defaultIconResId)
        builder.error(user.defaultIconResId)
        loader.submit(builder.build())

        // 3. Bind Rate
        txtRateCount.text = (work.rate?.score ?: 0).toString()
    }
}
