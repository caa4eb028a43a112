/*
 * Builds one comment row in code with the Anko DSL and fills it from a Comment. The row holds an
 * optional quoted-reply box, an avatar with a country flag and a name, a voice player or a text
 * body, and a reply-and-date line. The constructor builds the whole view tree once and keeps the
 * views that change in fields. bindComment later rewrites only those fields and switches which
 * parts are visible. Reply, like, flag and long-click handlers read currentComment when they fire
 * and pass it to the CommentCallback, so they do nothing while it is null.
 */
package com.norletor.mahak.view.cafe

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import backgrounds.itemBackground
import callbacks.CommentCallback
import coil.load
import com.norletor.mahak.R
import com.norletor.mahak.model.Comment
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.player.VoiceItemControlView
import com.norletor.mahak.view.comment.ItemCommentUI
import com.google.android.exoplayer2.MediaItem
import dates.DateUtils
import extensions.color
import extensions.drawableIdByName
import extensions.onClick
import java.util.Locale
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import drawable.roundDrawable
import textcolors.setTextColorRes

class ItemNotationCommentUI(context: Context, callback: CommentCallback): ItemCommentUI(context, callback) {

    /**
     * Returns the root built in init, so the row's view exists as soon as construction ends.
     */
    override fun getRootView(): View = root
    val root: LinearLayout
    /**
     * Every lateinit view below is assigned inside the init DSL blocks, so all of them are set
     * before any bind call.
     */
    lateinit var lytReply: LinearLayout
    lateinit var imgAvatar: AppCompatImageView
    lateinit var imgFlag: AppCompatImageView
    lateinit var txtName: TextView
    lateinit var lytVoice: ViewGroup
    lateinit var txtComment: TextView
    lateinit var txtDate: TextView
    lateinit var btnLike: AppCompatImageView
    lateinit var txtLikeCount: TextView
    lateinit var txtReply: TextView
    lateinit var txtReplyTitle: TextView
    init {
        // These names do not match their dp values: margin2 is 6dp, margin4 is 8dp, margin8 is
        // 16dp, margin10 is 20dp and margin12 is 24dp. dip converts dp by screen density, so at
        // density 2 margin4 becomes 16 pixels.
        val margin2 = context.dip(6)
        val margin4 = context.dip(8)
        val margin8 = context.dip(16)
        val margin10 = context.dip(20)
        val margin12 = context.dip(24)
        // The avatar is a 62dp square.
        val imageSize = context.dip(62)

        root = context.verticalLayout {
            // Quoted-parent box, indented 24dp at the start and 16dp at the end; it stays GONE
            // until bindComment finds a parent comment.
            lytReply = verticalLayout {
                background = roundDrawable {
                    radius(dip(5f))
                    colorRes(R.color.comment_reply_bg)
                }
                visibility = View.GONE
                horizontalPadding = margin4
                verticalPadding = margin4

                txtReplyTitle = textView {
                    textAppearance = R.style.TextViewAppearance_Bold
                    textSize = 12f
                    textColor = primaryTextColor
                    singleLine = true
                }.lparams(wrapContent, wrapContent)
                txtReply = textView {
                    textAppearance = R.style.TextViewAppearance_Medium
                    textSize = 12f
                    singleLine = true
                    // Together with singleLine, this cuts a long parent text to one line that ends
                    // in an ellipsis.
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, wrapContent) {
                marginEnd = dip(16)
                marginStart = dip(24)
            }

            linearLayout {
                verticalPadding = margin4

                // The background draws a circle with a 3dp stroke, inset by 10dp. Color int -1 is
                // 0xFFFFFFFF, which is opaque white.
                imgAvatar = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                    background = roundDrawable {
                        isCircle = true
                        strokeColor = -1
                        cornerRadius = 0f
                        strokeWidth = dip(3f)
                        inset = dip(10)
                    }
                }.lparams(imageSize, imageSize) {
                    marginStart = margin4
                }

                verticalLayout {
                    horizontalPadding = margin4

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        imgFlag = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        }.lparams(margin12, margin12) {
                            marginEnd = margin2
                        }
                        txtName = textView {
                            textAppearance = R.style.TextViewAppearance_Bold
                            textColor = primaryTextColor
                        }.lparams(wrapContent, wrapContent) {
                            marginEnd = margin2
                        }
                        // A zero-width spacer with weight 1 takes the leftover width and pushes
                        // the menu button to the end of the line.
                        space().lparams(0, dip(1), 1f)
                        ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {
                            imageResource = R.drawable.ic_vector_menu
                            supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray2))
                            setOnClickListener { }
                        }.lparams(wrapContent, wrapContent) {
                            // The negative end margin pulls the menu button 8dp outward, past the
                            // column's horizontal padding.
                            marginEnd = -margin4
                        }
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = margin2
                    }

                    lytVoice = linearLayout {
                        visibility = View.GONE
                        // Inflates the player layout as a VoiceItemControlView and recolours its
                        // progress wave. The wave is optional, so the colours are skipped when it
                        // is null.
                        voiceControl = include<VoiceItemControlView>(R.layout.player_voice_item_child_controlview) {
                            progressWave?.apply {
                                innerColor = color(R.color.btn_purple_normal)
                                outerColor = color(R.color.colorPrimaryAdault)
                                selectedColor = color(R.color.colorPrimaryAdault)
                            }
                        }.lparams(0, wrapContent, 1f) {
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        // The player is fetched from the callback only once, here. Later binds
                        // only swap the media item, so the callback must already supply a player
                        // when the row is built.
                        voiceControl.player = callback.getPlayer()
                        textView {
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent)

                    txtComment = textView {
                        // Returns true so the long press is always consumed, even when no comment
                        // is bound.
                        setOnLongClickListener {
                            currentComment?.let { comment -> callback.onCommentLongClick(comment, this) }
                            true
                        }
                    }.lparams(wrapContent, wrapContent)

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        textView {
                            background = itemBackground(context)
                            textResource = R.string.comment_replay
                            setTextColorRes(R.color.text_state_color)
                            includeFontPadding = false
                            textSize = 14f
                            horizontalPadding = margin4
                            topPadding = dip(2)
                            bottomPadding = dip(6)
                            onClick { currentComment?.let { callback.onReplyClick(it) } }
                        }.lparams(wrapContent, wrapContent) {
                            marginStart = margin8
                        }
                        // Spacer that pushes the date to the end of the line.
                        space().lparams(0, 1, 1f)
                        txtDate = textView {
                            textColorResource = R.color.blueGray2
                            textSize = 12f
                        }.lparams(wrapContent, wrapContent)
                    }

                    // This like and flag row starts GONE. bindComment still updates its like icon,
                    // count and enabled state.
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        visibility = View.GONE
                        btnLike = ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {
                            setOnClickListener { currentComment?.let { callback.onLikeClick(it) } }
                        }.lparams(wrapContent, wrapContent)
                        txtLikeCount = textView {
                            horizontalPadding = dip(4)
                            textColorResource = R.color.blueGray4
                        }.lparams(wrapContent, wrapContent)
                        space().lparams(0, margin4, 1f)
                        ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {
                            imageResource = R.drawable.ic_vector_outlined_flag
                            supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray1))
                            onClick {
                                currentComment?.let { callback.onFlagClick(it) }
                            }
                        }.lparams(margin10, margin10)
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = margin8
                    }
                }.lparams(matchParent, wrapContent) {
                    marginEnd = margin4
                }
            }.lparams(matchParent, wrapContent)
        }
        // The root is built without a parent, so it gets explicit params: full width and wrapped
        // height.
        root.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
    }

    /**
     * On null, this clears only the media item and the avatar and hides the reply box. Name, text,
     * date and like views keep whatever the previous bind left.
     */
    override fun bindComment(data: Comment?) {
        if (data == null) {
            voiceControl.setMediaItem(null)
            imgAvatar.setImageDrawable(null)
            lytReply.isVisible = false
            return
        }
        data.let {
            val parent = it.parent
            // When a parent exists, the title shows its user's fullName, or an empty string if the
            // user or the name is missing, and the box shows the parent's text.
            if (parent != null) {
                txtReplyTitle.text = context.getString(R.string.comment_replay_to, it.parent?.user?.fullName ?: "")
                txtReply.text = parent.text
                lytReply.isVisible = true
            } else {
                lytReply.isVisible = false
            }
            // A voice value takes priority over text: if both are set, only the player is shown
            // and the text stays hidden. The same voice string serves as both media id and URI.
            if (it.voice != null) {
                val mediaItem = MediaItem.Builder()
                    .setMediaId(it.voice!!)
                    .setUri(it.voice)
                    .build()
                voiceControl.setMediaItem(mediaItem)
                txtComment.isVisible = false
                lytVoice.isVisible = true
            } else if (it.text != null) {
                lytVoice.isVisible = false
                txtComment.text = it.text
                txtComment.isVisible = true
            } else {
                txtComment.isVisible = false
                lytVoice.isVisible = false
            }

            return@let
        }
        // If the comment has no user, the name, avatar and flag keep the values from the last
        // bind.
        data.user?.let {
            txtName.text = it.fullName
            val avatarLink = it.avatar
            // Coil shows the user's default icon when loading fails (error) and when the link is
            // null (fallback), and it crossfades in the loaded image.
            imgAvatar.load(avatarLink) {
                error(it.defaultIconResId)
                fallback(it.defaultIconResId)
                transformations(DateUtils.avatarTransformation)
                crossfade(true)
            }

            // A missing country hides the flag. Otherwise a code such as "DE" looks up the
            // drawable "flag_de", and Locale.ENGLISH keeps the lowercasing independent of the
            // device locale.
            if (it.country == null) {
                imgFlag.isVisible = false
            } else {
                // flag drawables are named after the lower-case country code
                val res = context.drawableIdByName("flag_${it.country!!.lowercase(Locale.ENGLISH)}")
                // A non-positive id is taken to mean that no drawable exists, so the flag is
                // hidden rather than left showing a stale image.
                if (res <= 0) {
                    imgFlag.isVisible = false
                } else {
                    imgFlag.imageResource = res
                    imgFlag.isVisible = true
                }
            }
        }
        // createdAt is multiplied by 1000 before formatting, seconds to milliseconds: for example,
        // 1,700,000,000 becomes 1,700,000,000,000.
        txtDate.text = DateUtils.savedChatDate(data.createdAt * 1000)
        // Only an iLiked value equal to 1 counts as liked. Null, 0 or any other number shows the
        // disabled icon.
        val favorite = data.iLiked != null && data.iLiked!!.toInt() == 1
        btnLike.imageResource = if (favorite) R.drawable.ic_vector_like_enable else R.drawable.ic_vector_like_disable
        // A null likeCount sets null text, which leaves the count empty.
        txtLikeCount.text = data.likeCount?.toString()
        // The button is disabled while isLiking is true, so further taps do not reach onLikeClick.
        btnLike.isEnabled = !data.isLiking
    }

    /**
     * The row takes everything from the Comment, so a bound UserData changes nothing here.
     */
    override fun onUserBound(data: UserData?) {
    }
}
