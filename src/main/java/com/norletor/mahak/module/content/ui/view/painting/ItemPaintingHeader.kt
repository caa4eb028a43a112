/*
 * Builds, in code, a header block for a user's paintings: a row with the avatar, the name and a
 * see-all link above a horizontal list of painting cards, and an empty-state panel with an action
 * button stacked in the same frame. The init block creates every view once and keeps references to
 * the ones that change later. setUser fills the avatar and name, and setPaintings switches between
 * the list and the empty panel. The paintings list is shared with PaintingAdapter, so setPaintings
 * refills it in place and then notifies the adapter. Clicks go to the callback given at
 * construction.
 */
package com.norletor.mahak.module.content.ui.view.painting

import app.adapter2.PaintingAdapter
import app.adapter2.PaintingCallback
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
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norletor.mahak.core.data.model.UserData
import drawable.circleDrawable
import drawable.roundDrawable
import internals.ContextHelper
import coil3.SingletonImageLoader as PictureLoaders
import coil3.request.ImageRequest as LoadRequest
import coil3.request.placeholder
import coil3.request.target
import base.BaseItemView
import app.content.model2.Metadata
import app.config.ResourceIds
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import app.ui2.AgeGroupTitles.INSTANCE as UserTitleResources
import layout.ViewFactory as CustomLayoutFactory
import layouts.ContainerView as FrameContainer
import layout.LayoutFactory
import layouts.ColumnLayout as LinearContainer
import layout.ViewFactory
import viewdsl.applyBackgroundColorRes
import viewdsl.applyBackgroundRes
import layout.applyHorizontalPadding
import viewdsl.applyImageRes
import viewdsl.applyLinearMargin
import viewdsl.applyMargin
import layout.applyTextColor
import viewdsl.applyTextColorRes
import viewdsl.applyTextRes
import viewdsl.applyVerticalMargin
import viewdsl.applyVerticalPadding
import dimens.dp
import dimens.dpFloat
import dsl.matchParent
import org.jetbrains.anko.space
import dsl.wrapContent
import extensions.onClick
import widget.RoundImageView

/**
 * Until setPaintings is first called, both the list column and the empty panel are visible in the
 * same frame, with the empty panel drawn on top because it is added later.
 */
class ItemPaintingHeader(context: Context, private val callback: PaintingCallback) :
    BaseItemView(context) {
    private var user: UserData? = null
    /**
     * This exact instance is passed to PaintingAdapter in init, so it is only cleared and
     * refilled, never replaced; a new list assigned here would not reach the adapter.
     */
    private val paintings = arrayListOf<Metadata>()
    private lateinit var imgAvatar: ImageView
    private lateinit var txtUser: TextView
    private lateinit var txtShowAll: TextView
    private lateinit var adapterPainting: PaintingAdapter
    private lateinit var lytPaintings: ViewGroup
    private lateinit var lytEmpty: ViewGroup
    private val root: View

    init {
        val avatarSize = context.dp(28)
        val padding = context.dp(8)
        context.dp(16)
        val iconSize = context.dp(24)
        // Cards are sized from the screen width, giving a 3:2 card. For example, a 1080 px wide
        // screen gives a width of 648 px and a height of 432 px (648 × 0.6666667, truncated).
        val widthItem = (context.resources.displayMetrics.widthPixels * 0.6f).toInt()
        val heightItem = (widthItem * 0.6666667f).toInt()

        // The view tree is rootLayout holding a fixed-height container and a divider. The
        // container holds paintingsColumn and emptyContainer on top of each other.
        val rootLayout = CustomLayoutFactory.verticalLayout()(ContextHelper.wrap(context, 0)) as LinearContainer
        val container = LayoutFactory.frameLayout()(
            ContextHelper.wrap(ContextHelper.contextOf(rootLayout), 0)
        ) as FrameContainer
        container.applyBackgroundColorRes(ThemeResIds.headerBackground)

        val paintingsColumn = CustomLayoutFactory.verticalLayout()(
            ContextHelper.wrap(ContextHelper.contextOf(container), 0)
        ) as LinearContainer
        paintingsColumn.applyVerticalPadding(padding)

        val userRow = LayoutFactory.linearLayout()(
            ContextHelper.wrap(ContextHelper.contextOf(paintingsColumn), 0)
        ) as LinearContainer
        userRow.gravity = Gravity.CENTER_VERTICAL
        userRow.applyHorizontalPadding(padding)

        val avatar = RoundImageView(ContextHelper.wrap(ContextHelper.contextOf(userRow), 0))
        avatar.setCircle(true)
        // The white circle shows as a 2 dp ring around the picture because of the padding set
        // below, and the elevation gives it a shadow.
        avatar.background = avatar.circleDrawable {
            setColor(Color.WHITE)
        }
        avatar.elevation = avatar.context.dpFloat(1.5f)
        avatar.translationZ = avatar.context.dpFloat(1.5f)
        val avatarPadding = avatar.context.dp(2)
        avatar.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
        ContextHelper.addToParent(userRow, avatar)
        // Setting layoutParams after adding the view replaces whatever params it got when it was
        // added, here a fixed 28 dp square with a start margin.
        avatar.layoutParams = LinearLayout.LayoutParams(avatarSize, avatarSize).apply {
            marginStart = padding
        }
        imgAvatar = avatar

        val userName = AppCompatTextView(ContextHelper.wrap(ContextHelper.contextOf(userRow), 0))
        userName.setPadding(padding, padding, padding, padding)
        userName.applyTextColor(textColor())
        userName.textSize = 16f
        ContextHelper.addToParent(userRow, userName)
        txtUser = userRow.lparams(userName, wrapContent, wrapContent)

        // A zero-width spacer with weight 1 takes up the leftover row width, which pushes the
        // see-all link to the far end of the row.
        userRow.lparams(userRow.space(), 0, 1, 1f)

        val showAll = AppCompatTextView(ContextHelper.wrap(ContextHelper.contextOf(userRow), 0))
        showAll.applyTextRes(ResourceIds.see_all)
        showAll.applyTextColorRes(ThemeResIds.linkText)
        showAll.textSize = 16f
        showAll.setPadding(padding, padding, padding, padding)
        // Opens ActivityPaintings with the fixed arguments 0L and true, whatever user is bound.
        showAll.setOnClickListener {
            ActivityPaintings.start(context, 0L, true)
        }
        ContextHelper.addToParent(userRow, showAll)
        txtShowAll = userRow.lparams(showAll, wrapContent, wrapContent)
        ContextHelper.addToParent(paintingsColumn, userRow)
        paintingsColumn.lparams(userRow, matchParent, wrapContent)

        adapterPainting = PaintingAdapter(
            paintings,
            widthItem,
            heightItem,
            callback
        )
        val paintingsList = RecyclerView(ContextHelper.wrap(ContextHelper.contextOf(paintingsColumn), 0))
        paintingsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A zero change duration stops change animations from cross-fading card images when an
        // item is rebound.
        paintingsList.itemAnimator = DefaultItemAnimator().apply { changeDuration = 0L }
        paintingsList.applyHorizontalPadding(padding)
        // With clipToPadding off, cards can scroll into the horizontal padding instead of being
        // cut off at its edge.
        paintingsList.clipToPadding = false
        paintingsList.adapter = adapterPainting
        ContextHelper.addToParent(paintingsColumn, paintingsList)
        paintingsList.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
            topMargin = padding
        }
        ContextHelper.addToParent(container, paintingsColumn)
        // Centers the list column vertically inside the container, which has a fixed height.
        paintingsColumn.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
            gravity = Gravity.CENTER
        }
        lytPaintings = paintingsColumn

        val emptyContainer = LayoutFactory.frameLayout()(
            ContextHelper.wrap(ContextHelper.contextOf(container), 0)
        ) as FrameContainer
        // The empty-state panel shares the container with the list, and setPaintings shows exactly
        // one of the two.
        emptyContainer.applyBackgroundRes(ImageResourceIds.emptyBackground)
        val emptyPadding = emptyContainer.context.dp(32)
        emptyContainer.setPadding(emptyPadding, emptyPadding, emptyPadding, emptyPadding)

        val emptyColumn = CustomLayoutFactory.verticalLayout()(
            ContextHelper.wrap(ContextHelper.contextOf(emptyContainer), 0)
        ) as LinearContainer
        emptyColumn.gravity = Gravity.CENTER

        val emptyText = AppCompatTextView(ContextHelper.wrap(ContextHelper.contextOf(emptyColumn), 0))
        emptyText.applyTextRes(ResourceIds.tell_them_about_yourself)
        emptyText.setPadding(padding, padding, padding, padding)
        emptyText.gravity = Gravity.CENTER
        ContextHelper.addToParent(emptyColumn, emptyText)
        emptyColumn.lparams(emptyText, wrapContent, wrapContent)

        val actionButton = LayoutFactory.frameLayout()(
            ContextHelper.wrap(ContextHelper.contextOf(emptyColumn), 0)
        ) as FrameContainer
        actionButton.background = actionButton.roundDrawable {
            setCornerRadius(actionButton.context.dpFloat(40f))
            setColorRes(ThemeResIds.buttonBackground)
        }
        actionButton.applyHorizontalPadding(iconSize)
        actionButton.applyVerticalPadding(padding)

        val actionImage = AppCompatImageView(ContextHelper.wrap(ContextHelper.contextOf(actionButton), 0), null, 0)
        actionImage.applyImageRes(ImageResourceIds.actionIcon)
        actionImage.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        ContextHelper.addToParent(actionButton, actionImage)
        actionImage.layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.CENTER
        }
        // The action button only forwards to callback.onEmpty; what happens next is up to the
        // callback.
        actionButton.onClick { callback.onEmpty() }
        ContextHelper.addToParent(emptyColumn, actionButton)
        actionButton.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            applyLinearMargin(padding)
        }

        ContextHelper.addToParent(emptyContainer, emptyColumn)
        emptyColumn.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
            gravity = Gravity.CENTER
        }
        ContextHelper.addToParent(container, emptyContainer)
        // The empty panel fills the container except for a margin equal to iconSize (24 dp).
        emptyContainer.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent).apply {
            gravity = Gravity.CENTER
            applyMargin(iconSize)
        }
        lytEmpty = emptyContainer

        ContextHelper.addToParent(rootLayout, container)
        // A fixed 240 dp height keeps the header the same size whether it shows the list or the
        // empty panel.
        rootLayout.lparams(container, matchParent, rootLayout.context.dp(240))

        val divider = ViewFactory.view()(ContextHelper.wrap(ContextHelper.contextOf(rootLayout), 0))
        divider.applyBackgroundRes(ImageResourceIds.divider)
        ContextHelper.addToParent(rootLayout, divider)
        divider.layoutParams = LinearLayout.LayoutParams(matchParent, rootLayout.context.dp(6)).apply {
            applyLinearMargin(padding)
        }

        ContextHelper.addToContext(context, rootLayout)
        rootLayout.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent).apply {
            // A negative 4 dp vertical margin pulls the header 4 dp closer to the views next to
            // it.
            applyVerticalMargin(-rootLayout.context.dp(4))
        }
        root = rootLayout
    }

    override fun getView(): View {
        return root
    }

    fun setUser(user: UserData?) {
        this.user = user
        bindUser(this.user)
    }

    /**
     * A null user clears both views, so a reused header shows no old avatar or name.
     */
    private fun bindUser(user: UserData?) {
        if (user == null) {
            imgAvatar.setImageDrawable(null)
            txtUser.text = null
            return
        }

        val avatar = imgAvatar
        val profileImage = user.avatar
        val loader = PictureLoaders.get(avatar.context)
        val request = LoadRequest.Builder(avatar.context)
            .data(profileImage)
            .target(avatar)
        // The placeholder drawable is picked per user by AgeGroupTitles and is shown while the
        // avatar loads. The load is enqueued and runs asynchronously, while the name below is set
        // at once.
        request.placeholder(UserTitleResources.getTitleResForUser(user))
        loader.enqueue(request.build())

        txtUser.text = user.fullName
    }

    fun setPaintings(paintings: List<Metadata>?) {
        this.paintings.clear()
        // The list is cleared before this check, so both branches leave it matching the input.
        // With null or an empty list, the list and the see-all link are hidden, the empty panel is
        // shown, and the adapter is still notified so it drops the old cards.
        if (paintings.isNullOrEmpty()) {
            lytPaintings.visibility = View.GONE
            txtShowAll.visibility = View.GONE
            lytEmpty.visibility = View.VISIBLE
            adapterPainting.notifyDataSetChanged()
            return
        }
        lytEmpty.visibility = View.GONE
        lytPaintings.visibility = View.VISIBLE
        txtShowAll.visibility = View.VISIBLE

        this.paintings.addAll(paintings)
        adapterPainting.notifyDataSetChanged()
    }
}
