/*
 * Builds a chat message row in code and rebinds it to each message. The base class lays out an
 * avatar and a rounded bubble, which holds a hidden reply preview and a column that each subclass
 * fills through buildContent. Outgoing rows put the avatar before the bubble and incoming rows put
 * it after. bind stores the message first, then pushes its text, time, attachment url and name
 * into observable properties that the subclass views listen to. The row click reads the stored
 * message when it happens, so a reused row acts on its latest message.
 */
package com.norletor.mahak.view.message

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import android.widget.FrameLayout


import coil.load
import coil.loadAny

import com.norletor.mahak.R
import com.norletor.mahak.model.Message

import dimens.dp
import dimens.dp as dpF
import layouts.ContentView
import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.internals.AnkoInternals
import drawables.radii
import drawables.shadow

import drawable.roundDrawable

import extensions.onClick

import observable.ObservableProperty
import observable.ObservableStringProperty

import base.MembersView

import utils.DateUtils

import widget.RoundedImageView

abstract class ItemMessageUI(
    context: Context,
    val outgoing: Boolean,
    val callback: MessageItemListener
) : MembersView(context) {

    val root: LinearLayout
    /**
     * Set before the string properties in bind, so their listeners can read the new message
     * through currentMessage.
     */
    val messageHolder = ObservableProperty<Message?>(null)
    val textBinder = ObservableStringProperty()
    val timeBinder = ObservableStringProperty()
    val urlBinder = ObservableStringProperty()
    val extraBinder = ObservableStringProperty()
    val nameBinder = ObservableStringProperty()

    lateinit var imgParentPic: RoundedImageView
    lateinit var txtParentTitle: TextView
    lateinit var txtParentDesc: TextView
    lateinit var imgAvatar: RoundedImageView
    lateinit var lytParent: LinearLayout
    val currentMessage: Message? get() = messageHolder.value
    // The names the message rows read the bound values under.
    val textState get() = textBinder
    val timeState get() = timeBinder
    val mediaUrlState get() = urlBinder
    val fileNameState get() = nameBinder
    val messageState get() = messageHolder
    val boundMessage get() = messageHolder.value
    val audioUrl get() = urlBinder
    val messageText get() = textBinder
    val timeText get() = timeBinder
    val durationText = ObservableStringProperty()

    /**
     * Called from the base init after the reply preview is added and before the overlay, so the
     * content sits between them. Subclass property initializers have not run yet at that point, so
     * implementations should rely on base members such as the binders, which are declared above
     * init and already exist. imgAvatar is still unset at that point for incoming rows.
     */
    abstract fun buildContent(parent: ContentView)

    init {
        val padding = context.dp(16)
        val size = context.dp(44)
        val avatar = context.dp(40)
        val radius = context.dpF(20f)

        val rootLayout = _LinearLayout(context)
        rootLayout.setBackgroundResource(R.color.background)
        // Reads currentMessage at click time rather than capturing one message, so an unbound row
        // ignores clicks.
        rootLayout.onClick {
            currentMessage?.let { callback.onMessageClick(it, outgoing) }
        }

        // Exactly one of the two avatar branches runs, so imgAvatar is always assigned; its margin
        // faces the bubble in both cases.
        if (outgoing) {
            val avatarView = RoundedImageView(rootLayout.context)
            rootLayout.addView(avatarView)
            val avatarParams = LinearLayout.LayoutParams(avatar, avatar)
            avatarParams.marginEnd = padding
            avatarView.layoutParams = avatarParams
            imgAvatar = avatarView
        }

        val bubble = _FrameLayout(rootLayout.context)
        // The two radius arrays mirror each other, with the zero in the second slot for outgoing
        // rows and the first for incoming, so the square corner moves with the side.
        bubble.background = bubble.roundDrawable {
            if (outgoing) {
                radii(floatArrayOf(radius, 0f, radius, radius))
            } else {
                radii(floatArrayOf(0f, radius, radius, radius))
            }
            shadow = bubble.context.dpF(3f)
            solidColor = bubble.context.getColor(if (outgoing) R.color.blueGreen1 else R.color.red_light)
        }

        val column = ContentView(bubble.context).apply { orientation = LinearLayout.VERTICAL }
        column.setPadding(padding, padding, padding, padding)

        // Preview of the replied-to message, hidden until a parent is bound
        val parentLayout = _LinearLayout(column.context)
        parentLayout.gravity = Gravity.CENTER_VERTICAL
        // Stays GONE until bind sees a parent, so rows without a reply take no space.
        parentLayout.visibility = View.GONE

        val line = View(parentLayout.context)
        line.setBackgroundResource(R.color.btn_green_dark)
        parentLayout.addView(line)
        // A bar 3dp wide that spans the preview's full height (MATCH_PARENT).
        val lineParams = LinearLayout.LayoutParams(parentLayout.context.dp(3), ViewGroup.LayoutParams.MATCH_PARENT)
        lineParams.marginEnd = parentLayout.context.dp(8)
        line.layoutParams = lineParams

        val parentPic = RoundedImageView(parentLayout.context)
        parentPic.setRadius(parentPic.context.dpF(8f))
        parentPic.scaleType = ImageView.ScaleType.CENTER_CROP
        parentPic.visibility = View.GONE
        parentLayout.addView(parentPic)
        val picParams = LinearLayout.LayoutParams(size, size)
        picParams.marginEnd = parentLayout.context.dp(8)
        parentPic.layoutParams = picParams
        imgParentPic = parentPic

        val textColumn = _LinearLayout(parentLayout.context).apply { orientation = LinearLayout.VERTICAL }
        textColumn.setPadding(0, textColumn.context.dp(4), 0, textColumn.context.dp(4))

        val title = TextView(textColumn.context)
        title.isSingleLine = true
        title.ellipsize = TextUtils.TruncateAt.END
        title.includeFontPadding = false
        title.textColorResource = R.color.btn_green_dark
        textColumn.addView(title)
        ContentView.lparams(title, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        txtParentTitle = title

        val desc = TextView(textColumn.context)
        desc.isSingleLine = true
        desc.ellipsize = TextUtils.TruncateAt.END
        desc.includeFontPadding = false
        desc.textColorResource = R.color.subtitleColor
        textColumn.addView(desc)
        ContentView.lparams(desc, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        txtParentDesc = desc

        parentLayout.addView(textColumn)
        ContentView.lparams(textColumn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        column.addView(parentLayout)
        val parentParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        parentParams.bottomMargin = column.context.dp(8)
        parentLayout.layoutParams = parentParams
        lytParent = parentLayout

        buildContent(column)

        bubble.addView(column)
        column.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Pressed-state overlay on top of the bubble
        val overlay = View(bubble.context)
        overlay.background = overlay.roundDrawable {
            if (outgoing) {
                radii(floatArrayOf(radius, 0f, radius, radius))
            } else {
                radii(floatArrayOf(0f, radius, radius, radius))
            }
            stateColor(R.color.bg_item_state_color)
        }
        // Added after the column, so it is the bubble's last child and covers it at full size
        // (MATCH_PARENT both ways).
        bubble.addView(overlay)
        overlay.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        rootLayout.addView(bubble)
        // Width 0 lets a layout weight decide the bubble width, so the bubble takes what the
        // avatar and its margin leave in the horizontal root.
        ContentView.weightedLparams(bubble, 0, ViewGroup.LayoutParams.WRAP_CONTENT)

        if (!outgoing) {
            val avatarView = RoundedImageView(rootLayout.context)
            rootLayout.addView(avatarView)
            val avatarParams = LinearLayout.LayoutParams(avatar, avatar)
            avatarParams.marginStart = padding
            avatarView.layoutParams = avatarParams
            imgAvatar = avatarView
        }

        AnkoInternals.addView(context, rootLayout)
        val rootParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rootParams.leftMargin = rootLayout.context.dp(16)
        rootParams.rightMargin = rootParams.leftMargin
        rootParams.topMargin = rootLayout.context.dp(10)
        rootParams.bottomMargin = rootParams.topMargin
        rootLayout.layoutParams = rootParams
        root = rootLayout
    }

    final override fun getView(): View = root

    /**
     * any goes straight to the image loader, so it takes both the URL strings and the drawable
     * resource ids that bind passes. Null hides only the picture, while the title and description
     * are still set.
     */
    fun bindParent(any: Any?, parentName: String?, parentDesc: String?) {
        if (any == null) {
            imgParentPic.visibility = View.GONE
        } else {
            imgParentPic.visibility = View.VISIBLE
            imgParentPic.load(any)
        }
        txtParentTitle.text = parentName
        txtParentDesc.text = parentDesc
    }

    /**
     * Open so subclasses can bind more. One row is rebound to many messages, so each call must
     * overwrite what the previous message showed.
     */
    open fun bind(message: Message?) {
        // A null message clears the avatar, the preview and the main strings so nothing from the
        // previous message stays visible.
        if (message == null) {
            lytParent.visibility = View.GONE
            messageHolder.value = null
            imgAvatar.setImageDrawable(null)
            textBinder.value = null
            timeBinder.value = null
            urlBinder.value = null
            nameBinder.value = null
            return
        }

        messageHolder.value = message
        imgAvatar.load(message.user.avatar) {
            error(R.drawable.default_avatar)
            transformations(DateUtils.avatarTransformation)
        }

        // The let block ends in an assignment and yields Unit, so the elvis branch runs only when
        // parent is null.
        message.parent?.let { parent ->
            // Preview depends on the file type of the replied-to message
            when (parent.fileType) {

                // Codes 1 and 6 both show the parent attachment url with the image label, and 2
                // shows its thumb with the video label. Codes 4 and 5 show fixed drawables, and 0
                // passes null, so only the name and text appear.
                0 -> bindParent(null, parent.user.fullName, parent.text)

                1 -> bindParent(parent.attachment?.url, parent.user.fullName, context.getString(R.string.image))

                2 -> bindParent(parent.attachment?.thumb, parent.user.fullName, context.getString(R.string.video))

                5 -> bindParent(R.drawable.img_file, parent.user.fullName, context.getString(R.string.file))

                4 -> bindParent(R.drawable.img_music_cover, parent.user.fullName, context.getString(R.string.audio))

                6 -> bindParent(parent.attachment?.url, parent.user.fullName, context.getString(R.string.image))

            }
            lytParent.visibility = View.VISIBLE
        } ?: run {
            lytParent.visibility = View.GONE
        }

        textBinder.value = message.text
        // Scales createdAt by 1000 before formatting. The Long literal makes the product a Long,
        // so 1_700_000_000 gives 1_700_000_000_000 instead of overflowing Int.
        timeBinder.value = DateUtils.formatTime(message.createdAt * 1000L)
        urlBinder.value = message.attachment?.url
        nameBinder.value = message.attachment?.name
    }
}
