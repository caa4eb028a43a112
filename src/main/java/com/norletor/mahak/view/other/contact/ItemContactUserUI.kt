/*
 * Builds a chat-style list row: a rounded bubble holding a body text and a date, followed by a
 * fixed-size circular avatar at the end of the row. The whole view tree is built once in init. Two
 * observable text states are wired to the text views there, so bind only has to change those
 * states and start an avatar load. bind must therefore run after construction, which always holds
 * because init runs first.
 */
package com.norletor.mahak.view.other.contact

import widget.RoundImageView
import app.action.AppUtils
import state.ObservableState
import drawable.DrawableHelper
import coil3.SingletonImageLoader
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import res.ColorIds
import layout.DimenUtils
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import com.norletor.mahak.model.Contact
import internals.ContextHelper
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import com.norletor.mahak.R

class ItemContactUserUI(
    context: Context,
) : ItemContactUI(context) {

    /**
     * Holds the body string for the bubble; the subscriber added in init copies each new value
     * into the body view, so setting it to null empties the text.
     */
    private val bodyText = ObservableState<String?>()
    private val dateText = ObservableState<String?>()
    /**
     * Assigned near the end of init, so it is set before any bind call reads it.
     */
    private lateinit var imgAvatar: ImageView
    override fun getRootView(): View = rootView
    private val rootView: View

    init {
        // The same 16dp value pads all four sides of the bubble and also spaces the avatar from
        // the bubble.
        val padding = DimenUtils.dip(context, 16)
        val avatarSize = DimenUtils.dip(context, 40)
        val bgRadius = DimenUtils.dipFloat(context, 20f)

        // horizontal row: message bubble followed by the avatar
        val root = ViewFactory.linearLayout(ContextHelper.wrapContext(context, 0))
        ViewStyler.setBackgroundColorResource(root, ColorIds.itemBackground)

        val bubble = LayoutFactory2.verticalLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(root), 0)
        )
        // Every corner is rounded at 20dp except the top-start corner, which is left square; a 3dp
        // stroke outlines the bubble.
        bubble.background = DrawableHelper.roundDrawable(bubble) {
            cornerRadius = bgRadius; topStartRadius = 0f
            strokeWidth(DimenUtils.dipFloat(bubble.context, 3f))
            strokeColor(ColorIds.bubbleStroke)
        }
        bubble.setPadding(padding, padding, padding, padding)

        val body = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(bubble), 0))
        // The callback takes two values and only the second, the new text, is used.
        bodyText.subscribe { _, it -> body.text = it }
        ContextHelper.addView(bubble, body)
        bubble.lparams(body, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

        val date = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(bubble), 0))
        date.textSize = 10f
        ViewStyler.setTextColorResource(date, ColorIds.dateText)
        dateText.subscribe { _, it -> date.text = it }
        ContextHelper.addView(bubble, date)
        val dateParams = LinearLayout.LayoutParams(
            LayoutParamsHelper.wrapContent(),
            LayoutParamsHelper.wrapContent(),
        )
        // Pushes the date to the end edge of the bubble, so it sits under the trailing side of the
        // body text.
        dateParams.gravity = Gravity.END
        date.layoutParams = dateParams

        ContextHelper.addView(root, bubble)
        // A width of 0 with weight 1 makes the bubble fill whatever width is left after the 40dp
        // avatar and its 16dp start margin.
        root.lparamsWeighted(bubble, 0, LayoutParamsHelper.wrapContent(), 1f)

        val avatar = RoundImageView(ContextHelper.wrapContext(ContextHelper.contextOf(root), 0))
        avatar.setCircle(true)
        ContextHelper.addView(root, avatar)
        val avatarParams = LinearLayout.LayoutParams(avatarSize, avatarSize)
        // This is the only gap between the bubble and the avatar, because the bubble has no end
        // margin of its own.
        avatarParams.marginStart = padding
        avatar.layoutParams = avatarParams
        imgAvatar = avatar

        ContextHelper.addRootView(context, root)
        val rootParams = ViewGroup.MarginLayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent(),
        )
        // The row spans the parent's width, with 16dp left and right and 10dp above and below.
        LayoutParamsHelper.setHorizontalMargin(rootParams, DimenUtils.dip(root.context, 16))
        LayoutParamsHelper.setVerticalMargin(rootParams, DimenUtils.dip(root.context, 10))
        root.layoutParams = rootParams
        rootView = root
    }

    /**
     * A null contact clears the avatar image and both texts, so a reused row shows nothing from
     * the previous contact.
     */
    override fun bind(data: Contact?) {
        if (data == null) {
            imgAvatar.setImageDrawable(null)
            bodyText.change(null)
            dateText.change(null)
            return
        }
        val avatar = data.user.avatar
        // The app-wide Coil loader runs the request asynchronously into imgAvatar; the placeholder
        // shows while it loads and is shown again if the load fails.
        val imageLoader = SingletonImageLoader.get(imgAvatar.context)
        val request = ImageRequest.Builder(imgAvatar.context).data(avatar).target(
            imgAvatar,
        )
        request.placeholder(R.drawable.avatar_placeholder)
        request.error(R.drawable.avatar_placeholder)
        imageLoader.enqueue(request.build())
        bodyText.change(data.body)
        // createdAt is multiplied by 1000 before formatting, so 5 becomes 5000. The Long literal
        // makes the product a Long, so a large value cannot wrap the way Int arithmetic could.
        dateText.change(AppUtils.instance.formatDate(data.createdAt * 1000L))
    }
}
