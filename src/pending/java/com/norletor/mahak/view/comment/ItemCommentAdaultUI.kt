/*
 * Builds one comment's list item entirely in code with Anko's view DSL and then fills it from a
 * Comment on each bind call. The init block creates the whole tree once and stores the views that
 * bind needs in lateinit fields. It also wires reply, like and report clicks and the voice player
 * to the CommentCallback. Those click handlers read the `comment` property when they fire, not
 * when they are created, so they always act on the comment most recently bound. bind chooses which
 * parts are visible: the reply quote, the voice row or the text body, and the flag.
 */
package com.norletor.mahak.view.comment

import dimens.dpToPx
import an.dpToPxFloat
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat
import b4.h_2
import drawable.roundDrawable
import com.norletor.mahak.R
import com.norletor.mahak.model.Comment
import com.norletor.mahak.core.data.model.UserData
import com.norletor.mahak.module.player.VoiceItemControlView
import dc.formatDuration
import dc.selectorBackground
import dj.getColorCompat
import dj.resource
import extensions.setOnClick
import fb.spaceView
import gj.applyTextColorState
import widget.RoundedFrameLayout
import widget.RoundedImageView
import n5.avatarImageOption
import n5.formatPersianTime
import n9.t0_2
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.include
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import r3.a_2
import w1.applyDefaults
import w1.setFont
import w1.setImageRes
import w1.setTextRes
import x5.CommentCallback
import x5.LongClickListener
import java.util.Locale

class ItemCommentAdaultUI(context: Context, callback: CommentCallback) :
    ItemCommentUI(context, callback) {

    /**
     * Root of the tree that getRoot returns. It is assigned exactly once in init, so it can be a
     * val, while the inner views are lateinit.
     */
    val rootLayout: LinearLayout

    /**
     * Every lateinit field below is assigned while init builds the tree, so bind can use them
     * without null checks.
     */
    lateinit var lytReply: LinearLayout
    lateinit var txtReplyTitle: TextView
    lateinit var txtReply: TextView

    lateinit var imgAvatar: AppCompatImageView
    lateinit var imgFlag: AppCompatImageView
    lateinit var txtName: TextView
    lateinit var rateBar: AppCompatRatingBar
    lateinit var txtComment: TextView
    lateinit var lytVoice: ViewGroup
    lateinit var txtVoiceLength: TextView
    lateinit var txtDate: TextView
    lateinit var btnLike: AppCompatImageView
    lateinit var txtLikeCount: TextView

    init {
        // Pixel sizes are computed once from dp so that all nested blocks share them. For example,
        // at a density of 2 the 62dp avatar is 124px and the 24dp flag is 48px.
        val minPadding = context.dpToPx(6)
        val smallPadding = context.dpToPx(8)
        val height = context.dpToPx(20)
        val sizeLargePx = context.dpToPx(24)
        val avatarLength = context.dpToPx(62)

        // The root is created straight from the context, so it has no parent yet. The apply at the
        // end gives it layout params.
        rootLayout = context.verticalLayout {
            // reply box
            lytReply = verticalLayout {
                background = roundDrawable {
                    setRadius(context.dpToPxFloat(5f))
                    setColorRes(R.color.comment_reply_bg)
                }
                // The reply quote starts hidden and is shown only when bind finds a parent
                // comment.
                visibility = View.GONE
                o_2.X(this, smallPadding)
                o_2.e0(this, smallPadding)

                txtReplyTitle = textView {
                    o_2.a0(this, R.style.TextViewAppearance_Bold)
                    textSize = 12f
                    setFont(lato)
                    applyDefaults()
                }.lparams(wrapContent, wrapContent)
                txtReply = textView {
                    o_2.a0(this, R.style.TextViewAppearance_Medium)
                    textSize = 12f
                    applyDefaults()
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(wrapContent, wrapContent)

            }.lparams(matchParent, wrapContent) {
                // The start margin is larger than the end margin, so the quote sits indented under
                // the avatar column rather than flush with it.
                marginEnd = context.dpToPx(16)
                marginStart = context.dpToPx(24)
            }

            linearLayout {
                o_2.e0(this, smallPadding)

                // The avatar sits in a white, elevated, rounded frame with 10dp padding on every
                // side. This leaves the image 62 − 20 = 42dp square inside the 62dp frame.
                ankoView({ RoundedFrameLayout(it) }, 0) {
                    setFrameBackgroundColor(Color.WHITE)
                    elevation = context.dpToPxFloat(3f)
                    val framePadding = context.dpToPx(10)
                    setPadding(framePadding, framePadding, framePadding, framePadding)

                    imgAvatar = ankoView({ RoundedImageView(it) }, 0) {
                        setRadius(avatarLength)
                    }.lparams(matchParent, matchParent)
                }.lparams(avatarLength, avatarLength) {
                    marginEnd = smallPadding
                }

                verticalLayout {
                    // ----row1------
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        // The flag image is 24dp square. bind shows it only when it resolves a
                        // drawable for the user's country.
                        imgFlag = ankoView({ AppCompatImageView(it, null, 0) }, 0) {
                        }.lparams(sizeLargePx, sizeLargePx) {
                            marginEnd = minPadding
                        }
                        txtName = textView {
                            o_2.a0(this, R.style.TextViewAppearance_Bold)
                            setFont(lato)
                        }.lparams {
                            marginEnd = minPadding
                        }

                        // The rating bar is an indicator only, with five whole-number stars, so
                        // users cannot change it. bind sets the value, so a rate of 3 shows three
                        // filled stars.
                        rateBar = ankoView({ AppCompatRatingBar(it, null, R.attr.ratingBar16Style) }, 0) {
                            stepSize = 1f
                            numStars = 5
                            setIsIndicator(true)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams {
                        topMargin = minPadding
                    }
                    textView {
                        setFont(lato)
                        visibility = View.GONE
                    }
                    //------- Voice ----------
                    lytVoice = linearLayout {
                        // The voice row starts hidden. bind shows it only for comments that carry
                        // a voice.
                        visibility = View.GONE

                        // The player's waveform is recolored only if progressWave exists, because
                        // of the safe call. Otherwise the layout's own colors stay.
                        voicePlayer = include<VoiceItemControlView>(R.layout.player_voice_item_child_controlview) {
                            progressWave?.apply {
                                setInnerColor(getColorCompat(R.color.btn_purple_normal))
                                setOuterColor(getColorCompat(R.color.colorPrimaryAdault))
                                setSelectedColor(getColorCompat(R.color.colorPrimaryAdault))
                            }
                        }.lparams(0, wrapContent, 1f) {
                            gravity = Gravity.CENTER_VERTICAL
                        }
                        // The player is attached once, when the item is built. bind only swaps the
                        // media item it plays.
                        voicePlayer.setPlayer(callback.player())
                        txtVoiceLength = textView {
                            o_2.b0(this, R.color.blueGray3)
                            o_2.X(this, smallPadding)
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(matchParent, wrapContent)
                    //-------------------------------
                    txtComment = textView {
                        // The long-click listener receives the text view, this item and the
                        // callback, so it can act on whatever comment is bound at the time of the
                        // press.
                        setOnLongClickListener(LongClickListener(this, this@ItemCommentAdaultUI, callback))
                    }.lparams(wrapContent, wrapContent)
                    // ----row2 (date/reply)-----
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL

                        txtDate = textView {
                            o_2.b0(this, R.color.blueGray2)
                            textSize = 12f
                        }.lparams(wrapContent, wrapContent)
                        // weighted spacer pushing the reply button to the end
                        spaceView().lparams(0, 1, 1f)

                        // This is the reply button. Its click reads `comment` when it fires, so
                        // after rebinding it replies to the new comment. If nothing is bound, the
                        // click does nothing.
                        textView {
                            background = context.selectorBackground()
                            setTextRes(R.string.comment_replay)
                            applyTextColorState(R.color.text_state_color)
                            includeFontPadding = false
                            textSize = 14f
                            o_2.X(this, smallPadding)
                            o_2.d0(this, context.dpToPx(2))
                            o_2.W(this, context.dpToPx(6))
                            setOnClick {
                                comment?.let {
                                    callback.onReply(it)
                                }
                            }
                        }.lparams {
                            marginStart = context.dpToPx(16)
                        }
                    }
                    // like / report row
                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        // The like row starts hidden, and bind does not change this row's
                        // visibility.
                        visibility = View.GONE

                        btnLike = ankoView(
                            { AppCompatImageView(it, null, R.style.ButtonTheme_Gray) },
                            R.style.ButtonTheme_Gray
                        ) {
                            setOnClick {
                                comment?.let {
                                    // The like handler passes sourceId along with the comment, so
                                    // the callback receives both.
                                    callback.onLike(it, sourceId)
                                }
                            }
                        }
                        txtLikeCount = textView {
                            o_2.X(this, context.dpToPx(4))
                            o_2.b0(this, R.color.blueGray4)
                        }.lparams(wrapContent, wrapContent)
                        // The weighted spacer pushes the report button to the end of the row.
                        spaceView().lparams(0, smallPadding, 1f)
                        ankoView(
                            { AppCompatImageView(it, null, R.style.ButtonTheme_Gray) },
                            R.style.ButtonTheme_Gray
                        ) {
                            setImageResource(R.drawable.ic_vector_outlined_flag)
                            supportImageTintList =
                                ColorStateList.valueOf(ContextCompat.getColor(this.context, R.color.blueGray1))
                            // The report button starts hidden, and bind does not change its
                            // visibility.
                            visibility = View.GONE
                            setOnClick {
                                comment?.let {
                                    callback.onReport(it)
                                }
                            }
                        }.lparams(height, height)

                    }.lparams {
                        topMargin = context.dpToPx(4)
                    }
                }.lparams(matchParent, wrapContent) {
                    marginEnd = smallPadding
                }

            }.lparams(matchParent, wrapContent)

        }.apply {
            // Match-width, wrap-height params let the root lay out before any parent assigns
            // params of its own.
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun getRoot(): View = rootLayout
    override fun bindUser(user: UserData) {
    }

    /**
     * A null comment clears only the avatar, the duration, the media item and the reply box. The
     * name, text, rating, date, flag and like state keep their values from the previous bind.
     */
    override fun bind(comment: Comment?) {
        if (comment == null) {
            imgAvatar.setImageDrawable(null)
            txtVoiceLength.text = null
            voicePlayer.setMediaItem(null)
            lytReply.visibility = View.GONE
            return
        }

        // The title falls back to an empty name when the parent has no user or that user's name is
        // null. In that case the comment_replay_to string receives "".
        if (comment.parent != null) {
            val name = comment.parent?.user?.fullName ?: ""
            txtReplyTitle.text = context.getString(R.string.comment_replay_to, name)
            txtReply.text = comment.parent?.text
            lytReply.visibility = View.VISIBLE
        } else {
            lytReply.visibility = View.GONE
        }

        // Voice takes precedence over text, so a comment with both shows only the player. A
        // comment with neither hides both the text view and the voice row.
        if (comment.voice != null) {
            val mediaItemBuilder = t0_2.a_2()
            mediaItemBuilder.a = comment.voice!!
            mediaItemBuilder.b(comment.voice)
            voicePlayer.setMediaItem(mediaItemBuilder.a())
            // A null voiceLength leaves the duration label empty.
            txtVoiceLength.text = comment.voiceLength?.formatDuration()
            txtComment.visibility = View.GONE
            lytVoice.visibility = View.VISIBLE
        } else if (comment.text != null) {
            lytVoice.visibility = View.GONE
            txtComment.text = comment.text
            txtComment.visibility = View.VISIBLE
            // The duration is cleared so that a value from a previously bound voice comment does
            // not linger.
            txtVoiceLength.text = null
        } else {
            txtComment.visibility = View.GONE
            lytVoice.visibility = View.GONE
            txtVoiceLength.text = null
        }

        // With no user, the name, avatar and flag keep whatever the previous bind set.
        comment.user?.let {
            txtName.text = it.fullName
            // The request targets imgAvatar with the user's avatar and defaultIconResId. It is
            // then passed to the loader obtained from the avatar view's context.
            val imageLoader = a_2.g(imgAvatar.context)
            val requestBuilder = h_2.a_2(imgAvatar.context)
            requestBuilder.c = it.avatar
            requestBuilder.g(imgAvatar)
            requestBuilder.e(it.defaultIconResId)
            requestBuilder.f(it.defaultIconResId)
            requestBuilder.i(avatarImageOption)
            requestBuilder.b()
            imageLoader.a(requestBuilder.a())
            if (it.country == null) {
                imgFlag.visibility = View.GONE
            } else {

                // The country code is lowercased with Locale.ENGLISH so that device locale rules
                // cannot alter letters; for example, "IR" gives flag_ir. A result of zero or less
                // is treated as no such drawable, and the flag is hidden.
                val flagRes = context.resource("flag_${it.country!!.lowercase(Locale.ENGLISH)}")
                if (flagRes <= 0) {
                    imgFlag.visibility = View.GONE
                } else {
                    imgFlag.setImageRes(flagRes)
                    imgFlag.visibility = View.VISIBLE
                }
            }
        }

        // A null rate shows zero stars. Otherwise the rate is converted to Float for the bar.
        rateBar.rating = comment.rate?.toFloat() ?: 0f
        // createdAt is multiplied by 1000 before formatting. For example, 1,700,000,000 becomes
        // 1,700,000,000,000.
        txtDate.text = (comment.createdAt * 1000).formatPersianTime()

        // The filled like icon appears only when iLiked is exactly 1. A null or any other value
        // shows the disabled icon.
        btnLike.setImageRes(
            if (comment.iLiked != null && comment.iLiked?.toInt() == 1)
                R.drawable.ic_vector_like_enable else R.drawable.ic_vector_like_disable
        )
        // A null likeCount leaves the count label empty instead of showing "null".
        txtLikeCount.text = comment.likeCount?.toString()
        // The like button is disabled while the comment's isLiking flag is set, so repeated taps
        // cannot fire onLike until it clears and the item is bound again.
        btnLike.isEnabled = !comment.isLiking
    }

}
