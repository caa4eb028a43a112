/*
 * Builds one chat message row: an avatar, a bubble that holds an optional reply preview above
 * content supplied by a subclass, and bindings from observable states to those views. The init
 * block creates each view and binds it to a state. Later, bindMessage pushes a Message into
 * messageState and timeState, and sends the reply's preview through bindMessageContent and
 * setPreview into imageState, titleState and descriptionState, so the views update when those
 * states change. Subclasses build their body in createContent, which runs inside this constructor,
 * and read the time, label and message states through the protected getters. The avatar sits
 * before the bubble when isMyMessage is true and after it otherwise, and hasFrame false leaves out
 * both the rounded frame and the reply preview.
 */
package com.norletor.mahak.module.messenger.ui.view.child

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.module.messenger.ui.view.ItemMessageUI
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import app.action.AppUtils
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import drawable.DrawableHelper
import imageloader.ImageLoader
import imagerequest.ImageLoadRequest
import app.attach.ImageRequestHelper
import layouts.ColumnLayout
import layout.DimenUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import layoutdsl.ViewProperties
import layout.ViewStyler
import internals.ContextHelper
import app.config.ResourceIds
import messageimage.ImageOptions
import messagemodel.Message
import state.ObservableState
import state.ReportPostStateFlow
import widget.RoundImageView
import widget.RoundedFrameLayout
import helpers.ColorHelper
import helpers.ViewHelper

abstract class ItemMessageChildUI(context: Context, isMyMessage: Boolean, callback: MessageActionListener, hasFrame: Boolean = true) :
    ItemMessageUI(context, isMyMessage, callback) {

    /**
     * Holds the bound message and starts as null. The avatar and reply-row bindings below observe
     * it, and subclasses can reach it through getMessageState.
     */
    private val messageState = ReportPostStateFlow<Message?>(null)
    /**
     * Set by bindMessage to the formatted creation time. No view in this class binds it;
     * subclasses read it through getTimeState.
     */
    private val timeState = ObservableState<String?>()
    /**
     * Nothing in this class updates this state; it is only handed to subclasses by getLabelState.
     */
    private val labelState = ObservableState<Int?>()
    /**
     * Titles and descriptions drive the reply header and subheader labels and change only through
     * setPreview.
     */
    private val titleState = ObservableState<String?>()
    private val descriptionState = ObservableState<String?>()
    /**
     * Typed Any? because it receives either an image path or a drawable resource id from
     * bindMessageContent; null hides the reply thumbnail.
     */
    private val imageState = ReportPostStateFlow<Any?>(null)


    /**
     * Assigned at the end of init to the outer row layout and returned by getRootView.
     */
    private val rootView: View

    init {
        // element sizes
        val padding = DimenUtils.dip(context, 8)
        // The left avatar adds 2dp to this, giving 56x56dp, while the right avatar stays at
        // 54x54dp.
        val avatarSize = DimenUtils.dip(context, 54)
        // Size of the square reply thumbnail, not of a user avatar.
        val fullAvatarSize = DimenUtils.dip(context, 44)
        // Used for the background drawable's corners. The 27dp below is 32dp less the 5dp
        // background inset, and the 10dp clip corner is the 15dp background corner less that
        // inset, so the clip follows the inset shape.
        val biggerCircleRadius = DimenUtils.dipF(context, 32f)
        val smallerCircleRadius = DimenUtils.dipF(context, 27f)
        val fullLayoutRef = ViewFactory.linearLayout()(ContextHelper.wrapContext(context, 0))

        // A tap anywhere on the row reports the current message together with isMyMessage; while
        // message is null the tap does nothing.
        ViewHelper.onClick(fullLayoutRef) { message?.let { current -> callback.setMessageSelected(current, isMyMessage) } }

        // avatar before the bubble
        if (isMyMessage) {
            // Only own messages get an avatar at the start of the row.
            val leftAvatarRef = RoundImageView(ContextHelper.wrapContext(ContextHelper.contextOf(fullLayoutRef), 0))
            // White circle with a shadow, drawn 5dp inside the view on every side.
            leftAvatarRef.background = DrawableHelper.circleDrawable(leftAvatarRef) {
                color(Color.WHITE)
                shadowMode(2)
                shadowColor(Int.MIN_VALUE)
                shadowDx(DimenUtils.dipF(leftAvatarRef.context, 1f))
                shadowDy(DimenUtils.dipF(leftAvatarRef.context, 2f))
                shadowRadius(DimenUtils.dipF(leftAvatarRef.context, 1f))
                insetLeft(DimenUtils.dip(leftAvatarRef.context, 5))
                insetTop(DimenUtils.dip(leftAvatarRef.context, 5))
                insetRight(DimenUtils.dip(leftAvatarRef.context, 5))
                insetBottom(DimenUtils.dip(leftAvatarRef.context, 5))
            }
            leftAvatarRef.isCircle = true
            // Reloads the avatar on every message change; a null message or a null user clears the
            // image instead.
            messageState.bind { old, value ->
                val user = value?.user
                if (user != null) {
                    val imageUrl = user.avatar
                    val loader = ImageLoader.get(leftAvatarRef.context)
                    val request = ImageRequestHelper.target(
                        ImageLoadRequest.ImageRequestBuilder(leftAvatarRef.context).data(imageUrl), leftAvatarRef
                    )
                    // Placeholder and error both use placeholderFor(user), so a failed load shows
                    // the same image as a load in progress.
                    ImageRequestHelper.placeholder(request, ImageOptions.placeholderFor(user))
                    ImageRequestHelper.error(request, ImageOptions.placeholderFor(user))
                    // clear the avatar when the request could not be enqueued
                    loader.enqueue(request.build()) ?: leftAvatarRef.setImageDrawable(null)
                } else {
                    leftAvatarRef.setImageDrawable(null)
                }
            }
            ContextHelper.addView(fullLayoutRef, leftAvatarRef)
            leftAvatarRef.layoutParams = LinearLayout.LayoutParams(
                DimenUtils.dip(fullLayoutRef.context, 2) + avatarSize,
                avatarSize + DimenUtils.dip(fullLayoutRef.context, 2)
            ).apply {
                marginEnd = padding
            }
        }

        // Holds either the framed bubble or the frameless content column, depending on hasFrame.
        val childContainer = ViewFactory.frameLayout()(ContextHelper.wrapContext(ContextHelper.contextOf(fullLayoutRef), 0))
        // Leaving the container unclickable lets taps in the empty space around the bubble reach
        // the row's click handler.
        childContainer.isClickable = false


        // The framed branch adds the rounded bubble and the reply preview; the else branch below
        // adds only subclass content.
        if (hasFrame) {
            val frame = RoundedFrameLayout(ContextHelper.wrapContext(ContextHelper.contextOf(childContainer), 0))
            frame.background = DrawableHelper.roundDrawable(frame) {
                // Four corner values. Own messages put the 15dp corner in the second slot and
                // others put it in the first, so the bubble mirrors between the two sides.
                radii(
                    if (isMyMessage) floatArrayOf(biggerCircleRadius, DimenUtils.dipF(frame.context, 15f), biggerCircleRadius, biggerCircleRadius)
                    else floatArrayOf(DimenUtils.dipF(frame.context, 15f), biggerCircleRadius, biggerCircleRadius, biggerCircleRadius)
                )
                color(Color.BLACK)
                insetTop(DimenUtils.dip(frame.context, 5))
                insetLeft(DimenUtils.dip(frame.context, 5))
                insetRight(DimenUtils.dip(frame.context, 5))
                insetBottom(DimenUtils.dip(frame.context, 5))

                // Only own messages get a shadow on the bubble.
                if (isMyMessage) {
                    shadowMode(2)
                    shadowColor(0x50000000)
                    shadowDx(DimenUtils.dipF(frame.context, 1f))
                    shadowDy(DimenUtils.dipF(frame.context, 2f))
                    shadowRadius(DimenUtils.dipF(frame.context, 1f))
                }
            }
            ViewProperties.setBackgroundColor(frame, if (isMyMessage) Color.WHITE else ColorHelper.getColor(frame, ThemeResIds.otherMessageBackground))
            // Eight values, in pairs. The 10dp pair comes second for own messages and first for
            // others, matching the 15dp slot of the background.
            frame.setRadiuses(
                if (isMyMessage) floatArrayOf(smallerCircleRadius, smallerCircleRadius, DimenUtils.dipF(frame.context, 10f), DimenUtils.dipF(frame.context, 10f), smallerCircleRadius, smallerCircleRadius, smallerCircleRadius, smallerCircleRadius)
                else floatArrayOf(DimenUtils.dipF(frame.context, 10f), DimenUtils.dipF(frame.context, 10f), smallerCircleRadius, smallerCircleRadius, smallerCircleRadius, smallerCircleRadius, smallerCircleRadius, smallerCircleRadius)
            )

            // Vertical column that holds the reply row first and then whatever createContent adds.
            val messageContainer = LayoutFactory2.verticalLayout()(ContextHelper.wrapContext(ContextHelper.contextOf(frame), 0))
            val messageContainer2 = ViewFactory.linearLayout()(ContextHelper.wrapContext(ContextHelper.contextOf(messageContainer), 0))

            messageContainer2.gravity = Gravity.CENTER_VERTICAL
            // Hidden until a bound message carries a reply. When there is no reply, bindMessage
            // leaves the preview states as they were, so hiding this row is what keeps earlier
            // reply text out of view.
            messageContainer2.visibility = View.GONE
            messageState.bind { old, value -> messageContainer2.visibility = if (value?.reply == null) View.GONE else View.VISIBLE }

            // reply accent bar
            val messageLabel = LayoutFactory.plainView()(ContextHelper.wrapContext(ContextHelper.contextOf(messageContainer2), 0))
            // A 3dp accent bar that stretches to the reply row's height.
            ViewProperties.setBackgroundResource(messageLabel, ThemeResIds.accentColor)
            ContextHelper.addView(messageContainer2, messageLabel)
            messageLabel.layoutParams = LinearLayout.LayoutParams(DimenUtils.dip(messageContainer2.context, 3), LayoutParamsHelper.matchParent()).apply {
                marginEnd = DimenUtils.dip(messageContainer2.context, 8)
            }



            // reply thumbnail
            val photoLayoutRef = RoundImageView(ContextHelper.wrapContext(ContextHelper.contextOf(messageContainer2), 0))
            photoLayoutRef.setRadius(DimenUtils.dipF(photoLayoutRef.context, 8f))
            photoLayoutRef.scaleType = ImageView.ScaleType.CENTER_CROP
            photoLayoutRef.visibility = View.GONE
            // Shows the thumbnail only for a non-null value, which is passed as request data
            // whether it is a path or a resource id; null hides it.
            imageState.bind { old, value ->
                if (value == null) {
                    photoLayoutRef.visibility = View.GONE
                } else {
                    photoLayoutRef.visibility = View.VISIBLE
                    ImageLoader.get(photoLayoutRef.context).enqueue(
                        ImageRequestHelper.target(
                            ImageLoadRequest.ImageRequestBuilder(photoLayoutRef.context).data(value), photoLayoutRef
                        ).build()
                    )
                }
            }
            ContextHelper.addView(messageContainer2, photoLayoutRef)
            photoLayoutRef.layoutParams = LinearLayout.LayoutParams(fullAvatarSize, fullAvatarSize).apply {
                marginEnd = DimenUtils.dip(messageContainer2.context, 8)
            }


            // Column for the reply title and description, with 4dp spacing between them.
            val messageContainer3 = LayoutFactory2.verticalLayout()(ContextHelper.wrapContext(ContextHelper.contextOf(messageContainer2), 0))
            ViewStyler.applySpacing(messageContainer3, DimenUtils.dip(messageContainer3.context, 4))


            val headerLabel = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(messageContainer3), 0))

            // Both reply labels are single lines cut with an ellipsis, so long names or texts
            // cannot grow the bubble taller.
            ViewProperties.setSingleLine(headerLabel, true)
            headerLabel.ellipsize = TextUtils.TruncateAt.END
            headerLabel.includeFontPadding = false
            ViewStyler.setTextColorResource(headerLabel, ThemeResIds.accentColor)


            titleState.bind { old, value -> headerLabel.text = value }
            ContextHelper.addView(messageContainer3, headerLabel)
            messageContainer3.lparams(headerLabel, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())



            val subheaderLabel = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(messageContainer3), 0))

            ViewProperties.setSingleLine(subheaderLabel, true)
            subheaderLabel.ellipsize = TextUtils.TruncateAt.END
            subheaderLabel.includeFontPadding = false
            ViewStyler.setTextColorResource(subheaderLabel, ThemeResIds.secondaryTextColor)


            descriptionState.bind { old, value -> subheaderLabel.text = value }
            ContextHelper.addView(messageContainer3, subheaderLabel)
            messageContainer3.lparams(subheaderLabel, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())


            ContextHelper.addView(messageContainer2, messageContainer3)
            messageContainer2.lparams(messageContainer3, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())


            // The reply row is inset 16dp at the sides and top and 8dp at the bottom inside the
            // bubble.
            ContextHelper.addView(messageContainer, messageContainer2)
            messageContainer2.layoutParams = LinearLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()).apply {
                LayoutParamsHelper.setHorizontalMargin(this, DimenUtils.dip(messageContainer.context, 16))
                topMargin = DimenUtils.dip(messageContainer.context, 16)
                bottomMargin = DimenUtils.dip(messageContainer.context, 8)

            }

            // subclass content
            createContent(messageContainer)

            ContextHelper.addView(frame, messageContainer)
            frame.frameLparams(messageContainer, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

            ContextHelper.addView(childContainer, frame)
            frame.layoutParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent()).apply {
                // Own bubbles align to the start, next to the leading avatar; other bubbles align
                // to the end, next to the trailing avatar.
                gravity = if (isMyMessage) Gravity.START else Gravity.END
            }
        } else {
            // Without a frame there is no background, reply row or preview binding; content goes
            // in a plain column with 5dp side margins.
            val messageContainer2 = LayoutFactory2.verticalLayout()(ContextHelper.wrapContext(ContextHelper.contextOf(childContainer), 0))
            createContent(messageContainer2)
            ContextHelper.addView(childContainer, messageContainer2)
            messageContainer2.layoutParams = FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent()).apply {
                gravity = if (isMyMessage) Gravity.START else Gravity.END
                LayoutParamsHelper.setHorizontalMargin(this, DimenUtils.dip(childContainer.context, 5))
            }
        }

        ContextHelper.addView(fullLayoutRef, childContainer)
        // Zero width with weight 1 makes the container fill whatever width the avatar leaves.
        fullLayoutRef.lparamsWithWeight(childContainer, 0, LayoutParamsHelper.wrapContent(), 1.0f)



        // avatar after the bubble
        if (!isMyMessage) {
            // Avatar at the end of the row, for other users' messages only. Unlike the left avatar
            // it has no shadow and no extra 2dp.
            val rightAvatarRef = RoundImageView(ContextHelper.wrapContext(ContextHelper.contextOf(fullLayoutRef), 0))
            rightAvatarRef.background = DrawableHelper.circleDrawable(rightAvatarRef) {
                color(Color.WHITE)
                insetLeft(DimenUtils.dip(rightAvatarRef.context, 5))
                insetTop(DimenUtils.dip(rightAvatarRef.context, 5))
                insetRight(DimenUtils.dip(rightAvatarRef.context, 5))
                insetBottom(DimenUtils.dip(rightAvatarRef.context, 5))
            }
            rightAvatarRef.isCircle = true
            messageState.bind { old, value ->
                val user = value?.user
                if (user != null) {
                    val imageUrl = user.avatar
                    val loader = ImageLoader.get(rightAvatarRef.context)
                    val request = ImageRequestHelper.target(
                        ImageLoadRequest.ImageRequestBuilder(rightAvatarRef.context).data(imageUrl), rightAvatarRef
                    )
                    ImageRequestHelper.placeholder(request, ImageOptions.placeholderFor(user))
                    ImageRequestHelper.error(request, ImageOptions.placeholderFor(user))
                    // clear the avatar when the request could not be enqueued
                    loader.enqueue(request.build()) ?: rightAvatarRef.setImageDrawable(null)
                } else {
                    rightAvatarRef.setImageDrawable(null)
                }
            }
            ContextHelper.addView(fullLayoutRef, rightAvatarRef)
            rightAvatarRef.layoutParams = LinearLayout.LayoutParams(avatarSize, avatarSize).apply {
                marginStart = padding
            }
        }




        ContextHelper.addToContext(context, fullLayoutRef)

        // The row spans the full width, with 11dp side margins and 12dp top and bottom margins.
        fullLayoutRef.layoutParams = ViewGroup.MarginLayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent()).apply {
            LayoutParamsHelper.setHorizontalMargin(this, DimenUtils.dip(fullLayoutRef.context, 11))
            LayoutParamsHelper.setVerticalMargin(this, DimenUtils.dip(fullLayoutRef.context, 12))
        }

        rootView = fullLayoutRef

    }


    /**
     * Maps a reply message to preview values. For example, type "message" with attachment type
     * "file" gives the file icon resource id, the sender name and the file label, while "message"
     * with no attachment gives no image, the sender name and the message text. Every branch that
     * sets a title reads message.user!!, so it expects the reply's user to be present.
     */
    private fun bindMessageContent(message: Message) {
        // Types other than "message" and "sticker", and attachment types not listed, clear the
        // preview.
        when (message.type) {
            "message" -> {
                when (message.attachment?.type) {
                    "pic", "gif" -> {
                        // Both pic and gif use the image path as the thumbnail and show the same
                        // image label.
                        setPreview(message.attachment?.imagePath, message.user!!.name, appContext.getString(ResourceIds.imageLabel))
                    }
                    "file" -> {
                        setPreview(ImageResourceIds.fileIcon, message.user!!.name, appContext.getString(ResourceIds.fileLabel))
                    }
                    "video" -> {
                        // Videos pass videoPath as the thumbnail data.
                        setPreview(message.attachment?.videoPath, message.user!!.name, appContext.getString(ResourceIds.videoLabel))
                    }
                    "voice" -> {
                        setPreview(ImageResourceIds.voiceIcon, message.user!!.name, appContext.getString(ResourceIds.voiceLabel))
                    }
                    null -> {
                        setPreview(null, message.user!!.name, message.text)
                    }
                    else -> setPreview(null, null, null)
                }
            }
            "sticker" -> {
                // Stickers preview like pictures, with the image path and the image label.
                setPreview(message.attachment?.imagePath, message.user!!.name, appContext.getString(ResourceIds.imageLabel))
            }
            else -> setPreview(null, null, null)
        }
    }

    /**
     * Updates the thumbnail, title and description states together, so the bound views always show
     * values from one source; passing null for all three empties the preview.
     */
    private fun setPreview(imagePath: Any?, title: String?, desc: String?) {
        imageState.update(imagePath)
        titleState.update(title)
        descriptionState.update(desc)
    }

    /**
     * Called once from init with the bubble's column, or with the frameless column when hasFrame
     * is false.
     */
    abstract fun createContent(parent: ColumnLayout)


    protected fun getTimeState(): ObservableState<String?> {
        return timeState
    }

    protected fun getLabelState(): ObservableState<Int?> {
        return labelState
    }

    protected fun getMessageState(): ReportPostStateFlow<Message?> {
        return messageState
    }

    override fun getRootView(): View {
        return rootView
    }

    /**
     * A null message clears the message and time states. Because messageState becomes null, both
     * the avatar image and the reply row are cleared or hidden.
     */
    override fun bindMessage(value: Message?) {
        if (value == null) {
            messageState.update(null)
            timeState.update(null)
        } else {
            messageState.update(value)
            // Updates the preview only when a reply exists; messageState has already been updated,
            // so the reply row is visible by the time the preview text arrives.
            value.reply?.let {
                bindMessageContent(it)
            }
            // createdAt is multiplied by 1000 before formatting, so a value of 1,700,000,000
            // becomes 1,700,000,000,000. The 1000L operand makes the product a Long.
            timeState.update(AppUtils.formatDateTime(value.createdAt * 1000L))
        }
    }
}
