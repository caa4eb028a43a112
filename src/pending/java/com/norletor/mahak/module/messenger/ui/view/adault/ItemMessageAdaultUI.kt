/*
 * Builds the row view for one chat message and keeps it in step with the bound message through
 * observable state holders. bindMessage pushes the message, its formatted time, attachment fields
 * and, when there is one, a reply preview into those holders. Observers registered once in
 * createView then update the avatar, reply row, sender name and preview image whenever a holder
 * changes. The avatar sits before the bubble for own messages and after it for others. The bubble
 * is either a framed, stroked column with a reply preview and sender name, or a bare column, and
 * subclasses fill its body through addBubbleContent.
 */
package com.norletor.mahak.module.messenger.ui.view.adault

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.action.AppUtils
import app.attach.ImageRequest
import app.attach.ImageRequestHelper
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import app.config.ResourceIds
import avatar.AvatarStyle
import com.norletor.mahak.module.messenger.ui.view.ItemMessageUI
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import drawable.DrawableHelper
import layouts.ColumnLayout
import layouts.ContainerView
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import internals.ContextHelper
import imageloading.ImageLoader
import messenger.model.Message2
import state.ObservableState
import state.ReportPostStateFlow
import helpers.ViewHelper
import widget.RoundImageView

/**
 * isMyMessage and hasFrame shape the view tree only once, during construction, so one instance
 * cannot switch between own and other messages or between framed and frameless layouts.
 */
abstract class ItemMessageAdaultUI(
    context: Context,
    isMyMessage: Boolean,
    callback: MessageActionListener,
    hasFrame: Boolean = true
) : ItemMessageUI(context, isMyMessage, callback) {

    /**
     * Drives the avatar, reply-row visibility and sender-name observers; bindMessage sets it
     * before any other holder.
     */
    protected val message2 = ReportPostStateFlow<Message2?>(null)
    /**
     * text, time, sender and subtitle are written by bindMessage, but nothing in createView
     * observes them, so only what addBubbleContent builds can display them.
     */
    protected val text = ObservableState<String?>()
    protected val time = ObservableState<String?>()
    protected val sender = ObservableState<String?>()
    protected val preview = ObservableState<String?>()
    protected val subtitle = ObservableState<String?>()
    /**
     * title, description and image hold the reply preview; only bindPreview writes them and only
     * the framed layout observes them.
     */
    private val title = ObservableState<String?>()
    private val description = ObservableState<String?>()
    /**
     * Typed Any? because it receives either an ImageResourceIds value or an attachment path or
     * thumbnail, and the image request's url() is given it unchanged.
     */
    private val image = ReportPostStateFlow<Any?>(null)


    /**
     * A null message clears message2 and four text holders, which through the observers hides the
     * reply row and sender name and clears the avatar; title, description and image are not
     * touched.
     */
    override fun bindMessage(message: Message2?) {
        if (message == null) {
            this.message2.set(null)
            this.text.set(null)
            this.time.set(null)
            this.sender.set(null)
            this.subtitle.set(null)
            return
        }
        // Set first so the avatar, reply-visibility and sender observers react before the preview
        // and text holders change.
        this.message2.set(message)
        // The preview is rebound only when a reply exists; without one the reply row is hidden by
        // the message2 observer rather than by clearing the preview holders.
        message.getReply()?.let { bindMessageBody(it) }
        this.text.set(message.getText())
        // Multiplied by 1000 before formatting, with 1000L making the product a Long, so a
        // createdAt of 1_700_000_000 becomes 1_700_000_000_000, which is beyond the Int range.
        this.time.set(AppUtils.formatDateTime(message.getCreatedAt() * 1000L))
        // sender receives the attachment's path and subtitle its caption; both are null when the
        // message has no attachment.
        this.sender.set(message.getAttachment()?.getPath())
        this.subtitle.set(message.getAttachment()?.getCaption())
    }

    /**
     * File and voice replies show a bundled icon, pictures, gifs and stickers show their path, and
     * videos show their thumbnail. A plain text reply has no image and uses its text as the
     * description. Other message or attachment types clear the preview.
     */
    private fun bindMessageBody(message: Message2) {
        // Stickers are matched at the message-type level rather than by attachment type, and they
        // reuse the photo label.
        when (message.getType()) {
            "message" -> {
                when (message.getAttachment()?.getType()) {
                    "file" -> bindPreview(
                        ImageResourceIds.vic_attachment,
                        message.getUser().getName(),
                        context.getString(ResourceIds.attachment)
                    )

                    "pic",
                    "gif" -> bindPreview(
                        message.getAttachment()?.getPath(),
                        message.getUser().getName(),
                        context.getString(ResourceIds.photo)
                    )

                    "video" -> bindPreview(
                        message.getAttachment()?.getThumbnail(),
                        message.getUser().getName(),
                        context.getString(ResourceIds.video)
                    )

                    "voice" -> bindPreview(
                        ImageResourceIds.vic_voice,
                        message.getUser().getName(),
                        context.getString(ResourceIds.voice)
                    )

                    // Matches both a reply that has no attachment and an attachment whose type is
                    // null.
                    null -> bindPreview(
                        null,
                        message.getUser().getName(),
                        message.getText()
                    )

                    else -> bindPreview(null, null, null)
                }
            }

            "sticker" -> bindPreview(
                message.getAttachment()?.getPath(),
                message.getUser().getName(),
                context.getString(ResourceIds.photo)
            )

            else -> bindPreview(null, null, null)
        }
    }

    /**
     * Each set notifies that holder's observers, so in the framed layout this immediately reloads
     * or hides the preview image and rewrites the two reply text lines.
     */
    private fun bindPreview(imagePath: Any?, title: String?, desc: String?) {
        image.set(imagePath)
        this.title.set(title)
        description.set(desc)
    }

    /**
     * Declared after the state holders because property initializers run in declaration order and
     * createView registers observers on them; placed above them, it would observe fields that are
     * still null.
     */
    override val view: View = createView(context, isMyMessage, callback, hasFrame)

    /**
     * Called from createView during construction, so implementations run before the subclass's own
     * property initializers. It receives either the frame column, after the reply row and sender
     * name, or a bare column when there is no frame.
     */
    abstract fun addBubbleContent(parent: ColumnLayout)

    private fun createView(
        context: Context,
        isMyMessage: Boolean,
        callback: MessageActionListener,
        hasFrame: Boolean
    ): View {
        // Fixed pixel sizes: 16dp margins and padding, 40dp avatars, a 44dp preview image and a
        // 20dp bubble corner radius.
        val padding16 = DimenUtils.dpToPx(context, 16)
        val padding40 = DimenUtils.dpToPx(context, 40)
        val padding44 = DimenUtils.dpToPx(context, 44)
        val bubbleRadius = DimenUtils.dpToPxF(context, 20f)
        val messageContainer =
            ViewFactory.columnFactory(ContextHelper.wrapContext(context, 0)) as ColumnLayout
        ViewStyler.setBackgroundColorResource(messageContainer, ThemeResIds.itemBackground)
        // Click reports the superclass's boundMessage, not message2, and does nothing while
        // boundMessage is null.
        ViewHelper.onClick(messageContainer) { _ ->
            boundMessage?.let { message -> callback.onMessageClick(message, isMyMessage) }
        }
        // Own messages get the avatar added before the bubble with an end margin; others get it
        // added after the bubble, further down, with a start margin.
        if (isMyMessage) {
            val avatar = RoundImageView(ContextHelper.wrapContext(ContextHelper.contextOf(messageContainer), 0))
            avatar.setCircle(true)
            message2.observe { _, value ->
                // Clears the avatar when the message has no user
                value?.getUser()?.let { user ->
                    val loader = ImageLoader.get(avatar.context)
                    val request = ImageRequestHelper.into(
                        ImageRequest.ImageRequestBuilder(avatar.context).url(user.getAvatarUrl()),
                        avatar
                    )
                    // Own avatars get both the transform and the border from AvatarStyle; the
                    // avatar for others' messages applies only the transform.
                    ImageRequestHelper.setTransform(request, AvatarStyle.of(user))
                    ImageRequestHelper.setBorder(request, AvatarStyle.of(user))
                    loader.load(request.build())
                } ?: avatar.setImageDrawable(null)
            }
            ContextHelper.addView(messageContainer, avatar)
            avatar.layoutParams = LinearLayout.LayoutParams(padding40, padding40).apply {
                marginEnd = padding16
            }
        }
        val container =
            ViewFactory.containerFactory(ContextHelper.wrapContext(ContextHelper.contextOf(messageContainer), 0)) as ContainerView

        if (hasFrame) {
            // This background carries only the 3dp stroke; the fill comes from the overlay added
            // later with the same corner radii.
            container.background =
                DrawableHelper.createDrawable(container) {
                    // Four radii with one zero: own messages zero the second value and others the
                    // first, so the two kinds of bubble differ in which corner is square. The
                    // overlay repeats the same arrays so the stroke and fill outlines line up.
                    cornerRadii =
                        if (isMyMessage) floatArrayOf(
                            bubbleRadius,
                            0f,
                            bubbleRadius,
                            bubbleRadius
                        ) else floatArrayOf(
                            0f,
                            bubbleRadius,
                            bubbleRadius,
                            bubbleRadius
                        )
                    strokeWidth = DimenUtils.dpToPxF(container.context, 3f)
                    strokeColor = if (isMyMessage) ThemeResIds.myBubbleStroke else ThemeResIds.otherBubbleStroke
                }
            val frame =
                LayoutFactory2.columnFactory(ContextHelper.wrapContext(ContextHelper.contextOf(container), 0)) as ColumnLayout
            frame.setPadding(padding16, padding16, padding16, padding16)
            val reply =
                ViewFactory.columnFactory(ContextHelper.wrapContext(ContextHelper.contextOf(frame), 0)) as ColumnLayout
            reply.gravity = Gravity.CENTER_VERTICAL
            // Starts GONE so an unbound row, or one without a reply, shows no reply block; the
            // observer then toggles it from message2's reply.
            reply.visibility = View.GONE
            message2.observe { _, value ->
                reply.visibility = if (value?.getReply() == null) View.GONE else View.VISIBLE
            }
            val divider = LayoutFactory.dividerFactory(ContextHelper.wrapContext(ContextHelper.contextOf(reply), 0))
            ImageUtils.setTint(divider, ThemeResIds.replyAccent)
            ContextHelper.addView(reply, divider)
            // A 3dp-wide bar that stretches to the reply row's height, with 8dp before the preview
            // image.
            divider.layoutParams = LinearLayout.LayoutParams(
                DimenUtils.dpToPx(reply.context, 3),
                LayoutParamsHelper.matchParent()
            ).apply {
                marginEnd = DimenUtils.dpToPx(reply.context, 8)
            }
            val previewImage = RoundImageView(ContextHelper.wrapContext(ContextHelper.contextOf(reply), 0))
            previewImage.radius = DimenUtils.dpToPxF(previewImage.context, 8f)
            previewImage.scaleType = ImageView.ScaleType.CENTER_CROP
            previewImage.visibility = View.GONE
            // Hidden on null and otherwise shown and loaded from the value, so text-only replies
            // show just the bar and the two text lines.
            image.observe { _, value ->
                if (value == null) {
                    previewImage.visibility = View.GONE
                } else {
                    previewImage.visibility = View.VISIBLE
                    ImageLoader.get(previewImage.context).load(
                        ImageRequestHelper.into(
                            ImageRequest.ImageRequestBuilder(previewImage.context).url(value),
                            previewImage
                        ).build()
                    )
                }
            }
            ContextHelper.addView(reply, previewImage)
            previewImage.layoutParams = LinearLayout.LayoutParams(padding44, padding44).apply {
                marginEnd = DimenUtils.dpToPx(reply.context, 8)
            }
            // Title and description stack in their own column with 4dp top padding; each is a
            // single line ellipsized at the end.
            val replyTexts =
                LayoutFactory2.columnFactory(ContextHelper.wrapContext(ContextHelper.contextOf(reply), 0)) as ColumnLayout
            ViewStyler.setPaddingTop(replyTexts, DimenUtils.dpToPx(replyTexts.context, 4))
            val titleView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(replyTexts), 0))
            ImageUtils.setSingleLine(titleView, true)
            titleView.ellipsize = TextUtils.TruncateAt.END
            titleView.includeFontPadding = false
            ViewStyler.setTextColor(titleView, ThemeResIds.replyAccent)
            title.observe { _, value ->
                titleView.text = value
            }
            ContextHelper.addView(replyTexts, titleView)
            replyTexts.lparams(titleView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
            val descriptionView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(replyTexts), 0))
            ImageUtils.setSingleLine(descriptionView, true)
            descriptionView.ellipsize = TextUtils.TruncateAt.END
            descriptionView.includeFontPadding = false
            ViewStyler.setTextColor(descriptionView, ThemeResIds.replySecondaryText)
            description.observe { _, value ->
                descriptionView.text = value
            }
            ContextHelper.addView(replyTexts, descriptionView)
            replyTexts.lparams(descriptionView, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
            ContextHelper.addView(reply, replyTexts)
            reply.lparams(replyTexts, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
            ContextHelper.addView(frame, reply)
            // Spans the frame's width with 8dp below it, separating the reply row from the sender
            // name or the bubble content.
            reply.layoutParams = LinearLayout.LayoutParams(
                LayoutParamsHelper.matchParent(),
                LayoutParamsHelper.wrapContent()
            ).apply {
                bottomMargin = DimenUtils.dpToPx(frame.context, 8)
            }
            // Only others' messages show a sender name, taken from message2's user rather than
            // from the sender holder, which bindMessage fills from the attachment path.
            if (!isMyMessage) {
                val senderView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(frame), 0))
                senderView.visibility = View.GONE
                senderView.textSize = 15f
                ViewStyler.setTextColor(senderView, ThemeResIds.senderName)
                message2.observe { _, value ->
                    val name: CharSequence? = value?.getUser()?.getName()
                    senderView.text = name
                    // Hidden for both a null and an empty name, so no blank 15sp line or its 8dp
                    // margin takes up space.
                    senderView.visibility = if (name.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                ContextHelper.addView(frame, senderView)
                senderView.layoutParams = LinearLayout.LayoutParams(
                    LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent()
                ).also { params ->
                    params.bottomMargin = DimenUtils.dpToPx(frame.context, 8)
                }
            }

            // Subclass content goes last in the frame, below the reply row and the sender name.
            addBubbleContent(frame)
            ContextHelper.addView(container, frame)
            container.lparams(
                frame,
                LayoutParamsHelper.matchParent(),
                LayoutParamsHelper.wrapContent()
            )
            // Rounded layer drawn behind the bubble content
            val overlay = LayoutFactory.dividerFactory(ContextHelper.wrapContext(ContextHelper.contextOf(container), 0))
            overlay.background =
                DrawableHelper.createDrawable(overlay) {
                    cornerRadii =
                        if (isMyMessage) floatArrayOf(
                            bubbleRadius,
                            0f,
                            bubbleRadius,
                            bubbleRadius
                        ) else floatArrayOf(
                            0f,
                            bubbleRadius,
                            bubbleRadius,
                            bubbleRadius
                        )
                    fillColor = ThemeResIds.bubbleFill
                }
            ContextHelper.addView(container, overlay)
            // Sized match-parent both ways, so it spans the frame's full area; the frame is then
            // brought in front of it.
            container.lparams(overlay, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
            // Children draw in index order and the overlay was added after the frame, so without
            // this call the fill would cover the content.
            frame.bringToFront()
        } else {
            // Without a frame there is no reply row, sender name or overlay; bindMessage still
            // updates those holders, but nothing here shows them.
            val content =
                LayoutFactory2.columnFactory(ContextHelper.wrapContext(ContextHelper.contextOf(container), 0)) as ColumnLayout
            addBubbleContent(content)
            ContextHelper.addView(container, content)
            content.layoutParams = FrameLayout.LayoutParams(
                LayoutParamsHelper.wrapContent(),
                LayoutParamsHelper.wrapContent()
            ).apply {
                // Own messages pin the content to START and others to END, with 5dp on both sides.
                gravity = if (isMyMessage) Gravity.START else Gravity.END
                LayoutParamsHelper.setHorizontalMargin(this, DimenUtils.dpToPx(container.context, 5))
            }
        }
        ContextHelper.addView(messageContainer, container)
        // Zero width with weight 1.0 gives the bubble whatever width remains after the 40dp avatar
        // and its 16dp margin.
        messageContainer.addWeightedChild(
            container,
            0,
            LayoutParamsHelper.wrapContent(),
            1.0f
        )
        if (!isMyMessage) {
            val avatar = RoundImageView(ContextHelper.wrapContext(ContextHelper.contextOf(messageContainer), 0))
            avatar.setCircle(true)
            message2.observe { _, value ->
                // Clears the avatar when the message has no user
                value?.getUser()?.let { user ->
                    val loader = ImageLoader.get(avatar.context)
                    val request = ImageRequestHelper.into(
                        ImageRequest.ImageRequestBuilder(avatar.context).url(user.getAvatarUrl()),
                        avatar
                    )
                    ImageRequestHelper.setTransform(request, AvatarStyle.of(user))
                    loader.load(request.build())
                } ?: avatar.setImageDrawable(null)
            }
            ContextHelper.addView(messageContainer, avatar)
            avatar.layoutParams = LinearLayout.LayoutParams(padding40, padding40).apply {
                marginStart = padding16
            }
        }
        ContextHelper.initView(context, messageContainer)
        // The row fills the parent's width, with 16dp horizontal and 10dp vertical margins.
        messageContainer.layoutParams =
            ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()).apply {
                LayoutParamsHelper.setHorizontalMargin(this, DimenUtils.dpToPx(messageContainer.context, 16))
                LayoutParamsHelper.setVerticalMargin(this, DimenUtils.dpToPx(messageContainer.context, 10))
            }
        return messageContainer
    }
}
