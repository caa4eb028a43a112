/*
 * Renders one comment row built in code with the Anko DSL: an optional quoted parent, an avatar
 * with a country flag, the name, a star rating, a publish-state badge, either a voice player or
 * the text, and then the date, report and icon rows. The init block builds the views once and
 * fills the lateinit fields. Assigning `comment` runs `bindComment`, which pushes that comment's
 * data into those views, so a recycled row is refreshed just by assigning a new comment. Clicks
 * and long presses send the bound comment to `CommentCallback`.
 */
package com.norletor.mahak.view.comment

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import app.config.AppConfig2
import app.comment.util.CommentUserFormatter
import base.BaseItemView
import base.setFont
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import com.norletor.mahak.component.player.ui.VoiceItemControlView
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.comment.model.Comment
import com.norletor.mahak.module.comment.view.CommentPublishStateUI
import app.ui.comment.CommentCallback
import app.helper.DateFormatter.instance as DateFormatter
import design.rippleDrawable
import drawable.circleDrawable
import drawable.roundDrawable
import ext.findResourceId
import ext.formatDuration
import extensions.includeUI
import extensions.onClick
import ext.onTouchClick
import ext.resolveColor
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import viewdsl.weightView
import widget.RoundImageView
import java.util.Locale
import app.R as AppR
import design.R as DesignR
import player.R as PlayerR

class ItemCommentUI(context: Context, callback: CommentCallback) : BaseItemView(context) {
    /**
     * A plain initializer does not run the custom setter, so no binding happens at construction.
     * Each later assignment rebinds, and assigning null resets the row.
     */
    var comment: Comment? = null
        set(value) {
            field = value
            comment.bindComment()
        }
    /**
     * Passed unchanged to `onCommentClicked`; it stays -1 until the host sets it.
     */
    var position: Int = -1

    /**
     * Used in `bindComment` and in the long-press check, but changing it does not rebind. It must
     * be set before `comment` for the publish badge to match the current user.
     */
    var userData: UserData? = null
    private var active: Boolean = true

    private lateinit var txtDate: TextView
    private lateinit var txtComment: TextView
    private lateinit var btnLike: AppCompatImageView
    private lateinit var txtName: TextView
    private lateinit var imgAvatar: AppCompatImageView
    private lateinit var imgFlag: AppCompatImageView
    private lateinit var rateBar: AppCompatRatingBar
    private lateinit var txtVoiceLength: TextView
    private lateinit var lytVoice: ViewGroup
    private lateinit var lytReply: ViewGroup
    private lateinit var txtReply: TextView
    private lateinit var txtReplyTitle: TextView
    private lateinit var txtLikeCount: TextView
    private lateinit var publishStateUI: CommentPublishStateUI
    /**
     * A val assigned once in init to the DSL-built vertical layout; `rootView()` returns it.
     */
    private val root: View
    private lateinit var voiceControlView: VoiceItemControlView

    override fun rootView(): View = root

    /**
     * A member extension on a nullable receiver, so the setter can call it with the new value,
     * null included. All the lateinit views it touches exist by then, because init has finished
     * before any setter call.
     */
    fun Comment?.bindComment() {
        val comment = this
        // Only the avatar, voice item, reply quote and publish badge are reset; the name, text,
        // rating, date and like views keep the content of the previous comment.
        if (comment == null) {
            // reset
            imgAvatar.setImageDrawable(null)
            txtVoiceLength.text = null
            voiceControlView.mediaItem = null
            lytReply.visibility = View.GONE
            publishStateUI.updatePublishState(null)
            return
        }

        if (comment.parent != null) {
            // A parent with no user, or a user with no name, gives an empty name inside the
            // `reply_to` string instead of null.
            txtReplyTitle.text = context.getString(AppR.string.reply_to, comment.parent?.user?.fullName ?: "")
            txtReply.text = comment.parent?.text
            lytReply.visibility = View.VISIBLE
        } else {
            lytReply.visibility = View.GONE
        }


        // Voice takes precedence: a comment with both voice and text shows only the player, and
        // the text view is hidden.
        if (comment.voice != null) {
            // The URI is also used as the media id, so the player item is identified by the voice
            // URL itself.
            voiceControlView.mediaItem =
                MediaItem.Builder().setUri(comment.voice!!).setMediaId(comment.voice!!).build()

            txtVoiceLength.text = comment.voiceLength?.formatDuration()
            txtComment.visibility = View.GONE
            lytVoice.visibility = View.VISIBLE
        } else if (comment.text != null) {
            lytVoice.visibility = View.GONE
            txtComment.text = comment.text
            txtComment.visibility = View.VISIBLE
            txtVoiceLength.text = null
        } else {
            txtComment.visibility = View.GONE
            lytVoice.visibility = View.GONE
            txtVoiceLength.text = null
        }

        // A comment with no user leaves the name, avatar and flag from the previous binding
        // untouched.
        comment.user?.let { user ->
            txtName.text = user.fullName
            val imageUrl: String? = user.avatar
            // Coil loads the avatar asynchronously into `imgAvatar`. The same formatter result
            // serves as placeholder and error image, so a null or failing URL still shows a
            // user-derived image.
            SingletonImageLoader.get(imgAvatar.context)
                .enqueue(ImageRequest.Builder(imgAvatar.context).data(imageUrl)
                    .target(imgAvatar).apply {
                        error(CommentUserFormatter.formatUser(user))
                        placeholder(CommentUserFormatter.formatUser(user))
                    }.build())

            if (user.country == null) {
                imgFlag.visibility = View.GONE
            } else {
                // `Locale.ENGLISH` keeps lowercasing independent of the device locale. For
                // example, country "DE" looks up the resource "flag_de".
                val resId = context.findResourceId("flag_${user.country!!.lowercase(Locale.ENGLISH)}")
                // A positive id means the drawable exists; otherwise the flag is hidden, not left
                // showing a previous flag.
                if (resId > 0) {
                    imgFlag.imageResource = resId
                    imgFlag.visibility = View.VISIBLE
                } else
                    imgFlag.visibility = View.GONE
            }
        }

        // A null rate shows zero stars; the bar is an indicator only, with whole-star steps.
        rateBar.rating = comment.rate?.toFloat() ?: 0F

        // `createdAt` is multiplied by 1000, from seconds to milliseconds; for example, 90 becomes
        // 90000 before formatting in the app's configured language.
        txtDate.text = DateFormatter.formatDate(comment.createdAt * 1000, AppConfig2.instance.appLangCommand)

        // like icon follows the liked state
        btnLike.imageResource = if (comment.iLiked == 1) DesignR.drawable.ic_like_active else DesignR.drawable.ic_like
        // A null count clears the label instead of showing "null".
        txtLikeCount.text = comment.likeCount?.toString()
        // set liking ui state
        btnLike.isEnabled = !comment.isLiking

        // The publish badge appears only on the viewer's own comments; with no `userData`, or for
        // another author, it is cleared with null.
        if (userData != null && comment.user?.userId == userData?.userId) {
            publishStateUI.updatePublishState(comment.publishState)
        } else {
            publishStateUI.updatePublishState(null)
        }
    }

    init {
        // Sizes are dp values converted to pixels for the current display density.
        val size12 = context.dip(6)
        val size8 = context.dip(8)
        val size50 = context.dip(20)
        val size24 = context.dip(24)
        val size62 = context.dip(62)

        // The whole tree is built here; each lateinit field is assigned while its view is created,
        // in the order the views appear on screen.
        root = context.verticalLayout {
            // quoted parent comment
            lytReply = verticalLayout {
                background = roundDrawable {
                    cornerRadius = dip(5f)
                    fillColorRes = DesignR.color.reply_background
                }
                visibility = View.GONE
                horizontalPadding = size8
                verticalPadding = size8

                txtReplyTitle = ankoView({ AppCompatTextView(it) }, 0) {
                    textAppearance = DesignR.style.text_title
                    textSize = 12F
                    textColor = this@ItemCommentUI.textColor()
                    singleLine = true
                }.lparams(wrapContent, wrapContent)

                txtReply = ankoView({ AppCompatTextView(it) }, 0) {
                    textAppearance = DesignR.style.text_body
                    textSize = 12F
                    singleLine = true
                    // Single line with an end ellipsis, so a long quoted parent never grows the
                    // row.
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, wrapContent) {
                marginEnd = dip(16)
                marginStart = dip(24)
            }

            linearLayout {
                verticalPadding = size8
                // The padding set inside the circle builder applies to the image view itself. This
                // insets the avatar within the white circle and its 3dp stroke.
                imgAvatar = ankoView({ RoundImageView(it) }, 0) {
                    background = circleDrawable {
                        fillColor = Color.WHITE
                        strokeWidth = dip(3f)
                        val avatarPadding = dip(5)
                        this@ankoView.setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding)
                    }
                    setCircle(true)
                }.lparams(size62, size62) { marginEnd = size8 }

                verticalLayout {
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        imgFlag = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        }.lparams(size24, size24) { marginEnd = size12 }

                        txtName = ankoView({ AppCompatTextView(it) }, 0) {
                            textAppearance = DesignR.style.text_title
                            textColor = this@ItemCommentUI.textColor()
                        }.lparams(wrapContent, wrapContent) { marginEnd = size12 }

                        // Five stars, steps of 1 and indicator mode make it display-only; users
                        // cannot change the rating here.
                        rateBar = ankoView({ AppCompatRatingBar(it) }, DesignR.style.rating_bar_small) {
                            stepSize = 1F
                            numStars = 5
                            setIsIndicator(true)
                        }.lparams(wrapContent, wrapContent)

                        // `includeUI` embeds the publish-state view into this row with a 12dp
                        // margin on each side.
                        publishStateUI = includeUI(CommentPublishStateUI(context)) {
                            margin = dip(12)
                        }
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = size12
                    }

                    ankoView({ AppCompatTextView(it) }, 0) {
                        textColor = this@ItemCommentUI.textColor()
                        visibility = View.GONE
                    }

                    lytVoice = linearLayout {
                        visibility = View.GONE
                        // Inflates the shared voice control layout and recolours its waveform; the
                        // selected part uses the outer colour.
                        voiceControlView = include<VoiceItemControlView>(PlayerR.layout.voice_item_control) {
                            progressWave?.apply {
                                innerColor = resolveColor(DesignR.color.waveform_inner)
                                outerColor = resolveColor(DesignR.color.waveform_outer)
                                selectedColor = resolveColor(DesignR.color.waveform_outer)
                            }
                        }.lparams(0, wrapContent, 1F) {
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        // The control is wired once, at construction, to the player from the
                        // callback's `dialogHost`, so every bound voice item plays through it.
                        voiceControlView.setPlayer(callback.dialogHost)

                        txtVoiceLength = ankoView({ AppCompatTextView(it) }, 0) {
                            textColorResource = DesignR.color.voice_length_text
                            horizontalPadding = size8
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent)

                    txtComment = ankoView({ AppCompatTextView(it) }, 0) {
                        // Returning false leaves the long press unconsumed; returning true marks
                        // it handled after the menu callback.
                        setOnLongClickListener {
                            // the menu is only offered for a non-empty comment of the current user
                            if (text.isEmpty() || comment?.user?.userId != userData?.userId) {
                                return@setOnLongClickListener false
                            }

                            comment?.let {
                                callback.onCommentMenuOpened(it)
                            }

                            true
                        }
                    }.lparams(wrapContent, wrapContent)

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        txtDate = ankoView({ AppCompatTextView(it) }, 0) {
                            textColorResource = DesignR.color.date_text
                            textSize = 12F
                        }.lparams(wrapContent, wrapContent)
                        // A weighted zero-width spacer pushes the report label to the end of the
                        // row.
                        weightView().lparams(0, 1, 1F)
                        ankoView({ AppCompatTextView(it) }, 0) {
                            background = context.rippleDrawable()
                            textResource = AppR.string.report
                            setFont(DesignR.color.report_text)
                            includeFontPadding = false
                            textSize = 14F
                            horizontalPadding = size8
                            topPadding = dip(2)
                            bottomPadding = dip(6)
                            // Reads `comment` at click time, so it reports whichever comment is
                            // bound now; with none bound, nothing happens.
                            onClick {
                                comment?.let {
                                    callback.onCommentReported(it)
                                }
                            }
                        }.lparams(wrapContent, wrapContent) { marginStart = dip(16) }
                    }

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        // The icon style is passed both as the default style of the view and as
                        // the Anko theme.
                        btnLike = ankoView({ AppCompatImageView(it, null, DesignR.style.icon_button) }, DesignR.style.icon_button) {
                            visibility = View.GONE
                            onClick {
                                comment?.let {
                                    // Sends the bound comment together with the row's `position`.
                                    callback.onCommentClicked(it, position)
                                }
                            }
                        }
                        txtLikeCount = ankoView({ AppCompatTextView(it) }, 0) {
                            visibility = View.GONE
                            horizontalPadding = dip(4)
                            textColorResource = DesignR.color.like_count_text
                        }.lparams(wrapContent, wrapContent)
                        view {
                            visibility = View.GONE
                        }.lparams(0, size8, 1F)
                        // Tapping this icon sends the bound comment to `callback.onCommentLiked`;
                        // it does nothing when no comment is bound.
                        ankoView({ AppCompatImageView(it, null, DesignR.style.icon_button) }, DesignR.style.icon_button) {
                            imageResource = DesignR.drawable.ic_more
                            supportImageTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context, DesignR.color.more_icon_tint))
                            onTouchClick {
                                comment?.let {
                                    callback.onCommentLiked(it)
                                }
                            }
                        }.lparams(size50, size50)
                    }.lparams(matchParent, wrapContent) {
                        topMargin = dip(4)
                    }
                }.lparams(matchParent, wrapContent) {
                    marginEnd = size8
                }
            }.lparams(matchParent, wrapContent)
        }.apply {
            // Margin layout params let the parent that hosts this row apply margins to it.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }
}
